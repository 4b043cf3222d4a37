package com.valvirex.android.view.widget.meeting;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll container the app's layouts name (e-mail password pages, the submit-state dialog,
 * the enterprise contact page): a vertical scroll view that nests inside other scrolling parents.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
