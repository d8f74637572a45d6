/*
 * Callback delivering a boolean result together with a registration id string.
 */
package com.telvolia.android.interfaces;

public interface GCMRegCallBackInterface {
	public void regSucced(boolean has, String regId);
}
