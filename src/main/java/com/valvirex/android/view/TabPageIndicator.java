package com.valvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralia.addmore.AddMoreTabPageIndicator;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen's tab strip. Tabs, paging and selection are those of AddMoreTabPageIndicator;
 * this adds the notification badge on a tab's title.
 */
public class TabPageIndicator extends AddMoreTabPageIndicator {
    private final Map<View, BadgeView> badges = new HashMap<>();

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The main screen's tabs share the strip's width: a long title wraps in its tab, no tab lies off the screen. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Shows the badge of tab index while number is above 0 and hides it otherwise. With
     * showNumber the badge shows the number (at most 99); without it the badge is a plain dot.
     * An index with no tab is ignored.
     */
    public void updateNotification(Context context, int index, boolean showNumber, long number) {
        ViewGroup tabContainer = (ViewGroup) getChildAt(0);
        if (tabContainer == null || index < 0 || index >= tabContainer.getChildCount()) {
            return;
        }
        View tab = tabContainer.getChildAt(index);
        TextView titleView = tab.findViewById(R.id.tab_bar_text_field);
        BadgeView badgeView = badges.get(tab);
        if (badgeView == null) {
            badgeView = new BadgeView(context, titleView, true);
            badgeView.setBadgeMargin(0, 0);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badges.put(tab, badgeView);
        }
        if (number <= 0) {
            badgeView.hide();
            return;
        }
        badgeView.setText(showNumber ? String.valueOf(Math.min(number, 99)) : "");
        badgeView.show();
    }
}
