/*
 * Carries either a message, used for a bad status code, or the underlying I/O cause.
 */
package com.common.tools.http;

/**
 * Checked exception for a request that failed: an I/O error or a reply that is not 2xx.
 */
public class ConnectionException extends Exception {

	/**
	 * Fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -4270281393367447395L;

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(Throwable cause) {
		super(cause);
	}

}
