/*
 * Shows a confirm-style dialog with a title, up to two blocks of text, an optional close icon and
 * two buttons, all configured through the fragment's arguments Bundle. DoubleButtonDialogBuilder
 * writes each option into that Bundle under its key. onCreate copies the options into fields,
 * onViewCreated binds the fields to the inflated views and wires the clicks, and onStart styles
 * and sizes the window. A button tap dismisses the dialog first and then reports to the
 * DoubleButtonListener, while key events go to an optional KeyEventListener. Both listeners live
 * only in fields, and the static helpers replace any fragment already added under the same tag.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class DoubleButtonDialog2 extends DialogFragment {

    /**
     * View references are assigned in onViewCreated and stay null until then.
     */
    private Button secondButton;

    private TextView contentView;

    private TextView contentSecondView;

    private TextView titleView;

    private Button primaryButton;

    private ImageView closeIcon;

    /**
     * Read at click time, so it can be set before or after show(). It is not stored in the
     * arguments, so a recreated instance has no listener.
     */
    private DoubleButtonListener buttonListener;

    private String title;

    private String contentSecond;

    private String primaryButtonText;

    private String secondButtonText;

    /**
     * Read from the arguments and used only by show(). The static helpers pass their tag straight
     * to the transaction and never store it, so for those dialogs this field stays null.
     */
    private String tag;

    /**
     * Default is kept when the arguments lack the key or are null.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL;

    private CharSequence content;

    /**
     * These hold View.VISIBLE or View.GONE as written by the builder. A missing key defaults to
     * VISIBLE for the title and content, and to GONE for the second content block and the close
     * icon.
     */
    private int titleVisibility;

    private int contentVisibility;

    private int contentSecondVisibility;

    private int closeVisibility;

    /**
     * When non-null, this is shown instead of content.
     */
    private Spanned contentSpanned;

    /**
     * Drawable resource IDs; 0 keeps the background defined in the layout.
     */
    @DrawableRes
    private int sureButtonBg;

    @DrawableRes
    private int cancelButtonBg;

    /**
     * A color int where 0 means unset, so a color whose int value is 0 can never be applied.
     */
    private int contentColor;

    /**
     * When true, onStart adds FLAG_SECURE, which keeps the window out of screenshots and off
     * non-secure displays.
     */
    private boolean forbidScreenshot = false;

    private boolean contentLink = false;

    /**
     * Returns null until onViewCreated has run, so callers that restyle the content must wait
     * until the view exists.
     */
    public TextView getContentView() {
        return contentView;
    }

    public Button getSecondButton() {
        return secondButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Copies every option from the arguments into fields before any view exists, so onViewCreated
     * and onStart read only fields. With null arguments every int keeps its Java default of 0,
     * which equals View.VISIBLE, so the close icon and the second content view would show.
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
            title = arguments.getString(DoubleButtonDialogBuilder.KEY_TITLE);
            CharSequence contentSecondText = arguments.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT_SECOND);
            // The value is read as a CharSequence but kept as a String, so any spans on the second
            // block are dropped.
            contentSecond = contentSecondText == null ? null : contentSecondText.toString();
            content = arguments.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT);
            contentGravity = arguments.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_GRAVITY, Gravity.CENTER_HORIZONTAL);
            primaryButtonText = arguments.getString(DoubleButtonDialogBuilder.KEY_PRIMARY_BUTTON);
            secondButtonText = arguments.getString(DoubleButtonDialogBuilder.KEY_SECOND_BUTTON);
            tag = arguments.getString(DoubleButtonDialogBuilder.KEY_TAG);
            sureButtonBg = arguments.getInt(DoubleButtonDialogBuilder.KEY_SURE_BUTTON_BG, 0);
            cancelButtonBg = arguments.getInt(DoubleButtonDialogBuilder.KEY_CANCEL_BUTTON_BG, 0);
            titleVisibility = arguments.getInt(DoubleButtonDialogBuilder.KEY_TITLE_VISIBILITY, View.VISIBLE);
            contentSecondVisibility = arguments.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_SECOND_VISIBILITY, View.GONE);
            closeVisibility = arguments.getInt(DoubleButtonDialogBuilder.KEY_CLOSE_VISIBILITY, View.GONE);
            contentVisibility = arguments.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_VISIBILITY, View.VISIBLE);
            // Only setContentSpanned writes this key, and it always stores a Spanned; a missing
            // key yields null.
            contentSpanned = (Spanned) arguments.getCharSequence(DoubleButtonDialogBuilder.KEY_CONTENT_SPANNED);
            contentColor = arguments.getInt(DoubleButtonDialogBuilder.KEY_CONTENT_COLOR, 0);
            forbidScreenshot = arguments.getBoolean(DoubleButtonDialogBuilder.KEY_FORBID_SCREENSHOT);
            contentLink = arguments.getBoolean(DoubleButtonDialogBuilder.KEY_CONTENT_LINK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uikit_fragment_double_button_dialog, container, true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Runs on every start, so the flag, background and width are applied again each time the
     * dialog becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {

            if (forbidScreenshot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);

            WindowManager.LayoutParams params = window.getAttributes();
            // Build.MODEL must match one of the two strings exactly, case included. Two specific
            // models pass 310 or 300 to DensityUtils.dp, and every other device passes 288.
            if ("Pixel 3 XL".equals(Build.MODEL)) {
                //Pixel 3 XL的样式要求
                params.width = DensityUtils.dp(getContext(), 310.0F);
            } else if ("Pixel 2 XL".equals(Build.MODEL)) {
                params.width = DensityUtils.dp(getContext(), 300.0F);
            } else {
                params.width = DensityUtils.dp(getContext(), 288.0F);
            }
            // The width change takes effect only after the edited params are written back with
            // setAttributes.
            window.setAttributes(params);

        }
    }

    /**
     * Binds the views in a fixed order: visibility, text, click handlers, backgrounds, then the
     * key listener.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.dialog_title_tv);
        contentView = view.findViewById(R.id.dialog_content_tv);
        contentSecondView =view.findViewById(R.id.dialog_content_second);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);
        closeIcon = view.findViewById(R.id.icon_close);

        titleView.setVisibility(titleVisibility);
        closeIcon.setVisibility(closeVisibility);
        contentView.setVisibility(contentVisibility);
        contentSecondView.setVisibility(contentSecondVisibility);
        // Example: setTitleVisibility(false) stores View.GONE, so the title is hidden and the
        // content gets a top margin of DensityUtils.dp(20). The cast requires the content view's
        // parent to be a RelativeLayout.
        if(titleVisibility == View.GONE) {
            RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            contentViewLayoutParams.topMargin = DensityUtils.dp(20.0F);
            contentView.setLayoutParams(contentViewLayoutParams);
        }

        // A null or empty label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }
        // The title text is set unconditionally; a null title leaves the view empty but still
        // visible unless titleVisibility is GONE.
        titleView.setText(title);
        if(!TextUtils.isEmpty(contentSecond)) {
            contentSecondView.setText(contentSecond);
        }
        // Example: if both setContentSpanned(s) and setContent(c) were called, s is shown and c is
        // ignored.
        contentView.setText(contentSpanned == null ? content : contentSpanned);
        // Without LinkMovementMethod, URL spans in the content are drawn but do not respond to
        // taps.
        if(contentLink) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        contentView.setGravity(contentGravity);
        // One color is applied to both content views, while the title keeps its layout color.
        if(contentColor != 0) {
            contentView.setTextColor(contentColor);
            contentSecondView.setTextColor(contentColor);
        }
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before the callback runs. dismissAllowingStateLoss does
                // not throw if the activity has already saved its state.
                dismissAllowingStateLoss();

                if (buttonListener != null) {
                    buttonListener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });
        secondButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();

                if (buttonListener != null) {
                    buttonListener.onSecondButtonClicked(secondButton);
                }
            }
        });
        // The close icon calls plain dismiss() and never calls buttonListener, so closing this way
        // reports no choice.
        closeIcon.setOnClickListener(v -> dismiss());
        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }
        if (cancelButtonBg != 0) {
            secondButton.setBackgroundResource(cancelButtonBg);
        }

        // Returns false for every key, so the event is never consumed and the dialog's own key
        // handling still runs after keyListener has seen it.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyListener != null) {
                keyListener.onKeyEvent(dialog, keyCode, event);
            }

            return false;
        });
    }

    /**
     * Adds this instance under the tag from its arguments without removing an existing fragment
     * that has the same tag. commit() throws if the activity has already saved its state.
     */
    public void show(FragmentActivity fragmentActivity) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    public void setButtonListener(DoubleButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * 控制标题是否显示
     *
     * @param needTitle        needTitle
     * @param content          content
     * @param primaryButton    primary button
     * @param secondButton     second button
     * @param buttonListener   buttonListener
     * @param tag              tag
     * @param forbidScreenshot forbidScreenshot
     */
    public static void showDialogWithTitleVisibility(FragmentManager fragmentManager, boolean needTitle,
                                                     String content,
                                                     String primaryButton, String secondButton,
                                                     DoubleButtonListener buttonListener,
                                                     String tag,
                                                     boolean forbidScreenshot) {

        // The fragment found under this tag is removed in the same transaction that adds the new
        // one, so the new dialog replaces it instead of stacking on top.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        // needTitle maps to View.VISIBLE or View.GONE, and false also adds the extra top margin on
        // the content. No title text is passed here.
        DoubleButtonDialog2 buttonDialog =
                new DoubleButtonDialogBuilder()
                        .setTitleVisibility(needTitle)
                        .setContent(content)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .setForbidScreenshot(forbidScreenshot)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        // With setCancelable(false), back presses and outside touches do not close the dialog, so
        // it closes through the buttons.
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }

    public static void showDialog(FragmentManager fragmentManager, String title, String content,
                                  String primaryButton, String secondButton,
                                  DoubleButtonListener buttonListener,
                                  String tag, boolean forbidScreenshot) {

        // Same replace-by-tag flow as the helper above, but with title text and a default-visible
        // title.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        DoubleButtonDialog2 buttonDialog =
                new DoubleButtonDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .setForbidScreenshot(forbidScreenshot)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }

    /**
     * 控制弹框文字居中方式
     */
    public static void showDialogWithGravity(FragmentManager fragmentManager, String title, String content,
                                             int gravity,
                                             String primaryButton, String secondButton,
                                             DoubleButtonListener buttonListener,
                                             String tag, boolean forbidScreenshot) {

        // gravity applies only to the main content TextView; for example, Gravity.START
        // left-aligns the message while the title keeps its layout alignment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag));
        }

        DoubleButtonDialog2 buttonDialog =
                new DoubleButtonDialogBuilder()
                        .setTitle(title)
                        .setContent(content)
                        .setContentGravity(gravity)
                        .setPrimaryButton(primaryButton)
                        .setSecondButton(secondButton)
                        .setForbidScreenshot(forbidScreenshot)
                        .build();
        buttonDialog.setButtonListener(buttonListener);
        buttonDialog.setCancelable(false);
        transaction.add(buttonDialog, tag).commit();
    }

    /**
     * Each callback receives the Button that was tapped and runs after the dialog has already been
     * dismissed.
     */
    public interface DoubleButtonListener {

        void onPrimaryButtonClicked(Button button);

        void onSecondButtonClicked(Button button);
    }

    /**
     * Sees every key event reaching the dialog but cannot consume it, because the dialog's key
     * listener always returns false.
     */
    public interface KeyEventListener {

        void onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    /**
     * Read on each key event, so it can be set at any time after construction; it is not kept when
     * the fragment is recreated.
     */
    private KeyEventListener keyListener;

    public void setKeyListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Collects options in a Bundle that becomes the fragment's arguments; any option not set falls
     * back to the defaults used in onCreate.
     */
    public static class DoubleButtonDialogBuilder {

        /**
         * Each key must match the one onCreate reads, or the option is silently lost and its
         * default used.
         */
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

        private static final String KEY_CONTENT_LINK = "contentLink";
        private static final String KEY_FORBID_SCREENSHOT = "forbid_screen_shot";

        private Bundle args = new Bundle();


        /**
         * Applied to the second button's background.
         */
        public DoubleButtonDialogBuilder setCancelButtonBg(int cancelButtonBg) {
            args.putInt(KEY_CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }

        /**
         * true stores View.VISIBLE and false stores View.GONE; the other visibility setters follow
         * the same mapping.
         */
        public DoubleButtonDialogBuilder setContentSecondVisibility(boolean contentSecondVisibility) {
            args.putInt(KEY_CONTENT_SECOND_VISIBILITY, contentSecondVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setContentVisibility(boolean contentVisibility) {
            args.putInt(KEY_CONTENT_VISIBILITY, contentVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Applied to the primary button's background.
         */
        public DoubleButtonDialogBuilder setSureButtonBg(int sureButtonBg) {
            args.putInt(KEY_SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public DoubleButtonDialogBuilder setContentLink(boolean contentLink) {
            args.putBoolean(KEY_CONTENT_LINK, contentLink);
            return this;
        }

        public DoubleButtonDialogBuilder setTitleVisibility(boolean needTitle) {
            args.putInt(KEY_TITLE_VISIBILITY, needTitle ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setCloseVisibility(boolean closeVisibility) {
            args.putInt(KEY_CLOSE_VISIBILITY, closeVisibility ? View.VISIBLE : View.GONE);
            return this;
        }

        public DoubleButtonDialogBuilder setContentColor(int contentColor) {
            args.putInt(KEY_CONTENT_COLOR, contentColor);
            return this;
        }

        public DoubleButtonDialogBuilder setContentGravity(int gravity) {
            args.putInt(KEY_CONTENT_GRAVITY, gravity);
            return this;
        }

        public DoubleButtonDialogBuilder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public DoubleButtonDialogBuilder setContent(CharSequence content) {
            args.putCharSequence(KEY_CONTENT, content);
            return this;
        }

        public DoubleButtonDialogBuilder setContentSecond(CharSequence contentSecond) {
            args.putCharSequence(KEY_CONTENT_SECOND, contentSecond);
            return this;
        }

        public DoubleButtonDialogBuilder setTag(String tag) {
            args.putString(KEY_TAG, tag);
            return this;
        }

        public DoubleButtonDialogBuilder setForbidScreenshot(boolean forbidScreenshot) {
            args.putBoolean(KEY_FORBID_SCREENSHOT, forbidScreenshot);
            return this;
        }

        public DoubleButtonDialogBuilder setPrimaryButton(String primaryButton) {
            args.putString(KEY_PRIMARY_BUTTON, primaryButton);
            return this;
        }

        public DoubleButtonDialogBuilder setSecondButton(String secondButton) {
            args.putString(KEY_SECOND_BUTTON, secondButton);
            return this;
        }

        /**
         * Takes precedence over setContent when both are set.
         */
        public DoubleButtonDialogBuilder setContentSpanned(Spanned contentSpanned) {
            args.putCharSequence(KEY_CONTENT_SPANNED, contentSpanned);
            return this;
        }

        /**
         * Creates a new dialog that holds this builder's Bundle as its arguments. Listeners are
         * not part of the builder and must be set on the returned dialog.
         */
        public DoubleButtonDialog2 build() {
            DoubleButtonDialog2 buttonDialog = new DoubleButtonDialog2();
            buttonDialog.setArguments(args);
            return buttonDialog;
        }

    }
}
