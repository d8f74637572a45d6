/*
 * Downloads configuration and promotion files over HTTP through AbHttpUtil, stores them in local
 * directories, then parses or unzips them and records the results in SettingsManager. Each
 * download method builds an AbFileHttpResponseListener. Its onSuccess copies the received file to
 * a fixed or given path, and its onFinish works from that local copy. MenuTutorial.xml is read
 * with GuideSax, mb-des.xml with MobileBankHideOrShowSax, and zip archives are extracted and then
 * deleted. Unzip results for the three alert archives go through a callback held in a static
 * field, so every instance shares it. Static helpers check connectivity, network type and free
 * space, and show a vibrating no-network toast.
 */
package com.telvolia.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.bean.XmlConfigGuideBean;
import com.telvolia.android.bean.XmlConfigMobileBankHiedeOrShowBean;
import com.telvolia.android.interfaces.AlertNotiDownloadStatCallBackInterface;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.xml.GuideSax;
import com.telvolia.android.xml.MobileBankHideOrShowSax;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HttpDownloadFileUtil {

	public static String TAG = "HttpDownloadFileUtil";
	/**
	 * Set only by the two-argument constructor; each download method takes its own url parameter,
	 * which shadows this field inside it.
	 */
	String url = "";
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Instance helper for writing, directory checks, reading files into streams or strings, and
	 * unzipping; copying goes through the static FileUtil instead.
	 */
	FileUtils fileUtils=new FileUtils();
	Context context;
	Logger logger = DebugUtil.getLogger();
	/**
	 * Static, so the last value passed to setalertNotiDownloadStatCallBackValue applies to every
	 * instance. onFinish of the alert and voucher downloads calls it directly once an archive
	 * unzips, so it must be set before such a download completes.
	 */
	private static AlertNotiDownloadStatCallBackInterface mAlertNotiDownloadStatCallBackInterface;

	public HttpDownloadFileUtil(Context context) {
		this.context = context;
		// The HTTP helper comes from getInstance with the caller's context, and debug output is
		// switched on for every request made through this object.
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		mAbHttpUtil.setDebug(true);
	}

	public HttpDownloadFileUtil(String url, Context context) {
		this.url = url;
		this.context = context;
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		mAbHttpUtil.setDebug(true);
	}
	public static void setalertNotiDownloadStatCallBackValue(
			AlertNotiDownloadStatCallBackInterface alertNotiDownloadStatCallBackInterface) {
		mAlertNotiDownloadStatCallBackInterface = alertNotiDownloadStatCallBackInterface;
	}

	/**
	 * Only checks for an active, available network and shows a short toast when there is none; it
	 * starts no request itself.
	 */
	public void downloadFile() {
		if (!isNetworkisAvailable(context)) {
			Toast.makeText(context, context.getText(R.string.str_network_not_exist),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void downloadFileByNetWork() {

	}

	/**
	 * Fetches url and writes the received file into LOCAL_FILE_DIR as MenuTutorial.xml through
	 * write2SDFromInput; nothing is parsed afterwards.
	 */
	public void downloadFileByNetWork(String url) {

		AbFileHttpResponseListener responseListener = new AbFileHttpResponseListener(
				url) {

			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
			}

			@Override
			public void onSuccess(int statusCode, File file) {
				Log.d(TAG, "onSuccess statusCode:" + statusCode);
				InputStream is = null;
				try {
					// The stream is opened only when the downloaded file exists, so a missing file
					// leaves is null and skips the write.
					if (file.exists()) {
						is = new FileInputStream(file);
					}
					if (is != null) {
						fileUtils.write2SDFromInput(Constants.LOCAL_FILE_DIR, "MenuTutorial.xml", is);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");
				Log.v(TAG, "下载新配置文件失败");

			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {}
		};
		mAbHttpUtil.get(url, responseListener);
	}

	/**
	 * Like downloadFileByNetWork, but copies the received file rather than streaming it, and then
	 * parses the local MenuTutorial.xml with GuideSax when the request finishes.
	 */
	public void downloadFileByNetWorkToLocal(String url) {

		AbFileHttpResponseListener responseListener = new AbFileHttpResponseListener(
				url) {

			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
			}

			@Override
			public void onSuccess(int statusCode, File file) {
				Log.d(TAG, "onSuccess statusCode:" + statusCode);
				InputStream is = null;
				try {
					if (file.exists()) {
						is = new FileInputStream(file);
					}
					if (is != null) {
						// The target path is plain concatenation, so LOCAL_FILE_DIR must end with
						// a path separator for the file to land inside that directory.
						FileUtil.copyFile(file, Constants.LOCAL_FILE_DIR + "MenuTutorial.xml");
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");
				Log.v(TAG, "下载新配置文件失败");

			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				// Works from the copy at LOCAL_FILE_DIR, not the temporary download, so it parses
				// whatever MenuTutorial.xml is present there when onFinish runs.
				try {
					GuideSax guide = new GuideSax();
					String localPath = Constants.LOCAL_FILE_DIR + "MenuTutorial.xml";
					File file = new File(localPath);

					if (file != null) {
						Log.v(TAG, "onFinish 下载完成");
						FileUtil.readFile(file);
						
						InputStream inStream = fileUtils.file2InputStream(file);

						if (inStream != null) {
							List<XmlConfigGuideBean> mList = new ArrayList<XmlConfigGuideBean>();
							// readXML2 consumes the stream, which is closed right after parsing;
							// any exception here is caught below and only printed.
							mList = guide.readXML2(inStream);
							inStream.close();

							if (mList.size() > 0) {								
								for (int i = 0; i < mList.size(); i++) {
									XmlConfigGuideBean bean = new XmlConfigGuideBean();
									bean = mList.get(i);
									SettingsManager.getInstance().getXmlGuideVersion();
								}
							}else{
								// An empty parse result ends the callback with nothing recorded.
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {}
		};
		mAbHttpUtil.get(url, responseListener);
	}

	/**
	 * Downloads the menu show/hide descriptor to LOCAL_FILE_DIR as mb-des.xml. On finish it reads
	 * the menu value from the first parsed entry and stores it in SettingsManager.
	 */
	public void downloadHideOrShwoFileByNetWorkToLocal(String url) {

		AbFileHttpResponseListener responseListener = new AbFileHttpResponseListener(
				url) {

			@Override
			public void onStart() {
				Log.d(TAG, "downloadHideOrShwoFileByNetWorkToLocal onStart");
			}

			@Override
			public void onSuccess(int statusCode, File file) {
				Log.d(TAG, "onSuccess statusCode:" + statusCode);
				InputStream is = null;
				try {
					if (file.exists()) {
						is = new FileInputStream(file);
					}
					if (is != null) {
						// Ensures the local directory exists before the copy so the target path
						// can be created.
						fileUtils.isFilePathExists(Constants.LOCAL_FILE_DIR);
						FileUtil.copyFile(file, Constants.LOCAL_FILE_DIR + "mb-des.xml");
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");
			}

			@Override
			public void onFinish() {
				Log.d(TAG, "downloadHideOrShwoFileByNetWorkToLocalonFinish");
				try {
					MobileBankHideOrShowSax sax = new MobileBankHideOrShowSax();
					String localPath = Constants.LOCAL_FILE_DIR + "mb-des.xml";
					fileUtils.isFilePathExists(Constants.LOCAL_FILE_DIR);
					File file = new File(localPath);
					if (file != null) {	
						// Reads the whole local file into a string with the context; a null result
						// skips parsing and leaves the stored setting unchanged.
						String data= fileUtils.file2StringByData(context, localPath);
						if (data!=null) {
							List<XmlConfigMobileBankHiedeOrShowBean> mList = new ArrayList<XmlConfigMobileBankHiedeOrShowBean>();
							mList = sax.readXML(data);
							// Only the first entry matters. Its menu value is saved only when it
							// is non-null and non-empty, so an empty menu keeps the previously
							// stored setting.
							if (mList.size() > 0) {
								XmlConfigMobileBankHiedeOrShowBean bean = new XmlConfigMobileBankHiedeOrShowBean();
								bean = mList.get(0);
								if(bean!=null){
									if(bean.getMenu()!=null && !bean.getMenu().equals("")){
										SettingsManager.getInstance().setMobileBankHideOrShowToSettings(bean.getMenu());	
									}
								}
							}
						}						
					}
				} catch (Exception e) {				 
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {}
		};
		mAbHttpUtil.get(url, responseListener);
	}

	/**
	 * Checks every network known to the system and returns true as soon as one is CONNECTED. A
	 * null ConnectivityManager or a null list both return false.
	 */
	public static boolean isNetworkAvailable(Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取所有网络连接信息
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike isNetworkAvailable, this looks only at the active network and requires isAvailable().
	 * No active network gives false, and an exception while checking is logged and also gives
	 * false.
	 */
	public static boolean isNetworkisAvailable(Context mContext){				
		boolean netstate = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		if (mNetworkInfo == null) {
			netstate = false;
		} else {
			try {
				if (mConnectivityManager.getActiveNetworkInfo().isAvailable()) {
					netstate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("ExceptionLog", "isNetworkisAvailable error");
				Log.v(TAG, "isNetworkisAvailable error");
			}
		}
		return netstate;
	}
	
	/**
	 * Reports true only for a non-null NetworkInfo whose type is TYPE_WIFI; null input gives
	 * false.
	 */
	public static boolean isNetWorkWIFI(NetworkInfo mNetworkInfo){
		boolean wifiOn = false;
		try {
			if (mNetworkInfo != null) {
				// 判断WIFI
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					wifiOn = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			wifiOn = false;
			Log.v("ExceptionLog", "isNetWorkWIFI error");
			Log.v(TAG, "isNetWorkWIFI error");
		}
		return wifiOn;
	}
	
	/**
	 * Same check as isNetWorkWIFI but for TYPE_MOBILE; null input gives false.
	 */
	public static boolean isNetWorkGPRS(NetworkInfo mNetworkInfo){
		boolean GPRSOn = false;
		try {
			if (mNetworkInfo != null) {
				// 判断GPRS
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					GPRSOn = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("ExceptionLog", "isNetWorkGPRS error");
			Log.v(TAG, "isNetWorkGPRS error");
		}
		return GPRSOn;
	}
	
	/**
	 * Compares filesize in bytes with the free space on the data partition. For example, 1000
	 * available blocks of 4096 bytes give 4,096,000. A file of exactly 4,096,000 bytes returns
	 * false because the test is strictly less than, and any exception also returns false.
	 */
	private static boolean isHaveSize(long filesize) {
		boolean isHaveSize=false;
		// 计算手机数据目录可用容量是否可以放下要写的文件大小
		try {
			File path = Environment.getDataDirectory();
		
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			
			long blockCount = stat.getAvailableBlocks();
			// Both values are longs, so the product is computed in 64 bits and does not wrap for
			// large partitions.
			long availableSize = blockCount * blockSize;			
			
			if(filesize<availableSize){
				isHaveSize=true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("ExceptionLog", "isNetWorkGPRS error");
			Log.v(TAG, "isNetWorkGPRS error");
		}
		
		return isHaveSize;
	}
	
	/**
	 * Uses the all-networks check and alerts the user only when no network is connected.
	 */
	public static void HttpTest(Activity mActivity) {
		
		if (!isNetworkAvailable(mActivity)) {
			showToast(mActivity);
		}
	}

	public static void showToast(Activity mActivity) {
		TextView tv = new TextView(mActivity);
		Vibrator mVibrator01 = (Vibrator) mActivity.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// In the Android vibration pattern, the first value is a delay and the rest alternate on
		// and off times. So this waits 100 ms, vibrates 10 ms, pauses 100 ms, then vibrates 1000
		// ms; -1 means no repeat.
		mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
		tv.setText(R.string.str_network_not_exist);
		// Builds a custom-view toast around a plain TextView holding the no-network message and
		// shows it for the long duration.
		Toast toast = new Toast(mActivity);
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Downloads a zip archive, copies it into filePath under fileName, and unzips it there when
	 * the request finishes. It deletes the archive and, for the three known alert file names, sets
	 * an unzip flag and notifies the callback.
	 */
	public void downloadAlertNotiFileByNetWorkToLocal(String url,
			String filePath, String fileName) {

		AbFileHttpResponseListener responseListener = new AbFileHttpResponseListener(
				url) {

			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
                // The target directory is created at start and again on success, so the copy has a
                // directory to write into.
                FileUtils.mackRootDirectory(filePath);
			}

			@Override
			public void onSuccess(int statusCode, File file) {
				Log.d(TAG, "downloadAlertNotiFileByNetWorkToLocal onSuccess statusCode:" + statusCode);
				FileUtils.mackRootDirectory(filePath);
				InputStream is = null;
				try {
					if (file.exists()) {
						is = new FileInputStream(file);
					}
					if (is != null) {
						fileUtils.isFilePathExists(filePath);
						FileUtil.copyFile(file, filePath, fileName);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");

			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				// filePath and fileName are joined without a separator, so filePath must end with
				// one, as in dir/ plus AlertPromotionEN.zip.
				String mFileName = filePath + fileName;
				int unzip = -1;

				try {
					fileUtils.isFilePathExists(filePath);
					File file = new File(mFileName);
					logger.info("HttpDownloadFileUtil.java downloadAlertNotiFileByNetWorkToLocal onFinish try ");
					if (file != null) {
						logger.info("HttpDownloadFileUtil.java downloadAlertNotiFileByNetWorkToLocal onFinish try file!=null");

						try {
							logger.info("HttpDownloadFileUtil.java onFinish unziping.....");
							// A result of 0 is the only value treated as success below. unzip
							// stays -1 when unZipFile throws.
							unzip = fileUtils.unZipFile(file, filePath);							
							logger.info("HttpDownloadFileUtil.java onFinish unzip ok.....");
						} catch (Exception e) {
							logger.info("1e:"+e.getMessage());
							e.printStackTrace();
						} finally {
							logger.info("HttpDownloadFileUtil.java onFinish unzip finally:");
							// The archive is deleted in finally, whether or not extraction
							// succeeded, so a failed unzip needs a new download.
							file.delete();
							logger.info("HttpDownloadFileUtil.java onFinish unzip finally: delsete unzip:"+ unzip);
							// On success the file name picks the language. EN, SC and TC archives
							// set their own settings flag to "1" and report true with en, sc or
							// tc. Any other name sets nothing and sends no callback.
							if (unzip == 0) {
								logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 fileName.toString():"+ fileName);
								if (fileName.equals("AlertPromotionEN.zip")) {
									
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 en ");
									SettingsManager.getInstance().setShowAlertAddressEnUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"en");
								} else
								if (fileName.equals("AlertPromotionSC.zip")) {
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 sc ");
									SettingsManager.getInstance().setShowAlertAddressScUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"sc");
								} else
								if(fileName.equals("AlertPromotionTC.zip")){
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成tc");
									SettingsManager.getInstance().setShowAlertAddressTcUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"tc");								
								}
								// Logs all three stored unzip flags after any successful
								// extraction, whatever the archive's name.
								logger.info("-------> version<=0 en"+SettingsManager
										.getInstance().getShowAlertAddressEnUnZipStateToSettings());
								logger.info("-------> version<=0 sc"+SettingsManager
										.getInstance().getShowAlertAddressScUnZipStateToSettings());
								logger.info("-------> version<=0 tc"+SettingsManager
										.getInstance().getShowAlertAddressTcUnZipStateToSettings());
							}
						}
					} else {
						return;
						
					}
				} catch (Exception e) {
					logger.error("2e:"+e.getMessage());
					e.printStackTrace();
				}

			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		};
		mAbHttpUtil.get(url, responseListener);
	}
	
	/**
	 * Runs the same download, copy, unzip and delete sequence as
	 * downloadAlertNotiFileByNetWorkToLocal, with the same file-name checks, settings flags and
	 * callback.
	 */
	public void downloadElectronicVouvherToLocal(String url,String filePath, String fileName) {
		AbFileHttpResponseListener responseListener = new AbFileHttpResponseListener(
				url) {

			@Override
			public void onStart() {
				Log.d(TAG, "onStart");
                FileUtils.mackRootDirectory(filePath);
			}

			@Override
			public void onSuccess(int statusCode, File file) {
				Log.d(TAG, "downloadAlertNotiFileByNetWorkToLocal onSuccess statusCode:" + statusCode);
				FileUtils.mackRootDirectory(filePath);
				InputStream is = null;
				try {
					if (file.exists()) {
						is = new FileInputStream(file);
					}
					if (is != null) {
						fileUtils.isFilePathExists(filePath);
						FileUtil.copyFile(file, filePath, fileName);
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Log.d(TAG, "onFailure");

			}

			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				String mFileName = filePath + fileName;
				int unzip = -1;

				try {
					fileUtils.isFilePathExists(filePath);
					File file = new File(mFileName);
					logger.info("HttpDownloadFileUtil.java downloadAlertNotiFileByNetWorkToLocal onFinish try ");
					if (file != null) {
						logger.info("HttpDownloadFileUtil.java downloadAlertNotiFileByNetWorkToLocal onFinish try file!=null");

						try {
							logger.info("HttpDownloadFileUtil.java onFinish unziping.....");
							unzip = fileUtils.unZipFile(file, filePath);							
							logger.info("HttpDownloadFileUtil.java onFinish unzip ok.....");
						} catch (Exception e) {
							logger.info("1e:"+e.getMessage());
							e.printStackTrace();
						} finally {
							logger.info("HttpDownloadFileUtil.java onFinish unzip finally:");
							file.delete();
							logger.info("HttpDownloadFileUtil.java onFinish unzip finally: delsete unzip:"+ unzip);
							// As in the alert download, only the three alert archive names set a
							// flag and notify the callback; any other fileName is unzipped and
							// deleted with nothing recorded.
							if (unzip == 0) {
								logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 fileName.toString():"+ fileName);
								if (fileName.equals("AlertPromotionEN.zip")) {
									
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 en ");
									SettingsManager.getInstance().setShowAlertAddressEnUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"en");
								} else
								if (fileName.equals("AlertPromotionSC.zip")) {
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成 sc ");
									SettingsManager.getInstance().setShowAlertAddressScUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"sc");
								} else
								if(fileName.equals("AlertPromotionTC.zip")){
									logger.info("HttpDownloadFileUtil.java onFinish unzip 解压完成tc");
									SettingsManager.getInstance().setShowAlertAddressTcUnZipStateToSettings("1");
									mAlertNotiDownloadStatCallBackInterface.DownloadStat(true,"tc");								
								}
								logger.info("-------> version<=0 en"+SettingsManager
										.getInstance().getShowAlertAddressEnUnZipStateToSettings());
								logger.info("-------> version<=0 sc"+SettingsManager
										.getInstance().getShowAlertAddressScUnZipStateToSettings());
								logger.info("-------> version<=0 tc"+SettingsManager
										.getInstance().getShowAlertAddressTcUnZipStateToSettings());
							}
						}
					} else {
						return;
						
					}
				} catch (Exception e) {
					logger.error("2e:"+e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		};
		// The request is started asynchronously. All copying, unzipping and settings updates
		// happen later, inside the listener callbacks, after this method has returned.
		mAbHttpUtil.get(url, responseListener);
	}

}
