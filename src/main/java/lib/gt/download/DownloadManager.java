package lib.gt.download;

/**
 * Manager of download tasks, reported to a DownloadManagerListener. Nothing in the app starts a
 * download through it.
 */
public class DownloadManager {

}
