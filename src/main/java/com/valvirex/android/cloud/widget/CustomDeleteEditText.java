package com.valvirex.android.cloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvirex.android.R;

/**
 * Input row of the cloud link forms: a single-line text field with a delete icon at its end. The
 * icon shows while the field holds text and empties the field when tapped. The forms read and fill
 * the field as plain strings through getText and setText.
 */
public class CustomDeleteEditText extends LinearLayout {

    private EditText editText;
    private ImageView deleteIcon;

    public CustomDeleteEditText(Context context) {
        this(context, null);
    }

    public CustomDeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // the layout's android:hint is the field's
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(R.drawable.emotionstore_progresscancelbtn);
        deleteIcon.setContentDescription(context.getString(R.string.clear));
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(v -> editText.setText(""));
        addView(deleteIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The field's current text; "" when empty. */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }
}
