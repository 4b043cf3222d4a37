/*
 * Turns a RestMessage error into user feedback. The six listed error codes are returned unchanged
 * for the caller to handle, and no UI is shown for them. Any other code shows a dialog, a toast,
 * or nothing, depending on the developer message, and then returns HANDLED_RESULT_CODE.
 */
package com.valvirex.android.enterprise2;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RestErrorHandler {

    public static final int ERROR_CODE_PASSTHROUGH_A = 2040;

    public static final int ERROR_CODE_PASSTHROUGH_B = 3080;

    public static final int ERROR_CODE_PASSTHROUGH_C = 2043;

    public static final int ERROR_CODE_PASSTHROUGH_D = 4104;

    public static final int ERROR_CODE_PASSTHROUGH_E = 1000007;

    public static final int ERROR_CODE_PASSTHROUGH_F = 1000005;

    /**
     * Final fields with constant initializers are constant expressions, which lets them serve as
     * switch case labels below.
     */
    public final int first = 1;
    public final int second = 2;

    public int handleError(FragmentActivity activity, RestMessage restMessage, boolean isLoadingFailed) {
        int errCode = restMessage.getErrorCode();
        // these codes are returned to the caller unhandled
        if (ERROR_CODE_PASSTHROUGH_A == errCode ||
                ERROR_CODE_PASSTHROUGH_B == errCode ||
                ERROR_CODE_PASSTHROUGH_C == errCode ||
                ERROR_CODE_PASSTHROUGH_D == errCode ||
                ERROR_CODE_PASSTHROUGH_E == errCode ||
                ERROR_CODE_PASSTHROUGH_F == errCode) {
            return errCode;
        } else {
            String userMsg = restMessage.getUserMessage();
            String devMsg = restMessage.getDeveloperMessage();
            String msg;
            int msgType = second;
            // An empty or null user message falls back to the generic connect-failure string.
            msg = TextUtils.isEmpty(userMsg) ? activity.getString(R.string.http_connect_failure_exception) : userMsg;
            //到这里, 基本上都是用户信息.
            if (!TextUtils.isEmpty(devMsg)) {
                try {
                    JSONObject devObj = new JSONObject(devMsg);
                    // For example, {"messageType":1} shows a NoticeDialog. A missing key keeps 2,
                    // which shows a toast. Any other number, such as 3, shows nothing.
                    msgType = devObj.optInt("messageType", msgType);
                    Resources resources = activity.getResources();
                    switch (msgType) {
                        case first:
                            NoticeDialog.show(activity.getSupportFragmentManager(), resources.getString(R.string.dialog_alert_title), msg,
                                    activity.getString(R.string.sure), null, msg, isLoadingFailed);
                            break;
                        case second:
                            ToastHelper.showShortToast(activity, msg);
                            break;
                    }
                } catch (JSONException e) {
                    // A developer message that is not valid JSON, such as "abc", shows the generic
                    // failure toast instead of msg.
                    ToastHelper.showShortToast(activity, R.string.http_connect_failure_exception);
                    e.printStackTrace();
                }
            } else {
                ToastHelper.showShortToast(activity, msg);
            }
        }
        // Every non-passthrough path returns 200, including a messageType that showed nothing.
        return HANDLED_RESULT_CODE;
    }

    public static final int HANDLED_RESULT_CODE = 200;
}
