/*
 * Stores and reads string values in one private SharedPreferences file, opened by name on each
 * call.
 */
package com.welvitor.jsdx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * 所有 PrefUtils 的读写都在这一个文件里
     */
    private static final String PREF_NAME = "config";

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate getString already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
