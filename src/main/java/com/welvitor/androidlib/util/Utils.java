/*
 * Appends the login ticket to URLs as a query parameter.
 */
package com.welvitor.androidlib.util;

import android.content.Context;
import android.net.Uri;

import com.welvitor.androidlib.config.DataSource;

public class Utils {

    /**
     * 给地址加上登录票据参数 ticket（取自 DataSource）；没有票据时原样返回
     */
    public static String urlPlusTicket(Context context, String url) {
        String ticket = DataSource.getInstance().getTicket(context);
        if (StringUtil.isBlank(ticket)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "ticket=" + Uri.encode(ticket);
    }
}
