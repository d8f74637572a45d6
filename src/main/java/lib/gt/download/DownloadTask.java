package lib.gt.download;

/**
 * One download of a DownloadManager. Nothing in the app creates one.
 */
public class DownloadTask {

}
