package com.jalrovik.common.widget.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short and long toasts for the screens of the app. A duration is a Toast length
 * (Toast.LENGTH_SHORT or Toast.LENGTH_LONG); other values show a short toast, as Toast does.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, @StringRes int resId, int duration) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLongText(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
