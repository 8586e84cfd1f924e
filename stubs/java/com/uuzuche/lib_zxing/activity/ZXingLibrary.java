// Stand-in for the unserved android-zxingLibrary (com.uuzuche.lib_zxing): keeps the screen metrics the scanner uses.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    public static DisplayMetrics displayMetrics;

    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
