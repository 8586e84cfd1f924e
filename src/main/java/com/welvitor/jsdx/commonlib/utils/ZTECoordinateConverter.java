/*
 * Converts a GCJ-02 point to an approximate WGS-84 point. gcj_To_Gps84 runs the GCJ point through
 * the forward WGS-to-GCJ offset in transform, then reflects the result about the input: wgs ≈
 * 2·gcj − transform(gcj). transform draws its raw offsets from the polynomial-and-sine series in
 * transformLat and transformLon, then scales them from metres to degrees on the Krasovsky
 * ellipsoid. Points outside the rectangle tested by outOfChina come back unchanged.
 */
package com.welvitor.jsdx.commonlib.utils;

/**
 * 坐标转换：GCJ-02（火星坐标，百度定位 gcj02 输出）转 WGS-84（GPS）
 */
public class ZTECoordinateConverter {

    private static final double PI = 3.1415926535897932384626;
    /**
     * 克拉索夫斯基椭球长半轴
     */
    private static final double A = 6378245.0;
    /**
     * 第一偏心率的平方
     */
    private static final double EE = 0.00669342162296594323;

    /**
     * Immutable pair holding x as longitude and y as latitude; the constructor takes longitude
     * first, the reverse of gcj_To_Gps84's parameters.
     */
    public static class ZTEPoint {
        private double x;
        private double y;

        public ZTEPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        /**
         * 经度
         */
        public double getX() {
            return x;
        }

        /**
         * 纬度
         */
        public double getY() {
            return y;
        }
    }

    /**
     * GCJ-02 转 WGS-84；国外坐标原样返回
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static ZTEPoint gcj_To_Gps84(double lat, double lon) {
        // transform returns (lon, lat) unchanged outside the bounds, so there 2·lon − lon = lon
        // and the input comes back as it was; for example (0, 0) yields (0, 0).
        ZTEPoint gcj = transform(lat, lon);
        double longitude = lon * 2 - gcj.getX();
        double latitude = lat * 2 - gcj.getY();
        return new ZTEPoint(longitude, latitude);
    }

    /**
     * WGS-84 按偏移算出对应的 GCJ-02
     */
    private static ZTEPoint transform(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new ZTEPoint(lon, lat);
        }
        // Both series take longitude and latitude shifted by the same fixed origin, in (x, y)
        // order, so the lon-based term is always the first argument.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature, A(1−EE)/(1−EE·sin²φ)^1.5, to turn the
        // latitude offset in metres into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Divides by the parallel's radius, N·cos φ with N = A/√(1−EE·sin²φ), so the same metre
        // offset becomes more degrees of longitude nearer the poles.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new ZTEPoint(lon + dLon, lat + dLat);
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
