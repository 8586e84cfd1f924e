/*
 * Holds at most one progress dialog for the whole app. showProgress first dismisses any current
 * dialog and then shows a new, non-cancelable one for the given context.
 */
package com.welvitor.androidlib.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的等待框：同一时刻只显示一个
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private ProgressDialog progressDialog;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void showProgress(Context context) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * When no dialog is open this has no visible effect, and it always clears the reference so the
     * old context is not kept.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
