package com.torbedex.banana.biacmrmnew.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept between screens, under the keys that CatchValue names, in the app's preferences.
 */
public class Cache {

    /**
     * Type 1 is a String, the only type the app stores.
     */
    public static void putData(String key, Context context, String value, int type) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static Object getData(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
