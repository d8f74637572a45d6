/*
 * Callback interface whose single method receives an int size and a long content length.
 */
package com.common.tools.http;

public interface HttpProcessListener {

	public void onProcessChange(int size, long contentLength);
	
}
