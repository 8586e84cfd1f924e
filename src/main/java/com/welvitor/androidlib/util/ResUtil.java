/*
 * Reads a string meta-data value from the application entry of the manifest.
 */
package com.welvitor.androidlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResUtil {

    /**
     * 读取 application 下的 meta-data，没有时返回 null
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null both for an absent key and for a value of another
            // type, such as a number the manifest stored as an integer.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
