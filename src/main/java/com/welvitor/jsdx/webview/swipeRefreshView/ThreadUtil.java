/*
 * Posts work to the main thread after a delay through one static Handler on the main Looper, and
 * can be called from any thread.
 */
package com.welvitor.jsdx.webview.swipeRefreshView;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public static void runInUIThread(Runnable task, long delayMillis) {
        sUiHandler.postDelayed(task, delayMillis);
    }
}
