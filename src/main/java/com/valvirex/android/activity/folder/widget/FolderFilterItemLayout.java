/*
 * A row for the sort filter pop-up, with a text label, a check indicator and a divider, set up
 * from XML attributes. The checked state is not stored on its own; it is read back from whether
 * the indicator is visible.
 */
package com.valvirex.android.activity.folder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvirex.android.R;

public class FolderFilterItemLayout extends RelativeLayout {

    private final TextView labelView;
    private final ImageView indicatorView;

    public FolderFilterItemLayout(Context context) {
        this(context, null);
    }

    public FolderFilterItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderFilterItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_folder_search_filter_pop, this);
        labelView = findViewById(R.id.tv_label);
        indicatorView = findViewById(R.id.iv_indicator);
        View dividerView = findViewById(R.id.v_divider);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FolderSearchFilterItemLayout);
        // attribute indices: 0 checked, 1 label, 2 show divider
        String label = typedArray.getString(1);
        // When the label attribute is missing, getString gives null, which is shown as empty text.
        labelView.setText(label == null ? "" : label);
        boolean isChecked = typedArray.getBoolean(0, false);
        setChecked(isChecked);
        // The divider shows by default when its attribute is absent, while the checked state
        // defaults to false.
        boolean isShowDivider = typedArray.getBoolean(2, true);
        dividerView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
        // The TypedArray must be recycled, and only after the last value has been read from it.
        typedArray.recycle();
    }

    public boolean isChecked() {
        return indicatorView.getVisibility() == VISIBLE;
    }

    public @NonNull String getLabel() {
        return labelView.getText().toString();
    }

    public void setChecked(boolean isChecked) {
        indicatorView.setVisibility(isChecked ? VISIBLE : GONE);
    }

    /**
     * TextView turns a null label into empty text, so getLabel then returns an empty string.
     */
    public void setLabel(@Nullable String label) {
        labelView.setText(label);
    }
}
