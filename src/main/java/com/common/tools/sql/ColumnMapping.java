/*
 * Annotation kept at runtime so reflection can read its column settings; columnName and columnType
 * must always be given, while the other three default to false or empty strings.
 */
package com.common.tools.sql;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
public @interface ColumnMapping {

	//column name:字段名称
	String columnName();
	
	//column type:字段类型
	String columnType();
	
	//is primary:是否为主键
	boolean isPrimary() default false;
	
	//date format:日期格式化模式
	String dateFormat() default "";
	
	//true value:"true"的值对应的字符串形式
	String trueValue() default "";
	
}
