/*
 * Forwards page changes from the ViewPager to the pager adapter so its KeyHandler fragments learn
 * the current tab.
 */
package com.valvirex.dragoon.activity.call.addmore;

import androidx.viewpager.widget.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final AddMore addMore;

    TabPageListener(AddMore addMore) {
        this.addMore = addMore;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int position) {
        this.addMore.pagerAdapter.notifyPageSelected(position);
    }

    @Override
    public void b(int state) {

    }
}
