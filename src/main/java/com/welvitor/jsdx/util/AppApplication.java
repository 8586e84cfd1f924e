/*
 * Android Application subclass that exposes its single process-wide instance through a static
 * accessor and holds a check-state string set by callers.
 */
package com.welvitor.jsdx.util;

import com.welvitor.androidlib.BaseApplication;

/**
 * 应用入口：在 BaseApplication 的初始化之上保存自身实例与当前资产的盘点状态。
 */
public class AppApplication extends BaseApplication {

    private static AppApplication instance;

    private String checkState;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that code run during BaseApplication's initialisation
        // can already reach getInstance; before onCreate it returns null.
        instance = this;
        super.onCreate();
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }
}
