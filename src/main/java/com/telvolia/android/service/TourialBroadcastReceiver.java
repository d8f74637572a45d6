/*
 * Handles a broadcast announcing a new Tourial package: it reads a version string and a URL from
 * the intent's "Bundle" extra and checks that the version names a folder inside the app's
 * databases directory. On a background thread it then fetches a zip to a fixed path there, unpacks
 * it into that folder and deletes the zip. Only a zero result from unZipFile records the version
 * under "OldTourialversion" in a private preferences file.
 */
package com.telvolia.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.common.tools.http.ConnectionException;
import com.common.tools.http.InvalidNetworkException;
import com.telvolia.android.R;
import com.telvolia.android.pojo.api.TourialVersion;
import com.telvolia.android.util.SQLiteUtil;

import java.io.File;
import java.io.IOException;

public class TourialBroadcastReceiver extends BroadcastReceiver
{
	private String NewTourialversionString;
	private String OldTourialversionString;
	private TourialVersion newtourialversion;
	private TourialVersion oldTourialversion;
	private Context context;
	private SharedPreferences mDefaultSharedPreferences;
	/**
	 * Built from the R class's package name; download, extraction and the containment check are
	 * all relative to this directory.
	 */
	public static final String DATABASE_PATH = "/data/data/"
		+ R.class.getPackage().getName() + "/databases/";
	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";
	private String url;
	/**
	 * Stays -1 unless unZipFile returns; only 0 counts as success.
	 */
	private int unzip = -1;
	public static final String TOURIAL = "Tourial.zip";

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		SQLiteUtil.init(context);
		Bundle bundle=intent.getBundleExtra("Bundle");
		NewTourialversionString=bundle.getString("NewTourialversionString");
		url=bundle.getString("url");
		Log.e("TourialBroadcastReceiver", url); 
		// A version that resolves outside the directory, or to the directory itself, stops here
		// before any download.
		if (!isInsideDirectory(DATABASE_PATH, DATABASE_PATH+NewTourialversionString+"/"))
		{
			return;
		}
		final SQLiteUtil sqlite = SQLiteUtil.getInstance();
		mDefaultSharedPreferences =context.getSharedPreferences(DEFAULT_SHARE_PREFERENCES_NAME,Context.MODE_PRIVATE);
		// Network and file work run off the thread that calls onReceive, which returns at once.
		new Thread(new Runnable() {
			
			@Override
			public void run()
			{
				
				WLBHttpClient client = new WLBHttpClient(url,context);
				try {
					client.get(DATABASE_PATH+TOURIAL);
					File downloadFile = new File(DATABASE_PATH+TOURIAL);
					String fileHeaderCode = sqlite.getFileHeader(DATABASE_PATH+TOURIAL);
					if (sqlite.isZipFile(fileHeaderCode))
					{
						try
						{
							unzip=sqlite.unZipFile(downloadFile,DATABASE_PATH+NewTourialversionString+"/");
						}catch(java.lang.Exception e)
						{
							e.printStackTrace();
						}finally
						{
							// Runs whether unzipping succeeded or threw, so the zip is removed
							// once its header has matched.
							downloadFile.delete();
							if (unzip==0)
							{
								 mDefaultSharedPreferences.edit().putString("OldTourialversion",NewTourialversionString).commit();
							}
						}
					}
				} catch (ConnectionException e) {
					e.printStackTrace();
				} catch (InvalidNetworkException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
		
		
	}

	/**
	 * Canonical paths resolve "." and "..". Example: "v2" gives base/v2, which starts with base
	 * plus separator, so true; "../x" resolves outside and gives false. An IOException also gives
	 * false.
	 */
	private static boolean isInsideDirectory(String baseDir, String targetDir)
	{
		try
		{
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(targetDir).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
