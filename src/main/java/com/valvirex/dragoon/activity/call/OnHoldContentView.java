/*
 * A RelativeLayout that inflates layout_onhold_content into itself from each of its three
 * constructors, so the on-hold content always appears as its own children.
 */
package com.valvirex.dragoon.activity.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvirex.dragoon.R;

public class OnHoldContentView extends RelativeLayout {
    /**
     * Kept from the constructor so inflateContent inflates against the same context the view was
     * built with.
     */
    private Context context;

    public OnHoldContentView(Context context) {
        super(context);
        this.context = context;
        inflateContent();
    }

    public OnHoldContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateContent();
    }

    public OnHoldContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateContent();
    }

    public void inflateContent() {
        View.inflate(context, R.layout.layout_onhold_content, this);
    }
}
