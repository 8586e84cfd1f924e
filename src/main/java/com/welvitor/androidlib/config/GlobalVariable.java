/*
 * Static store for the current Context and Activity and for weak references to registered
 * activities, used to finish them together and end the process. initAPP registers an activity,
 * pullOutActivity drops it, and exitFinish finishes every one still alive and then kills the
 * process.
 */
package com.welvitor.androidlib.config;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 全局变量，用于保存一些全局实例。
 */
public class GlobalVariable {
    /**
     * Context实例
     */
    public static Context currentCONTEXT;
    /**
     * Activity实例
     */
    public static Activity currentACTIVITY;
    /**
     * 保存所有Activity，在退出时统一结束。
     */
    public static List<WeakReference<Activity>> mActivityList = new LinkedList();

    @Deprecated
    public static String IP_PORT = "";
    @Deprecated
    public static String IP_PORT_COMMON = "";

    /**
     * Each call appends a new reference, so registering one activity twice leaves two entries, and
     * pullOutActivity removes only the first.
     */
    public static void initAPP(Activity activity, Context context) {
        currentCONTEXT = context;
        currentACTIVITY = activity;
        mActivityList.add(new WeakReference(activity));
    }

    /**
     * The loop breaks right after removing, so it never reads past the list that shrank by one.
     */
    public static void pullOutActivity(Activity activity) {
        int size = mActivityList.size();
        for (int i = 0; i < size; i++) {
            WeakReference<Activity> weakRef = mActivityList.get(i);
            if (weakRef != null && activity == weakRef.get()) {
                mActivityList.remove(weakRef);
                break;
            }
        }
    }

    public static void exitFinish() {
        try {
            for (WeakReference<Activity> weakRef : mActivityList) {
                if (weakRef != null) {
                    Activity activity = weakRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so the process is killed even when finishing an activity throws.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
