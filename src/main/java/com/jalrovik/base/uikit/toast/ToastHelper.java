/*
 * Builds and shows Toasts with custom inflated layouts. Each static show method creates a new
 * ToastHelper, whose constructor makes a centred Toast from the application context and, on API 24
 * and 25, swaps the Toast's internal handler for a SafeHandler2 by reflection. The static method
 * then inflates a layout, styles the text, sets view, duration and gravity, and shows it. The text
 * toasts other than the copy-success one show only for an Application or a non-finishing Activity.
 * The instance methods let a caller keep one Toast and change its text or duration, show it or
 * cancel it.
 */
package com.jalrovik.base.uikit.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.logging.Logger;

public class ToastHelper {

    private static final String TAG = "XYToast";
    private static final Logger LOGGER = Logger.getLogger(TAG);
    /**
     * Each static helper builds a fresh instance, so every call creates its own Toast rather than
     * updating an earlier one.
     */
    private final Toast toast;

    public ToastHelper(Context context) {
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        // This centred gravity stays for showToast; the bottom and copy-success toasts replace it.
        toast.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL, 0, 0);

        int sdkInt = Build.VERSION.SDK_INT;
        // Only API 24 and 25 (N, N_MR1) get the handler swap, so that SafeHandler2 can drop a
        // BadTokenException raised while the toast window is shown there.
        if (sdkInt == Build.VERSION_CODES.N || sdkInt == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
    }

    private void hookToast(Toast toast) {
        try {
            // Reads the private mTN field of Toast, then its mHandler field, and stores a
            // SafeHandler2 wrapping the original handler, so messages are still handled by that
            // original.
            Field mTNFiled = Toast.class.getDeclaredField("mTN");
            mTNFiled.setAccessible(true);

            Object mTN = mTNFiled.get(toast);

            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);

            Handler mHandler = (Handler) mHandlerField.get(mTN);
            mHandlerField.set(mTN, new SafeHandler2(mHandler));
        } catch (Exception e) {
            // Any failure, such as a field missing from a device's framework, is only logged; the
            // Toast stays unwrapped and the constructor still completes.
            e.printStackTrace();
            LOGGER.info("hook toast fail");
        }
    }

    public static void showBottomToast(Context context, String text, int duration) {
        LOGGER.info("showBottomToast : " + text);

        // && binds tighter than ||, so this means a non-finishing Activity, or any Application;
        // other contexts, such as a Service, show nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()
                || context instanceof Application) {
            ToastHelper toastHelper = new ToastHelper(context);
            Toast toast = toastHelper.toast;
            View inflate = View.inflate(context, R.layout.uikit_layout_text_toast, null);
            // Uses the bottom-toast background, where showToast uses the toast-view background.
            inflate.setBackgroundResource(R.drawable.uikit_bg_bottom_toast);
            final TextView textView = (TextView) inflate.findViewById(R.id.toast_tv);

            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.setText(text);
            textView.setMinWidth(DensityUtils.dp2px(context, 144));

            int padding10 = DensityUtils.dp2px(context, 10);
            textView.setPadding(padding10, padding10, padding10, padding10);
            toast.setView(inflate);
            toast.setDuration(duration);
            // Replaces the constructor's centred gravity; the toast sits 90dp above the bottom
            // edge.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 90));
            toastHelper.show();
        }
    }

    public void show() {
       toast.show();
    }

    /**
     * Changes the message in the default text view that makeText created in the constructor, for a
     * ToastHelper the caller builds and keeps.
     */
    public void setTextRes(@StringRes int textRes) {
        toast.setText(textRes);
    }

    public static void showShortToast(Context context, @StringRes int hint) {
        showToast(context, hint, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String hint) {
        showToast(context, hint, Toast.LENGTH_LONG);
    }

    /**
     * Same context check and text layout as showBottomToast, but with the toast-view background,
     * 20dp padding on every side and the constructor's centred gravity left in place.
     */
    public static void showToast(Context context, String hint, int duration) {
        LOGGER.info("showToast : " + hint + ",context: " + context);

        if (context instanceof Activity && !((Activity) context).isFinishing()
                || context instanceof Application) {
            ToastHelper toastHelper = new ToastHelper(context);
            Toast toast = toastHelper.toast;
            View inflate = View.inflate(context, R.layout.uikit_layout_text_toast, null);
            inflate.setBackgroundResource(R.drawable.uikit_bg_toast_view);
            final TextView textView = (TextView) inflate.findViewById(R.id.toast_tv);

            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.setText(hint);
            textView.setMinWidth(DensityUtils.dp2px(context, 144));

            int padding10 = DensityUtils.dp2px(context, 20);
            textView.setPadding(padding10, padding10, padding10, padding10);
            toast.setView(inflate);
            toast.setDuration(duration);
            toastHelper.show();
        }
    }

    /**
     * Hides this instance's Toast if it is showing, or drops it from the queue if it has not
     * appeared yet.
     */
    public void cancel() {
        toast.cancel();
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public static void showToast(Context context, @StringRes int hint, int duration) {
        // Looks up the string first, then goes through the same context check as the String
        // overload.
        showToast(context, context.getString(hint), duration);
    }

    public static void showShortToast(Context context, String hint) {
        showToast(context, hint, Toast.LENGTH_SHORT);
    }

    /**
     * 底部显示文字Toast
     */
    public static void showBottomTextToast(Context context, String hint, int duration) {
        // Unlike showBottomToast it sets no background, so the view keeps the layout's own.
        LOGGER.info("showBottomToast : " + hint);

        if (context instanceof Activity && !((Activity) context).isFinishing()
                || context instanceof Application) {

            ToastHelper toastHelper = new ToastHelper(context);
            Toast toast = toastHelper.toast;
            View inflate = View.inflate(context, R.layout.uikit_layout_text_toast, null);
            final TextView textView = (TextView) inflate.findViewById(R.id.toast_tv);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.setText(hint);
            textView.setMinWidth(DensityUtils.dp2px(context, 144));
            int padding10 = DensityUtils.dp2px(context, 10);
            textView.setPadding(padding10, padding10, padding10, padding10);
            toast.setView(inflate);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 90));
            toastHelper.show();
        }
    }

    /**
     * 弹出复制成功文字
     */
    public static void showCopySuccessToast(Context context, @StringRes int textRes) {
        LOGGER.info("showConferenceCopySuccessToast : " + textRes);
        // Has no context check, so it shows even for a finishing Activity; no duration is set, so
        // the constructor's LENGTH_SHORT applies.
        ToastHelper toastHelper = new ToastHelper(context);
        Toast toast = toastHelper.toast;
        View inflate = View.inflate(context, R.layout.uikit_layout_text_toast, null);
        final TextView textView = (TextView) inflate.findViewById(R.id.toast_tv);

        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setText(context.getString(textRes));
        textView.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16.5f), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16.5f));
        // Centres the message within the text view as well.
        textView.setGravity(Gravity.CENTER);
        toast.setView(inflate);
        // Portrait places the toast 200dp above the bottom; landscape centres it with zero
        // offsets.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 200));
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toastHelper.show();
    }

    /**
     * 弹出带图标的文字 toast
     */
    public static void showIconToast(Context context, @DrawableRes int iconRes, @StringRes int textRes, int duration) {
        showIconToastWithText(context, iconRes, context.getString(textRes), duration);
    }

    public static void showIconToastWithText(Context context, @DrawableRes int iconRes, String
            text, int duration) {
        ToastHelper toastHelper = new ToastHelper(context);
        Toast toast = toastHelper.toast;
        // Uses the separate icon layout; like showCopySuccessToast it has no context check, and
        // only the icon and text are set on the view.
        View inflate = View.inflate(context, R.layout.uikit_layout_icon_ext_toast, null);
        TextView tvMsg = inflate.findViewById(R.id.toast_message_tv);
        ImageView ivIcon = inflate.findViewById(R.id.toast_icon_iv);
        ivIcon.setImageResource(iconRes);
        tvMsg.setText(text);
        toast.setDuration(duration);
        toast.setView(inflate);
        toast.show();
    }

    // ---- names the callers use for the toasts above ----
}
