/*
 * Contract for an indicator bound to a ViewPager: it receives the pager's page-change events,
 * selects pages and refreshes when data changes.
 */
package com.valvirex.android.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void setViewPager(ViewPager vp);

    public void setViewPager(ViewPager vp, int initialPosition);

    void setCurrentItem(int item);

    void notifyDataSetChanged();
}
