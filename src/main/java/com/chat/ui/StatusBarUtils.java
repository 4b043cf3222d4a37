/*
 * Sets colors, icon contrast and fullscreen state on an Activity's system bars and reads the
 * system bar heights. Most color entry points take color resource ids, not ARGB ints, and feed
 * into setBarColors. That method resolves the ids, uses luminance to decide whether dark icons are
 * needed, and writes flags, visibility and colors to the window. Each setSystemUiVisibility call
 * here replaces the whole flag set, so whichever of setLightStatusBar, setBarColors or
 * setLowProfile runs last decides the flags.
 */
package com.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.chat.R;

public class StatusBarUtils{
    /**
     * color is passed on as a color resource id and applied to both bars.
     */
    public void applyStatusBarColor(Activity activity, int color) {
        setStatusAndNavBarColor(activity, color);
    }

    /**
     * Clearing FLAG_FULLSCREEN shows the status bar again; enterFullscreen adds the same flag
     * back.
     */
    public static void exitFullscreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setLightStatusBar(@NonNull Activity activity) {
        Window window = activity.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.WHITE));
            // Requests dark status icons on the white bar; because this replaces all flags, any
            // hide-navigation or immersive flags set earlier are dropped.
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Below M there is no light-icon flag, so only the bar background is made opaque
            // white.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.WHITE));
        }
    }

    public static void enterFullscreen(@NonNull Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static final String STATUS_BAR_HEIGHT_KEY = "status_bar_height";
    static final String NAVIGATION_BAR_HEIGHT_KEY = "navigation_bar_height";
    private static int savedHeight;

    public static void setStatusBarColor(@NonNull Activity activity, @ColorRes int color) {
        setBarColors(activity, color, 0);
    }

    /**
     * A zero id means that bar's color is left untouched. At least one id must be nonzero: with
     * both zero, the final branch resolves resource 0 and ContextCompat.getColor throws.
     */
    public static void setBarColors(@NonNull Activity activity, @ColorRes int status, @ColorRes int nav) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        int statusBarColor = Color.TRANSPARENT;
        int navigationBarColor = Color.TRANSPARENT;
        boolean statusBarBright = false;
        boolean navigationBarBright = false;

        boolean hasStatus = status != 0;
        boolean hasNav = nav != 0;

        // Identical ids are resolved once, and both bars share the same brightness result.
        if (hasStatus && hasNav && status == nav) {
            statusBarColor = ContextCompat.getColor(activity, status);
            statusBarBright = navigationBarBright = isLightColor(statusBarColor);
            navigationBarColor = statusBarColor;
        } else if (hasStatus) {
            statusBarColor = ContextCompat.getColor(activity, status);
            statusBarBright = isLightColor(statusBarColor);
            if (hasNav) {
                navigationBarColor = ContextCompat.getColor(activity, nav);
                navigationBarBright = isLightColor(navigationBarColor);
            }
        } else {
            navigationBarColor = ContextCompat.getColor(activity, nav);
            navigationBarBright = isLightColor(navigationBarColor);
        }
        // Drawing bar backgrounds is needed for the later color setters to take effect;
        // translucent flags are cleared only for the bars being colored.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hasStatus) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (hasNav) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Light icons are requested only on O and above, where the navigation flag exists; on M–N
        // a bright status bar keeps light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (statusBarBright) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (navigationBarBright) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }

        decorView.setSystemUiVisibility(visibility);
        if (hasStatus) {
            window.setStatusBarColor(statusBarColor);
        }
        if (hasNav) {
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    public static void setNavigationBarColor(@NonNull Activity activity, @ColorRes int color) {
        setBarColors(activity, 0, color);
    }

    public static void setStatusAndNavBarColor(@NonNull Activity activity, @ColorRes int color) {
        setBarColors(activity, color, color);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, STATUS_BAR_HEIGHT_KEY);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, NAVIGATION_BAR_HEIGHT_KEY);
    }

    /**
     * Threshold 0.5: white (1.0) counts as light, while mid grey #808080 (about 0.22) counts as
     * dark.
     */
    public static boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Looks up a framework dimen by name and returns 0 if it is missing. If the system-resource
     * size is smaller than the app's, the app value is rescaled by system density over app
     * density: 63px at app density 3.0 with system density 2.75 gives 57.75, rounded to 58.
     */
    private static int getSystemDimen(Context context, String dimenName) {
        try {
            int resId = Resources.getSystem().getIdentifier(dimenName, "dimen", "android");
            if (resId > 0) {
                int originalHeight = context.getResources().getDimensionPixelSize(resId);
                int suggestedHeight = Resources.getSystem().getDimensionPixelSize(resId);
                if (suggestedHeight < originalHeight) {
                    float originalDensity = context.getResources().getDisplayMetrics().density;
                    float height = originalHeight * Resources.getSystem().getDisplayMetrics().density / originalDensity;
                    return (int) (height >= 0.0f ? height + 0.5f : height - 0.5f);//Round to nearest
                }
                return suggestedHeight;
            }
        } catch (Resources.NotFoundException ex) {
        }
        return 0;
    }

    public static void setLowProfile(View mDecorView) {
        // API 12–18 get View.GONE as the flag value. API 19 and above hide the navigation bar in
        // sticky immersive mode, where a swipe shows it only briefly. API 11 and below are left
        // unchanged.
        if (Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mDecorView.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
