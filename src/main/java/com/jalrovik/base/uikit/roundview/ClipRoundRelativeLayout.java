package com.jalrovik.base.uikit.roundview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded container of the in-meeting host panel (fragment_host): a RoundRelativeLayout, whose
 * drawing, children included, is clipped to the rounded corners.
 */
public class ClipRoundRelativeLayout extends RoundRelativeLayout {

    public ClipRoundRelativeLayout(Context context) {
        super(context);
    }

    public ClipRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
