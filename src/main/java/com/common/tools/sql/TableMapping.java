/*
 * Annotation kept at runtime naming a table; placed on a class, subclasses inherit it.
 */
package com.common.tools.sql;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
public @interface TableMapping {
	
	//table name
	String tableName();
	
}
