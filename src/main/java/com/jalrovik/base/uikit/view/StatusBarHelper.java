/*
 * Static helpers that set or clear an activity window's full-screen flag, color its status and
 * navigation bars, rewrite the decor view's system UI flags, and read system bar heights in
 * pixels. All the color setters except setLightStatusBar go through applyBarColors. There, a color
 * resource id of 0 means "leave that bar alone". Otherwise it resolves each id, uses isLightColor
 * to decide on dark icons for a light color, rebuilds the decor view's visibility flags and then
 * paints the bars. The height getters use getSystemDimenPixels, which looks up the framework's own
 * dimension resource by name.
 */
package com.jalrovik.base.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

import com.jalrovik.base.uikit.R;

public class StatusBarHelper {

    /**
     * Names of framework dimen resources in the "android" package, looked up by
     * getSystemDimenPixels; a name the platform does not define gives a height of 0.
     */
    static final String STATUS_BAR_HEIGHT = "status_bar_height";
    static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";

    public static void clearFullScreen(Activity activity){
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * On M and newer, the decor view's flags are assigned rather than added to, so the
     * light-status-bar flag replaces every flag set earlier. Below M, the translucent status flag
     * is cleared and bar backgrounds are enabled before the bar is painted with the app's white.
     */
    public static void setLightStatusBar(@NonNull Activity activity){
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(activity.getResources().getColor(R.color.WHITE));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.WHITE));
        }
    }

    public static void setFullScreen(@NonNull Activity activity) {
        Window window = activity.getWindow();
        // setFlags with the same value and mask turns FLAG_FULLSCREEN on and leaves other window
        // flags untouched; clearFullScreen turns it back off.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 状态栏和导航栏使用同一颜色
     */
    public static void setStatusAndNavigationColor(@NonNull Activity activity, @ColorRes int color) {
        // Passing one id for both bars takes the sameColor path in applyBarColors, which resolves
        // the resource once and gives both bars the same icon decision.
        applyBarColors(activity, color, color);
    }

    public static void setStatusBarColor(@NonNull Activity activity,
            @ColorRes int colorRes) {
        // A navigation id of 0 leaves the navigation bar's color, translucent flag and light-icon
        // flag as they were.
        applyBarColors(activity, colorRes, 0);
    }

    /**
     * Resource id 0 for a bar skips that bar, so its color, translucent flag and light flag are
     * kept. A non-zero id is resolved to a color, and a luminance of at least 0.5 asks for dark
     * icons on that bar, but the code adds either light flag only on O and newer.
     */
    public static void applyBarColors(@NonNull Activity activity,
            @ColorRes int statusBarColorRes,
            @ColorRes int navigationBarColorRes) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        boolean drawStatus = statusBarColorRes != 0;
        boolean drawNav = navigationBarColorRes != 0;

        int statusColor = 0;
        int navColor = 0;

        boolean statusIconsDark = false;
        boolean navIconsDark = false;

        // Two equal non-zero ids resolve once, e.g. setStatusAndNavigationColor(activity,
        // R.color.WHITE) gives both bars white and, on O, both light flags.
        boolean sameColor = drawStatus && drawNav && statusBarColorRes == navigationBarColorRes;
        if (sameColor) {
            statusColor = ContextCompat.getColor(activity, statusBarColorRes);
            statusIconsDark = isLightColor(statusColor);
            navColor = statusColor;
            navIconsDark = statusIconsDark;
        } else {
            if (drawStatus) {
                statusColor = ContextCompat.getColor(activity, statusBarColorRes);
                statusIconsDark = isLightColor(statusColor);
            }
            if (drawNav) {
                navColor = ContextCompat.getColor(activity, navigationBarColorRes);
                navIconsDark = isLightColor(navColor);
            }
        }

        // The flags are assigned, not merged. Flags set earlier on the decor view, such as hiding
        // the navigation bar, are cleared. LAYOUT_STABLE is always kept, and so is the light flag
        // of a bar whose color is left unchanged.
        int keptLightFlags = (drawStatus ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                | (drawNav ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        // Example: ids (white, 0) while the navigation light flag is already on. keptLightFlags is
        // LIGHT_NAVIGATION_BAR, so requiredFlags starts as LAYOUT_STABLE | LIGHT_NAVIGATION_BAR,
        // and on O the white status color then adds LIGHT_STATUS_BAR.
        int requiredFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (decorView.getSystemUiVisibility() & keptLightFlags);
        // Colors written through the Window are shown only with this flag set and without the
        // matching translucent flag, so both are arranged before the colors are set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (drawStatus) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (drawNav) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (statusIconsDark) {
                requiredFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (navIconsDark) {
                requiredFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        // Written before the colors, as a single assignment that holds the kept flags plus any
        // light flags added above.
        decorView.setSystemUiVisibility(requiredFlags);

        if (drawStatus) {
            window.setStatusBarColor(statusColor);
        }
        if (drawNav) {
            window.setNavigationBarColor(navColor);
        }
    }

    /**
     * 导航栏使用颜色
     */
    public static void setNavigationBarColor(@NonNull Activity activity,
            @ColorRes int colorRes) {
        applyBarColors(activity, 0, colorRes);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimenPixels(context, STATUS_BAR_HEIGHT);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimenPixels(context, NAVIGATION_BAR_HEIGHT);
    }

    /**
     * Relative luminance runs from 0 for black to 1 for white; white (1.0) counts as light, black
     * (0.0) does not, and exactly 0.5 counts as light.
     */
    public static boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5d;
    }

    /**
     * Looks the name up among framework dimens. An id of 0 or a NotFoundException gives 0. If the
     * system's own pixel size is at least the app's, the system value is returned. Otherwise the
     * app's size is rescaled by system density over app density and rounded. Example: app size 72
     * px, app density 3.0 and system density 2.0 give 72 * 2 / 3 = 48.0, returned as 48.
     */
    private static int getSystemDimenPixels(Context context, String name) {
        try {
            int identifier = Resources.getSystem().getIdentifier(name, "dimen", "android");
            if (identifier > 0) {
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
                int systemDimensionPixelSize = Resources.getSystem().getDimensionPixelSize(identifier);
                if (systemDimensionPixelSize >= dimensionPixelSize) {
                    return systemDimensionPixelSize;
                }
                float density = context.getResources().getDisplayMetrics().density;
                float scaledSize = ((((float) dimensionPixelSize) * Resources.getSystem().getDisplayMetrics().density) / density);
                // Adding +0.5 or -0.5 before the int cast rounds half away from zero, e.g. 47.6
                // becomes 48 and -47.6 becomes -48.
                return (int) ((scaledSize >= 0.0f ? Float.valueOf(0.5f) : Float.valueOf(-0.5f)).floatValue() + scaledSize);
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    /**
     * Assigns the decor view's flags rather than adding to them. From KitKat on, it hides the
     * navigation bar in sticky immersive mode. Above Honeycomb and below KitKat, it writes the
     * constant shown. At Honeycomb or below, nothing changes.
     */
    public static void setDarkStatusIcons(View decor) {

        // 低版本使用旧标志，KitKat 及以上隐藏导航栏并保持沉浸式
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.setSystemUiVisibility(8);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
