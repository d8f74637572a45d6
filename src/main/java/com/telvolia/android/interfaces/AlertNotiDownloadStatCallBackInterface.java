package com.telvolia.android.interfaces;

public interface AlertNotiDownloadStatCallBackInterface {
	/**
	 * Callback with a download flag and the language ("en", "sc" or "tc") of the notice package.
	 */
	public void DownloadStat(boolean flag, String language);
}
