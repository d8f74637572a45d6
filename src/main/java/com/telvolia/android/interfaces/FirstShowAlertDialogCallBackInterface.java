/*
 * Callback reporting a registration outcome through a single boolean flag.
 */
package com.telvolia.android.interfaces;

public interface FirstShowAlertDialogCallBackInterface {
	public void regSucced(boolean has);
}
