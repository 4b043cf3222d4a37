/*
 * Shows a configurable message dialog with a title, up to two content texts, three text buttons
 * and an optional close icon. Builder writes every option into one argument Bundle; onCreate reads
 * that Bundle back into fields, and onViewCreated applies the fields to the inflated views and
 * wires the click handlers. onStart then fixes the window width and applies the screenshot flag.
 * Button taps dismiss the dialog first and then call the ButtonClickListener, which is held only
 * in a field and is never written to the arguments. The static showMessage helpers replace any
 * fragment already registered under the same tag.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class MessageDialogFragment extends DialogFragment {

    private TextView titleTv;
    private TextView contentTv;
    private TextView contentSecondTv;
    private TextView primaryButton;
    private TextView stopLeaveTv;
    private TextView notLeaveTv;
    private ImageView closeIcon;
    private String title;
    private String contentSecond;
    private CharSequence content;
    private String primaryButtonText;
    private String secondButtonText;
    private String thirdButtonText;
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    private ButtonClickListener listener;
    private Spanned contentSpanned;
    /**
     * Drawable resource for the primary button; 0 keeps the layout's own background.
     */
    @DrawableRes
    private int sureButtonBg;
    @DrawableRes
    private int cancelButtonBg;
    private String tag;
    /**
     * Text color for both content views; 0 keeps the layout's colors, so a color int of exactly 0
     * cannot be chosen.
     */
    private int contentColor;
    private boolean forbidScreenShot;
    /**
     * The four visibility fields hold View.VISIBLE or View.GONE as written by the Builder's
     * boolean setters.
     */
    private int titleVisibility;
    private int closeVisibility;
    private int contentVisibility;
    private int contentSecondVisibility;
    private DialogKeyListener keyListener;

    public TextView getContentTv() {
        return contentTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance dismisses itself at once; its listeners live only in fields, so
        // they would be null after recreation.
        if (savedInstanceState != null) {
            this.dismissAllowingStateLoss();
        }
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(Builder.TITLE_KEY);
            CharSequence second = args.getCharSequence(Builder.CONTENT_SECOND_KEY);
            // The second content is stored as a CharSequence but kept as a String here, so any
            // spans it carried are dropped.
            contentSecond = second != null ? second.toString() : null;
            content = args.getCharSequence(Builder.CONTENT_KEY);
            // Defaults for missing keys: centered content, title and content visible, second
            // content and close icon gone, no custom backgrounds or color.
            contentGravity = args.getInt(Builder.CONTENT_GRAVITY_KEY, Gravity.CENTER_HORIZONTAL);
            primaryButtonText = args.getString(Builder.PRIMARY_BUTTON_KEY);
            secondButtonText = args.getString(Builder.SECOND_BUTTON_KEY);
            thirdButtonText = args.getString(Builder.THIRD_BUTTON_KEY);
            tag = args.getString(Builder.TAG_KEY);
            sureButtonBg = args.getInt(Builder.SURE_BUTTON_BG_KEY, 0);
            cancelButtonBg = args.getInt(Builder.CANCEL_BUTTON_BG_KEY, 0);
            titleVisibility = args.getInt(Builder.TITLE_VISIBILITY_KEY, View.VISIBLE);
            contentSecondVisibility = args.getInt(Builder.CONTENT_SECOND_VISIBILITY_KEY, View.GONE);
            closeVisibility = args.getInt(Builder.CLOSE_VISIBILITY_KEY, View.GONE);
            contentVisibility = args.getInt(Builder.CONTENT_VISIBILITY_KEY, View.VISIBLE);
            // The cast holds for values stored by setContentSpanned, which accepts only Spanned; a
            // missing key yields null.
            contentSpanned = (Spanned) args.getCharSequence(Builder.CONTENT_SPANNED_KEY);
            contentColor = args.getInt(Builder.CONTENT_COLOR_KEY, 0);
            forbidScreenShot = args.getBoolean(Builder.FORBID_SCREEN_SHOT_KEY);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uikit_fragment_record_dialog, container, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the dialog's contents out of screenshots and non-secure displays.
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            // Some devices get a wider dialog
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 310);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 300);
            } else {
                // Every other device gets 288dp; the dp value is turned into pixels by
                // DensityUtils.dp2px before it is stored in the window attributes.
                params.width = DensityUtils.dp2px(getContext(), 288);
            }
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) view.findViewById(R.id.dialog_content_tv);
        contentSecondTv = (TextView) view.findViewById(R.id.dialog_content_second);
        primaryButton = (TextView) view.findViewById(R.id.dialog_primary_button);
        stopLeaveTv = (TextView) view.findViewById(R.id.tv_stop_leave);
        notLeaveTv = (TextView) view.findViewById(R.id.tv_not_leave);
        closeIcon = (ImageView) view.findViewById(R.id.icon_close);
        // Visibility is applied before any text, so hidden views still receive their text and only
        // the display changes.
        titleTv.setVisibility(titleVisibility);
        closeIcon.setVisibility(closeVisibility);
        contentTv.setVisibility(contentVisibility);
        contentSecondTv.setVisibility(contentSecondVisibility);
        // With no title, the content view needs its own top margin of 20dp; the cast requires
        // contentTv's parent in the layout to be a RelativeLayout.
        if (titleVisibility == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(20);
            contentTv.setLayoutParams(layoutParams);
        }
        // Null or empty button texts leave the labels defined in the layout.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            stopLeaveTv.setText(secondButtonText);
        }
        if (!TextUtils.isEmpty(thirdButtonText)) {
            notLeaveTv.setText(thirdButtonText);
        }
        // The title is set unconditionally, so a null title clears whatever text the layout had.
        titleTv.setText(title);
        if (!TextUtils.isEmpty(contentSecond)) {
            contentSecondTv.setText(contentSecond);
        }
        // Spanned content wins over plain content whenever both were supplied.
        contentTv.setText(null == contentSpanned ? content : contentSpanned);
        contentTv.setGravity(contentGravity);
        if (contentColor != 0) {
            contentTv.setTextColor(contentColor);
            contentSecondTv.setTextColor(contentColor);
        }

        // Each button dismisses first and then reports its own view to the listener; without a
        // listener the tap only closes the dialog.
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                MessageDialogFragment.this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPrimaryClick(primaryButton);
                }
            }
        });
        // The second button text and cancel background both belong to stopLeaveTv, whose tap is
        // reported as onStopLeaveClick.
        stopLeaveTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                MessageDialogFragment.this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onStopLeaveClick(stopLeaveTv);
                }
            }
        });
        // The third button text belongs to notLeaveTv, whose tap is reported as onNotLeaveClick.
        notLeaveTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                MessageDialogFragment.this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onNotLeaveClick(notLeaveTv);
                }
            }
        });
        // The close icon dismisses without calling any listener, and uses dismiss rather than the
        // state-loss variant.
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            stopLeaveTv.setBackgroundResource(cancelButtonBg);
        }

        // Key events are only reported, never consumed
        this.getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyListener != null) {
                keyListener.onKey(dialog, keyCode, event);
            }
            return false;
        });
    }

    /**
     * The tag comes from the arguments when present; the tag field is read only from those same
     * arguments, so both give the Builder's tag. Unlike showMessage, no fragment already under
     * that tag is removed first.
     */
    public void show(FragmentActivity fm) {
        FragmentTransaction transaction = fm.getSupportFragmentManager().beginTransaction();
        Bundle args = getArguments();
        transaction.add(this, args != null ? args.getString(Builder.TAG_KEY) : tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Must be called before the user taps a button; the listener is not saved in the arguments.
     */
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setKeyListener(DialogKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Any fragment under the same tag is removed in its own committed transaction, then a new
     * non-cancelable dialog is added under that tag. Non-cancelable means back presses and outside
     * taps do not close it; only the buttons or close icon do.
     */
    public static void showMessage(FragmentManager fragmentManager, String title, String message, String primaryButton, String secondButton, ButtonClickListener listener, String
            tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
            transaction.commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment.Builder().setTitle(title).setContent(message).setPrimaryButtonText(primaryButton).setSecondButtonText(secondButton).build();
        messageDialogFragment.setListener(listener);
        messageDialogFragment.setCancelable(false);
        fragmentManager.beginTransaction().add(messageDialogFragment, tag).commitAllowingStateLoss();
    }

    /**
     * Same flow as showMessage, plus the content gravity, for example Gravity.START for
     * left-aligned text instead of the centered default.
     */
    public static void showMessageWithGravity(FragmentManager fragmentManager, String title, String message, int
            gravity, String primaryButton, String secondButton, ButtonClickListener listener, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
            transaction.commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment.Builder().setTitle(title).setContent(message).setContentGravity(gravity).setPrimaryButtonText(primaryButton).setSecondButtonText(secondButton).build();
        messageDialogFragment.setListener(listener);
        messageDialogFragment.setCancelable(false);
        fragmentManager.beginTransaction().add(messageDialogFragment, tag).commitAllowingStateLoss();
    }

    /**
     * Each callback receives the button view that was tapped, after the dialog has already been
     * asked to dismiss.
     */
    public interface ButtonClickListener {
        void onPrimaryClick(TextView button);

        void onNotLeaveClick(TextView button);

        void onStopLeaveClick(TextView button);
    }

    /**
     * Collects options in a Bundle that build() hands to a new fragment as its arguments, so the
     * options travel with the fragment rather than in fields.
     */
    public static class Builder {
        /**
         * These keys are shared with onCreate and show; a key written here and read there must
         * match exactly.
         */
        private static final String TITLE_VISIBILITY_KEY = "titleVisibility";
        private static final String CLOSE_VISIBILITY_KEY = "closeVisibility";
        private static final String CONTENT_VISIBILITY_KEY = "contentVisibility";
        private static final String CONTENT_SECOND_VISIBILITY_KEY = "contentSecondVisibility";
        private static final String TITLE_KEY = "title";
        private static final String CONTENT_KEY = "content";
        private static final String CONTENT_SECOND_KEY = "content_second";
        private static final String CONTENT_GRAVITY_KEY = "contentGravity";
        private static final String PRIMARY_BUTTON_KEY = "primaryButton";
        private static final String SECOND_BUTTON_KEY = "secondButton";
        private static final String THIRD_BUTTON_KEY = "thirdButton";
        private static final String TAG_KEY = "tag";
        private static final String SURE_BUTTON_BG_KEY = "sureButtonBg";
        private static final String CANCEL_BUTTON_BG_KEY = "cancelButtonBg";
        private static final String CONTENT_SPANNED_KEY = "contentSpanned";
        private static final String CONTENT_COLOR_KEY = "contentColor";
        private static final String FORBID_SCREEN_SHOT_KEY = "forbid_screen_shot";
        private Bundle args;

        public Builder() {
            this.args = new Bundle();
        }

        /**
         * Takes a drawable resource id for stopLeaveTv; 0 means keep the layout's background.
         */
        public Builder setCancelButtonBg(int cancelButtonBg) {
            this.args.putInt(CANCEL_BUTTON_BG_KEY, cancelButtonBg);
            return this;
        }

        /**
         * Each visibility setter maps true to View.VISIBLE and false to View.GONE; an unset key
         * falls back to the defaults read in onCreate.
         */
        public Builder setContentSecondVisible(boolean isVisible) {
            this.args.putInt(CONTENT_SECOND_VISIBILITY_KEY, isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContentVisible(boolean isVisible) {
            this.args.putInt(CONTENT_VISIBILITY_KEY, isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setSureButtonBg(int sureButtonBg) {
            this.args.putInt(SURE_BUTTON_BG_KEY, sureButtonBg);
            return this;
        }

        public Builder setTitleVisible(boolean isVisible) {
            this.args.putInt(TITLE_VISIBILITY_KEY, isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setCloseVisible(boolean isVisible) {
            this.args.putInt(CLOSE_VISIBILITY_KEY, isVisible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.args.putInt(CONTENT_COLOR_KEY, contentColor);
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.args.putInt(CONTENT_GRAVITY_KEY, contentGravity);
            return this;
        }

        public Builder setThirdButtonText(String thirdButtonText) {
            this.args.putString(THIRD_BUTTON_KEY, thirdButtonText);
            return this;
        }

        public Builder setTitle(String title) {
            this.args.putString(TITLE_KEY, title);
            return this;
        }

        /**
         * Plain content is shown only when no spanned content was set.
         */
        public Builder setContent(CharSequence content) {
            this.args.putCharSequence(CONTENT_KEY, content);
            return this;
        }

        public Builder setContentSecond(CharSequence contentSecond) {
            this.args.putCharSequence(CONTENT_SECOND_KEY, contentSecond);
            return this;
        }

        /**
         * The tag is used by show(FragmentActivity) when adding the fragment.
         */
        public Builder setTag(String tag) {
            this.args.putString(TAG_KEY, tag);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbid) {
            this.args.putBoolean(FORBID_SCREEN_SHOT_KEY, forbid);
            return this;
        }

        public Builder setPrimaryButtonText(String primaryButtonText) {
            this.args.putString(PRIMARY_BUTTON_KEY, primaryButtonText);
            return this;
        }

        public Builder setSecondButtonText(String secondButtonText) {
            this.args.putString(SECOND_BUTTON_KEY, secondButtonText);
            return this;
        }

        public Builder setContentSpanned(Spanned contentSpanned) {
            this.args.putCharSequence(CONTENT_SPANNED_KEY, contentSpanned);
            return this;
        }

        /**
         * Each call creates a new fragment with this Builder's Bundle as its arguments.
         */
        public MessageDialogFragment build() {
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Receives every key event the dialog sees; with no return value it cannot consume one, and
     * the dialog's handler always returns false.
     */
    public interface DialogKeyListener {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

}
