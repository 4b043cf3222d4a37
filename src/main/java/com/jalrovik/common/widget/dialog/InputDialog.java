/*
 * Shows a dialog with a title, one text field and two buttons, and hands the entered text to a
 * listener when the primary button is pressed. InputBuilder collects the title, hint, initial
 * text, input type, line and length limits and two flags. build() creates a dialog holding that
 * builder, and onViewCreated applies it to the views and wires the buttons. Nothing goes into
 * saved state, so an instance recreated by the framework has no builder and dismisses itself. By
 * default a text-change stream enables the primary button only while the trimmed input is
 * non-empty, and the keyboard is requested visible once the activity is created.
 */
package com.jalrovik.common.widget.dialog;

import android.app.Dialog;
import android.log.L;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jalrovik.common.R;
import com.jalrovik.common.widget.InputView;
import com.jalrovik.common.widget.SingleClickListener;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.common.utils.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 输入Dialog
 */

public class InputDialog extends DialogFragment {

    /**
     * Log tag for the lifecycle message written in onActivityCreated.
     */
    private static final String TAG = "InputDialog";

    private TextView titleView;
    private InputView inputView;
    private Button primaryButton;
    private Button secondButton;
    /**
     * Set through build(); a dialog recreated without it dismisses itself in onViewCreated.
     */
    private InputBuilder builder;
    private OnInputClickListener inputListener;

    /**
     * Rejects a whole inserted chunk when it contains any character from the pattern's ranges or
     * an at sign, and shows a toast. Returning "" drops the insertion; returning null accepts it
     * unchanged.
     */
    private class EmojiFilterImpl implements InputFilter {
        Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[@]",
                Pattern.UNICODE_CASE
                        | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher runs over the entire source sequence, not only the start-to-end range
            // passed in.
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.show(getContext(), R.string.no_support_emotion);
                return "";
            }
            return null;
        }
    }

    /**
     * A single instance is reused, so the same filter object goes into whichever filter array
     * onViewCreated builds.
     */
    private final InputFilter emojiFilter = new EmojiFilterImpl();

    public interface OnInputClickListener {
        /**
         * data is the field's full text at click time, without trimming.
         */
        void onPrimaryButtonClicked(Button button, String data);

        void onSecondButtonClicked(Button button);
    }

    public void setBuilder(InputBuilder builder) {
        this.builder = builder;
    }

    public void setInputListener(OnInputClickListener inputListener) {
        this.inputListener = inputListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the layout is inflated here; views are looked up and configured in onViewCreated.
        View layout = getLayoutInflater().inflate(R.layout.fragment_input_dialog, container);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the same background and the fixed 288 dp width on every start, once the window
        // exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = DensityUtil.dp2px(getContext(), 288.0F);
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.dialog_title_tv);
        inputView = view.findViewById(R.id.dialog_input_iv);
        primaryButton = view.findViewById(R.id.dialog_primary_button);
        secondButton = view.findViewById(R.id.dialog_second_button);

        // The view lookups above still run; with no builder the views are left unconfigured and
        // the dialog is dismissed instead.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }

        if (builder.isFilterEmoji()) {
            // This sets only the emoji filter. When maxLength is positive, the block below
            // replaces the array with one holding both filters, so this block must stay before it.
            inputView.setFilters(new InputFilter[]{emojiFilter});
        }

        if (builder.getTitle() != null) {
            titleView.setText(builder.getTitle());
        }
        if (builder.getHint() != null) {
            inputView.setHint(builder.getHint());
        }
        // 0 is the unset value and keeps the layout's input type.
        if (builder.inputType != 0) {
            inputView.setInputType(builder.inputType);
        }
        // With setText("abc") the field starts with abc and the primary button enabled. With no
        // text it starts disabled, and stays that way if the text watcher is turned off.
        if (builder.getText() != null) {
            inputView.setText(builder.getText());
            primaryButton.setEnabled(true);
        } else {
            primaryButton.setEnabled(false);
        }
        if (builder.getPrimaryText() != null) {
            primaryButton.setText(builder.getPrimaryText());
        }
        if (builder.getSecondText() != null) {
            secondButton.setText(builder.getSecondText());
        }

        // Single-line mode only limits the view to one line of height; the default is multi-line.
        if (builder.isSingleLine()) {
            inputView.setLines(1);
        }

        // With maxLength 20 and filterEmoji on, the array is {emojiFilter, LengthFilter(20)},
        // applied in that order. Zero or a negative value adds no length limit.
        if (builder.getMaxLength() > 0) {
            InputFilter lengthFilter = new InputFilter.LengthFilter(builder.maxLength);
            inputView.setFilters(builder.isFilterEmoji()
                    ? new InputFilter[]{emojiFilter, lengthFilter}
                    : new InputFilter[]{lengthFilter});
        }

        primaryButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text handed to the listener is read after dismissal has been requested.
                dismissAllowingStateLoss();
                if (inputListener != null) {
                    inputListener.onPrimaryButtonClicked(primaryButton, inputView.getText().toString());
                }
            }
        });

        secondButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (inputListener != null) {
                    inputListener.onSecondButtonClicked(secondButton);
                }
            }
        });

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // enabled state is recomputed immediately. For example, initial text "  " first enables
        // the button in the block above, and this emission disables it again.
        if (builder.isEnableTextWatcher()) {
            RxTextView.textChanges(inputView)
                    .observeOn(AndroidSchedulers.mainThread()) // 主线程(UI线程)处理
                    .subscribe(sequence -> {
                        String text = sequence.toString();
                        // Whitespace-only input such as "   " trims to length 0 and disables the
                        // button.
                        primaryButton.setEnabled(text.trim().length() > 0);
                    });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
        // The dialog or its window may be missing; the keyboard request is skipped in that case.
        if (getDialog() != null
                && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects all text on every resume, so the first keystroke replaces any prefilled text.
        inputView.selectAll();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * enableTextWatcher defaults to true and the other flags to false. inputType and maxLength
     * default to 0, which onViewCreated treats as unset.
     */
    public static class InputBuilder {

        /**
         * 对话框标题
         */
        private String title;

        /**
         * 主按钮文字
         */
        private String primaryText;

        /**
         * 次按钮文字
         */
        private String secondText;

        /**
         * 输入内容提示文本
         */
        private String hint;

        /**
         * 第一次显示时填充的文本内容
         */
        private String text;

        /**
         * 输入的内容类型
         */
        private int inputType;

        /**
         * 自定义 fragment 的 tag
         */
        private String tag;

        /**
         * 是否为单行输入，默认为多行
         */
        private boolean singleLine;

        /**
         * 最大输入文字长度
         */
        private int maxLength;

        /**
         * 是否根据输入内容控制主按钮可用
         */
        private boolean enableTextWatcher = true;

        /**
         * 是否过滤表情
         */
        private boolean filterEmoji;

        public String getTitle() {
            return title;
        }

        public InputBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getPrimaryText() {
            return primaryText;
        }

        public InputBuilder setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public String getSecondText() {
            return secondText;
        }

        public InputBuilder setSecondText(String secondText) {
            this.secondText = secondText;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public InputBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public String getText() {
            return text;
        }

        public InputBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public int getInputType() {
            return inputType;
        }

        public InputBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public InputBuilder setSingleLine(boolean singleLine) {
            this.singleLine = singleLine;
            return this;
        }

        public boolean isSingleLine() {
            return singleLine;
        }

        public InputBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputBuilder setEnableTextWatcher(boolean enableTextWatcher) {
            this.enableTextWatcher = enableTextWatcher;
            return this;
        }

        public InputBuilder setFilterEmoji(boolean filterEmoji) {
            this.filterEmoji = filterEmoji;
            return this;
        }

        public boolean isFilterEmoji() {
            return filterEmoji;
        }

        public boolean isEnableTextWatcher() {
            return enableTextWatcher;
        }

        public int getMaxLength() {
            return maxLength;
        }

        /**
         * Only the builder is attached; the listener is set separately through setInputListener.
         */
        public InputDialog build() {
            InputDialog dialog = new InputDialog();
            dialog.setBuilder(this);
            return dialog;
        }
    }
}
