package com.welvitor.jsdx.util;

import android.content.Context;
import android.widget.Toast;

public class CommonTools {

    /**
     * 短时间显示 Toast
     */
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
