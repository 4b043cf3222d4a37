/*
 * Builds a compound input row by inflating view_verify_code into this ConstraintLayout: an
 * EditText with a clear icon, a show/hide toggle, an optional clickable right-hand text, a bottom
 * line and a resend-code label. The constructor reads the XML attributes into fields first.
 * initView then applies those fields to the inflated children, so the fields must be filled before
 * it runs. initListener wires the behaviour last, and clicks on the right text go to a single
 * OnRightTextClickListener.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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

public class VerifyCodeView extends ConstraintLayout {

    private EditText etPwd;

    private ImageView ivClear;

    private ToggleButton toggleButton;

    private TextView tvRight;

    private TextView tvResendCode;

    private String hintText;

    private boolean filterEmoji;

    private boolean showBottomLine;

    private boolean showRightText;

    private boolean showEyes;

    private OnRightTextClickListener listener;

    private Context context;

    private ColorStateList colorStateList;

    private int inputType;

    private String text;

    private String rightText;

    public VerifyCodeView(Context context) {
        this(context, null, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Values are read by position in the PasswordView styleable array, not through named
        // R.styleable index constants. Each number is therefore tied to the order of that
        // styleable's attributes, and changing them shifts which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        hintText = typedArray.getString(1);
        text = typedArray.getString(8);
        rightText = typedArray.getString(3);
        showBottomLine = typedArray.getBoolean(5, false);
        showRightText = typedArray.getBoolean(7, false);
        // Emoji filtering and the eye toggle default to on when the attribute is absent, while the
        // bottom line and right text default to off.
        filterEmoji = typedArray.getBoolean(0, true);
        showEyes = typedArray.getBoolean(6, true);
        colorStateList = typedArray.getColorStateList(4);
        // -1 marks "not set", so initView keeps the input type declared in the inflated layout.
        inputType = typedArray.getInt(2, -1);
        typedArray.recycle();

        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views directly under this view, so the
        // findViewById calls below search the newly added children.
        View view = inflater.inflate(R.layout.view_verify_code, this);
        etPwd = view.findViewById(R.id.password);
        ivClear = view.findViewById(R.id.clear);
        toggleButton = view.findViewById(R.id.toggle);
        tvRight = view.findViewById(R.id.text_right);
        tvResendCode = view.findViewById(R.id.tv_resend_code);
        View bottomLine = view.findViewById(R.id.view_bottom_line);
        etPwd.setHint(hintText);
        etPwd.setText(text);
        if (inputType != -1) {
            etPwd.setInputType(inputType);
        }
        if (filterEmoji) {
            // setFilters replaces any filters from the layout, and the 64-character limit is
            // installed only together with the emoji filter. emotionFilter is a field initializer,
            // which Java runs before the constructor body, so it is already non-null here.
            etPwd.setFilters(new InputFilter[] { emotionFilter,
                    new InputFilter.LengthFilter(64) });
        }
        tvRight.setText(rightText);
        if (colorStateList != null) {
            tvRight.setTextColor(colorStateList);
        }
        tvRight.setVisibility(showRightText ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        toggleButton.setVisibility(showEyes ? View.VISIBLE : View.GONE);
        // The clear icon starts hidden even when XML text was set above, because the watcher that
        // toggles it is only added later in initListener and reacts to later edits.
        ivClear.setVisibility(View.GONE);
        tvResendCode.setText(R.string.resend);
        tvResendCode.setVisibility(View.GONE);
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.listener = listener;
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon exactly while the field holds at least one character,
                // including after a programmatic setText or a tap on the icon itself.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the characters in plain form, and unchecked masks them as a password.
            if (isChecked) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after switching how the characters are
            // displayed.
            etPwd.setSelection(etPwd.getText().length());
        });
        ivClear.setOnClickListener(v -> etPwd.setText(""));
        tvRight.setOnClickListener(view -> {
            // Taps are ignored until a listener is registered, and the right-hand TextView itself
            // is passed back.
            if (listener != null) {
                listener.onRightTextClicked(tvRight);
            }
        });
    }

    public TextView getTvResendCode() {
        return tvResendCode;
    }

    /**
     * Only replaces the reference returned by getTvResendCode, while the label already in the
     * layout stays in place with its current state.
     */
    public void setTvResendCode(TextView tvResendCode) {
        this.tvResendCode = tvResendCode;
    }

    public interface OnRightTextClickListener {
        public void onRightTextClicked(View view);
    }

    public void setHintText(String hintText) {
        etPwd.setHint(hintText);
    }

    public EditText getEditText() {
        return etPwd;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public void setText(String text) {
        etPwd.setText(text);
    }

    public String getText() {
        // Leading and trailing whitespace is removed, so the returned value can differ from what
        // the field displays.
        return etPwd.getText().toString().trim();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        tvRight.setText(rightText);
    }

    private final InputFilter emotionFilter = new InputFilter() {
        /**
         * emoji表情规则
         */
        Pattern emotionPattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole source rather than start..end, and one match rejects the
            // entire insertion with a toast. For example, pasting "ab☀" inserts nothing, since
            // U+2600 is in the third range. Returning null keeps the input as typed.
            Matcher emotionMatcher = emotionPattern.matcher(source);

            if (emotionMatcher.find()) {
                ToastHelper.showShortToast(context, R.string.no_support_emotion);
                return "";
            }
            return null;
        }
    };
}
