/*
 * Reads the screen size in pixels from the context's resource display metrics, which follow the
 * current orientation.
 */
package com.welvitor.jsdx.commonlib.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
