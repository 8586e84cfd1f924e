/*
 * Uploads crash log files from a fixed folder on external storage and deletes each file the server
 * accepts. onCreate gets the API object; onStartCommand then starts a worker thread that checks
 * the folder and the read permission, and for each matching file builds a multipart part plus a
 * JSON wrapper with the file name and sends both through uploadFile. Each response goes through
 * RxUtils.flatResult, and a true "flag" in it deletes that file. The service stops itself when the
 * folder is empty, permission is missing, or all uploads have been started.
 */
package com.welvitor.androidlib.crash;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.JsonObject;
import com.welvitor.androidlib.api.ZteApiFactory;
import com.welvitor.androidlib.api.ZteCommonApi;
import com.welvitor.androidlib.helper.easypermissions.EasyPermissions;
import com.welvitor.androidlib.net.Result;
import com.welvitor.androidlib.util.RxUtils;

import java.io.File;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CrashService extends Service {

    private static final String TAG = "CrashService";
    /**
     * Set in onCreate, which runs before onStartCommand, and used from the worker thread.
     */
    private ZteCommonApi zteCommonApi;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate called.");

        zteCommonApi = ZteApiFactory.getZteCommonApi();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand called.");
        // Service callbacks run on the main thread, so file listing and request building are moved
        // to a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Folder is welvitor/log under the external storage root.
                String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "welvitor"
                        + File.separator + "log";
                File savePath = new File(logPath);
                // File.listFiles returns null when the path is not a directory or cannot be read,
                // so both null and zero length stop the service without work.
                if (!savePath.exists() || !savePath.isDirectory() || savePath.listFiles() == null || savePath.listFiles().length == 0) { //如果文件夹不存在或为空，则不处理
                    stopSelf();
                    return;
                }
                if (!EasyPermissions.hasPermissions(getBaseContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
                    stopSelf();
                    return;
                }
                for (final File file : savePath.listFiles()) {
                    // Pattern.matches needs the whole name to match; the dot before "log" matches
                    // any character, so "errorlog-a.log" matches, and so does "errorlog-xlog".
                    if (file.exists() && file.isFile() && Pattern.matches("^errorlog-.*.log$", file.getName())) {
                        final String fileName = file.getName();
                        // The form field is "file", the file keeps its own name, and its content
                        // is the part's body.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName,
                                RequestBody.create(MediaType.parse("multipart/form-data;"), file));
                        // Builds {"body":{"filename":name}}; filling wrapper after adding it works
                        // because json holds that same object.
                        JsonObject json = new JsonObject();
                        JsonObject wrapper = new JsonObject();
                        json.add("body", wrapper);
                        wrapper.addProperty("filename", fileName);

                        // Each upload is subscribed on its own new thread, so uploads run
                        // concurrently and the loop does not wait for any of them.
                        zteCommonApi.uploadFile(json, body)
                                .subscribeOn(Schedulers.newThread())
                                .flatMap(new Func1<Result<JsonObject>, Observable<JsonObject>>() {
                                    @Override
                                    public Observable<JsonObject> call(Result<JsonObject> jsonObjectResult) {
                                        return RxUtils.flatResult(jsonObjectResult);
                                    }
                                })
                                .subscribe(new Observer<JsonObject>() {
                                    @Override
                                    public void onCompleted() {
                                        Log.d(TAG, "Upload Error Log Success!");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d(TAG, "Upload Error Log Error, Error Msg: " + e.getMessage());
                                    }

                                    @Override
                                    public void onNext(JsonObject jsonObject) {
                                        Log.d(TAG, "Upload Error Log Response: " + jsonObject.toString());
                                        // file is the loop's captured variable, so each callback
                                        // deletes only its own file; files whose flag is false
                                        // stay for the next run.
                                        if (jsonObject.get("flag").getAsBoolean()) { //删除已上传的日志文件
                                            try {
                                                file.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                }
                // Reached once every upload has been subscribed, not after their responses arrive.
                stopSelf();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart called.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind called.");
        // Returns null, so the service cannot be bound and only works when started.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind called.");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy called.");
    }

}
