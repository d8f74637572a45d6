// Stand-in for AndBase (com.ab.bitmap.AbImageDownloader): not the library, only what this app calls.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a URL in an ImageView: downloaded and decoded on a worker thread, kept in
 * a memory cache shared by all instances, and set on the main thread. When the same ImageView is
 * given another URL meanwhile, the older image is not set. A failed download leaves the view as
 * it is.
 */
public class AbImageDownloader {

	private static final String TAG = "AbImageDownloader";
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view waits for; read and written on the main thread only. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public AbImageDownloader(Context context) {
	}

	public void display(final ImageView imageView, final String url) {
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			PENDING.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		PENDING.put(imageView, url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(url, bitmap);
						}
						if (url.equals(PENDING.get(imageView))) {
							PENDING.remove(imageView);
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() / 100 != 2) {
				Log.w(TAG, url + " -> " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
