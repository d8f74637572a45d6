package com.telvolia.android.interfaces;

public interface AlertNotiDownloadStatCallBackInterface {
	/**
	 * Callback with a download flag and the related data version.
	 */
	public void DownloadStat(boolean flag, String dataVersion);
}
