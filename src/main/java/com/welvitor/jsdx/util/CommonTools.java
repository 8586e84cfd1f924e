/*
 * Static helpers for showing a short Toast and for parsing a JSON string into a given class with
 * Gson.
 */
package com.welvitor.jsdx.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CommonTools {

    /**
     * 短时间显示 Toast
     */
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析服务端返回的 JSON；不是 JSON 时返回 null
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Only JsonSyntaxException is caught and turned into null; any other exception Gson
            // throws reaches the caller.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
