// Stand-in for Huawei AGConnect's lazy input stream (not served by any registry): a subclass opens the
// configuration file in get(context) when it is needed.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {

    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);
}
