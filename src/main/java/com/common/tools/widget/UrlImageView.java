/*
 * Shows an image fetched from a URL and cached on disk under a file named by the URL's MD5. A load
 * either posts an existing cache file straight to the handler or starts a thread that downloads
 * into a new file and posts completion or error. The handler, bound to the looper of the thread
 * that built the view, decodes and shows the file or falls back to defaultImageResource.
 */
package com.common.tools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.common.tools.http.CommonHttpClient;
import com.common.tools.util.CommonUtil;
import com.common.tools.util.FileUtil;
import com.common.tools.util.ImageUtil;

import java.io.File;

public class UrlImageView extends ImageView {

	private Thread downloadImageThread;
	private File cacheFile;
	private String url;
	private int defaultImageResource;

	private static final int MSG_DONWLOAD_COMPLETE = 1;
	private static final int MSG_DONWLOAD_ERROR = 2;

	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UrlImageView(Context context) {
		super(context);
	}

	public void setDefaultImageResource(int resource){
		defaultImageResource = resource;
	}	

	public void loadImageFromUrl(String url){
		this.url = url;
		// Hashing the URL bytes gives each URL a fixed file name, so loading the same URL again
		// finds the earlier download.
		String md5Url = CommonUtil.toMd5(url.getBytes());
		String cachePath = CommonUtil.getStorePath(getContext(), true);
		String filePath = cachePath + "/" + md5Url;
		Log.i("urlimage", " loadImageFromUrl >>>  url  >>>>  "+url);
		Log.i("urlimage", " loadImageFromUrl >>>  filePath  >>>>  "+filePath);
		File file = new File(filePath);
		// An existing file counts as a finished download; it still goes through the handler, so it
		// is displayed the same way as a fresh download.
		if(file.exists()){
			cacheFile = file;
			handler.obtainMessage(MSG_DONWLOAD_COMPLETE, file).sendToTarget();
		}else{
			cacheFile = FileUtil.createFile(filePath);
			downloadImageThread = new Thread(downloadImageRunnable(url, cacheFile));
			downloadImageThread.start();
		}
	}

	public void interruptDownloadImage(){
		if(downloadImageThread != null){
			downloadImageThread.interrupt();
			// Deleting the file means a later load of the same URL downloads again instead of
			// reading this file.
			cacheFile.delete();
		}
	}

	/**
	 * Each download keeps its own URL and file, so a later load into this view does not change them.
	 */
	private Runnable downloadImageRunnable(final String url, final File cacheFile) {
		return new Runnable() {
		@Override
		public void run() {
			CommonHttpClient client = new CommonHttpClient(url, getContext());
			try {
				client.get(cacheFile.getPath());
				handler.obtainMessage(MSG_DONWLOAD_COMPLETE, cacheFile).sendToTarget();
			}catch(Exception e){
				handler.obtainMessage(MSG_DONWLOAD_ERROR, cacheFile).sendToTarget();
				e.printStackTrace();
			}
		}
		};
	}

	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// The file of the load that sent the message; only the view's latest load is shown.
			File file = (File) msg.obj;
			switch(msg.what){
			case MSG_DONWLOAD_COMPLETE:
				if(!file.equals(cacheFile)){
					break;
				}
				Bitmap bitmap = ImageUtil.readBitMap(getContext(), file.getPath());
				if(bitmap != null){
					setImageBitmap(bitmap);
				}else{
					// A file that exists but cannot be decoded shows the default resource instead.
					setImageResource(defaultImageResource);
				}
				break;
			case MSG_DONWLOAD_ERROR:
				// The file is deleted even for a superseded load, so no failed download stays in
				// the cache.
				file.delete();
				if(file.equals(cacheFile)){
					setImageResource(defaultImageResource);
				}
				break;	
			}
		}
		
	};

}
