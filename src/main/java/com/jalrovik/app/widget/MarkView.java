/*
 * A checkable compound view that shows a single-line title above an icon, drawn in one of two
 * looks for the checked and unchecked states. The constructor inflates the layout, then reads the
 * styled attributes: title, initial state, color and drawable for each state, icon size and a size
 * preset. A click calls toggle, which goes through setChecked. setChecked repaints through
 * applyCheckedState and tells the listener only when the state really changes. The color and
 * drawable setters store the new value and repaint only when it belongs to the state now shown.
 */
package com.jalrovik.app.widget;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.jalrovik.common.utils.DpUtil;
import com.jalrovik.common.widget.OnSingleClickListener;

public class MarkView extends RelativeLayout implements Checkable {
    /**
     * The state that applyCheckedState renders; it is first read from the attributes without
     * firing the listener.
     */
    private boolean checked;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    /**
     * Defaults, used when the attributes give no color; the setters may replace them later.
     */
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#44B5FF"));
    private ColorStateList uncheckedColor = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"));
    private TextView titleView;
    private ImageView iconView;
    private OnCheckStateChangedListener checkStateListener;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);

    }

    /**
     * Inflation must come first, with this view as root, so that the findViewById calls below find
     * the title and icon.
     */
    private void loadAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mark_view, this);
        View rootView = findViewById(R.id.mark_view_root);
        titleView = (TextView) findViewById(R.id.mark_view_title_iv);
        iconView = (ImageView) findViewById(R.id.mark_view_icon_iv);

        // The integer arguments below are indexes into R.styleable.MarkView, so they follow the
        // order of that styleable declaration.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarkView);
        String text = typedArray.getString(6);
        checked = typedArray.getBoolean(0, false);
        // keep the default colors when the attributes are not set
        ColorStateList attrCheckedColor = typedArray.getColorStateList(2);
        if (attrCheckedColor != null) {
            checkedColor = attrCheckedColor;
        }
        checkedDrawable = typedArray.getDrawable(1);

        ColorStateList attrUncheckedColor = typedArray.getColorStateList(8);
        if (attrUncheckedColor != null) {
            uncheckedColor = attrUncheckedColor;
        }
        uncheckedDrawable = typedArray.getDrawable(7);

        // getLayoutDimension accepts both sizes and the layout constants, and falls back to
        // WRAP_CONTENT when the attribute is absent.
        int iconW = typedArray.getLayoutDimension(4, ViewGroup.LayoutParams.WRAP_CONTENT);
        int iconH = typedArray.getLayoutDimension(3, ViewGroup.LayoutParams.WRAP_CONTENT);
        int layoutType = typedArray.getInt(5, 0);
        typedArray.recycle();

        float textSize;
        int w;
        int h;
        // Preset 0, the default, gives 10sp text in a 54 by 50 dp root; any other value gives the
        // compact 8sp text in a 36 by 37 dp root.
        if (layoutType == 0) {
            textSize = 10;
            w = DpUtil.dpToPx(getContext(),54);
            h = DpUtil.dpToPx(getContext(),50);
        } else {
            textSize = 8;
            w = DpUtil.dpToPx(getContext(),36);
            h = DpUtil.dpToPx(getContext(),37);
        }
        rootView.setLayoutParams(new LayoutParams(w, h));
        titleView.setText(text);
        titleView.setTextSize(textSize);
        titleView.setSingleLine(true);
        // Middle ellipsis keeps both the start and the end of a long title visible on its single
        // line.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The icon takes the attribute size and is anchored to the bottom center of its parent.
        LayoutParams layoutParams = new LayoutParams(iconW, iconH);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        iconView.setLayoutParams(layoutParams);
        // Called directly rather than through setChecked, so the initial state is painted without
        // comparing it to itself and without a callback.
        applyCheckedState(checked);
        // toggle goes through setChecked, so a click both repaints the view and notifies the
        // listener.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MarkView.this.toggle();
            }
        });

    }

    /**
     * While unchecked, the new color is only stored and appears at the next switch to checked; the
     * other three setters follow the same rule.
     */
    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checked) {
            titleView.setTextColor(checkedColor);
        }
    }

    public void setUncheckColor(ColorStateList uncheckedColor) {
        this.uncheckedColor = uncheckedColor;
        if (!checked) {
            titleView.setTextColor(uncheckedColor);
        }
    }

    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        if (checked) {
            iconView.setImageDrawable(checkedDrawable);
        }
    }

    public void setUncheckDrawable(Drawable uncheckedDrawable) {
        this.uncheckedDrawable = uncheckedDrawable;
        if (!checked) {
            iconView.setImageDrawable(uncheckedDrawable);
        }
    }

    /**
     * 设置标题
     *
     * @param charSequence 标题名
     */
    public void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so calling setChecked(true) twice gives
        // one callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        applyCheckedState(checked);
        if (checkStateListener != null) {
            checkStateListener.onCheckStateChanged(this, checked);
        }
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener onCheckStateChangedListener) {
        this.checkStateListener = onCheckStateChangedListener;
    }

    /**
     * Paints from the argument rather than the field; both callers pass the current field value.
     */
    private void applyCheckedState(boolean checked) {
        if (checked) {
            titleView.setTextColor(checkedColor);
            iconView.setImageDrawable(checkedDrawable);
        } else {
            titleView.setTextColor(uncheckedColor);
            iconView.setImageDrawable(uncheckedDrawable);
        }
    }

    /**
     * Package-private, so only code in this package can implement it, even though the setter that
     * takes it is public.
     */
    interface OnCheckStateChangedListener {
        void onCheckStateChanged(MarkView markView, boolean checked);
    }
}
