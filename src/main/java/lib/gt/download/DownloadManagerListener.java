/*
 * Callback reporting that a download task's status changed from one value to another.
 */
package lib.gt.download;

public interface DownloadManagerListener {
	void onDownloadStatusChanged (DownloadManager dlmanager, DownloadTask task, int oldStatus, int newStatus);
}
