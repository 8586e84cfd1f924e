/*
 * Runs global setup when the multidex application is created, then exposes the instance through a
 * static getter. onCreate first stores the instance. It then resolves the common service base URL
 * from manifest meta-data and configures the file downloader with thread monitoring. After that it
 * installs the crash handler, starts the crash service, and initializes the X5 web core and the QR
 * library.
 */
package com.welvitor.androidlib;

import android.app.Application;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.dreamtobe.threaddebugger.IThreadDebugger;
import cn.dreamtobe.threaddebugger.ThreadDebugger;
import cn.dreamtobe.threaddebugger.ThreadDebuggers;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.welvitor.androidlib.config.DataSource;
import com.welvitor.androidlib.crash.CrashHandler;
import com.welvitor.androidlib.crash.CrashService;
import com.welvitor.androidlib.util.ResUtil;
import com.welvitor.androidlib.util.StringUtil;

import java.net.Proxy;

public class BaseApplication extends MultiDexApplication {

    /**
     * Tag for the thread-change logs written by the debugger callback.
     */
    private final static String TAG = "FileDownloadApplication";

    /**
     * Stays null until onCreate runs, so getApplication returns null before then.
     */
    private static Application sInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so getApplication already returns the instance while
        // those steps run.
        sInstance = this;
        initConfig();
        initFileDownloader();
        initCrashHandler();
        initCrashUploadService();
        initQbSdk();
        ZXingLibrary.initDisplayOpinion(this);
    }

    private void initQbSdk() {
        // onViewInitFinished only logs whether the X5 core was loaded; onCoreInitFinished is left
        // empty.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initConfig() {
        String commonService = ResUtil.getMetaData(this, "ZTE_COMMON_SERVICE");
        // If the manifest meta-data is missing or blank, the built-in default base URL is used
        // instead.
        commonService = StringUtil.isBlank(commonService)?"http://203.0.113.52:19177/rm8/mobapp/":commonService;
        DataSource.getInstance().setIpPortCommon(this, commonService);
    }

    private void initFileDownloader() {
        // Turns on the downloader library's verbose logging.
        FileDownloadLog.NEED_LOG = true;
        // Connections time out after 15_000 ms, and Proxy.NO_PROXY makes them connect directly,
        // ignoring any system proxy.
        FileDownloader.init(getApplicationContext(),
                new DownloadMgrInitialParams.InitCustomMaker()
                        .connectionCreator(new FileDownloadUrlConnection.Creator(
                                new FileDownloadUrlConnection.Configuration()
                                        .connectTimeout(15_000)
                                        .proxy(Proxy.NO_PROXY))));

        // Groups threads by the listed name prefixes and downloader pool names, checks them at a
        // 2000 ms period, and fires the callback when counts change.
        ThreadDebugger.install(ThreadDebuggers
                        .create()
                        .add("OkHttp")
                        .add("okio")
                        .add("Binder")
                        .add(FileDownloadUtils.getThreadPoolName("Network"), "Network") // 下载network层线程池
                        .add(FileDownloadUtils.getThreadPoolName("Flow"), "FlowSingle") // 下载flow层线程池
                        .add(FileDownloadUtils.getThreadPoolName("EventPool"), "Event") // 下载事件源线程池
                        .add(FileDownloadUtils.getThreadPoolName("LauncherTask"), "LauncherTask") // 下载启动线程池
                        .add(FileDownloadUtils.getThreadPoolName("BlockCompleted"), "BlockCompleted") // 下载分块完整性校验线程池
                , 2000, new ThreadDebugger.ThreadChangedCallback() {
                    @Override
                    public void onChanged(IThreadDebugger debugger) {
                        // Each change logs three reports: per-thread info diff, per-group size
                        // diff, and current group sizes.
                        Log.d(TAG, debugger.drawUpEachThreadInfoDiff());
                        Log.d(TAG, debugger.drawUpEachThreadSizeDiff());
                        Log.d(TAG, debugger.drawUpEachThreadSize());
                    }
                });
    }

    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Passes the application context rather than this.
        crashHandler.init(getApplicationContext());
    }

    private void initCrashUploadService() {
        Intent intent = new Intent(this, CrashService.class);
        // The crash service is started on every application launch.
        startService(intent);
    }

    public static Application getApplication() {
        return sInstance;
    }
}
