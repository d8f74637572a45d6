/*
 * Serializable type receiving values one at a time by field name through set.
 */
package com.common.tools.xml;

import java.io.Serializable;

public interface XMLPojo extends Serializable {
	public void set(String fieldName, Object fieldValue);
}
