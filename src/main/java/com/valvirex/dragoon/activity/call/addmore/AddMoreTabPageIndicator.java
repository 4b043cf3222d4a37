/*
 * A horizontally scrolling row of tabs, one per page of a ViewPager, that keeps the current tab in
 * view. setViewPager binds the pager, registers the indicator through viewPager.a and builds the
 * tabs in notifyDataSetChanged. The pager callbacks onPageScrolled, onPageSelected and
 * onPageScrollStateChanged update the tabs and the scroll position before passing the event to the
 * listener set through setOnPageChangeListener. Tapping a tab moves the pager, and tapping the tab
 * that is already current is reported to TabSelectionListener. The scroll to the selected tab is
 * posted as a Runnable and kept in scrollRunnable, so it can be posted again on attach and removed
 * on detach.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.android.view.PageIndicator;
import com.valvirex.dragoon.R;

public class AddMoreTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Called only when the tapped tab was already the current page.
     */
    public interface TabSelectionListener {

        void onTabSelected(int tabIndex);
    }

    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence EMPTY_TITLE = "";


    class TabView extends RelativeLayout {

        /**
         * Set by addTab to the tab's position among the adapter's pages.
         */
        private int tabIndex;

        private static final int UNSELECTED_TEXT_COLOR = 0xFF606163;
        private static final int SELECTED_TEXT_COLOR = 0xFF90B12B;

        private TextView textView;
        private ImageView divider;

        private ImageView badgeImage;
        private BadgeView badgeView = null;

        public TabView(Context context) {
            super(context);

            View.inflate(context,
                    R.layout.tab_bar_item_for_call_addmore, this);

            textView = (TextView) findViewById(R.id.tab_bar_text_field);
            divider = (ImageView) findViewById(R.id.divider);
            badgeImage = (ImageView) findViewById(R.id.badge_field);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            textView.setTextColor(selected ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);

            ViewGroup.LayoutParams areaLayoutParams = divider.getLayoutParams();
            // Before the first layout, getWidth returns 0, so a tab selected that early gets a
            // divider of zero width.
            areaLayoutParams.width = textView.getWidth();
            divider.setLayoutParams(areaLayoutParams);

            divider.setBackgroundColor(!selected ? 0xf8f8f8 : 0xFF90B12B);
            // Selection always removes the compound drawables, so an icon from setIconRes lasts
            // only until the next setSelected call.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }

        public void updateBadge(Context context, long badge) {

            // The badge is clamped to 0 through 99, so -5 shows as 0 and 150 shows as 99.
            badge = badge <= 0 ? 0 : Math.max(0, Math.min(badge, 99));

            // The badge view is created once, on first use, and reused afterwards.
            if (badgeView == null) {
                badgeView = new BadgeView(context, textView, false);
                badgeView.setBadgeMargin(0, 0);
                badgeView.setBadgePosition(2);
            }

            badgeView.setText(String.valueOf(badge));

            // A zero badge keeps its text but is hidden.
            if (badge > 0) {
                badgeView.show();
            } else {
                badgeView.hide();
            }


        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getBadgeImage() {
            return badgeImage;
        }

        public void setTitle(CharSequence title) {
            textView.setText(title);
        }

        public void setIconRes(int resId) {
            // A resource id of 0 or less is ignored.
            if (resId > 0) {
                // get Drawable
                Drawable drawable = getResources().getDrawable(resId);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }

        public int getTabIndex() {
            return tabIndex;
        }
    }

    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    private int highlightColor = 0xFFFF8466;
    private int indicatorColor = 0x23000000;
    private int scrollPosition = 0;
    private float scrollOffset = 0;
    private int indicatorHeight = 2;
    private int dividerWidth = 1;
    private int tabPadding = 52;
    /**
     * The last target passed to smoothScrollTo, kept so that repeated callbacks for the same
     * position do not restart the scroll.
     */
    private int lastScrollX = 0;
    private float density;
    private Paint paint;
    private ViewPager.OnPageChangeListener pageChangeListener;

    TabSelectionListener tabSelectionListener;

    /**
     * The scroll view's only child, holding one TabView per page.
     */
    private final LinearLayout tabContainer;
    ViewPager viewPager;
    private int tabCount;
    private int currentPage;
    /**
     * The most recently scheduled scroll to the selected tab, or null if none has been scheduled
     * yet.
     */
    Runnable scrollRunnable;

    public AddMoreTabPageIndicator(Context context) {
        this(context, null);
    }

    public AddMoreTabPageIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(getContext());
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        density = context.getResources()
                .getDisplayMetrics().density;
        // The int fields are multiplied by a float density and then truncated. For example, 2 at
        // density 1.5 becomes 3, and 1 at density 1.5 becomes 1.
        indicatorHeight *= density;
        dividerWidth *= density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        this.tabSelectionListener = listener;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
        }

    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final boolean widthFromMeasureSpec = (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
        // Tabs have width 0 and weight 1, so they only share space once fillViewport stretches the
        // container to an exact width.
        setFillViewport(widthFromMeasureSpec);

        // Measure the width
        final int measuredWidth = getMeasuredWidth();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (widthFromMeasureSpec && measuredWidth != getMeasuredWidth()) {
            setCurrentItem(currentPage);
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll scheduled while detached is posted again here, and it is removed on detach.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {

            TabView tabView = (TabView) v;
            // Read before viewPager.a moves the pager, so equal indices mean the tapped tab was
            // already current.
            int oldSelected = viewPager.c();
            int newSelected = tabView.getTabIndex();
            viewPager.a(newSelected);
            if (oldSelected == newSelected && tabSelectionListener != null) {
                tabSelectionListener.onTabSelected(newSelected);
            }
        }
    };

    private void addTab(CharSequence title, int index, int resId) {
        TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        tabView.setTitle(title);

        if (resId > 0) {
            tabView.setIconRes(resId);
        }

        // Width 0 with weight 1 gives every tab an equal share of the container's width.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles, the row aligns exactly to the page from viewPager.c, with no
            // offset.
            scrollToTab(viewPager.c(), 0);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        View selectedTab = tabContainer.getChildAt(position);
        // The fraction of the page is turned into pixels of the tab's width. For example, an
        // offset of 0.5 on a 200 px tab scrolls 100 px past that tab's left edge.
        scrollToTab(position, (int) (positionOffset * selectedTab.getWidth()));
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffsetPixels) {

        // With no tabs there is nothing to align to.
        if (tabCount == 0) {
            return;
        }
        int left = tabContainer.getChildAt(tabIndex).getLeft() + positionOffsetPixels;
        // tabPadding is subtracted except at the very start, so the first tab sits at 0. A tab
        // whose left edge is at 400 scrolls to 348.
        if (tabIndex > 0 || positionOffsetPixels > 0) {
            left -= tabPadding;
        }
        if (left != lastScrollX) {
            lastScrollX = left;
            smoothScrollTo(left, 0);
        }
    }

    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view the ViewPager to bind
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. A previous pager has its listener cleared
        // with null before the new one is bound.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.a((ViewPager.OnPageChangeListener) null);
        }
        PagerAdapter adapter = view.b();
        if (adapter == null) {
            // Throws when viewPager.b returns null.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.b(OFFSCREEN_PAGE_LIMIT);
        viewPager.a((ViewPager.OnPageChangeListener) this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All tabs are rebuilt: the count comes from adapter.b and each title from adapter.c(i),
        // with a null title shown as empty.
        tabContainer.removeAllViews();

        PagerAdapter adapter = viewPager.b();

        tabCount = adapter.b();

        for (int i = 0; i < tabCount; i++) {

            CharSequence title = adapter.c(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(title, i, 0);
        }
        // A saved page beyond the new count moves to the last tab, so 4 becomes 2 when there are 3
        // tabs. With zero tabs it becomes -1, and no tab is selected.
        if (currentPage >= tabCount) {
            currentPage = tabCount - 1;
        }

        setCurrentItem(currentPage);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int startPosition) {
        setViewPager(view);
        setCurrentItem(startPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            // setViewPager or notifyDataSetChanged must run first.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentPage = item;
        viewPager.a(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            // An index in range selects exactly one tab and schedules its scroll. An out-of-range
            // index deselects every tab and schedules nothing.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scheduleScroll(item);
            }
        }
    }

    private void scheduleScroll(int position) {
        final View selectedChild = tabContainer.getChildAt(position);
        final Runnable scrollerRunnable = new TabScrollRunnable(this, selectedChild);
        // Any pending scroll is removed first, so only the latest selected tab is scrolled to.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = scrollerRunnable;
        post(scrollerRunnable);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener receives pager events only after the indicator has updated its tabs.
        pageChangeListener = listener;
    }

}
