/*
 * Static helpers that query Android connectivity and storage. They report whether any network is
 * connected, whether the active network is available, whether a given NetworkInfo is Wi-Fi or
 * mobile, and whether the data directory has room. HttpTest combines the first check with
 * showToast to vibrate and warn the user when nothing is connected. Most checks catch their
 * exceptions, log them and return false.
 */
package com.telvolia.android.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.telvolia.android.R;

import java.io.File;

public class CheckNetwork 
{	
	public final static String LOGTAG="CheckNetworkLog";
	

	//判断当前网络是否可用，包括WIFI和GPRS
	public static boolean isNetworkAvailable(Activity mActivity)
	{
		Context context = mActivity.getApplicationContext();  
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(mConnectivityManager == null)
			return false;
		else
		{
			// Scans every network the manager reports and returns true at the first one in the
			// CONNECTED state; a null array or no connected network gives false.
			NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
			if(networkInfos != null)
			{
				for(int i = 0; i<networkInfos.length; i++)
				{
					if(networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}
	
	//判断网络是否真的正常
	public static boolean isNetworkisAvailable(Activity mActivity)
	{
		Context context = mActivity.getApplicationContext();  
		boolean	  mIsAvailable=false;
		ConnectivityManager mConnectivityManager =(ConnectivityManager)	context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// With no active network this stays null and the method returns false without calling
		// isAvailable.
		NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();
	
		if( mNetworkInfo != null ) {	
			try
			{
				if(mConnectivityManager.getActiveNetworkInfo().isAvailable() )
				{
					mIsAvailable=true;
				}			
			} 
			catch(Exception e)
			{
				e.printStackTrace();
				Log.v("ExceptionLog","isNetworkisAvailable error");
				Log.v(LOGTAG,"isNetworkisAvailable error");		
			}
		}
		return mIsAvailable;
	}
	
	//判断当前是否有可用的Wifi网络
	public static boolean isNetWorkWIFI(NetworkInfo networkInfo){
		boolean haveNet = false;
		if (networkInfo != null) {
			try{
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				haveNet = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.v("ExceptionLog","isNetWorkWIFI error");
				Log.v(LOGTAG,"isNetWorkWIFI error");		
			}
		}
		return haveNet;
	}

	//判断当前是否有可用的GPRS网络
	public static boolean isNetWorkGPRS(NetworkInfo networkInfo)
	{
		boolean haveNet = false;
		if (networkInfo != null) {
			try{
				// Mirrors isNetWorkWIFI for TYPE_MOBILE.
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					haveNet = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.v("ExceptionLog","isNetWorkGPRS error");
				Log.v(LOGTAG,"isNetWorkGPRS error");		
			}
		}
		return haveNet;
	}
	/**
	 * 判断内存卡是否有足够空间
	 * @param size 1M = 1048576L
	 */
	
	private static boolean isHaveSize(long size)
	{ 
		boolean isHaveSize=false;
		try
		{
			File path   = Environment.getDataDirectory(); 	
		    StatFs stat = new StatFs(path.getPath());  
		    
		    long blockSize  = stat.getBlockSize();	    
			long availableBlocks = stat.getAvailableBlocks();
			// Free bytes are the available blocks times the block size, and the comparison is
			// strict. For example, 1000 blocks of 4096 bytes give 4,096,000 bytes, so asking for
			// 1048576 returns true, while asking for exactly 4,096,000 returns false.
			long availableSize = availableBlocks*blockSize;
			
			if (size < availableSize)
			
			isHaveSize=true;	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("ExceptionLog","isNetWorkGPRS error");
			Log.v(LOGTAG,"isNetWorkGPRS error");		
		}
	
		return isHaveSize;
	}
	//http检测
	public static void HttpTest(Activity mActivity)
	{
		if (!isNetworkAvailable(mActivity))// 无网络访问
		{					
			showToast(mActivity);	
		}
	}
	public static void showToast(Activity mActivity)
	{
		// The toast uses this plain TextView as its whole view, showing str_network_not_exist.
		TextView	tv = new TextView(mActivity);									   
		Vibrator mVibrator01=(Vibrator)mActivity.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// Android reads the pattern as off/on pairs: wait 100 ms, vibrate 10 ms, pause 100 ms,
		// vibrate 1000 ms; a repeat index of -1 plays it once.
		long [] pattern = {100,10,100,1000};  
		mVibrator01.vibrate(pattern,-1); 
		tv.setText( R.string.str_network_not_exist );
		Toast toast=new Toast(mActivity);
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();											  									   
	}
}
