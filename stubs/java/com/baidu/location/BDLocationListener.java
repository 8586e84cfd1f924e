// Stand-in for the unserved Baidu location SDK's BDLocationListener: receives each fix the LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
