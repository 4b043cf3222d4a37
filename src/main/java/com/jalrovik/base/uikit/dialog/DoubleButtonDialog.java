/*
 * A DialogFragment with a title, two content lines, two buttons and a close icon. Its
 * configuration travels in the arguments Bundle: the nested builder fills it, and onCreate reads
 * it back with defaults. onViewCreated binds the views and wires the clicks. onStart sizes the
 * window, can block screenshots, and can start a countdown that rewrites the second button each
 * second and then dismisses with a callback. The static helpers remove any fragment with the same
 * tag, build a non-cancelable dialog and add it with a commit that tolerates state loss.
 */
package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class DoubleButtonDialog extends DialogFragment {

    private String title;
    private String secondContent;
    private CharSequence content;
    private String primaryButtonText;
    private String secondButtonText;
    private String tag;
    /**
     * These four fields hold View visibility constants taken from the arguments.
     */
    private int titleVisibility;
    private int contentVisibility;
    private int contentSecondVisibility;
    private int closeVisibility;
    private TextView titleView;
    private TextView contentView;
    private TextView secondContentView;
    private Button primaryButton;
    private Button secondButton;
    private ImageView closeIcon;
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private Spanned spannedContent;
    /**
     * A value of 0 keeps the layout's own button background; the same holds for cancelButtonBg.
     */
    @DrawableRes
    private int sureButtonBg;
    @DrawableRes
    private int cancelButtonBg;
    /**
     * A value of 0 means no color was given, so a color whose int value is 0 cannot be applied.
     */
    private int contentColor;
    private boolean forbidScreenShot;
    private DialogActionListener listener;
    /**
     * Passed straight to CountDownTimer as milliseconds; a value of 0 or less starts no countdown.
     */
    private long counterTime;
    private CountDownTimer countDownTimer;
    /**
     * Carried in the arguments and returned by getExtraData; it is never shown in the views.
     */
    private String extraData;

    /**
     * Within this class, only the countdown's finish uses this method. Buttons and the close icon
     * dismiss directly and so never call onDismissed.
     */
    private void dismissWithCallback() {
        if (listener != null) {
            listener.onDismissed();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored dialog is dismissed instead of shown again.
        if (savedInstanceState != null) {// do not keep the dialog after state restoration
            this.dismissAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(DoubleButtonDialogBuilder.KEY_TITLE);
            CharSequence secondContentText = bundle.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT_SECOND);
            // The second content is kept as a String, so any spans it carried are dropped.
            secondContent = secondContentText == null ? null : secondContentText.toString();
            content = bundle.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT);
            contentGravity = bundle.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButtonText = bundle.getString(DoubleButtonDialogBuilder.KEY_PRIMARY_BUTTON);
            secondButtonText = bundle.getString(DoubleButtonDialogBuilder.KEY_SECOND_BUTTON);
            tag = bundle.getString(DoubleButtonDialogBuilder.KEY_TAG);
            sureButtonBg = bundle.getInt(DoubleButtonDialogBuilder.KEY_SURE_BUTTON_BG, 0);
            cancelButtonBg = bundle.getInt(DoubleButtonDialogBuilder.KEY_CANCEL_BUTTON_BG, 0);
            titleVisibility = bundle.getInt(DoubleButtonDialogBuilder.KEY_TITLE_VISIBILITY, View.VISIBLE);
            contentSecondVisibility = bundle.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_SECOND_VISIBILITY, View.GONE);
            closeVisibility = bundle.getInt(DoubleButtonDialogBuilder.KEY_CLOSE_VISIBILITY, View.GONE);
            contentVisibility = bundle.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_VISIBILITY, View.VISIBLE);
            // The cast relies on the builder storing only Spanned values under this key.
            spannedContent = (Spanned) bundle.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT_SPANNED);
            contentColor = bundle.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_COLOR, 0);
            forbidScreenShot = bundle.getBoolean(DoubleButtonDialogBuilder.KEY_FORBID_SCREEN_SHOT);
            // A missing key gives 0, which turns the countdown off in onStart.
            counterTime = bundle.getLong(DoubleButtonDialogBuilder.KEY_COUNTER_TIME, 0);
            extraData = bundle.getString(DoubleButtonDialogBuilder.KEY_EXTRA_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uikit_fragment_double_button_dialog, container, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared and the timer cancelled so that no callback or tick reaches this
        // fragment after its views are gone.
        listener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is fixed per device model: 310dp and 300dp for the two named models, and
            // 288dp otherwise.
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 310.0F);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 300.0F);
            } else {
                params.width = DensityUtils.dp2px(getContext(), 288.0F);
            }
            window.setAttributes(params);
        }

        // onStart can run again when the screen returns. Cancelling first keeps two timers from
        // running, and the countdown restarts from the full counterTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (counterTime > 0) {
            // Ticks every 1000 ms. The second button's text is used as a format string with the
            // whole seconds left. For example, "Skip (%d)" with 4500 ms left shows "Skip (4)"; a
            // text with no specifier stays as it is.
            countDownTimer = new CountDownTimer(counterTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!TextUtils.isEmpty(secondButtonText)) {
                        String text = String.format(secondButtonText, millisUntilFinished / 1000);
                        secondButton.setText(text);
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, the listener hears onDismissed before the dialog closes.
                    dismissWithCallback();
                }
            }.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.dialog_title_tv);
        contentView = view.findViewById(R.id.dialog_content_tv);
        secondContentView = view.findViewById(R.id.dialog_content_second);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);
        closeIcon = view.findViewById(R.id.icon_close);

        // The visibilities from the arguments are applied before any text is set.
        titleView.setVisibility(titleVisibility);
        closeIcon.setVisibility(closeVisibility);
        contentView.setVisibility(contentVisibility);
        secondContentView.setVisibility(contentSecondVisibility);
        // Without a title, the content gets a 20dp top margin; the cast requires the content
        // view's parent to be a RelativeLayout.
        if (titleVisibility == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(20.0F);
            contentView.setLayoutParams(layoutParams);
        }

        // A null or empty label keeps the text from the layout.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }

        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }

        // The title is set even when null, which clears it, as the countdown helper does.
        titleView.setText(title);
        if (!TextUtils.isEmpty(secondContent)) {
            secondContentView.setText(secondContent);
        }
        // Spanned content takes priority over the plain content when both are set.
        contentView.setText(spannedContent == null ? content : spannedContent);
        contentView.setGravity(contentGravity);
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
            secondContentView.setTextColor(contentColor);
        }

        // The dialog is dismissed first and the listener called after. This is the reverse of the
        // countdown path, which calls its callback before dismissing.
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });

        secondButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onSecondButtonClicked(secondButton);
                }
            }
        });

        // The close icon dismisses without calling any listener method.
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });

        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }

        if (cancelButtonBg != 0) {
            secondButton.setBackgroundResource(cancelButtonBg);
        }
    }

    /**
     * Unlike the static helpers, this uses the tag from the builder, leaves any existing fragment
     * with that tag in place, and keeps the dialog cancelable.
     */
    public void show(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * show double button dialog
     *
     * @param manager    fragment manager
     * @param title      dialog title
     * @param content    dialog content
     * @param tag        fragment tag
     */
    public static void show(FragmentManager manager, String title, String content, String primaryButton, String secondButton,
                            DialogActionListener listener, String tag, boolean forbidScreenShot) {
        // Removal of the old dialog and the add of the new one are committed in two separate
        // transactions.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev).commitAllowingStateLoss();
        }
        DoubleButtonDialog newFragment = new DoubleButtonDialogBuilder().setTitle(title).setContent(content).setPrimaryButton(primaryButton).setSecondButton(secondButton).setForbidScreenShot(forbidScreenShot).build();
        newFragment.setListener(listener);
        // A non-cancelable dialog ignores back presses and outside taps, so it closes only through
        // its buttons, close icon or countdown.
        newFragment.setCancelable(false);
        manager.beginTransaction().add(newFragment, tag).commitAllowingStateLoss();
    }

    /**
     * show double button dialog
     *
     * @param manager    fragment manager
     * @param weatherShow      whether the title is shown
     * @param content    dialog content
     * @param tag        fragment tag
     */
    public static void showWithCountDown(FragmentManager manager, boolean weatherShow, String content, String primaryButton, String secondButton,
                                         DialogActionListener listener, String tag, boolean forbidScreenShot, long second) {
        // Same as the overload below, with no extra data.
        showWithCountDown(manager, weatherShow, content, primaryButton, secondButton, listener, tag, forbidScreenShot, second, null);
    }


    public static void showWithCountDown(FragmentManager manager, boolean weatherShow, String content, String primaryButton, String secondButton,
                                         DialogActionListener listener, String tag, boolean forbidScreenShot, long second, String extraData) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev).commitAllowingStateLoss();
        }

        // Only the title's visibility is set here, so a visible title shows no text.
        DoubleButtonDialog newFragment = new DoubleButtonDialogBuilder().setTitleVisible(weatherShow).setContent(content).setPrimaryButton(primaryButton).setSecondButton(secondButton).setForbidScreenShot(forbidScreenShot).setCounterTime(second).setExtraData(extraData).build();
        newFragment.setListener(listener);
        newFragment.setCancelable(false);
        manager.beginTransaction().add(newFragment, tag).commitAllowingStateLoss();
    }


    public static void show(FragmentManager manager, String title, String content, int gravity, String primaryButton, String secondButton,
                            DialogActionListener listener, String tag, boolean forbidScreenShot) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev).commitAllowingStateLoss();
        }
        // Same steps as the first show overload, plus the content gravity.
        DoubleButtonDialog newFragment = new DoubleButtonDialogBuilder().setTitle(title).setContent(content).setContentGravity(gravity).setPrimaryButton(primaryButton).setSecondButton(secondButton).setForbidScreenShot(forbidScreenShot).build();
        newFragment.setListener(listener);
        newFragment.setCancelable(false);
        manager.beginTransaction().add(newFragment, tag).commitAllowingStateLoss();
    }

    /**
     * onDismissed is fired only when the countdown ends, not when a button is clicked.
     */
    public interface DialogActionListener {

        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);

        void onDismissed();
    }

    /**
     * Each setter writes one key into a single Bundle. Keys that are never set fall back in
     * onCreate: title and content visible, second content and close icon hidden, gravity centered
     * horizontally, and 0 for backgrounds, color and countdown.
     */
    public static class DoubleButtonDialogBuilder {
        private static final String KEY_TITLE_VISIBILITY = "titleVisibility";
        private static final String KEY_CLOSE_VISIBILITY = "closeVisibility";
        private static final String KEY_CONTENT_VISIBILITY = "contentVisibility";
        private static final String KEY_CONTENT_SECOND_VISIBILITY = "contentSecondVisibility";
        private static final String KEY_TITLE = "title";
        private static final String KEY_CONTENT = "content";
        private static final String KEY_CONTENT_SECOND = "content_second";
        private static final String KEY_CONTENT_GRAVITY = "contentGravity";
        private static final String KEY_PRIMARY_BUTTON = "primaryButton";
        private static final String KEY_SECOND_BUTTON = "secondButton";
        private static final String KEY_TAG = "tag";
        private static final String KEY_SURE_BUTTON_BG = "sureButtonBg";
        private static final String KEY_CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String KEY_CONTENT_SPANNED = "contentSpanned";
        private static final String KEY_CONTENT_COLOR = "contentColor";
        private static final String KEY_FORBID_SCREEN_SHOT = "forbid_screen_shot";
        private static final String KEY_COUNTER_TIME = "counter_time";
        private static final String KEY_EXTRA_DATA = "extra_data";

        private final Bundle bundle;

        public DoubleButtonDialogBuilder() {
            bundle = new Bundle();
        }

        public DoubleButtonDialogBuilder setCancelButtonBg(int cancelButtonBg) {
            bundle.putInt(KEY_CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        public DoubleButtonDialogBuilder setContentSecondVisible(boolean contentSecondVisibility) {
            // The boolean is stored as View.VISIBLE or View.GONE so onViewCreated can apply it
            // directly.
            bundle.putInt(KEY_CONTENT_SECOND_VISIBILITY, contentSecondVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setContentVisible(boolean contentVisibility) {
            bundle.putInt(KEY_CONTENT_VISIBILITY, contentVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setSureButtonBg(int sureButtonBg) {
            bundle.putInt(KEY_SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public DoubleButtonDialogBuilder setTitleVisible(boolean titleVisibility) {
            bundle.putInt(KEY_TITLE_VISIBILITY, titleVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setCloseVisible(boolean closeVisibility) {
            bundle.putInt(KEY_CLOSE_VISIBILITY, closeVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setContentColor(int contentColor) {
            bundle.putInt(KEY_CONTENT_COLOR, contentColor);
            return this;
        }

        public DoubleButtonDialogBuilder setContentGravity(int contentGravity) {
            bundle.putInt(KEY_CONTENT_GRAVITY, contentGravity);
            return this;
        }

        public DoubleButtonDialogBuilder setTag(String tag) {
            bundle.putString(KEY_TAG, tag);
            return this;
        }

        public DoubleButtonDialogBuilder setTitle(String title) {
            bundle.putString(KEY_TITLE, title);
            return this;
        }

        public DoubleButtonDialogBuilder setContent(CharSequence content) {
            bundle.putCharSequence(KEY_CONTENT, content);
            return this;
        }

        public DoubleButtonDialogBuilder setContentSecond(CharSequence content) {
            bundle.putCharSequence(KEY_CONTENT_SECOND, content);
            return this;
        }

        public DoubleButtonDialogBuilder setSecondButton(String secondButtonText) {
            bundle.putString(KEY_SECOND_BUTTON, secondButtonText);
            return this;
        }

        public DoubleButtonDialogBuilder setForbidScreenShot(boolean forbidScreenShot) {
            bundle.putBoolean(KEY_FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        public DoubleButtonDialogBuilder setContentSpanned(Spanned spannedContent) {
            bundle.putCharSequence(KEY_CONTENT_SPANNED, spannedContent);
            return this;
        }

        public DoubleButtonDialogBuilder setPrimaryButton(String primaryButtonText) {
            bundle.putString(KEY_PRIMARY_BUTTON, primaryButtonText);
            return this;
        }

        public DoubleButtonDialogBuilder setCounterTime(long second) {
            // Stored as given; the dialog reads it as milliseconds for its countdown.
            bundle.putLong(KEY_COUNTER_TIME, second);
            return this;
        }

        public DoubleButtonDialogBuilder setExtraData(String extraData) {
            bundle.putString(KEY_EXTRA_DATA, extraData);
            return this;
        }

        public DoubleButtonDialog build() {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

}
