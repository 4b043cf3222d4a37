/*
 * Shows the sign-in, sign-in result and published-answer dialogs, one at a time. Each show method
 * first calls dismissDialog and then stores its new Dialog in the shared static dialog field, so
 * opening any dialog closes the one before it. countDownTimer is shared the same way, and
 * dismissDialog cancels it. Every dialog is non-cancelable and 280dp wide, with a height picked
 * from whether a time-left line is shown and, for two of them, whether the default locale language
 * is "en". Button and close-icon clicks report back through SignDialogCallback.
 */
package com.melnetro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.log.L;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.R;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.utils.DensityUtils;
import com.norrezo.ui.CountdownTimerHelper;

import java.util.Locale;

public class SignDialogUtil {
    private static final String TAG = "DialogUtil";
    /**
     * The single dialog this class manages; every show call replaces it, so dismissDialog only
     * reaches the newest one.
     */
    private static Dialog dialog;
    /**
     * Timer of the current dialog. showSignDialog and showSignResultDialog replace it, and
     * dismissDialog cancels it.
     */
    private static CountdownTimerHelper countDownTimer;

    /**
     * callBack is fired by the confirm button and close by the close icon. showSignResultDialog
     * takes no callback.
     */
    public interface SignDialogCallback {
        void callBack();

        void close();
    }

    /**
     * Can be called when nothing is showing: the timer is canceled only if present, and the dialog
     * is dismissed only while it is showing. An exception from dismiss is logged and not rethrown.
     */
    public static void dismissDialog() {
        CountdownTimerHelper timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        Dialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "closeDialog : " + e.getMessage());
            }
        }
    }

    /**
     * seconds drives both the layout and the countdown. With seconds <= 0 the time-left text is
     * hidden and the content gets a 16dp top margin; otherwise the time-left text shows and the
     * margin is 1dp.
     */
    public static void showSignDialog(Activity activity, String title, String content, String timeLeftFormat, int seconds, CharSequence buttonText, SignDialogCallback callback) {
        dismissDialog();
        dialog = new Dialog(activity, R.style.SignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(280.0f);
        // Default height is 150dp without a countdown and 170dp with one.
        if (seconds <= 0) {
            attributes.height = DensityUtils.dp2px(150.0f);
        } else {
            attributes.height = DensityUtils.dp2px(170.0f);
        }
        String language = Locale.getDefault().getLanguage();
        // English text needs more room, so for language "en" the height rises to 170dp or 182dp.
        // For example, "en" with seconds = 10 gives 182dp.
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            if (seconds <= 0) {
                attributes.height = DensityUtils.dp2px(170.0f);
            } else {
                attributes.height = DensityUtils.dp2px(182.0f);
            }
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setContentView(R.layout.sign_dialog_alert_sign);
        ImageView imageView = (ImageView) window.findViewById(R.id.icon_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignDialogUtil.dismissDialog();
                SignDialogCallback signDialogCallback = callback;
                if (signDialogCallback != null) {
                    signDialogCallback.close();
                }
            }
        });
        TextView textView = (TextView) window.findViewById(R.id.title);
        if (textView != null) {
            textView.setText(title);
        }
        TextView textView2 = (TextView) window.findViewById(R.id.sign_time_left);
        TextView textView3 = (TextView) window.findViewById(R.id.content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView3.getLayoutParams();
        if (seconds <= 0) {
            textView2.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dp2px(16.0f);
            textView3.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(1.0f);
            textView3.setLayoutParams(layoutParams);
            textView2.setVisibility(View.VISIBLE);
        }
        if (textView3 != null) {
            textView3.setText(content);
        }
        final Button button = (Button) window.findViewById(R.id.btn_sure);
        button.setText(buttonText);
        // Converts seconds to milliseconds, for example 30 to 30000. The timer is created and
        // started even when seconds <= 0, which gives it a zero or negative duration.
        countDownTimer = new CountdownTimerHelper(textView2, timeLeftFormat, seconds * 1000);
        countDownTimer.start();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the countdown before closing the dialog. Disabling the button afterwards
                // keeps further taps from reaching this listener.
                if (SignDialogUtil.countDownTimer != null) {
                    SignDialogUtil.countDownTimer.cancel();
                }
                SignDialogUtil.dialog.dismiss();
                button.setEnabled(false);
                SignDialogCallback signDialogCallback = callback;
                if (signDialogCallback != null) {
                    signDialogCallback.callBack();
                }
            }
        });
        // Swallow the back key
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * timeLeft only picks the layout: <= 0 hides the time-left text and uses 150dp, otherwise the
     * height is 170dp. The text actually displayed is timeLeftText, and the button only dismisses
     * the dialog.
     */
    public static void showSignResultDialog(Activity activity, String title, long timeLeft, CharSequence timeLeftText, String buttonText) {
        dismissDialog();
        dialog = new Dialog(activity, R.style.SignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(280.0f);
        if (timeLeft <= 0) {
            attributes.height = DensityUtils.dp2px(150.0f);
        } else {
            attributes.height = DensityUtils.dp2px(170.0f);
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setContentView(R.layout.sign_dialog_alert_sign_result);
        ((TextView) window.findViewById(R.id.title)).setText(title);
        TextView textView = (TextView) window.findViewById(R.id.sign_time_left);
        if (timeLeft <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(timeLeftText);
        }
        ((BlueButton) window.findViewById(R.id.btn_sure)).setText(buttonText);
        window.findViewById(R.id.btn_sure).setOnClickListener(view -> {
            Dialog currentDialog = dialog;
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
        });
        // Returning false leaves every key to default handling. Because the dialog is
        // non-cancelable, back still does not dismiss it.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> false);
        // A 5000 ms timer with empty callbacks. It is kept in countDownTimer so that the next
        // dismissDialog cancels it.
        countDownTimer = new CountdownTimerHelper(5000, new CountdownTimerHelper.CountdownListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        });
        countDownTimer.start();
    }

    /**
     * Height is 150dp, or 170dp when the language is "en". No timer is started here, and no
     * time-left line is shown. Unlike showSignDialog, both click handlers run the callback first
     * and dismiss afterwards.
     */
    public static void showPublishAnswerDialog(Activity activity, String title, String content, String buttonText, SignDialogCallback callback) {
        dismissDialog();
        dialog = new Dialog(activity, R.style.SignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtils.dp2px(280.0f);
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language) || !language.equals("en")) {
            attributes.height = DensityUtils.dp2px(150.0f);
        } else {
            attributes.height = DensityUtils.dp2px(170.0f);
        }
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setContentView(R.layout.sign_dialog_alert_publish_answer);
        TextView textView = (TextView) window.findViewById(R.id.title);
        TextView textView2 = (TextView) window.findViewById(R.id.content);
        textView.setText(title);
        textView2.setText(content);
        final Button button = (Button) window.findViewById(R.id.btn_sure);
        button.setText(buttonText);
        // Disabling the button before calling callBack keeps a second tap from firing it again.
        button.setOnClickListener(view -> {
            button.setEnabled(false);
            if (callback != null) {
                callback.callBack();
            }
            dialog.dismiss();
        });
        ImageView imageView = (ImageView) window.findViewById(R.id.icon_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(view -> {
            if (callback != null) {
                callback.close();
            }
            dialog.dismiss();
        });
        // Swallow the back key
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * One-shot layout listener that re-wraps a TextView's text by measured width and then colors
     * the span that starts at the first double quote.
     */
    private static class TextWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;

        public TextWrapListener(TextView textView) {
            this.textView = textView;
        }

        /**
         * Each input line, with "\r" removed, is copied as is if it fits. Otherwise character
         * widths are summed, and when a character overflows a "\n" is inserted and that character
         * is retried on a fresh line through i--. Example: available width 100 and 30 per
         * character turn "abcdefg" into "abc\ndef\ng".
         */
        private String wrapText(TextView textView2) {
            String text = textView2.getText().toString();
            Paint paint = textView2.getPaint();
            float availableWidth = textView2.getWidth() - textView2.getPaddingLeft() - textView2.getPaddingRight();
            String[] split = text.replaceAll("\r", "").split("\n");
            StringBuilder sb = new StringBuilder();
            for (String str : split) {
                float f = 0.0f;
                if (paint.measureText(str) <= availableWidth) {
                    sb.append(str);
                } else {
                    int i = 0;
                    while (i != str.length()) {
                        char charAt = str.charAt(i);
                        f += paint.measureText(String.valueOf(charAt));
                        if (f <= availableWidth) {
                            sb.append(charAt);
                        } else {
                            sb.append("\n");
                            i--;
                            f = 0.0f;
                        }
                        i++;
                    }
                }
                // Every line gets a trailing newline. The last one is then removed unless the
                // original text itself ended with "\n".
                sb.append("\n");
            }
            if (!text.endsWith("\n")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        @Override
        public void onGlobalLayout() {
            // Removing the listener first makes it run only once; the setText below would
            // otherwise cause another layout pass and run it again.
            this.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String wrapText = wrapText(this.textView);
            if (!TextUtils.isEmpty(wrapText)) {
                // The first double quote gets an opening font tag in front of it, and every "@"
                // becomes a closing quote plus "</font>". For example, Say "hi@ becomes Say <font
                // color=#44b5ff>"hi"</font>.
                String replaceFirst = wrapText.replaceFirst("\"", "<font color=#44b5ff>\"");
                String replace = replaceFirst.replace("@", "\"</font>");
                // From API 24 the flags overload of Html.fromHtml is used; older versions fall
                // back to the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.textView.setText(Html.fromHtml(replace, 63));
                } else {
                    this.textView.setText(Html.fromHtml(replace));
                }
            }
        }
    }
}
