/*
 * Moves the pager to the tapped tab and, when the tab's position equals what viewPager.c()
 * returned before the move, also reports it to tabSelectListener if one is set.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final AddMoreTabPageIndicator indicator;

    TabClickListener(AddMoreTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        // Attach this listener only to TabItemView instances; any other view fails this cast.
        AddMoreTabPageIndicator.TabItemView tabItemView = (AddMoreTabPageIndicator.TabItemView) v;
        int oldSelected = this.indicator.viewPager.c();
        int newSelected = tabItemView.getPosition();
        this.indicator.viewPager.a(newSelected);
        if (oldSelected == newSelected
                && this.indicator.tabSelectListener != null) {
            this.indicator.tabSelectListener.onTabSelected(newSelected);
        }

    }
}
