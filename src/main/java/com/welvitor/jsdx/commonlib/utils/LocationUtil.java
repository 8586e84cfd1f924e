/*
 * Requests one Baidu location fix per call, using a new LocationClient on the application context.
 * The first location received stops the client, and the outcome is posted to the main thread. GPS
 * and network fix types go to onSuccess, and every other type goes to onFailed.
 */
package com.welvitor.jsdx.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位封装：单次定位，坐标为 gcj02，结果在主线程回调
 */
public class LocationUtil {

    public interface LocationListener {
        void onSuccess(BDLocation location);

        void onFailed();
    }

    public static void getLocation(final LocationListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final LocationClient client = new LocationClient(Utils.getContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // 只定位一次
                client.stop();
                // The listener always runs on the main thread, whatever thread delivered the
                // location.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int type = location.getLocType();
                        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                            listener.onSuccess(location);
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        });
        client.start();
    }
}
