/*
 * A horizontally scrolling tab strip that mirrors a ViewPager, with one tab per adapter page.
 * setViewPager must run first: it installs the strip as the pager's only page change listener,
 * sets the offscreen limit and builds the tabs through notifyDataSetChanged. setCurrentItem throws
 * until then. Tapping a tab moves the pager. Pager callbacks update the selection and scroll, then
 * go on to the optional external listener. Drags follow the pager with smoothScrollTo, while a
 * selection is centered by a posted runnable that is cancelled on detach and posted again on
 * attach.
 */
package com.dalralia.addmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.android.R;
import com.valvirex.android.view.PageIndicator;
import com.jalrovik.base.uikit.view.BadgeView;

/**
 * 主页面：加到会议
 */

public class AddMoreTabPageIndicator extends HorizontalScrollView implements PageIndicator {


    /**
     * Given to the bound ViewPager, so up to three pages on each side of the current one are kept.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;
    /**
     * Replaces a null page title from the adapter, so setTitle never receives null.
     */
    private static final CharSequence EMPTY_TITLE = "";

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last position passed to setCurrentItem. notifyDataSetChanged and onMeasure apply it again,
     * and it is clamped when the adapter shrinks.
     */
    private int selectedIndex;
    private int selectedTextColor = 0xffff8466;
    private int indicatorColor = 0x23000000;
    /**
     * Assigned only in notifyDataSetChanged. While it is zero, scrollToTab does nothing.
     */
    private int tabCount;

    private int scrollPosition = 0;
    private float positionOffset = 0;
    private Paint paint;
    private final LinearLayout tabContainer;
    private int tabPadding = 2;
    private int tabSpacing = 1;

    private OnTabReselectedListener tabReselectedListener;
    /**
     * Raw pixels taken off the scroll target of every tab except the first with no drag offset, so
     * the active tab sits a little in from the left edge. It is not scaled by density.
     */
    private int scrollOffset = 52;

    private float density;
    /**
     * Last target sent to smoothScrollTo by scrollToTab. A repeated target is skipped, so
     * per-frame onPageScrolled calls do not restart the animation.
     */
    private int lastScrollX = 0;
    /**
     * Pending centering task. It is non-null only between centerTab posting it and the task
     * running, which lets attach and detach post it again or cancel it.
     */
    private Runnable scrollRunnable;

    /**
     * 点击一个已经选中的tab
     */
    public interface OnTabReselectedListener {
        /**
         * Receives the position of a tab tapped while its page is already current.
         */
        void onTabReselected(int position);
    }


    public AddMoreTabPageIndicator(Context context) {
        this(context, null);
    }

    public AddMoreTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        // The container is as wide as its content, so the tabs can run past the view's width and
        // be scrolled.
        tabContainer = new LinearLayout(getContext());
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with integer truncation. For example, 2 dp at density 3 gives 6
        // px, and at density 1.5 it gives 3 px.
        tabPadding = (int) (tabPadding * density);
        tabSpacing = (int) (tabSpacing * density);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Width 0 with weight 1 lets the tabs share the container width equally when fillViewport
     * stretches it. notifyDataSetChanged always passes 0, so its tabs get no top drawable.
     */
    private void addTab(CharSequence title, int index, int imageResId) {
        TabItemView tabView = new TabItemView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setTitle(title);
        if (imageResId > 0) {
            tabView.setTitleDrawable(imageResId);
        }
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The pager's item is read before setCurrentItem. Read afterwards, it would always equal the
     * tapped index and every tap would count as a reselect.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabItemView tab = (TabItemView) view;
            int oldSelected = viewPager.getCurrentItem();
            int newSelected = tab.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected
                    && tabReselectedListener != null) {
                tabReselectedListener.onTabReselected(newSelected);
            }
        }

    };

    /**
     * A tab cell inflated from tab_bar_item_for_call_addmore, holding a title, a divider under it
     * and a badge.
     */
    private class TabItemView extends RelativeLayout{

        private static final int UNSELECTED_TEXT_COLOR = 0x99393946;
        private static final int SELECTED_TEXT_COLOR = 0xFF3876FF;

        private BadgeView badgeView = null;
        private ImageView dividerView;
        private ImageView badgeIcon;
        private TextView titleView;
        private int index;
        private Context context;

        public TabItemView(Context context) {
            super(context);
            this.context = context;
            inflate(context, R.layout.tab_bar_item_for_call_addmore, this);
            titleView = (TextView) findViewById(R.id.tab_bar_text_field);
            dividerView = (ImageView) findViewById(R.id.divider);
            badgeIcon = (ImageView) findViewById(R.id.badge_field);
        }

        public ImageView getBadgeIcon() {
            return badgeIcon;
        }

        public TextView getTitleView() {
            return titleView;
        }

        /**
         * Recolors the title and the divider. The divider is sized to the title width plus 100 px,
         * for example 120 px to 220 px, or to 0 while the title has no width yet. It also clears
         * the title's compound drawables, which removes an image set by setTitleDrawable.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            titleView.setTextColor(selected ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
            ViewGroup.LayoutParams para = dividerView.getLayoutParams();
            para.width = titleView.getWidth() > 0 ? titleView.getWidth() + 100 : 0;
            dividerView.setLayoutParams(para);
            dividerView.setBackgroundColor(selected ? SELECTED_TEXT_COLOR : 0xF8f8f8);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        /**
         * Clamps the count to 0..99: 150 shows "99", and 0 or -3 sets "0" and hides the badge. The
         * BadgeView is created on the first call and reused after that.
         */
        public void updateBadge(Context context, long number) {
            long displayNumber = number <= 0 ? 0 : Math.max(0, Math.min(number, 99));
            if (badgeView == null) {
                badgeView = new BadgeView(context, titleView, false);
                badgeView.setBadgeMargin(0, 0);
                badgeView.setBadgePosition(2);
            }
            badgeView.setText(String.valueOf(displayNumber));
            if (displayNumber > 0) {
                badgeView.show();
            } else {
                badgeView.hide();
            }

        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        public void setTitleDrawable(int imageResId) {
            if (imageResId > 0) {
                Drawable drawable = getResources().getDrawable(imageResId);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Rebuilds every tab from the bound pager's adapter, so setViewPager must have run. The
     * selection is clamped when it is past the end: selectedIndex 2 with two pages becomes 1. With
     * zero pages it is left unchanged. setCurrentItem then marks the tab and moves the pager.
     */
    public void notifyDataSetChanged() {

        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(title, i, 0);
        }
        int adapterTabCount = tabCount;
        if (selectedIndex >= adapterTabCount && adapterTabCount > 0) {
            selectedIndex = tabCount - 1;
        }
        setCurrentItem(selectedIndex);

        requestLayout();
    }

    /**
     * Posts again any centering that onDetachedFromWindow removed before it ran.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width turns on fillViewport, so the weighted tabs stretch across the view. When
        // that width changes, the selection is applied again so it can be centered for the new
        // size.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
            setCurrentItem(selectedIndex);
        }
    }

    public void onPageScrollStateChanged(int arg0) {
        // Once paging settles, the strip snaps to the current tab.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {

            int currentItem = viewPager.getCurrentItem();
            scrollToTab(currentItem, 0);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    /**
     * Scrolls the strip along with a drag. The extra offset is the page fraction times the width
     * of the tab at position: 0.5 over a 200 px tab gives 100 px. A tab must exist at position, so
     * the tabs have to be built for the pager's pages.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        this.positionOffset = positionOffset;

        View selectedTab = tabContainer.getChildAt(position);
        int extraOffset = (int) (positionOffset * selectedTab.getWidth());
        scrollToTab(position, extraOffset);
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }


    /**
     * setCurrentItem also calls viewPager.setCurrentItem with this same position.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Marks only the tab at position as selected and schedules centering for it. A position
     * outside the tabs leaves none selected and centers nothing.
     */
    @Override
    public void setCurrentItem(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = position;
        viewPager.setCurrentItem(position);

        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                centerTab(position);
            }
        }
    }

    /**
     * The strip holds the pager's listener slot itself, so this listener receives each callback
     * after the strip has handled it.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Binding the same pager again returns without rebuilding. The previous pager's listener is
     * cleared before the adapter check, and a pager without an adapter throws before the viewPager
     * field is changed.
     */
    public void setViewPager(ViewPager view) {
        if (this.viewPager == view) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = view.getAdapter();

        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = view;
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }


    /**
     * The target is the tab's left edge plus the extra offset, minus scrollOffset unless this is
     * the first tab with no offset. For example, tab 2 at left 400 with offset 0 targets 348,
     * while tab 0 at rest targets 0.
     */
    private void scrollToTab(int tabIndex, int extraOffset) {
        if (tabCount == 0) {
            return;
        }

        int tabLeft = tabContainer.getChildAt(tabIndex).getLeft();
        int newScrollX = tabLeft + extraOffset;

        if (tabIndex > 0 || extraOffset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Posting defers the measurement until after pending layout, and removing the earlier task
     * means only the latest selection is centered. For example, with a 1080 px strip and a 360 px
     * tab at left 720, x = 720 - (1080 - 360) / 2 = 360.
     */
    private void centerTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                int availableWidth = getWidth();
                int viewWidth = tabView.getWidth();
                int x = tabView.getLeft() - (availableWidth - viewWidth) / 2;
                smoothScrollTo(x, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

}
