/*
 * Shows a non-cancelable confirmation dialog with a title, a message and two buttons, all driven
 * by the nested DoubleButtonBuilder. Callers fill a builder and call build() to get a dialog that
 * already holds it. They attach a listener and show the dialog through show, showWithGravity, the
 * framework's show or showIn. onViewCreated copies the builder values onto the inflated views,
 * onStart styles and sizes the window, and each button requests dismissal before notifying the
 * listener. The builder's texts, gravity and tag are written to the saved state and rebuilt in
 * onCreate; the listener is not saved, so a recreated dialog has none unless setButtonListener is
 * called again.
 */
package com.jalrovik.common.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovik.common.R;
import com.jalrovik.common.utils.DensityUtil;
import com.jalrovik.common.widget.SingleClickListener;

/**
 * @Description 双按钮 Dialog
 */

public class DoubleButtonDialog extends DialogFragment {

    /**
     * Set through setBuilder, which build() calls, and restored from saved state on recreation.
     * onViewCreated and showIn read it without a
     * null check, so create the dialog through DoubleButtonBuilder.build() before showing it.
     */
    private DoubleButtonBuilder builder;
    /**
     * Null means a button click only dismisses the dialog. It is not written to the saved state.
     */
    private OnButtonClickListener buttonListener;
    /**
     * The button fields are kept so each click handler passes the listener the exact button that
     * was pressed.
     */
    private Button primaryButton;
    private Button secondButton;

    /**
     * Bundle keys, one per builder value, written by onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String KEY_TITLE = "double_button_dialog_title";
    private static final String KEY_MESSAGE = "double_button_dialog_message";
    private static final String KEY_GRAVITY = "double_button_dialog_gravity";
    private static final String KEY_PRIMARY = "double_button_dialog_primary";
    private static final String KEY_SECOND = "double_button_dialog_second";
    private static final String KEY_TAG = "double_button_dialog_tag";

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the settings then
     * come back from the saved bundle in onCreate.
     */
    public DoubleButtonDialog() {

    }

    public void setButtonListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setBuilder(DoubleButtonBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder is rebuilt only when build() did not supply one. The gravity fallback
        // matches the builder's own default, so a missing key still centers the message
        // horizontally. The tag is restored as well because showIn reads it.
        if (builder == null && savedInstanceState != null) {
            builder = new DoubleButtonBuilder()
                    .setTitle(savedInstanceState.getString(KEY_TITLE))
                    .setMessage(savedInstanceState.getCharSequence(KEY_MESSAGE))
                    .setGravity(savedInstanceState.getInt(KEY_GRAVITY, Gravity.CENTER_HORIZONTAL))
                    .setPrimaryText(savedInstanceState.getString(KEY_PRIMARY))
                    .setSecondText(savedInstanceState.getString(KEY_SECOND))
                    .setTag(savedInstanceState.getString(KEY_TAG));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no builder nothing is written, and a later onCreate finds no keys to restore.
        if (builder != null) {
            outState.putString(KEY_TITLE, builder.title);
            outState.putCharSequence(KEY_MESSAGE, builder.message);
            outState.putInt(KEY_GRAVITY, builder.gravity);
            outState.putString(KEY_PRIMARY, builder.primaryText);
            outState.putString(KEY_SECOND, builder.secondText);
            outState.putString(KEY_TAG, builder.tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the layout is inflated here; views are looked up and filled in onViewCreated.
        View layout = inflater.inflate(R.layout.fragment_double_button_dialog, container, true);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTv = view.findViewById(R.id.dialog_title_tv);
        TextView contentTv = view.findViewById(R.id.dialog_content_tv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);

        // Each text is applied only when the builder holds a non-null value, so an unset value
        // keeps whatever the layout defines.
        if (builder.getPrimaryText() != null) {
            primaryButton.setText(builder.primaryText);
        }
        if (builder.getSecondText() != null) {
            secondButton.setText(builder.secondText);
        }

        if (builder.getTitle() != null) {
            titleTv.setText(builder.title);
        }
        if (builder.getMessage() != null) {
            contentTv.setText(builder.message);
        }
        // Gravity is always applied; a builder that never called setGravity supplies
        // Gravity.CENTER_HORIZONTAL.
        contentTv.setGravity(builder.gravity);

        // Dismissal is requested before the callback runs. dismissAllowingStateLoss lets it go
        // ahead even after the host has saved its state.
        primaryButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (buttonListener != null) {
                    buttonListener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });

        secondButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (buttonListener != null) {
                    buttonListener.onSecondButtonClicked(secondButton);
                }
            }
        });
    }

    /**
     * Exactly one method is called per click, depending on which button was pressed, and it
     * receives that button.
     */
    public interface OnButtonClickListener {

        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);

    }

    /**
     * 默认展现方式
     *
     * @param fm      FragmentManager
     * @param title   对话框标题
     * @param message 对话框内容
     * @param primary 主按钮文字
     * @param second  次按钮文字
     * @param event   回调参数
     * @param tag     TAG名称
     */
    public static void show(FragmentManager fm, String title, String message, String primary,
                             String second, OnButtonClickListener event, String tag) {
        // Gravity stays at the builder default, and the builder's tag is left unset; the tag
        // passed to show names the fragment instead.
        DoubleButtonBuilder builder = new DoubleButtonBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPrimaryText(primary)
                .setSecondText(second);

        DoubleButtonDialog dialog = builder.build();
        dialog.setButtonListener(event);
        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show(fm, tag);
    }

    /**
     * 在show方法基础上增加对齐方式
     *
     * @param fm      FragmentManager
     * @param title   对话框标题
     * @param message 对话框内容
     * @param gravity 对齐方式
     * @param primary 主按钮文字
     * @param second  次按钮文字
     * @param event   回调参数
     * @param tag     TAG名称
     */
    public static void showWithGravity(FragmentManager fm, String title, String message,
                                       int gravity, String primary, String second,
                                       OnButtonClickListener event, String tag) {
        // Same as show, except the message gravity comes from the caller, for example
        // Gravity.START for left-aligned text.
        DoubleButtonBuilder builder = new DoubleButtonBuilder()
                .setTitle(title)
                .setMessage(message)
                .setGravity(gravity)
                .setPrimaryText(primary)
                .setSecondText(second);

        DoubleButtonDialog dialog = builder.build();
        dialog.setButtonListener(event);
        dialog.setCancelable(false);
        dialog.show(fm, tag);
    }

    /**
     * 展现自己的Fragment
     *
     * @param activity FragmentActivity
     */
    public void showIn(FragmentActivity activity) {
        // The dialog is added in a transaction committed with state loss allowed, so it can be
        // called after the activity has saved its state. The fragment tag is builder.tag, which is
        // null unless setTag was called.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, builder.tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every start of the dialog, after its window exists, so the styling below is
     * reapplied each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 设置背景与固定宽度
        Window window = getDialog().getWindow();
        // getWindow can return null, in which case the default window look is kept.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The width is fixed at 288 dp converted to pixels for the current density by
            // DensityUtil; the height stays as the window attributes already set it.
            wlp.width = DensityUtil.dp2px(getContext(), 288.0F);
            window.setAttributes(wlp);
        }
    }

    /**
     * Holds every display setting, and each setter returns the builder for chaining. build() hands
     * this same instance to the dialog, so setter calls made after build() but before
     * onViewCreated still change what is shown.
     */
    public static class DoubleButtonBuilder {
        /**
         * 对话框标题
         */
        private String title;

        /**
         * 对话框内容
         */
        private CharSequence message;

        /**
         * 对话框对齐方式
         */
        private int gravity = Gravity.CENTER_HORIZONTAL;

        /**
         * 主按钮文字
         */
        private String primaryText;

        /**
         * 次按钮文字
         */
        private String secondText;

        /**
         * 自定义 fragment 的 tag
         */
        private String tag;

        public String getTitle() {
            return title;
        }

        public DoubleButtonBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CharSequence getMessage() {
            return message;
        }

        public DoubleButtonBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public String getPrimaryText() {
            return primaryText;
        }

        public DoubleButtonBuilder setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public DoubleButtonBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public int getGravity() {
            return gravity;
        }

        public String getSecondText() {
            return secondText;
        }

        public DoubleButtonBuilder setSecondText(String secondText) {
            this.secondText = secondText;
            return this;
        }

        public DoubleButtonBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Only the builder is attached here; the listener and the cancelable flag must be set on
         * the returned dialog itself.
         */
        public DoubleButtonDialog build() {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            dialog.setBuilder(this);
            return dialog;
        }

    }
}
