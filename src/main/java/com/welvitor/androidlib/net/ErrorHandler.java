/*
 * Turns a failed request's throwable into one short toast. ServerException and BusinessException
 * show their own message. A timeout and any other error show the same generic string resource.
 */
package com.welvitor.androidlib.net;

import android.content.Context;

import com.welvitor.androidlib.R;
import com.welvitor.androidlib.util.UiUtil;

import java.net.SocketTimeoutException;

public class ErrorHandler {
    public static void handleError(Context context, Throwable e) {
        if (e instanceof ServerException) {
            UiUtil.showShortToast(context, e.getMessage());
        } else if (e instanceof BusinessException) {
            UiUtil.showShortToast(context, e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            UiUtil.showShortToast(context, R.string.toast_server_exception);
        } else {
            UiUtil.showShortToast(context, R.string.toast_server_exception);
        }
    }
}
