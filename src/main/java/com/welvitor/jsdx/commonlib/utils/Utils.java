/*
 * Small helpers for getting the application context, turning a Bitmap into Base64 JPEG, loading a
 * Bitmap from a path, and joining a list into one string.
 */
package com.welvitor.jsdx.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.welvitor.androidlib.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class Utils {

    /**
     * 应用的 Context（Application 创建之前为 null）
     */
    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    /**
     * 图片转成 JPEG 后的 Base64 字符串；图片为 null 时返回 ""
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, and JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // NO_WRAP omits line breaks, giving one unbroken string.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按文件路径读取图片，读不到时返回 null
     */
    public static Bitmap toBitmapByPicPath(String path) {
        // Decodes the image at full size, and a missing or unreadable file yields null.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 用分隔符把字符串列表连成一个字符串，如 a,b,c
     */
    public static String listToString(List<String> list, char separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For example, ["a","b","c"] with ',' gives "a,b,c". An empty list gives "", and a null
        // element is written as "null".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
