/*
 * Shows the app's dialogs. One asks for camera and mic state before a call and saves the choice
 * into MeetingPreferences for the current uid. Others show notices for two meeting-end codes, one
 * of them closing itself after a countdown. Another explains screen-share permissions and reports
 * the chosen button through ClickCallBack. A private layout listener re-wraps a TextView's text to
 * its width and colours a quoted span. Every dialog takes its screenshot-blocking flag from
 * MeetingPreferences, created for UrlManager.getUid() at the time of each call.
 */
package com.valvirex.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvirex.android.R;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.view.dialog.RemindSettingDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

/**
 * 弹窗工具
 */
public class DialogUtil {

    private static final String TAG = DialogUtil.class.getSimpleName();

    private static Dialog dialog;

    public interface DialogCallBack {
        void callBack();

        void close();
    }

    public interface DialogRemindCallBack {
        void videoOrAudioState(boolean isMuteVideo, boolean isMuteAudio, boolean isCall);
    }

    /**
     * isCall is true from the primary button and false from the secondary button. Both pass the
     * dialog's current mute states.
     */
    public interface DiaCameraAudioStateCallBack {
        void cameraAudioState(boolean isMuteVideo, boolean isMuteAudio, boolean isCall);
    }

    /**
     * Called with 0 for the "settings" action and 1 for "share now" in
     * showSettingPermissionDialog.
     */
    public interface ClickCallBack {
        void onClickBack(int i);
    }
    public static void showAudioCameraStateDialog(final FragmentActivity activity, boolean enableMic, boolean enableCamera,
            DiaCameraAudioStateCallBack callBack) {
        MeetingPreferences meetingPreferences = new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        final RemindSettingDialog dialog = new RemindSettingDialog.Builder()
                .setTitle(activity.getString(R.string.str_state_call_tip))
                .setAudioState(enableMic)
                .setCameraState(enableCamera)
                .setSecondButton(activity.getString(R.string.str_not_now_call))
                .setPrimaryButton(activity.getString(R.string.sure))
                .setForbidScreenShot(meetingPreferences.isForbidScreenshotRecording())
                .build();
        dialog.setCancelable(false);
        dialog.setOnDialogCallback(new RemindSettingDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Preferences are read again at click time for the current uid. Only the primary
                // button saves the mute choices, and it saves them before calling back.
                MeetingPreferences meetingPreferences = new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
                meetingPreferences.setEnableCloseCamera(dialog.isMuteVideo());
                meetingPreferences.setEnableMuteMic(dialog.isMuteAudio());

                if (callBack != null) {
                    callBack.cameraAudioState(dialog.isMuteVideo(), dialog.isMuteAudio(),  true);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if (callBack != null) {
                    callBack.cameraAudioState(dialog.isMuteVideo(), dialog.isMuteAudio(), false);
                }
            }
        });
        if (!dialog.isVisible() && !dialog.isAdded()) {
            // showNow adds the fragment synchronously, tagged "showRemindSetDialog".
            dialog.showNow(activity.getSupportFragmentManager(), "showRemindSetDialog");
        }
    }

    /**
     * 会议结束提示弹窗
     *
     * @param code 错误码
     */
    public static void showMeetingEndPromptDialog(final FragmentActivity activity, String code) {
        MeetingPreferences meetingPreferences = new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
        // The message is the localized text for the code. Only "SIG:422" and "SIG:424" show a
        // dialog; any other code shows nothing.
        String msg = ErrorCodePreferences.getInstance().getLocalized(code);
        if ("SIG:422".equals(code)) {
            NoticeDialog dialog = new NoticeDialog.Builder()
                    .setCancelable(false)
                    .setContent(msg)
                    .setButtonText(activity.getString(R.string.OK))
                    .setForbidScreenshot(meetingPreferences.isForbidScreenshotRecording())
                    .build();
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, "SingleButtonDialog" + code)
                    .commitAllowingStateLoss();
        } else if ("SIG:424".equals(code)) {
            final NoticeDialog dialog = new NoticeDialog.Builder()
                    .setCancelable(false)
                    .setContent(msg)
                    .setButtonText(activity.getString(R.string.str_know_time, "5s"))
                    .setForbidScreenshot(meetingPreferences.isForbidScreenshotRecording())
                    .build();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, "SingleButtonDialog" + code)
                    .commitAllowingStateLoss();
            // Over 6000 ms with 1000 ms ticks, millisUntilFinished / 1000 falls roughly from 5 to
            // 0, so the button reads "5s", "4s" and so on. At 0 the dialog is dismissed, and
            // onFinish dismisses it again.
            new CountDownTimer(6000, 1000) {  //时间到后会回调onFinish方法

                @Override
                public void onFinish() {
                    dialog.dismissAllowingStateLoss();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long milliseconds = millisUntilFinished / 1000;
                    if (milliseconds != 0) {
                        dialog.getButton().setText(activity.getString(R.string.str_know_time, milliseconds + "s"));
                    } else {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }.start();
        }
    }

    /**
    * 权限通知 屏幕录制动态申请
    *
    */
    public static void showSettingPermissionDialog(Activity context, final ClickCallBack clickCallBack) {
        // Both buttons dismiss the dialog before calling clickCallBack, which must not be null.
        // Touching outside cancels it, and the cancel listener dismisses it; the back key is
        // consumed. Size and layout are set on the window after show().
        final Dialog dialog  = new Dialog(context, R.style.PermissionDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.dp2px(360.0F);
        params.height = DensityUtils.dp2px(320.0F);
        params.gravity = 8;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_alert_req_permission);

        //现在设定
        TextView actionSettings = (TextView) window.findViewById(R.id.action_settings);
        actionSettings.setOnClickListener(v -> {
            dialog.dismiss();
            clickCallBack.onClickBack(0);
        });

        //现在共享
        TextView nowShare = (TextView) window.findViewById(R.id.now_sharing);
        TextView contentTip = (TextView) window.findViewById(R.id.content_tip);
        // The first and fourth tips have the app name formatted into them, and all four are
        // rendered as HTML.
        contentTip.setText(Html.fromHtml(String.format(context.getString(R.string.sharescreen_tips1), context.getString(R.string.app_name))));

        TextView contentTip1 = (TextView) window.findViewById(R.id.content_tip1);
        contentTip1.setText(Html.fromHtml(context.getString(R.string.sharescreen_tips2)));

        TextView contentTip2 = (TextView) window.findViewById(R.id.content_tip2);
        contentTip2.setText(Html.fromHtml(context.getString(R.string.sharescreen_tips3)));

        TextView contentTip3 = (TextView) window.findViewById(R.id.content_tip3);
        contentTip3.setText(Html.fromHtml(String.format(context.getString(R.string.sharescreen_tips4), context.getString(R.string.app_name))));
        nowShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                clickCallBack.onClickBack(1);
            }
        });

        //不再提示
        CheckBox noTipsCheckBox = (CheckBox) window.findViewById(R.id.no_tips_checkbox);
        noTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking "don't show again" stores false for the view flag, and unticking stores
                // true.
                new MeetingPreferences(context, String.valueOf(UrlManager.getUid())).setDialogIsView(!b);
            }
        });
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so back never closes this dialog.
                return true;
            } else {
                return false;
            }
        });
        dialog.setOnCancelListener(dialog1 -> dialog1.dismiss());
    }

    /**
     * Waits for the first layout so the TextView's width is known, removes itself so it runs only
     * once, then re-wraps and colours the text.
     */
    private static class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private TextView mText;

        public OnTvGlobalLayoutListener(TextView text) {
            mText = text;
        }

        /**
         * Each source line that is too wide is filled character by character. When the next
         * character would pass the available width, a "\n" is written and that character is
         * measured again on a new line (--cnt). With a width of 100 and characters 30 wide,
         * "abcdefg" becomes "abc\ndef\ng".
         */
        private String autoSplitText(final TextView tv) {
            final String rawText = tv.getText().toString(); //原始文本
            final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
            final float tvWidth = tv.getWidth() - tv.getPaddingLeft() -
                    tv.getPaddingRight(); //控件可用宽度

            //将原始文本按行拆分
            String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            for (String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                    //如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        lineWidth += tvPaint.measureText(String.valueOf(ch));
                        if (lineWidth <= tvWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            --cnt;
                        }
                    }
                }
                // Every line gets a trailing "\n". The last one is removed below unless the raw
                // text itself ended with "\n".
                sbNewText.append("\n");
            }

            //把结尾多余的\n去掉
            if (!rawText.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }

            return sbNewText.toString();
        }

        @Override
        public void onGlobalLayout() {
            mText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String text = autoSplitText(mText);
            if (!TextUtils.isEmpty(text)) {
                // The first double quote gets an opening font tag before it, and every "@" becomes
                // a closing quote plus "</font>". So Tap "Share@ now becomes Tap <font
                // color=#44b5ff>"Share"</font> now.
                text = text.replaceFirst("\"", "<font color=#44b5ff>\"")
                        .replace("@", "\"</font>");
                // API 24 and above use the flags overload of Html.fromHtml; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                    mText.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_COMPACT));
                } else {
                    mText.setText(Html.fromHtml(text));
                }
            }
        }
    }
}
