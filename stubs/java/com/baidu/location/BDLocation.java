// Stand-in for the unserved Baidu location SDK's BDLocation: one position fix (GCJ-02 coordinates, address, result code).
package com.baidu.location;

public class BDLocation {

    /** GPS 定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据，定位失败 */
    public static final int TypeCriteriaException = 62;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
