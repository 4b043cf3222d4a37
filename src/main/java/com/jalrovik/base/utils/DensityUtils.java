package com.jalrovik.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels. The forms without a Context use the system display metrics;
 * the forms with one use that context's resources. Results are rounded to the nearest pixel.
 */
public class DensityUtils {

    private static float density(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    private static int toPx(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(float dp) {
        return toPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return toPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dp(float dp) {
        return toPx(null, dp);
    }

    public static int dp(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dip2px(float dp) {
        return toPx(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return toPx(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int contextDpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPxInContext(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
