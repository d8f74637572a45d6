/*
 * Annotation kept at runtime for reflection, with only tagPath required. type takes TYPE_OBJECT or
 * TYPE_COLLECTION and defaults to TYPE_OBJECT. Unlike ColumnMapping, its date and true-value
 * settings default to non-empty strings.
 */
package com.common.tools.xml;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
public @interface XmlMapping {
	
	public final static int TYPE_OBJECT = 1;	//类型为对象
	public final static int TYPE_COLLECTION = 2; //类型为集合
	
	//type:类型，默认为对象型
	int type() default TYPE_OBJECT;
	
	//tag path:标签名称
	String tagPath();
	
	//attribute name:属性名称
	String attributeName() default "";
	
	//generic type:泛型参数类型
	String genericType() default "";
	
	//date format:日期格式化模式
	String dateFormat() default "yyyy/MM/dd HH:mm:ss";
	
	//true value:"true"的值对应的字符串形式
	String trueValue() default "true";
	
}
