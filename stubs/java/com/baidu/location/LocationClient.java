// Stand-in for the unserved Baidu location SDK's LocationClient: the device's position is what setDeviceLocation was given (GCJ-02); none set means no fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** 设备当前位置（gcj02），为 null 时定位失败 */
    private static volatile BDLocation deviceLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private volatile boolean started;

    /**
     * The context is ignored in this stub, unlike the Baidu SDK, whose client uses it to reach its
     * location service.
     */
    public LocationClient(Context context) {
    }

    /** 设置设备所在位置；传 null 表示无法定位 */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** 开始定位：在后台线程上把一次定位结果报给各监听 */
    public void start() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = new BDLocation();
                BDLocation device = deviceLocation;
                if (device != null) {
                    // This stub always reports a set location as a GPS fix, whereas the Baidu SDK
                    // can also report network fixes.
                    fix.setLocType(BDLocation.TypeGpsLocation);
                    fix.setLatitude(device.getLatitude());
                    fix.setLongitude(device.getLongitude());
                    fix.setAddrStr(device.getAddrStr());
                } else {
                    fix.setLocType(BDLocation.TypeCriteriaException);
                }
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        }, "LocationClient").start();
    }

    public void stop() {
        started = false;
    }
}
