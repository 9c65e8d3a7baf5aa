/*
 * Wraps one private SharedPreferences file named by APP_NAME for string storage: the constructor
 * opens the file and creates a single editor, setString writes through that editor and commits,
 * and getString reads back with an empty-string default. The other String fields are only key
 * names for callers to pass in.
 */
package com.pelvetro.videocreator.subfile;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    public static final String APP_NAME = "Video_Creator";
    public String APP_DATE = "app_date";
    public String APP_VERSION = "app_version";
    public String ERROR_MSG = "error_message";

    //admob ads data
    public String ADMOB_BANNER_AD_ID = "admob_banner";
    public String ADMOB_INTERSTITIAL_AD_ID = "admob_interstitial";
    public String ADMOB_ADS = "admob_ads";
    public String ADMOB_APP_ID = "admob_appid";
    public String ADMOB_NATIVE_AD_ID = "native_ad_id";


    public String APP_AD_STATUS = "status";

    //facebook ads data
    public String FB_ADS = "fb_ads";
    public String FB_BANNER_AD = "fb_banner";
    public String FB_NATIVE_AD = "fb_native";
    public String FB_INTERSTITIAL = "fb_interstitial";


    public AppPrefs(Context context) {
        appSharedPref = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

    public void setString(String key, String value) {
        // commit() writes synchronously on the calling thread; because the public editor is
        // shared, any pending edits made on it elsewhere are committed here too.
        prefEditor.putString(key, value).commit();
    }

    public String getString(String key) {
        return appSharedPref.getString(key, "");
    }
}
