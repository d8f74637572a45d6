/*
 * Static helpers backed by SettingsManager. One reports whether the stored push status is on. The
 * other turns the stored language name, or the device locale when none is stored, into a short
 * code.
 */
package com.telvolia.android.util;

import android.content.Context;

import com.telvolia.android.manager.WASManager;
import com.telvolia.android.service.SettingsManager;

import java.util.Locale;

/**
 * @className: SendMessageToWLBServer
 *
 */
public class SendMessageToWLBServer {
    WASManager wasManager = new WASManager();
    Context context;
    String str_noti_deviceToken, str_noti_deviceID, str_noti_lang, str_noti_tswitch, str_noti_type;
    static String regId, deviceID, lang, tswitch, type;


    public static void setRegistrationId(Context context, String regId,
                                         String language) {

    }

    /**
     * The status must be exactly the string "1"; any other value, such as "0", gives false.
     */
    public static boolean chackIsDeviceID() {
        return SettingsManager.getInstance().getPushNotifStat().equals("1");
    }

    /**
     * Returns the short codes "sc", "tc" or "en". With no stored setting, "zh" and "zh_CN" give
     * "sc", "zh_TW" and "zh_HK" give "tc", and any other locale gives "en".
     */
    public static String getNowLanguage(Context context) {
        String language = "en";
        String nowLanguage = SettingsManager.getInstance().getLanguageFromSettings();
        Locale locale = context.getResources().getConfiguration().locale;
        if (nowLanguage == null) {
            // Locale.equals compares language, country and variant, so zh_SG matches neither
            // constant and falls through to "en".
            if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                language = "sc";
            } else if (locale.toString().equals("zh_TW")) {
                language = "tc";
            } else if (locale.toString().equals("zh_HK")) {
                //特別處理香港
                language = "tc";
            } else {
                language = "en";
            }
        } else {
            // Only the long names are recognised here, so a stored "sc" gives "en", unlike
            // SettingUtil, which also accepts the short codes.
            if (nowLanguage.equals("Chinese")) {
                language = "sc";
            } else if (nowLanguage.equals("TranditionalChinese")) {
                language = "tc";
            } else if (nowLanguage.equals("English")) {
                language = "en";
            } else {
                language = "en";
            }
        }
        return language;
    }

}
