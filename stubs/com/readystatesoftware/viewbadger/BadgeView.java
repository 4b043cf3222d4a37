// Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger; not served by any registry): a
// TextView badge over the top right corner of a target view. c(margin) sets its distance from the corner in dp,
// a() shows it; a rounded badge (third constructor argument) has round corners.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final View target;
    private int marginDp;

    public BadgeView(Context context, View target, boolean rounded) {
        super(context);
        this.target = target;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(rounded ? 8 * density : 0);
        setBackground(background);
        setTextColor(Color.WHITE);
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
    }

    public void c(int marginDp) {
        this.marginDp = marginDp;
    }

    /** Shows the badge over the target. */
    public void a() {
        if (getParent() == null) {
            attach();
        }
        setVisibility(View.VISIBLE);
    }

    private void attach() {
        int margin = (int) (marginDp * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        badgeParams.setMargins(margin, margin, margin, margin);
        ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams);
    }
}
