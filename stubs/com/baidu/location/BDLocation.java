// Stand-in for Baidu Location (not served by any registry); the location hardware and service are a device.
// A location result, read under the obfuscated names the app uses: c() time, m() result type, d() latitude,
// e() longitude (also under their plain names getLatitude(), getLongitude()), h() radius, t() address,
// y() country code, x() country, u() province, w() city code, v() city.
// A new BDLocation is one without a fix: its coordinates are Double.MIN_VALUE and it has no place names.
package com.baidu.location;

public class BDLocation {

    /** The result type of a location without a fix. */
    public static final int NO_FIX = 0;

    private String time;
    private int locType = NO_FIX;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private String address;
    private String countryCode;
    private String country;
    private String province;
    private String cityCode;
    private String city;

    public BDLocation() {
    }

    public String c() {
        return time;
    }

    public int m() {
        return locType;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float h() {
        return radius;
    }

    public String t() {
        return address;
    }

    public String y() {
        return countryCode;
    }

    public String x() {
        return country;
    }

    public String u() {
        return province;
    }

    public String w() {
        return cityCode;
    }

    public String v() {
        return city;
    }
}
