/*
 * Shows short toasts from text or from a string resource id. An id with no string resource throws
 * Resources.NotFoundException.
 */
package com.welvitor.androidlib.util;

import android.content.Context;
import android.widget.Toast;

public class UiUtil {

    /**
     * 短时间显示 Toast
     */
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示 Toast（字符串资源）
     */
    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
