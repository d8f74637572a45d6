/*
 * Checked exception type with no members beyond its serialization version id.
 */
package com.common.tools.http;

public class InvalidNetworkException extends Exception {

	private static final long serialVersionUID = 6544198128840094181L;

}
