/*
 * Shows a two-button dialog whose title appears only when title text is given, configured through
 * the fragment's arguments Bundle. NoTitleDialogBuilder stores each option under a key, and
 * onCreate copies the options into fields. onViewCreated binds text, gravity, click handlers and
 * button backgrounds, and onStart styles and sizes the window. Either button dismisses the dialog
 * and then reports to the NoTitleDialogListener, which lives only in a field. The static helpers
 * replace any fragment already under the same tag and make the dialog non-cancelable.
 */
package com.jalrovik.base.uikit.dialog;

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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class DoubleButtonNoTitleDialog extends DialogFragment {

    private Button secondButton;

    private Button primaryButton;

    /**
     * Read at click time and never stored in the arguments, so it is absent after the fragment is
     * recreated.
     */
    private NoTitleDialogListener buttonListener;

    private String title;

    private String primaryButtonText;

    private String secondButtonText;

    /**
     * Used only by show(); the static helpers pass their tag to the transaction and leave this
     * field null.
     */
    private String tag;

    private int contentGravity = Gravity.CENTER_HORIZONTAL;

    private CharSequence content;

    /**
     * Drawable resource IDs; 0 keeps the layout's own background.
     */
    @DrawableRes
    private int sureButtonBg;

    @DrawableRes
    private int cancelButtonBg;

    /**
     * With null arguments every field keeps its initializer: no title, no content, and gravity
     * CENTER_HORIZONTAL.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存状态恢复时直接关闭
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(NoTitleDialogBuilder.KEY_TITLE);
            content = arguments.getCharSequence(NoTitleDialogBuilder.KEY_CONTENT);
            contentGravity = arguments.getInt(NoTitleDialogBuilder.KEY_CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButtonText = arguments.getString(NoTitleDialogBuilder.KEY_PRIMARY_BUTTON);
            secondButtonText = arguments.getString(NoTitleDialogBuilder.KEY_SECOND_BUTTON);
            tag = arguments.getString(NoTitleDialogBuilder.KEY_TAG);
            sureButtonBg = arguments.getInt(NoTitleDialogBuilder.KEY_SURE_BUTTON_BG, 0);
            cancelButtonBg = arguments.getInt(NoTitleDialogBuilder.KEY_CANCEL_BUTTON_BG, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uikit_fragment_double_button_no_title_dialog,
                container, true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reapplies the background and width on every start. Build.MODEL selects the value passed to
     * DensityUtils.dp: 310 or 300 for two exact model strings, and 288 otherwise.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {

            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);

            WindowManager.LayoutParams params = window.getAttributes();
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                //Pixel 3 XL的样式要求
                params.width = DensityUtils.dp(getContext(), 310.0F);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp(getContext(), 300.0F);
            } else {
                params.width = DensityUtils.dp(getContext(), 288.0F);
            }
            // Edited params only take effect once written back with setAttributes.
            window.setAttributes(params);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title and content views are locals, so only the buttons remain reachable after this
        // method.
        TextView titleView = view.findViewById(R.id.dialog_title_tv);
        TextView contentView = view.findViewById(R.id.dialog_content_tv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);


        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }

        // Example: a null or "" title hides the title view, while any non-empty text is shown.
        // Visibility is derived from the text, and there is no separate flag.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // Set unconditionally; null content leaves the message empty.
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before the listener runs; the allowing-state-loss
                // variant does not throw after state has been saved.
                dismissAllowingStateLoss();
                if (buttonListener != null) {
                    buttonListener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });
        secondButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Same order as the primary button: dismiss first, then notify.
                dismissAllowingStateLoss();
                if (buttonListener != null) {
                    buttonListener.onSecondButtonClicked(secondButton);
                }
            }
        });
        // 0 means no background was set, so the layout default stays.
        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondButton.setBackgroundResource(cancelButtonBg);
        }
    }

    /**
     * Adds under the tag read from the arguments, which is set only through setTag. It removes
     * nothing, and commit() throws once the activity has saved its state.
     */
    public void show(FragmentActivity fragmentActivity) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    public void setButtonListener(NoTitleDialogListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * The fragment found under this tag is removed in the same transaction that adds the new
     * dialog, so repeated calls replace the dialog instead of stacking it.
     */
    public static void showDialog(FragmentManager fragmentManager, String title, String content,
                                  String primaryButton, String secondButton,
                                  NoTitleDialogListener buttonListener,
                                  String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        DoubleButtonNoTitleDialog buttonDialog =
                new NoTitleDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        // With setCancelable(false), neither back nor an outside touch closes the dialog, so only
        // a button tap does.
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }


    /**
     * gravity is a Gravity constant applied to the content TextView only.
     */
    public static void showDialogWithGravity(FragmentManager fragmentManager, String title, String content,
                                             int gravity,
                                             String primaryButton, String secondButton,
                                             NoTitleDialogListener buttonListener,
                                             String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        DoubleButtonNoTitleDialog buttonDialog =
                new NoTitleDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setContentGravity(gravity)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }

    /**
     * Callbacks receive the tapped Button after the dialog has been dismissed.
     */
    public interface NoTitleDialogListener {

        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);
    }

    /**
     * Builds the arguments Bundle that onCreate reads; keys here must match those reads exactly.
     */
    public static class NoTitleDialogBuilder {

        private static final String KEY_TITLE = "title";
        private static final String KEY_CONTENT = "content";
        private static final String KEY_CONTENT_GRAVITY = "contentGravity";
        private static final String KEY_PRIMARY_BUTTON = "primaryButton";
        private static final String KEY_SECOND_BUTTON = "secondButton";
        private static final String KEY_TAG = "tag";
        private static final String KEY_SURE_BUTTON_BG = "sureButtonBg";
        private static final String KEY_CANCEL_BUTTON_BG = "cancelButtonBg";

        private Bundle args = new Bundle();

        public NoTitleDialogBuilder setCancelButtonBg(int cancelButtonBg) {
            args.putInt(KEY_CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        public NoTitleDialogBuilder setContentGravity(int gravity) {
            args.putInt(KEY_CONTENT_GRAVITY, gravity);
            return this;
        }

        public NoTitleDialogBuilder setSureButtonBg(int sureButtonBg) {
            args.putInt(KEY_SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public NoTitleDialogBuilder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public NoTitleDialogBuilder setContent(CharSequence content) {
            args.putCharSequence(KEY_CONTENT, content);
            return this;
        }


        /**
         * Only show() uses this value.
         */
        public NoTitleDialogBuilder setTag(String tag) {
            args.putString(KEY_TAG, tag);
            return this;
        }


        public NoTitleDialogBuilder setPrimaryButton(String primaryButton) {
            args.putString(KEY_PRIMARY_BUTTON, primaryButton);
            return this;
        }

        public NoTitleDialogBuilder setSecondButton(String secondButton) {
            args.putString(KEY_SECOND_BUTTON, secondButton);
            return this;
        }

        /**
         * Returns a fresh dialog whose arguments are this builder's Bundle; the listener must be
         * set on the result.
         */
        public DoubleButtonNoTitleDialog build() {
            DoubleButtonNoTitleDialog buttonDialog = new DoubleButtonNoTitleDialog();
            buttonDialog.setArguments(args);
            return buttonDialog;
        }

    }
}
