/*
 * Receives push registration and message callbacks from a base service and turns messages into a
 * status-bar notification. A non-empty registration id is saved as the device token with the
 * first-run flag set to "1". The id is then sent to a registration server with the current push
 * language. Each incoming message rereads the latest-offers setting and is shown only when it is
 * "1". Showing a message also stores it, with a "1" flag, in SettingsManager.
 */
package com.telvolia.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gt.gcm.GtServerUtilities;
import com.telvolia.android.activity.SplashScreenActivity;
import com.telvolia.android.manager.WASManager;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.DebugUtil;

import org.apache.log4j.Logger;

public class GCMIntentService extends com.gt.gcm.GCMIntentService {
	 
	private static final String TAG = "GCMIntentService";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_DATA = "data";
	Logger logger = DebugUtil.getLogger();
	String str_noti_deviceToken;
	String str_noti_deviceID;
	String str_noti_lang;
	String str_noti_type;
	String str_noti_tswitch;
	
	/**
	 * This value is read once when the service is built, and onMessage reads it again so a setting
	 * changed since then still applies.
	 */
	String isLatestOffers = SettingsManager.getInstance().getPushNotifLatestOffersToSettings();
	WASManager wasManager = new WASManager();
	
	@Override
    public void onCreate() {
        Log.i(TAG, "onCreate>>>>>>>>>>>");
        super.onCreate();
    }

	@Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "onRegistered>>>registrationId=" + registrationId);
        // A null or empty id skips saving the token and the first-run flag, yet the server
        // registration below still runs with that id.
        if(null!=registrationId&&!registrationId.equals("")){
        	SettingsManager.getInstance().setIsFirst("1");
	        Log.e("registrationId", "registrationId"+registrationId);
	        
	        SettingsManager.getInstance().setDeviceToken(registrationId);
		}
        String language=Constants.Language.getPushLanguage();
        GtServerUtilities.registerGtHkServer(context, registrationId, language);
    }
	 
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "onMessage>>>");
        isLatestOffers = SettingsManager.getInstance().getPushNotifLatestOffersToSettings();
		logger.info("GCMIntentService.java onMessage>>>>>> isLatestOffers:"+isLatestOffers);
        String message = intent.getStringExtra(KEY_MESSAGE);

       
        if(message == null) {
        	Log.e(TAG, "onMessage>>>message is null.");
        	logger.info("onMessage>>>message is null.");
        }else {
        	logger.info("GCMIntentService.java onMessage>>>>>>");
        	   // Only "1" shows a notification; "0" and any other value leave the message unshown.
        	   if(isLatestOffers.equals("0")){
               	//推送消息不显示
               	   Log.e(TAG, "onMessage>>>push message is false.");
               	  
        	   }else if(isLatestOffers.equals("1"))
               {
            	   logger.info("GCMIntentService.java onMessage>>>>>> 当前通知状态是:开启;发送的消息是："+message);
            	   showNotification(context, SplashScreenActivity.class, R.drawable.app_icon, message);
               }

        }
      
        
    }
    
    /**
     * Shows a notification that opens the given activity and stores the message for display.
     */
    protected void showNotification(Context context, Class<?> activityClass, int icon, String message) {
    	logger.info("GCMIntentService.java showNotification  message："+message);
        // Zero means no icon resource was given, so the default push icon is used.
        if (icon == 0) {
            icon = R.drawable.ic_stat_gcm;
        }
        
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        String title = context.getString(R.string.app_name);
        
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);	
		notificationIntent.setClass(context, activityClass);
		
		// NEW_TASK is required to start an activity from a service context. With the launcher
		// action and category, this makes a tap act like opening the app from the launcher.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		  
        // Request code 0 and no flags mean an existing equal PendingIntent is returned as is, so
        // every notification points to the same launch intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, intent);
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        // Play default notification sound and vibrate
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, notification); 
        // The flag and message are stored after posting, and a later message overwrites both, so
        // only the newest is kept.
        SettingsManager.getInstance().setIsShowCastDialogMessageToSettings("1");
        logger.info("GCMIntentService.java showNotification  SettingsManager.getInstance().getIsShowCastDialogMessageToSettings: "+SettingsManager.getInstance().getIsShowCastDialogMessageToSettings());
        SettingsManager.getInstance().setShowCastDialogMessageToSettings(message);
        logger.info("GCMIntentService.java showNotification SettingsManager.getInstance().setShowCastDialogMessageToSettings: "+SettingsManager.getInstance().getShowCastDialogMessageToSettings());
        
	}
  
}
