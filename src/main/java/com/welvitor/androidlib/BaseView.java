package com.welvitor.androidlib;

/**
 * Contract for screens that show a wait dialog and report request failures.
 */
public interface BaseView {
    /**
     * Display wait.
     */
    void showProgress();

    /**
     * Close the wait.
     */
    void dismissProgress();

    /**
     * The report error.
     */
    void showReqError(Throwable errorMsg);
}
