/*
 * Serializable type that receives values one at a time by field name through set.
 */
package com.common.tools.sql;

import java.io.Serializable;

public interface SqlPojo extends Serializable {
	public void set(String fieldName, Object fieldValue);
}
