// Stand-in for GrowingIO's entry class (the analytics SDK is not served by any registry): starting it and
// setting the custom slots keep the values in memory and send nothing anywhere.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private final String[][] cs = new String[4][];

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setCS1(String key, String value) {
        cs[0] = new String[]{key, value};
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        cs[1] = new String[]{key, value};
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        cs[2] = new String[]{key, value};
        return this;
    }

    public GrowingIO setCS4(String key, String value) {
        cs[3] = new String[]{key, value};
        return this;
    }
}
