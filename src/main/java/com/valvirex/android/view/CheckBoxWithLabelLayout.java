/*
 * Builds a horizontal, vertically centred row holding an inflated check box and label, and styles
 * both from XML attributes. It swaps the check box's button drawable between a selected and an
 * unselected image as the checked state changes. An internal listener on the check box keeps the
 * drawable in step, then forwards each change to the single outside listener.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valvirex.android.R;

/**
 * 带说明文字的多选框
 */
public class CheckBoxWithLabelLayout extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mTextView;
    private Drawable mSelectedDrawable;
    private Drawable mUnSelectDrawable;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckBoxWithLabelLayout(Context context) {
        this(context, null);
    }

    public CheckBoxWithLabelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxWithLabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflation attaches the layout's children to this view, so the two lookups below find
        // them here.
        inflate(context, R.layout.layout_checkbox_with_label, this);
        mCheckBox = findViewById(R.id.check_box);
        mTextView = findViewById(R.id.tv_label);

        // 索引对应 R.styleable.CheckBoxWithLabelLayout 中的属性顺序
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxWithLabelLayout);
        // Width and height are set only when given, so otherwise the layout file's own size stays;
        // the 15 fallback is never used, since hasValue was already checked.
        if (typedArray.hasValue(7)) {
            int checkBoxWidth = typedArray.getDimensionPixelOffset(7, px2dp(15));
            mCheckBox.setWidth(checkBoxWidth);
        }
        if (typedArray.hasValue(4)) {
            int checkBoxHeight = typedArray.getDimensionPixelOffset(4, px2dp(15));
            mCheckBox.setHeight(checkBoxHeight);
        }
        mUnSelectDrawable = typedArray.getDrawable(6);
        mSelectedDrawable = typedArray.getDrawable(5);
        boolean isChecked = typedArray.getBoolean(2, false);
        // The internal listener is attached only later, so this first setChecked does not update
        // the drawable; the next line sets it by hand.
        mCheckBox.setChecked(isChecked);
        mCheckBox.setButtonDrawable(isChecked ? mSelectedDrawable : mUnSelectDrawable);
        CharSequence text = typedArray.getText(R.styleable.CheckBoxWithLabelLayout_android_text);
        mTextView.setText(text);
        // Without the attribute the label gets 12dp in pixels and a resource colour; passing
        // COMPLEX_UNIT_PX keeps that pixel value from being scaled again.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CheckBoxWithLabelLayout_android_textSize, px2dp(12));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        int textColor = typedArray.getColor(R.styleable.CheckBoxWithLabelLayout_android_textColor, getColor(R.color.color_99393946));
        mTextView.setTextColor(textColor);
        typedArray.recycle();

        // Forwards with the inner check box as buttonView, not this layout; the field is read on
        // each change, so a listener set later still receives changes.
        mCheckBox.setOnCheckedChangeListener((buttonView, checked) -> {
            mCheckBox.setButtonDrawable(checked ? mSelectedDrawable : mUnSelectDrawable);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(buttonView, checked);
            }
        });
    }

    /**
     * Treats the argument as dp and returns pixels, truncated: 15 at a density of 2.0 gives 30,
     * and at 1.5 gives 22.
     */
    private int px2dp(float px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                px,
                getResources().getDisplayMetrics());
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * A real change here fires the internal listener, which swaps the drawable and notifies the
     * outer listener; setting the current state fires nothing.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        mTextView.setMovementMethod(movementMethod);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    @ColorInt
    private int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
