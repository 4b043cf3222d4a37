// Stand-in for Baidu Location (not served by any registry); the location hardware and service are a device.
// The options of a location request, set under the obfuscated names the app uses: a(LocationMode) the mode,
// a(String) the coordinate type, a(int) the scan interval, and the boolean switches a, b, c, e, f, h, i, j.
// The stand-in has no fix to apply them to, so it ignores them.
package com.baidu.location;

public class LocationClientOption {

    /** How a location is found. */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void a(LocationMode mode) {
    }

    public void a(String coorType) {
    }

    public void a(int scanSpan) {
    }

    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void c(boolean on) {
    }

    public void e(boolean on) {
    }

    public void f(boolean on) {
    }

    public void h(boolean on) {
    }

    public void i(boolean on) {
    }

    public void j(boolean on) {
    }
}
