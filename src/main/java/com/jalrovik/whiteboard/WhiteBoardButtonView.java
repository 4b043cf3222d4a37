/*
 * A checkable toolbar button built from an inflated layout with an icon and a title, styled from
 * WhiteBoardBtView XML attributes. A click toggles the checked flag through a debounced listener.
 * setChecked calls the registered listener only when the flag actually changes. The background and
 * icon are applied separately by applyCheckedStyle, so updateCheckedState lets the caller decide
 * whether the look follows the state. The colour and drawable setters store the new value, and
 * repaint at once only when it matches the current state.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.utils.DebouncedClickListener;

public class WhiteBoardButtonView extends LinearLayout implements Checkable {
    private final ImageView iconView;
    private final TextView titleView;
    private boolean checked;
    /**
     * The constructor replaces both defaults with the XML attribute values, and these are null
     * when the attribute is not given.
     */
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#e6393946"));
    private ColorStateList uncheckColor = ColorStateList.valueOf(Color.parseColor("#e6393946"));
    private Drawable checkedDrawable;
    private Drawable uncheckDrawable;
    private Drawable disableDrawable;
    private WhiteBoardButtonView.OnCheckStateChangedListener checkStateListener;

    public WhiteBoardButtonView(Context context) {
        this(context, null);
    }

    public WhiteBoardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this LinearLayout itself, so tv_title and image_icon must
        // exist in whiteboard_layout_button, or the findViewById results below are null.
        LayoutInflater.from(getContext()).inflate(R.layout.whiteboard_layout_button, this);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.image_icon);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WhiteBoardBtView);
        String title = typedArray.getString(R.styleable.WhiteBoardBtView_whiteboardTitleDescribe);
        checked = typedArray.getBoolean(R.styleable.WhiteBoardBtView_whiteboardSelectState, false);
        checkedColor = typedArray.getColorStateList(R.styleable.WhiteBoardBtView_whiteboardSelectTitleColor);
        checkedDrawable = typedArray.getDrawable(R.styleable.WhiteBoardBtView_whiteboardSelectIcon);
        uncheckColor = typedArray.getColorStateList(R.styleable.WhiteBoardBtView_whiteboardUnSelectTitleColor);
        uncheckDrawable = typedArray.getDrawable(R.styleable.WhiteBoardBtView_whiteboardUnSelectIcon);
        typedArray.getLayoutDimension(R.styleable.WhiteBoardBtView_whiteboardImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        typedArray.getLayoutDimension(R.styleable.WhiteBoardBtView_whiteboardImageHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The TypedArray must be recycled after use, so every attribute is read before this call.
        typedArray.recycle();

        titleView.setText(title);
        applyCheckedStyle(checked);
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                WhiteBoardButtonView.this.toggle();
            }
        });
    }

    /**
     * Checked shows the styled background and the checked icon, while unchecked removes the
     * background entirely. The title colour is not changed here.
     */
    private void applyCheckedStyle(boolean isChecked) {
        if (isChecked) {
            setBackground(getResources().getDrawable(R.drawable.whiteboard_bg_button_style));
            iconView.setImageDrawable(checkedDrawable);
        } else {
            setBackground(null);
            iconView.setImageDrawable(uncheckDrawable);
        }
    }

    /**
     * With refreshUi false only the flag changes and the current look stays. The style is applied
     * before setChecked, so a listener already sees the new look.
     */
    public void updateCheckedState(boolean state, boolean refreshUi) {
        if (refreshUi) {
            applyCheckedStyle(state);
        }
        setChecked(state);
    }

    /**
     * The given drawable is set last and overrides the icon that applyCheckedStyle just chose.
     */
    public void updateCheckedStateWithIcon(boolean state, boolean refreshUi, Drawable drawable) {
        if (refreshUi) {
            applyCheckedStyle(state);
        }
        setChecked(state);
        this.iconView.setImageDrawable(drawable);
    }

    @Override
    public void setChecked(boolean checked) {
        // This guard means a repeated value fires no callback. For example, calling
        // setChecked(true) twice calls the listener once.
        if (this.checked != checked) {
            this.checked = checked;
            if (null != this.checkStateListener) {
                this.checkStateListener.onCheckStateChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        // Only the flag and the listener are affected. The icon and background stay as they were
        // unless the listener refreshes them.
        setChecked(!checked);
    }

    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checked) {
            titleView.setTextColor(checkedColor);
        }
    }

    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        if (checked) {
            iconView.setImageDrawable(checkedDrawable);
        }
    }

    public void setDisableDrawable(Drawable disableDrawable) {
        this.disableDrawable = disableDrawable;
        // This drawable is applied whatever the checked state, and it replaces the shown icon
        // until another icon setter or style update runs.
        iconView.setImageDrawable(disableDrawable);
    }

    public void setOnCheckStateChangedListener(WhiteBoardButtonView.OnCheckStateChangedListener listener) {
        this.checkStateListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setUncheckColor(ColorStateList uncheckColor) {
        this.uncheckColor = uncheckColor;
        if (!checked) {
            titleView.setTextColor(uncheckColor);
        }
    }

    public void setUncheckDrawable(Drawable uncheckDrawable) {
        this.uncheckDrawable = uncheckDrawable;
        if (!checked) {
            iconView.setImageDrawable(uncheckDrawable);
        }
    }

    interface OnCheckStateChangedListener {

        void onCheckStateChanged(WhiteBoardButtonView buttonView, boolean isChecked);
    }
}
