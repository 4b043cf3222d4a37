/*
 * Shows a notice dialog with an optional top image, title, content text, a single primary button
 * and a close icon, all driven by NC20MettingBuilder. Callers fill the builder, and build()
 * creates the dialog holding it and applies the builder's cancelable flag. The overridden show
 * adds the fragment in a transaction committed with state loss allowed. onViewCreated wires both
 * clickable views and copies the builder's settings onto them, while the builder's listener is
 * looked up at click time. Several lifecycle methods only write a log line through L and call the
 * superclass.
 */
package com.jalrovik.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.common.R;
import com.jalrovik.common.utils.DensityUtil;
import com.jalrovik.common.widget.SingleClickListener;

/**
 * @Description NC20会议Dialog
 */

public class NC20MettingDialog extends DialogFragment {

    /**
     * Log tag for the lifecycle messages written through L.
     */
    private static final String TAG = "NC20MettingDialog";

    private Button primaryButton;
    private ImageView closeView;
    /**
     * Set through build(); it is not kept when the framework recreates the dialog.
     */
    private NC20MettingBuilder builder;

    public void setBuilder(NC20MettingBuilder builder) {
        this.builder = builder;
    }

    /**
     * A public no-argument constructor is needed for the framework to recreate the fragment; it
     * only logs.
     */
    public NC20MettingDialog() {
        //required empty constructor
        L.i(TAG, "NC20MettingDialog");
    }

    @Override
    public void onAttach(Context context) {
        L.i(TAG, "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies the dialog background and a fixed 288 dp width, converted to pixels, on every start
     * once the window exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = DensityUtil.dp2px(getContext(), 288.0F);
            window.setAttributes(wlp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // Only the layout is inflated here; views are looked up in onViewCreated.
        View layout = getLayoutInflater().inflate(R.layout.fragment_nc20_dialog, container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        L.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Returning early leaves the views unwired; dismissing removes the empty dialog.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }

        ImageView imageView = view.findViewById(R.id.dialog_top_image_iv);
        TextView titleView = view.findViewById(R.id.dialog_title_tv);
        TextView contentView = view.findViewById(R.id.dialog_content_tv);
        closeView = view.findViewById(R.id.dialog_close_iv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);

        // builder.clickListener is read at click time, so a listener set on the builder after
        // build() still receives the clicks.
        primaryButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (builder.clickListener != null) {
                    builder.clickListener.onPrimaryClicked(primaryButton);
                }
            }
        });

        closeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (builder.clickListener != null) {
                    builder.clickListener.onCloseClicked(closeView);
                }
            }
        });

        // showPrimaryButton defaults to false, so the button is hidden unless
        // setShowPrimaryButton(true) was called. The same applies to the top image and the close
        // icon below.
        primaryButton.setVisibility(builder.showPrimaryButton ? View.VISIBLE : View.GONE);
        //顶部Icon
        imageView.setVisibility(builder.showTopImage ? View.VISIBLE : View.GONE);
        // A resource id of 0 means unset and keeps the image defined in the layout.
        if (builder.topImageRes != 0) {
            imageView.setImageResource(builder.topImageRes);
        }
        //关闭icon
        closeView.setVisibility(builder.showClose ? View.VISIBLE : View.GONE);
        // A resource id of 0 keeps the layout's close image.
        if (builder.closeImageRes != 0) {
            closeView.setImageResource(builder.closeImageRes);
        }

        if (builder.title != null) {
            titleView.setText(builder.title);
        }
        // Spanned content wins over plain content when both are set. If both are null,
        // setText(null) leaves the view empty.
        contentView.setText(builder.spannedContent == null
                ? builder.content : builder.spannedContent);
        // A color value of 0 is treated as unset and keeps the layout's color. The same rule
        // applies to the primary text color below.
        if (builder.contentColor != 0) {
            contentView.setTextColor(builder.contentColor);
        }
        if (builder.primaryTextColor != 0) {
            primaryButton.setTextColor(builder.primaryTextColor);
        }
        if (builder.primaryText != null) {
            primaryButton.setText(builder.primaryText);
        }
        // A background resource of 0 keeps the button's layout background.
        if (builder.primaryBackgroundRes != 0) {
            primaryButton.setBackgroundResource(builder.primaryBackgroundRes);
        }
    }

    public interface OnMettingClickListener {

        void onPrimaryClicked(Button button);

        void onCloseClicked(ImageView closeView);

    }

    /**
     * Only the title, content, primary text and listener are set; every other option keeps its
     * builder default, including cancelable true.
     */
    public static void showDialog(FragmentManager fm, String title, String content,
                                  String primary, OnMettingClickListener event, String tag) {
        NC20MettingDialog dialog = new NC20MettingBuilder()
                .setTitle(title)
                .setContent(content)
                .setPrimaryText(primary)
                .setClickListener(event)
                .build();
        dialog.show(fm, tag);
    }

    /**
     * Committing with state loss allowed means showing after the host has saved its state does not
     * throw; the fragment is added under the given tag.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
    }

    /**
     * Setters return the builder for chaining. Resource and color fields use 0 as unset,
     * cancelable defaults to true and the visibility flags default to false.
     */
    public static class NC20MettingBuilder {
        /**
         * 顶部图片
         */
        @DrawableRes
        private int topImageRes;
        /**
         * Dialog的Title
         */
        private String title;
        /**
         * 主按钮文字颜色
         */
        private int primaryTextColor;
        /**
         * 是否显示主按钮
         */
        private boolean showPrimaryButton;
        /**
         * 内容部分的文字
         */
        private String content;
        /**
         * 可自定义显示的 Span 内容
         */
        private Spanned spannedContent;
        /**
         * 内容部分文字颜色
         */
        private int contentColor;
        /**
         * 显示关闭按钮，如X
         */
        private boolean showClose;
        /**
         * 展示自定义关闭按钮
         */
        @DrawableRes
        private int closeImageRes;
        /**
         * 主按钮文字
         */
        private String primaryText;
        /**
         * 主按钮背景
         */
        @DrawableRes
        private int primaryBackgroundRes;
        /**
         * 是否可取消
         */
        private boolean cancelable = true;
        /**
         * 是否显示顶部图片
         */
        private boolean showTopImage;
        /**
         * Dialog button的回调
         */
        private OnMettingClickListener clickListener;

        public NC20MettingBuilder setTopImageRes(int topImageRes) {
            this.topImageRes = topImageRes;
            return this;
        }

        public NC20MettingBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NC20MettingBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NC20MettingBuilder setSpannedContent(Spanned spannedContent) {
            this.spannedContent = spannedContent;
            return this;
        }

        public NC20MettingBuilder setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public NC20MettingBuilder setPrimaryBackgroundRes(int primaryBackgroundRes) {
            this.primaryBackgroundRes = primaryBackgroundRes;
            return this;
        }

        public NC20MettingBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public NC20MettingBuilder setCloseImageRes(int closeImageRes) {
            this.closeImageRes = closeImageRes;
            return this;
        }

        public NC20MettingBuilder setShowTopImage(boolean showTopImage) {
            this.showTopImage = showTopImage;
            return this;
        }

        public NC20MettingBuilder setShowPrimaryButton(boolean showPrimaryButton) {
            this.showPrimaryButton = showPrimaryButton;
            return this;
        }

        public NC20MettingBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NC20MettingBuilder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public NC20MettingBuilder setPrimaryTextColor(int primaryTextColor) {
            this.primaryTextColor = primaryTextColor;
            return this;
        }

        public NC20MettingBuilder setClickListener(OnMettingClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * cancelable is copied onto the dialog at build time, so changing it on the builder
         * afterwards has no effect on this dialog.
         */
        public NC20MettingDialog build() {
            NC20MettingDialog dialog = new NC20MettingDialog();
            dialog.setBuilder(this);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

}
