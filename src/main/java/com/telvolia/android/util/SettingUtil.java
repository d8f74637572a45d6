/*
 * Works out the app's display language as a Constants.Language. The value stored in
 * SettingsManager wins, and the device locale is used only when nothing is stored. Any exception
 * along the way leaves the English default.
 */
package com.telvolia.android.util;

import android.content.Context;

import com.telvolia.android.Constants;
import com.telvolia.android.Constants.Language;
import com.telvolia.android.service.SettingsManager;

import java.util.Locale;

/**
 * @className: SettingUtil
 *
 */
public class SettingUtil {

    /**
     * @methodsName: getNowLanguage
     * @description: 取得当前语言，未设置时按系统语言判断
     * @param: [context]
     * @return: Constants.Language
     */
    public Constants.Language getNowLanguage(Context context) {
        // If anything below throws, this English default is what gets returned.
        Constants.Language currentlaun = Language.English;
        try {
            String nowLanguage = SettingsManager.getInstance()
                    .getLanguageFromSettings();
            Locale locale = context.getResources().getConfiguration().locale;
            // "zh" and "zh_CN" give Chinese, "zh_TW" and "zh_HK" TranditionalChinese.
            if (nowLanguage == null) {
                // Locale.equals needs language, country and variant to match, so zh_SG gives
                // English.
                if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    currentlaun = Language.Chinese;
                } else if (locale.toString().equals("zh_TW")) {
                    currentlaun = Language.TranditionalChinese;
                } else if (locale.toString().equals("zh_HK")) {
                    //特別處理香港
                    currentlaun = Language.TranditionalChinese;
                } else {
                    currentlaun = Language.English;
                }
            } else {
                // Both the long names and the short codes sc/tc are accepted, so a setting written
                // either way maps the same. Any other value gives English.
                if (nowLanguage.equals("Chinese") || nowLanguage.equals("sc")) {
                    currentlaun = Language.Chinese;
                } else if (nowLanguage.equals("TranditionalChinese") || nowLanguage.equals("tc")) {
                    currentlaun = Language.TranditionalChinese;
                } else {
                    currentlaun = Language.English;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentlaun;
    }


}
