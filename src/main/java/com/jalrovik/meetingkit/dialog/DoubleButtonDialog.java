/*
 * Two-button confirmation dialog whose title, message, two extra text lines, button texts and
 * button backgrounds travel in the fragment arguments. Builder collects the values in a Bundle,
 * and build attaches it to a new fragment. onCreate reads the values back into fields,
 * onViewCreated binds them to views and wires debounced clicks, and onStart sets the window
 * background and width. The static helpers build a non-cancelable dialog and add it under a tag.
 * The click listener is held only in a field, never in the arguments.
 */
package com.jalrovik.meetingkit.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.meetingkit.R;

public class DoubleButtonDialog extends DialogFragment {

    /**
     * Zero means keep the layout's own background; both values come from the arguments.
     */
    @DrawableRes
    private int primaryButtonBg;
    @DrawableRes
    private int secondButtonBg;

    private String primaryButtonText;
    private String secondButtonText;
    private String title;
    private CharSequence content;
    /**
     * Default used both here and as the argument fallback when no gravity was set.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Only show(FragmentActivity) uses this; the static helpers pass their tag straight to the
     * transaction and never store it in the arguments.
     */
    private String tag;
    private String content1Text;
    private String content2Text;
    /**
     * The argument fallback is View.VISIBLE; without arguments the field stays 0, which equals
     * View.VISIBLE, so the title shows either way.
     */
    private int titleVisibility;

    /**
     * Not part of the arguments, so an instance restored from saved state has no listener.
     */
    private ButtonClickListener listener;

    private Button primaryButton;
    private Button secondButton;

    /**
     * The left text becomes the primary button and the right text the second one. Content is cast
     * so the CharSequence setter is chosen. Non-cancelable means only the two buttons close the
     * dialog.
     */
    public static void showDoubleButtonDialog(FragmentManager fragmentManager, String title, String content, String content1Text, String content2Text
            , String buttonLeftText, String buttonRightText, final ButtonClickListener listener, String tag) {
        FragmentTransaction transaction = fragmentManager.a();

        // A fragment already registered under the same tag is handed to this transaction before
        // the new dialog is added.
        Fragment dialog = fragmentManager.findFragmentByTag(tag);
        if (dialog != null) {
            transaction.d(dialog);
        }

        DoubleButtonDialog doubleButtonDialog = new Builder()
                .setTitle(title)
                .setContent((CharSequence) content)
                .setPrimaryButton(buttonLeftText)
                .setSecondButton(buttonRightText)
                .setContent1(content1Text)
                .setContent2(content2Text)
                .build();

        doubleButtonDialog.setButtonClickListener(listener);
        doubleButtonDialog.setCancelable(false);

        transaction.add(doubleButtonDialog, tag).f();
    }

    /**
     * Same as showDoubleButtonDialog, plus the content gravity; for example, Gravity.START aligns
     * the message to the left instead of the default CENTER_HORIZONTAL.
     */
    public static void showDoubleButtonDialogWithGravity(FragmentManager fragmentManager, String title, String content, String content1Text,
                                                         String content2Text, int contentGravity, String buttonLeftText,
                                                         String buttonRightText, final ButtonClickListener listener, String tag) {
        FragmentTransaction transaction = fragmentManager.a();

        Fragment dialog = fragmentManager.findFragmentByTag(tag);
        if (dialog != null) {
            transaction.d(dialog);
        }

        DoubleButtonDialog doubleButtonDialog = new Builder()
                .setTitle(title)
                .setContent((CharSequence) content)
                .setContentGravity(contentGravity)
                .setPrimaryButton(buttonLeftText)
                .setSecondButton(buttonRightText)
                .setContent1(content1Text)
                .setContent2(content2Text)
                .build();

        doubleButtonDialog.setButtonClickListener(listener);
        doubleButtonDialog.setCancelable(false);

        transaction.add(doubleButtonDialog, tag).f();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance dismisses itself at once; its listener field would be null after
        // restoration.
        if (savedInstanceState != null) {
            this.dismissAllowingStateLoss();
        }

        // Without arguments every field keeps its declared default, and the texts stay null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(Builder.KEY_TITLE);
            content = args.getCharSequence(Builder.KEY_CONTENT);
            contentGravity = args.getInt(Builder.KEY_CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButtonText = args.getString(Builder.KEY_PRIMARY_BUTTON);
            secondButtonText = args.getString(Builder.KEY_SECOND_BUTTON);
            tag = args.getString(Builder.KEY_TAG);
            // A fallback of 0 leaves the background unset in onViewCreated.
            primaryButtonBg = args.getInt(Builder.KEY_SURE_BUTTON_BG, 0);
            secondButtonBg = args.getInt(Builder.KEY_CANCEL_BUTTON_BG, 0);
            titleVisibility = args.getInt(Builder.KEY_TITLE_VISIBILITY, View.VISIBLE);
            content1Text = args.getString(Builder.KEY_CONTENT1);
            content2Text = args.getString(Builder.KEY_CONTENT2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_double_button_custom_content_dialog, container, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after the dialog window exists, so the width overrides the layout's
        // sizing.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams params = window.getAttributes();

            // Two specific device models get 310 dp and 300 dp; every other model gets 288 dp,
            // converted to pixels.
            if ("Pixel 3 XL".equals(android.os.Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 310);
            } else if ("Pixel 2 XL".equals(android.os.Build.MODEL)) {
                params.width = DensityUtils.dp2px(getContext(), 300);
            } else {
                params.width = DensityUtils.dp2px(getContext(), 288);
            }
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTextView = view.findViewById(R.id.dialog_title_tv);
        TextView contentTextView = view.findViewById(R.id.dialog_content_tv);
        TextView contentOneText = view.findViewById(R.id.tv_content_1);
        TextView contentTwoText = view.findViewById(R.id.tv_content_2);
        contentOneText.setText(content1Text);
        contentTwoText.setText(content2Text);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);

        titleTextView.setVisibility(titleVisibility);

        // Null or empty button text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }

        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }

        titleTextView.setText(title);
        contentTextView.setText(content);
        contentTextView.setGravity(contentGravity);
        // Both buttons dismiss first and then pass their own Button to the listener, if one is
        // set; repeated taps go through DebouncedClickListener.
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

        // Backgrounds are applied last and only when non-zero, so 0 keeps the layout's drawable.
        if (primaryButtonBg != 0) {
            primaryButton.setBackgroundResource(primaryButtonBg);
        }

        if (secondButtonBg != 0) {
            secondButton.setBackgroundResource(secondButtonBg);
        }
    }

    /**
     * Uses the tag from the arguments, which is null unless Builder.setTag was called. Unlike the
     * static helpers, nothing under the same tag is handled first.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().a();
        transaction.add(this, tag);
        transaction.f();
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener {

        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);
    }

    /**
     * Each setter writes one key into the shared Bundle and returns the builder. Keys left unset
     * fall back to the defaults read in onCreate.
     */
    public static class Builder {

        private static final String KEY_TITLE_VISIBILITY = "titleVisibility";
        private static final String KEY_TITLE = "title";
        private static final String KEY_CONTENT = "content";
        private static final String KEY_CONTENT_GRAVITY = "contentGravity";
        private static final String KEY_PRIMARY_BUTTON = "primaryButton";
        private static final String KEY_SECOND_BUTTON = "secondButton";
        private static final String KEY_TAG = "tag";

        /**
         * The "sure" and "cancel" keys hold the primary and second button backgrounds
         * respectively.
         */
        private static final String KEY_SURE_BUTTON_BG = "sureButtonBg";
        private static final String KEY_CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String KEY_CONTENT1 = "content1";
        private static final String KEY_CONTENT2 = "content2";

        private Bundle arguments = new Bundle();

        public Builder setCancelButtonBg(int resId) {
            arguments.putInt(KEY_CANCEL_BUTTON_BG, resId);
            return this;
        }

        public Builder setPrimaryButton(String text) {
            arguments.putString(KEY_PRIMARY_BUTTON, text);
            return this;
        }

        public Builder setSureButtonBg(int resId) {
            arguments.putInt(KEY_SURE_BUTTON_BG, resId);
            return this;
        }

        public Builder setContent2(String text) {
            arguments.putString(KEY_CONTENT2, text);
            return this;
        }

        public Builder setTag(String tag) {
            arguments.putString(KEY_TAG, tag);
            return this;
        }

        public Builder setTitle(String title) {
            arguments.putString(KEY_TITLE, title);
            return this;
        }

        /**
         * false stores GONE, so the title's space collapses rather than staying blank.
         */
        public Builder setTitleVisible(boolean visible) {
            arguments.putInt(KEY_TITLE_VISIBILITY, visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setContentGravity(int gravity) {
            arguments.putInt(KEY_CONTENT_GRAVITY, gravity);
            return this;
        }

        public Builder setSecondButton(String text) {
            arguments.putString(KEY_SECOND_BUTTON, text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            arguments.putCharSequence(KEY_CONTENT, text);
            return this;
        }

        public Builder setContent1(String text) {
            arguments.putString(KEY_CONTENT1, text);
            return this;
        }

        public DoubleButtonDialog build() {
            DoubleButtonDialog fragment = new DoubleButtonDialog();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
