/*
 * Static helpers for string values in the private "myPref" preferences file. saveValue commits
 * with apply, which returns before the write is done, and hands back the key. getPreference
 * returns null for a missing key.
 */
package com.jalnono.tabirlari;

import android.content.Context;
import android.content.SharedPreferences;

public class SPmanager {
    public static String preferenceName = "myPref";

    public static String saveValue(Context context, String key, String value) {
        SharedPreferences mSharedPre = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, value);
        editor.apply();
        return key;
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences mSharPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return mSharPref.getString(key, null);
    }
}
