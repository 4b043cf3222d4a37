/*
 * A checkable tile with a title and an icon. It swaps the title colour, the icon and the text
 * between a checked look and an unchecked look. Styled attributes are read once, when the view is
 * built, and fill the defaults and the size. A debounced click toggles the state through
 * setChecked. setChecked calls the registered listener only when the state really changes.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annotation.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

public class MarkView extends RelativeLayout implements Checkable {

    private TextView titleView;
    private ColorImage iconView;

    /**
     * Holds the current state; updateStyle and updateText are always called with it when it
     * changes.
     */
    private boolean checked;
    private String checkedText;
    private String uncheckText;

    private Drawable checkedIcon;
    private Drawable uncheckIcon;

    /**
     * Defaults used when the matching styled attribute is absent; the colour setters replace them
     * at runtime.
     */
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#44B5FF"));
    private ColorStateList uncheckColor = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"));

    private OnCheckStateChangedListener checkStateListener;
    /**
     * Passed to the icon once in init, so changing it afterwards would have no effect.
     */
    private boolean needOnDrawCircle;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflates into this view as parent, so the findViewById calls below look up ids from that
        // layout inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.annotation_layout_mark_view, this);
        View layoutRoot = findViewById(R.id.mark_view_root);
        titleView = findViewById(R.id.mark_view_title_iv);
        iconView = findViewById(R.id.mark_view_icon_iv);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnnotationMarkView);
        // This title is shown at first; checkedText and uncheckText appear only after the state
        // changes or their setters run in the matching state.
        String titleTxt = typedArray.getString(R.styleable.AnnotationMarkView_annotationTitleText);
        checkedText = typedArray.getString(R.styleable.AnnotationMarkView_annotationCheckedTitleTxt);
        uncheckText = typedArray.getString(R.styleable.AnnotationMarkView_annotationUncheckTitleTxt);
        // Assigned directly rather than through setChecked, so no listener call and no text swap
        // happen during construction.
        checked = typedArray.getBoolean(R.styleable.AnnotationMarkView_annotationCheckState, false);
        // A colour attribute left unset keeps the field default.
        ColorStateList checkedTitleColor = typedArray.getColorStateList(R.styleable.AnnotationMarkView_annotationCheckedTitleColor);
        if (checkedTitleColor != null) {
            checkedColor = checkedTitleColor;
        }
        checkedIcon = typedArray.getDrawable(R.styleable.AnnotationMarkView_annotationCheckedIcon);
        ColorStateList uncheckTitleColor = typedArray.getColorStateList(R.styleable.AnnotationMarkView_annotationUncheckTitleColor);
        if (uncheckTitleColor != null) {
            uncheckColor = uncheckTitleColor;
        }
        uncheckIcon = typedArray.getDrawable(R.styleable.AnnotationMarkView_annotationUncheckIcon);
        // Gives either a pixel size or a layout constant such as WRAP_CONTENT, which is used here
        // when the attribute is absent; both feed the icon's LayoutParams below.
        int iconWidth = typedArray.getLayoutDimension(R.styleable.AnnotationMarkView_annotationIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int iconHeight = typedArray.getLayoutDimension(R.styleable.AnnotationMarkView_annotationIconHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        int markType = typedArray.getInt(R.styleable.AnnotationMarkView_annotationMarkType, 0);
        boolean needTextTopMargin = typedArray.getBoolean(R.styleable.AnnotationMarkView_annotationNeedTextTopMargin, false);
        needOnDrawCircle = typedArray.getBoolean(R.styleable.AnnotationMarkView_annotationOnDraw, false);
        // Must come after the last typedArray read, because the array cannot be used once
        // recycled.
        typedArray.recycle();

        // The icon starts with style on and the same colour string the toolbar uses for its red
        // pen; setIconColor replaces it later.
        iconView.applyStyle(true, "#ff6666");
        iconView.setNeedOnDrawCircle(needOnDrawCircle);

        //根据标注类型设置尺寸和字号
        int layoutWidth;
        int layoutHeight;
        float textSize;
        // Type 0 is a 50 dp tall cell, 54 dp wide or as wide as its title, with 10sp text. Any
        // other type wraps its width, is 60 dp tall and uses 9sp text.
        if (markType == 0) {
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutRoot.setMinimumWidth(DensityUtils.dp2px(getContext(), 54.0F));
            layoutHeight = DensityUtils.dp2px(getContext(), 50.0F);
            textSize = 10.0F;
        } else {
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutHeight = DensityUtils.dp2px(getContext(), 60.0F);
            textSize = 9.0F;
            if (needTextTopMargin) {
                // The cast relies on the inflated title sitting directly in a RelativeLayout.
                RelativeLayout.LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
                titleParams.topMargin = DensityUtils.dp2px(11.0F);
                titleView.setLayoutParams(titleParams);
            }
        }
        // Both marking types wrap their width; only the height differs, 50 dp for type 0 and 60 dp
        // otherwise.
        LayoutParams rootParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutRoot.setLayoutParams(rootParams);

        titleView.setText(titleTxt);
        titleView.setTextSize(textSize);
        titleView.setSingleLine(true);
        // One line, cut in the middle, so long titles keep their start and end visible.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // These params replace the icon's inflated params, so only horizontal centring stays as a
        // rule.
        RelativeLayout.LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(CENTER_HORIZONTAL);
        iconView.setLayoutParams(iconParams);

        // Applies colour and icon only; the title keeps titleTxt until the state changes.
        updateStyle(checked);
        // A click goes through toggle and setChecked, so user clicks fire the check-state listener
        // like calls from code.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                MarkView.this.toggle();
            }
        });
    }

    private void updateStyle(boolean currentChecked) {
        if (currentChecked) {
            titleView.setTextColor(checkedColor);
            iconView.setImageDrawable(checkedIcon);
        } else {
            titleView.setTextColor(uncheckColor);
            iconView.setImageDrawable(uncheckIcon);
        }
    }

    /**
     * An attribute left unset gives null here, and TextView shows null as empty text.
     */
    private void updateText(boolean checked) {
        if (checked) {
            titleView.setText(checkedText);
        } else {
            titleView.setText(uncheckText);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean check) {
        if (this.checked == check) {
            return;
        }
        this.checked = check;
        updateStyle(check);
        updateText(check);
        if (checkStateListener != null) {
            checkStateListener.onCheckStateChanged(this, checked);
        }
    }

    /**
     * Like each state setter below, stores the value always but shows it only when the view is in
     * the matching state.
     */
    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checked) {
            titleView.setTextColor(checkedColor);
        }
    }

    public void setCheckedDrawable(Drawable checkedIcon) {
        this.checkedIcon = checkedIcon;
        if (checked) {
            iconView.setImageDrawable(checkedIcon);
        }
    }

    public void setCheckedText(String checkedText) {
        this.checkedText = checkedText;
        if (checked) {
            titleView.setText(checkedText);
        }
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        checkStateListener = listener;
    }

    /**
     * Shown at once, but overwritten by checkedText or uncheckText at the next state change.
     */
    public void setTitle(CharSequence text) {
        this.titleView.setText(text);
    }

    public void setUncheckColor(ColorStateList uncheckColor) {
        this.uncheckColor = uncheckColor;
        if (!checked) {
            titleView.setTextColor(uncheckColor);
        }
    }

    public void setUncheckDrawable(Drawable uncheckIcon) {
        this.uncheckIcon = uncheckIcon;
        if (!checked) {
            iconView.setImageDrawable(uncheckIcon);
        }
    }

    public void setUncheckText(String uncheckText) {
        this.uncheckText = uncheckText;
        if (!checked) {
            titleView.setText(uncheckText);
        }
    }

    public void setIconColor(boolean needMark, String color) {
        this.iconView.applyStyle(needMark, color);
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * Called with the new state after the view has already switched its look.
     */
    interface OnCheckStateChangedListener {

        void onCheckStateChanged(MarkView view, boolean checked);
    }

    /**
     * Either puts the button background drawable on the whole tile or removes any background.
     */
    public void setButtonStyle(boolean isHaveStyle) {
        if (isHaveStyle) {
            this.setBackground(getResources().getDrawable(R.drawable.annotation_bg_button_style));
        }else {
            this.setBackground(null);
        }
    }
}
