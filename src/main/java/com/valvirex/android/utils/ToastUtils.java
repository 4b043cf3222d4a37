package com.valvirex.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from places that hold no context; init gives it the application context.
 */
public class ToastUtils {

    private static Context context;

    private ToastUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
