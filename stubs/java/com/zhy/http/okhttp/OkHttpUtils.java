// Replacement for the unserved okhttputils (com.zhy:okhttputils): request builders over OkHttp 3, callbacks on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /** POST 一段文本（JSON 等），类型由 mediaType 指定 */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** POST 表单；带文件时为 multipart */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
