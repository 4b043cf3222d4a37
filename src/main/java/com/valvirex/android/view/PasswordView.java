/*
 * A password input built from an inflated layout: an EditText, a clear icon, a show/hide toggle,
 * an optional right-hand text and an optional bottom line. The constructor first reads the XML
 * attributes into fields. initView then applies them to the inflated children, and initListener
 * wires the children's events. That order matters, because initView uses the fields and
 * initListener needs the views it finds. Callers read the value through getText or reach the
 * EditText directly.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.toast.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordView extends ConstraintLayout {

    private Context context;
    private EditText etPwd;
    private ImageView ivClear;
    private ToggleButton toggleButton;
    private TextView tvRight;

    //初始值
    private String hintText;
    private String text;
    private String rightText;
    private ColorStateList colorStateList;

    private boolean showBottomLine;
    private boolean showRightText;
    private boolean filterEmoji;
    private boolean showEyes;

    private int inputType;

    private OnRightTextClickListener listener;

    /**
     * Returning "" drops the whole inserted chunk and shows a toast, while returning null accepts
     * it unchanged. Pasting a string in which any character matches the pattern therefore inserts
     * nothing.
     */
    private final InputFilter emotionFilter = new InputFilter() {

        Pattern emotionPattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the new text is checked, not the existing content in dest, and the matcher
            // scans the full source rather than just start..end.
            Matcher emotionMatcher = emotionPattern.matcher(source);
            if (emotionMatcher.find()) {
                ToastHelper.showShortToast(context, R.string.no_support_emotion);
                return "";
            }
            return null;
        }
    };

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The TypedArray must be recycled after reading, and all values are copied into fields
        // before that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        hintText = ta.getString(R.styleable.PasswordView_hint_text);
        text = ta.getString(R.styleable.PasswordView_text);
        rightText = ta.getString(R.styleable.PasswordView_right_text);
        showBottomLine = ta.getBoolean(R.styleable.PasswordView_show_bottom_line, false);
        showRightText = ta.getBoolean(R.styleable.PasswordView_show_right_text, false);
        // Defaults: the pattern filter and the eye toggle are on, while the bottom line and the
        // right text are off.
        filterEmoji = ta.getBoolean(R.styleable.PasswordView_filter_emoji, true);
        showEyes = ta.getBoolean(R.styleable.PasswordView_show_eyes, true);
        colorStateList = ta.getColorStateList(R.styleable.PasswordView_right_text_color);
        // -1 means no input_type attribute, so the layout's own input type is kept.
        inputType = ta.getInt(R.styleable.PasswordView_input_type, -1);

        ta.recycle();
        initView(context);
        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text, so clearing or deleting
                // every character hides it again.
                ivClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the toggle is checked the password is shown as plain text, and when it is unchecked
        // the characters are masked. In both cases the cursor is then placed after the last
        // character so typing continues at the end.
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //显示密码
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            //设置光标位置到末端
            etPwd.setSelection(etPwd.getText().length());
        });

        ivClear.setOnClickListener(v -> {
            // Emptying the field fires onTextChanged with length 0, which hides this icon.
            etPwd.setText("");
        });

        tvRight.setOnClickListener(v -> {
            // Clicks that happen before a listener is set are ignored.
            if (listener != null) {
                listener.onRightTextClicked(tvRight);
            }
        });
    }


    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view, so the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_password, this);
        etPwd = view.findViewById(R.id.password);
        ivClear = view.findViewById(R.id.clear);
        toggleButton = view.findViewById(R.id.toggle);
        tvRight = view.findViewById(R.id.text_right);
        View bottomLine = view.findViewById(R.id.view_bottom_line);

        etPwd.setHint(hintText);
        etPwd.setText(text);

        if (inputType != -1) {
            etPwd.setInputType(inputType);
        }
        if (filterEmoji) {
            // setFilters replaces the field's filters, and the 64-character limit is installed
            // only here. With filter_emoji false, neither the pattern nor the length limit is
            // applied.
            etPwd.setFilters(new InputFilter[]{emotionFilter, new InputFilter.LengthFilter(64)});
        }
        tvRight.setText(rightText);
        // When no right_text_color attribute is given, a fixed fallback color is used.
        tvRight.setTextColor(colorStateList == null ? ColorStateList.valueOf(Color.parseColor("#99393946")) : colorStateList);
        tvRight.setVisibility(showRightText ? VISIBLE : GONE);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        toggleButton.setVisibility(showEyes ? VISIBLE : GONE);
        // The watcher is attached only later, in initListener, so the icon starts hidden even if
        // the text attribute preset a value. It appears after the next edit.
        ivClear.setVisibility(GONE);
    }

    public EditText getEditText() {
        return etPwd;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public String getText() {
        // The result is trimmed, so "  ab " returns "ab" even though the field still holds the
        // spaces.
        return etPwd.getText().toString().trim();
    }

    public void setHintText(String hint) {
        etPwd.setHint(hint);
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.listener = listener;
    }

    public void setRightText(String rightText) {
        // The field is kept in step with the displayed text.
        this.rightText = rightText;
        tvRight.setText(rightText);
    }

    public void setText(String text) {
        // The text watcher is already attached here, so this also updates the clear icon.
        etPwd.setText(text);
    }


    public interface OnRightTextClickListener {

        /**
         * The callback receives the right-hand TextView itself.
         */
        void onRightTextClicked(View rightTextView);
    }

}
