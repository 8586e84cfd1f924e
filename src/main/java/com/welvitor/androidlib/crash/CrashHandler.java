/*
 * Records uncaught exceptions as stack-trace files on external storage and then passes them on.
 * init installs the single instance as the default handler and keeps the previous one.
 * uncaughtException writes the trace to a timestamped file and then calls that previous handler.
 */
package com.welvitor.androidlib.crash;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入 外部存储/welvitor/log/errorlog-时间.log，由 CrashService 下次启动时上传，
 * 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // This guard keeps defaultHandler from ever becoming this instance, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "welvitor" + File.separator + "log");
        dir.mkdirs();
        // Millisecond precision keeps files from separate crashes apart, and Locale.US keeps the
        // digits in the file name ASCII.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "errorlog-" + time + ".log")))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This still runs when the log write failed, because that IOException is only printed.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
