/*
 * Shows short and long toasts for network, playback and call errors through one context that is
 * held statically. init must run first, because every alert dereferences that reference. Call
 * error codes are filtered: null and "STATE:200" show nothing, "SIG:491" has its own message, and
 * any other code is looked up in ErrorCodePreferences and shown only if a non-blank text comes
 * back.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.L;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.preferences.CmrPreference;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * alert util
 *
 *
 */
public class AlertUtil {

    /**
     * Held weakly so the statics do not keep a context alive. If it is collected, get() returns
     * null, which is then passed to ToastHelper.
     */
    private static WeakReference<Context> mContext;
    private static CmrPreference cmrPreference;

    public static void init(Context context) {
        // Replaces the context only when none is held or the old one was collected, so a repeated
        // init with another context keeps the first one.
        if(mContext == null || mContext.get() == null) {
            mContext = new WeakReference<>(context);
            cmrPreference = new CmrPreference(context);
        }
    }

    /**
     * 警告提示没有网络
     */
    public static void alertNoNetwork() {
        // Throws a NullPointerException if init was never called, because mContext is still null.
        ToastHelper.showShortToast(mContext.get(), R.string.no_network_toast);
    }

    /**
     * 警告提示点播Error
     */
    public static void alertPlayVodError() {
        ToastHelper.showShortToast(mContext.get(), R.string.play_vod_network_toast);
    }

    /**
     * 通话失败的Toase提示
     */
    public static void callToaseText(String errorCode) {
        callToaseText(null, errorCode);
    }

    /**
     * reason is only written to the log. The toast text depends on errorCode alone.
     */
    private static void callToaseText(String reason, String errorCode) {
        L.i("AlertUtil", "callToaseText, addOtherName : " + reason + ", reason : " + errorCode);

        if (errorCode == null) {
            return;
        }

        if (StringUtil.isNotBlank(errorCode) && errorCode.equals("STATE:200")) {
            return;
        }

        if(StringUtil.isNotBlank(errorCode) && errorCode.equals("SIG:491")){
            ToastHelper.showToast(mContext.get(), R.string.string_sig_491, Toast.LENGTH_LONG);
            return;
        }

        String errorString;
        // A blank but non-null code skips the lookup and leaves an empty string, so no toast is
        // shown.
        if (StringUtil.isNotBlank(errorCode)) {
            errorString = ErrorCodePreferences.getInstance().getLocalized(errorCode);
        } else {
            errorString = "";
        }

        // An unknown code whose lookup returns blank text also shows nothing.
        if (StringUtil.isNotBlank(errorString)) {
            ToastHelper.showToast(mContext.get(), errorString, Toast.LENGTH_LONG);
        }

    }

    
    /**
     * caller is passed as the logged reason and reason as the error code, so the second argument
     * decides which toast appears.
     */
    public static void addotherToaseText(String caller, String reason) {
    	callToaseText(caller, reason);
    }

}
