/*
 * Draws a row of page dots for a ViewPager and places an external tip image over one of the dots.
 * setViewPager registers the view as a page-change listener. onPageScrolled and onPageSelected
 * record the scroll state, the selected page and per-page radii, then invalidate so onDraw can lay
 * the dots out. onMeasure sizes the view through getCalculatedWidth, which also rewrites dotCount
 * for later radius math. While drawing, setIndexTipVisible moves the tip image and an optional tip
 * layout through RelativeLayout margins, and a Handler hides the layout after a delay. The tip
 * image and display metrics must be set before the first draw that reaches the tip code, and the
 * tip layout before it is hidden.
 */
package com.dalralia.layout.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalralia.layout.R;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ViewPage指示器
 */

public class ViewPageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Pagers with more than this many pages switch onDraw to the windowed layouts, and this value
     * also caps the dot count used for the width.
     */
    private static final int MAX_VISIBLE_DOTS = 8;
    private static final int DEFAULT_DOT_COUNT = 8;
    private static final int DEFAULT_FADING_DOT_COUNT = 1;
    /**
     * These three sizes are in dp and go through dpToPx, so on-screen size follows the system
     * density.
     */
    private static final float DEFAULT_DOT_RADIUS = 2.5F;
    private static final float DEFAULT_SELECTED_DOT_RADIUS = 3.5F;
    private static final float DEFAULT_DOT_SEPARATION = 8.5F;

    private int dotRadius;
    private int selectedDotRadius;
    private int minDotRadius;
    /**
     * Overwritten on every getCalculatedWidth call with 5 or at most 8, so a styled value lasts
     * only until the first measure; computeDotRadius reads it as the fade threshold.
     */
    private int dotCount;
    private int fadingDotCount;
    private int dotSeparation;
    /**
     * Page count at the last rebuild of dotPositions; onDraw rebuilds or clears the list when the
     * pager's count differs from it.
     */
    private int cachedPageCount;
    /**
     * dotX is also read by setIndexTipVisible, which onDraw calls in the middle of its loop, so
     * the tip is placed at whichever dot was positioned just before the call.
     */
    private float dotX;//小点x坐标
    private float dotY;//小点y坐标

    @ColorInt
    private int selectedColor;
    @ColorInt
    private int unselectedColor;

    /**
     * The decelerate curve shrinks dots past the fade radius, and the linear one blends radii
     * between selected and normal size during a scroll.
     */
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator interpolator = new LinearInterpolator();

    private Paint selectedPaint = new Paint();
    private Paint unselectedPaint = new Paint();

    /**
     * Sorted x offsets of i times the dot spacing, one per page and without duplicates; they are
     * reused across draws until the page count changes.
     */
    private List<Float> dotPositions = new ArrayList<>();
    /**
     * 分页指示器当前页
     */
    private int currentPage = 1;

    /**
     * Keyed by page index. Radii feed the drawing, and alphas are compared with 1 in
     * onPageScrolled to tell which dots still need resetting; both are emptied on each page
     * selection.
     */
    private SparseArray<Float> dotRadii = new SparseArray<Float>();
    private SparseArray<Float> dotAlphas = new SparseArray<Float>();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IndicatorHandler handler;
    private boolean initialized;
    /**
     * When set, getPagerItemCount reports 2 pages whatever the pager holds.
     */
    private boolean onlyCanScrollDriveMode;
    private int scrollState;
    /**
     * The last selected position, which becomes previousPage at the next selection.
     */
    private int pageIndex;
    /**
     * onPageScrolled also sets this to the scroll position, and computeDotX measures dot offsets
     * from it.
     */
    private int previousPage;//滚动时前一页的小点位置
    private int lastSelectedPage;//选中小点的最后一页
    private int pendingPage;
    private float scrollOffset;//滚动时的的偏移量
    private float lastScrollPosition;//上次滚动的位置
    private boolean selectionChanged;
    private ImageView indexTipImage;
    private LinearLayout indexTipLayout;
    private boolean animationEnabled = true;
    private DisplayMetrics displayMetrics;
    private AppCompatActivity activity;
    protected int selectedIndex = -1;

    private float offsetX;
    private float offsetY;
    private MeetingLayoutEngine layoutEngine;

    public ViewPageIndicator(Context context) {
        this(context, null);
    }

    public ViewPageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The engine supplies the callback whose show-index-tip flag gates the floating tip layout
        // and is cleared when that layout auto-hides.
        layoutEngine = new MeetingLayoutEngineProvider().provide(context);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The handler is created here because the tip code posts and removes the hide runnable
        // through it.
        handler = new IndicatorHandler(this);
        // Defaults are converted before styled attributes can override them, and dpToPx truncates.
        // At density 3 this gives a selected radius of 10 px, a radius of 7 px, a separation of 25
        // px and a minimum radius of 9 px, so the centre spacing is 7 * 2 + 25 = 39 px.
        dotCount = DEFAULT_DOT_COUNT;
        fadingDotCount = DEFAULT_FADING_DOT_COUNT;
        selectedDotRadius = dpToPx(DEFAULT_SELECTED_DOT_RADIUS);
        dotRadius = dpToPx(DEFAULT_DOT_RADIUS);
        dotSeparation = dpToPx(DEFAULT_DOT_SEPARATION);
        minDotRadius = dpToPx(3.0F);

        // Unselected dots use a partly transparent white and the selected dot uses an opaque
        // white.
        unselectedColor = Color.parseColor("#99FFFFFF");
        selectedColor = Color.parseColor("#FFFFFFFF");

        TypedArray typedArray = null;
        if (attrs != null) {
            // Each attribute falls back to its default when it is absent from the XML.
            typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.call_IndefinitePagerIndicator, 0, 0);
            dotCount = typedArray.getInteger(R.styleable.call_IndefinitePagerIndicator_call_dotCount, DEFAULT_DOT_COUNT);
            fadingDotCount = typedArray.getInt(R.styleable.call_IndefinitePagerIndicator_call_fadingDotCount, DEFAULT_FADING_DOT_COUNT);
            dotRadius = typedArray.getDimensionPixelSize(R.styleable.call_IndefinitePagerIndicator_call_dotRadius, dotRadius);
            selectedDotRadius = typedArray.getDimensionPixelSize(R.styleable.call_IndefinitePagerIndicator_call_selectedDotRadius, selectedDotRadius);
            dotSeparation = typedArray.getDimensionPixelSize(R.styleable.call_IndefinitePagerIndicator_call_dotSeparation, dotSeparation);
        }

        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);

        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setAntiAlias(true);
        // The TypedArray is recycled only after all reads, and only when one was obtained.
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Drops a pending auto-hide, so the tip layout stays visible until something else hides it.
     */
    public void cancelHideIndexTip() {
        if (handler != null) {
            handler.removeCallbacks(hideIndexTipRunnable);
        }
    }

    /**
     * Page 1 is skipped because, on page 1, drawing hides the tip.
     */
    public void refreshIndexTip() {
        if (currentPage != 1) {
            setIndexTipVisible(true);
        }
    }

    /**
     * A dot counts as selected when its offset lies within half a spacing of the centre. With a 39
     * px spacing, integer division gives 19, so offsets of -18 to 18 pick the selected paint.
     */
    private final Paint getPaintForOffset(float dotXValue) {
        boolean isSelectedDot = Math.abs(dotXValue) < getDistanceBetweenTheCenterOfTwoDots() / 2;
        return isSelectedDot ? selectedPaint : unselectedPaint;
    }

    /**
     * There are two cases. Deep in a long pager (currentPage above 4 and at least 4 pages after
     * it), 5 dots are used plus fading slots and a 20 dp margin: at density 3 that is (5 + 2 - 1)
     * * 39 + 14 + 60 = 308 px. Otherwise the count is capped at 8, or is the page count plus one:
     * 3 pages give 3 * 39 + 14 + 30 = 161 px. Either way dotCount is rewritten as a side effect.
     */
    public int getCalculatedWidth() {
        int dotCountForWidth;
        if (currentPage > 4 && currentPage + 4 <= getPagerItemCount()) {
            dotCountForWidth = 5;
            dotCount = dotCountForWidth;
            return ((dotCountForWidth + 2 * fadingDotCount - 1) * getDistanceBetweenTheCenterOfTwoDots() + 2 * dotRadius) + dpToPx(20);
        } else {
            dotCountForWidth = getPagerItemCount() >= MAX_VISIBLE_DOTS ? MAX_VISIBLE_DOTS : getPagerItemCount() + 1;
            dotCount = dotCountForWidth;
            return (dotCountForWidth - 1) * getDistanceBetweenTheCenterOfTwoDots() + 2 * dotRadius + dpToPx(10);
        }
    }

    /**
     * Orientation selects the tip margin formula, so the tip is placed again after a configuration
     * change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshIndexTip();
    }

    /**
     * Pending tip hides are dropped so the runnable can't touch the views after detach; the
     * handler reference is then cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Draws only when there are at least 2 pages. More than 8 pages use one of three windows, and
     * 2 to 8 pages use fixed positions. Dot index 1, when it isn't the current page, is never
     * painted; the tip image is placed over it instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A current page at or beyond the page count is moved to the last page through the pager.
        if (currentPage >= getPagerItemCount()) {
            setCurrentItem(getPagerItemCount() - 1);
        }
        if (getPagerItemCount() > MAX_VISIBLE_DOTS) {
            // Rebuilds the position list once per page count change, at i times the spacing.
            if (cachedPageCount != getPagerItemCount()) {
                cachedPageCount = getPagerItemCount();
                if (dotPositions != null) {
                    dotPositions.clear();
                }
                for (int i = 0; i < getPagerItemCount(); i++) {
                    float dotPosition = i * getDistanceBetweenTheCenterOfTwoDots();
                    if (dotPositions != null && !dotPositions.contains(dotPosition)) {
                        dotPositions.add(dotPosition);
                    }
                    if (dotPositions != null && dotPositions.size() > 0) {
                        Collections.sort(dotPositions);
                    }
                }
            }
            for (int i = 0; i < getPagerItemCount(); i++) {
                float dotPosition;
                Paint selectedDotPaint;
                // With the first five pages current, fixed positions are used and the dot matching
                // currentPage is highlighted.
                if (dotPositions != null && dotPositions.size() > 0 && dotPositions.size() >= getPagerItemCount() && currentPage <= 4) {
                    dotPosition = dotPositions.get(i);
                    if (i == currentPage) {
                        selectedDotPaint = selectedPaint;
                    } else {
                        selectedDotPaint = unselectedPaint;
                    }
                } else if (dotPositions != null && dotPositions.size() > 0 && dotPositions.size() >= getPagerItemCount() && (currentPage + 3) >= (getPagerItemCount())) {
                    dotPosition = dotPositions.get(i);
                    if (i == currentPage - (getPagerItemCount() - MAX_VISIBLE_DOTS)) {
                        selectedDotPaint = selectedPaint;
                    } else {
                        selectedDotPaint = unselectedPaint;
                    }
                } else {
                    // In the middle, dots are laid out relative to the scroll position, so the
                    // window slides under a centred selection.
                    dotPosition = computeDotX(i);
                    if (currentPage == i) {
                        selectedDotPaint = selectedPaint;
                    } else {
                        selectedDotPaint = unselectedPaint;
                    }
                }

                // Each window uses its own left inset; the middle window starts from the view's
                // horizontal centre.
                if (currentPage <= 4) {
                    dotX = dotPosition + dpToPx(8);
                } else if ((currentPage + 3) >= getPagerItemCount()) {
                    dotX = dotPosition + dpToPx(6);
                } else {
                    dotX = getWidth() / 2 + dotPosition + dpToPx(10);
                }

                dotY = getDotYCoordinate();
                // In the first window, dot 7 uses a fixed 4 px radius, which is pixels and not dp.
                // On page 1 the tip is hidden and the other dots use plain radii. Elsewhere
                // drawDot applies the per-index nudges.
                if (currentPage <= 4) {
                    if (i == 1 && i != currentPage) {
                        setIndexTipVisible(true);
                    } else if (i == 7) {
                        canvas.drawCircle(dotX, dotY, 4.0F, selectedDotPaint);
                    } else if (currentPage == 1) {
                        setIndexTipVisible(false);
                        canvas.drawCircle(dotX, dotY, i == currentPage ? selectedDotRadius : dotRadius, selectedDotPaint);
                    } else {
                        drawDot(canvas, selectedDotPaint, i);
                    }

                } else if ((currentPage + 3) >= getPagerItemCount()) {
                    // In the end window, dot 2 uses the fixed 4 px radius, and the other dots look
                    // up radii under the shifted page index, falling back to dotRadius.
                    if (i == 1 && i != currentPage) {
                        setIndexTipVisible(true);
                    } else if (i == 2) {
                        canvas.drawCircle(dotX, dotY, 4.0F, selectedDotPaint);
                    } else {
                        canvas.drawCircle(dotX, dotY, dotRadii.get(getPagerItemCount() - MAX_VISIBLE_DOTS + i, (float) dotRadius), selectedDotPaint);
                    }
                } else {
                    // In the middle window, size depends only on distance from centre through
                    // computeDotRadius.
                    Paint paint = currentPage == i ? selectedPaint : unselectedPaint;
                    canvas.drawCircle(dotX, dotY, computeDotRadius(dotPosition, i), paint);
                }
            }
        } else if (getPagerItemCount() >= 2) {
            // A changed count clears the list, except when the cached count is 8; the else branch
            // below refills it one position per pass until it covers every page.
            if (cachedPageCount != getPagerItemCount() && cachedPageCount != MAX_VISIBLE_DOTS) {
                cachedPageCount = getPagerItemCount();
                if (dotPositions != null) {
                    dotPositions.clear();
                }
            }
            for (int i = 0; i < getPagerItemCount(); i++) {
                float dotPosition;
                Paint selectedDotPaint;
                if (dotPositions != null && dotPositions.size() > 0 && dotPositions.size() >= getPagerItemCount()) {
                    dotPosition = dotPositions.get(i);
                    if (i == currentPage) {
                        selectedDotPaint = selectedPaint;
                    } else {
                        selectedDotPaint = unselectedPaint;
                    }
                } else {
                    dotPosition = i * getDistanceBetweenTheCenterOfTwoDots();
                    if (currentPage == i) {
                        selectedDotPaint = selectedPaint;
                    } else {
                        selectedDotPaint = unselectedPaint;
                    }

                    if (dotPositions != null && !dotPositions.contains(dotPosition)) {
                        dotPositions.add(dotPosition);
                    }
                    if (dotPositions != null && dotPositions.size() > 0) {
                        Collections.sort(dotPositions);
                    }
                }
                // All dots use the same 8 dp inset in this range.
                dotX = dotPosition + dpToPx(8);

                dotY = getDotYCoordinate();
                if (i == 1 && i != currentPage) {
                    setIndexTipVisible(true);
                } else {
                    // On page 1, dot 0 is never drawn and the tip is hidden. With exactly 2 pages,
                    // dot 1 is not drawn either, so nothing is painted.
                    if (currentPage == 1) {
                        if (i != 0) {
                            if (getPagerItemCount() <= 2) {
                                if (i != 1) {
                                    setIndexTipVisible(false);
                                    canvas.drawCircle(dotX, dotY, i == currentPage ? selectedDotRadius : dotRadius, selectedDotPaint);
                                } else {
                                    setIndexTipVisible(false);
                                }
                            } else {
                                setIndexTipVisible(false);
                                canvas.drawCircle(dotX, dotY, i == currentPage ? selectedDotRadius : dotRadius, selectedDotPaint);

                            }
                        } else {
                            setIndexTipVisible(false);
                        }


                    } else {
                        // Dot 0 is drawn only while page 0 is current; on other pages its pass
                        // hides the tip, and the dot 1 pass may show it again.
                        if (currentPage != 0) {
                            if (i != 0) {
                                drawDot(canvas, selectedDotPaint, i);

                            } else {
                                setIndexTipVisible(false);
                            }
                        } else {
                            drawDot(canvas, selectedDotPaint, i);
                        }
                    }
                }
            }

        }

    }

    /**
     * The incoming measure specs are ignored. Height is the selected diameter (20 px at density 3)
     * and width comes from getCalculatedWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dpHeight = (selectedDotRadius) * 2;
        setMeasuredDimension(getCalculatedWidth(), dpHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page plus fraction gives one scroll coordinate, so page 2 at offset 0.25 is 2.25;
        // comparing it with the previous value gives the direction.
        float currentScrollPosition = position + positionOffset;
        boolean scrollingRight = lastScrollPosition <= currentScrollPosition;
        int nextPage;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            // Repeated callbacks at the same position are ignored, so neither the radii nor the
            // forwarded listener see duplicates.
            if (currentScrollPosition == lastScrollPosition) {
                return;
            }
            boolean adjacentPage = true;
            nextPage = position + 1;
            // An offset of 0 while moving right means the pager landed exactly on a page, so the
            // previous page is treated as the neighbour.
            if (positionOffset == 0f && scrollingRight) {
                adjacentPage = false;
                nextPage = position - 1;
            }

            // Every dot other than the two involved is reset to offset 1, which in
            // updateSelectedDot gives the plain dotRadius. The idle flag bypasses its neighbour
            // guard.
            for (int i = 0; i < getPagerItemCount(); i++) {
                if (i != position && i != nextPage && dotAlphas.get(i, 0f) != 1f) {
                    updateSelectedDot(i, 1f, scrollingRight, true);
                }
            }

            // Moving right with a 10 px selected and 7 px normal radius at offset 0.25, the
            // current dot shrinks to 9.25 px and the next grows to 7.75 px. Moving left uses 1
            // minus the offset so the same dots trade size in reverse.
            if (adjacentPage) {
                if (scrollingRight) {
                    updateSelectedDot(position, positionOffset, true, false);
                    updateFadingDot(nextPage, positionOffset, true, false);
                } else {
                    updateSelectedDot(nextPage, 1f - positionOffset, false, false);
                    updateFadingDot(position, 1f - positionOffset, false, false);
                }
            } else {
                float offset = 1f - positionOffset;
                updateSelectedDot(nextPage, offset, true, false);
                updateFadingDot(position, offset, true, false);
            }
        } else {
            // At rest, every dot except the last selected one is reset, and that one is forced to
            // full selected size with an offset of 1.
            for (int i = 0; i < getPagerItemCount(); i++) {
                if (i != lastSelectedPage && dotAlphas.get(i, 0f) != 1f) {
                    updateSelectedDot(i, 1f, false, true);
                }
            }
            updateFadingDot(lastSelectedPage, 1f, false, true);
        }
        // These values drive the next call's direction test and computeDotX's sliding window; the
        // listener is forwarded only after the redraw is requested.
        lastScrollPosition = currentScrollPosition;
        previousPage = position;
        scrollOffset = -1f * positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage and lastSelectedPage move together, and the old pageIndex becomes
        // previousPage before pageIndex takes the new value.
        selectionChanged = true;
        currentPage = position;
        lastSelectedPage = position;
        previousPage = pageIndex;
        pageIndex = position;
        if (position == 0) {
            setIndexTipVisible(false);
        }
        // Scroll-time radii are dropped so the next draw falls back to the default dot size.
        clearDotState();
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Unless the position is pendingPage or the pager is settling, non-idle calls are ignored for
     * dots that aren't neighbours of the last selection or that already hold alpha 1. The radius
     * runs from selectedDotRadius at offset 0 to dotRadius at offset 1, and the offset is stored
     * as the alpha.
     */
    private void updateSelectedDot(int position, float offset, boolean scrollingRight, boolean isIdle) {
        if (position != pendingPage && scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            if ((position != lastSelectedPage - 1 && position != lastSelectedPage + 1
                    || dotAlphas.get(position, 0f) == 1f) && !isIdle) {
                return;
            }
        }

        float radius = selectedDotRadius + (dotRadius - selectedDotRadius) * interpolator.getInterpolation(offset);
        dotRadii.put(position, radius);
        dotAlphas.put(position, offset);
    }

    /**
     * Outside settling or idle, only the last selected page is updated. The radius grows from
     * dotRadius at offset 0 to selectedDotRadius at offset 1, and the alpha is the complement of
     * the offset.
     */
    private void updateFadingDot(int position, float offset, boolean scrollingRight, boolean isIdle) {
        if (position != lastSelectedPage && scrollState != ViewPager.SCROLL_STATE_SETTLING && !isIdle) {
            return;
        }

        float radius = dotRadius + (selectedDotRadius - dotRadius) * interpolator.getInterpolation(offset);
        dotRadii.put(position, radius);
        dotAlphas.put(position, 1f - offset);
    }

    /**
     * Offset from the dot of the last scrolled page plus the current scroll fraction. With a 39 px
     * spacing, previousPage 6, position 8 and scrollOffset -0.25, this gives 78 - 9.75 = 68.25 px.
     */
    private float computeDotX(int position) {
        return (position - previousPage) * getDistanceBetweenTheCenterOfTwoDots()
                + getDistanceBetweenTheCenterOfTwoDots() * scrollOffset;
    }

    /**
     * A dot within half a spacing of centre is selected size, and one within half of dotCount
     * spacings is normal size. Past that it shrinks along a decelerating curve. With 5 dots, 39 px
     * spacing and a 308 px width at density 3, fadeRadius is 97.5 and the segment is about 25.9
     * px. A dot at 117 px gets an offset of about 0.75, so its radius is 9 * 0.4375, about 3.9 px.
     */
    private float computeDotRadius(float position, int page) {
        float positionAbs = Math.abs(position);
        float fadeRadius = dotCount / 2f * getDistanceBetweenTheCenterOfTwoDots();

        if (positionAbs < getDistanceBetweenTheCenterOfTwoDots() / 2) {
            return selectedDotRadius;
        } else if (positionAbs <= fadeRadius) {
            return dotRadius;
        } else {
            // getCalculatedWidth is called here for the width, so it also rewrites dotCount during
            // drawing.
            float segmentSize = (getCalculatedWidth() - dpToPx(20)) / 2.01f - fadeRadius;
            float distanceFromSegmentStart = positionAbs - fadeRadius;
            float offset = distanceFromSegmentStart / segmentSize;

            return minDotRadius * decelerateInterpolator.getInterpolation(1 - offset);
        }
    }

    public void clearDotState() {
        // After clearing, every lookup falls back to its default, so dots draw at dotRadius until
        // new scroll events arrive.
        if (dotRadii != null) {
            dotRadii.clear();
        }

        if (dotAlphas != null) {
            dotAlphas.clear();
        }
    }

    /**
     * When an activity is set, each tip placement refreshes displayMetrics from that activity's
     * default display.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * This object is filled in place by getMetrics when an activity is set; otherwise its existing
     * values are used as given.
     */
    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public void setIndexTipImage(ImageView indexTipImage) {
        this.indexTipImage = indexTipImage;
    }

    public void setIndexTipLayout(LinearLayout indexTipLayout) {
        this.indexTipLayout = indexTipLayout;
    }

    /**
     * Uses the system density rather than this view's resources, and the cast truncates, so 2.5 dp
     * at density 3 becomes 7 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Centring on the selected radius makes the largest dot fit the measured height exactly.
     */
    private int getDotYCoordinate() {
        return selectedDotRadius;
    }

    /**
     * Centre-to-centre spacing: one normal diameter plus the gap.
     */
    private int getDistanceBetweenTheCenterOfTwoDots() {
        return dotRadius * 2 + dotSeparation;
    }

    private final int getPagerItemCount() {
        if (onlyCanScrollDriveMode) {
            return 2;
        }
        // With no pager bound this is 0, so onDraw paints nothing; a bound pager must already have
        // an adapter.
        return viewPager != null ? viewPager.getAdapter().getCount() : 0;
    }


    /**
     * currentPage is updated at once rather than waiting for onPageSelected; an unbound pager
     * throws.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * A change here changes the page count and so the width, which is why both a redraw and a new
     * layout are requested.
     */
    public void setOnlyCanScrollDriveMode(boolean onlyCanScrollDriveMode) {
        this.onlyCanScrollDriveMode = onlyCanScrollDriveMode;
        invalidate();
        requestLayout();
    }

    /**
     * The tip's left margin is half the free screen width, plus an adjustment chosen by
     * orientation, by one Build.MODEL string and by exact display pixel sizes, plus dotX minus 4
     * dp. In portrait at density 3, a 1080 px width, a 161 px indicator and a dotX of 63 give 459
     * - 45 + 63 - 12 = 465.
     */
    private void setIndexTipVisible(boolean isVisible) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (isVisible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexTipImage.getLayoutParams();
            Resources mResources = getResources();
            Configuration mConfiguration = mResources.getConfiguration();
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.MODEL.equals("PAR-AL00")) {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(30) + (int) dotX - dpToPx(4);
                } else if (displayMetrics.widthPixels == 1080 && (displayMetrics.heightPixels == 2130 || displayMetrics.heightPixels == 2029 || displayMetrics.heightPixels == 2131)) {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 + dpToPx(8) + (int) dotX - dpToPx(4);
                } else if (displayMetrics.widthPixels == 1200 && displayMetrics.heightPixels == 1824) {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 + dpToPx(9) + (int) dotX - dpToPx(4);
                } else if (displayMetrics.widthPixels == 1080 && displayMetrics.heightPixels == 2239) {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(5) + (int) dotX - dpToPx(4);
                } else {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(15) + (int) dotX - dpToPx(4);
                }
            } else {
                if (displayMetrics.widthPixels == 1080 && displayMetrics.heightPixels == 2239) {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(16) + (int) dotX - dpToPx(4);
                } else {
                    layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(15) + (int) dotX - dpToPx(4);
                }
            }

            // Moving from page 0 to page 1 plays a 20 ms fade from 0.75 to full opacity on the tip
            // image.
            if (previousPage == 0 && currentPage == 1) {
                AlphaAnimation alphaAnimation =
                        new AlphaAnimation(0.75f, 1.0f);
                alphaAnimation.setDuration(20);
                indexTipImage.startAnimation(alphaAnimation);
            }

            indexTipImage.setLayoutParams(layoutParams);

            indexTipImage.setVisibility(VISIBLE);
            // The floating tip appears only away from page 1 while the callback flag is set. It
            // hides itself after 3000 ms, and reposting restarts that delay.
            if (indexTipLayout != null && currentPage != 1 && layoutEngine.getMeetingLayoutCallback().isShowIndexTip()) {
                // The tip layout's margin is centred on the indicator minus 51 dp and does not
                // follow dotX.
                layoutParams = (RelativeLayout.LayoutParams) indexTipLayout.getLayoutParams();
                if (activity != null) {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                layoutParams.leftMargin = (displayMetrics.widthPixels - getCalculatedWidth()) / 2 - dpToPx(51);
                indexTipLayout.setLayoutParams(layoutParams);
                indexTipLayout.setVisibility(VISIBLE);
                handler.removeCallbacks(hideIndexTipRunnable);
                handler.postDelayed(hideIndexTipRunnable, 3000);
            }
        } else {
            // Hiding clears any running fade and hides both views, so the tip layout must have
            // been set by this point.
            indexTipImage.clearAnimation();
            indexTipImage.setVisibility(GONE);
            indexTipLayout.setVisibility(GONE);
        }
    }

    /**
     * Holds the indicator only weakly and keeps the default message handling; the shown code uses
     * it only to post and remove the hide runnable.
     */
    private static class IndicatorHandler extends Handler {
        private WeakReference<ViewPageIndicator> indicatorRef;

        IndicatorHandler(ViewPageIndicator indicator) {
            indicatorRef = new WeakReference<ViewPageIndicator>(indicator);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Applies fixed horizontal nudges. Index 0 moves left by 1 dp. Index 2 moves right by 3 dp, or
     * by 1 dp while page 0 is current. Every other index moves right by 2 dp. The radius comes
     * from dotRadii, with dotRadius as the default.
     */
    private void drawDot(Canvas canvas, Paint selectedDotPaint, int i) {
        if (i == 2 && currentPage == 2) {
            canvas.drawCircle(dotX + dpToPx(3), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        } else if (i == 0 && currentPage == 2) {
            canvas.drawCircle(dotX - dpToPx(1), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        } else if (i == 2 && currentPage == 0) {
            canvas.drawCircle(dotX + dpToPx(1), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        } else if (i == 0) {
            canvas.drawCircle(dotX - dpToPx(1), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        } else if (i == 2) {
            canvas.drawCircle(dotX + dpToPx(3), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        } else {
            canvas.drawCircle(dotX + dpToPx(2), dotY, dotRadii.get(i, (float) dotRadius), selectedDotPaint);
        }
    }

    /**
     * Clearing the callback flag keeps the tip layout from reappearing on later draws until the
     * flag is set again.
     */
    private Runnable hideIndexTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (indexTipLayout != null) {
                layoutEngine.getMeetingLayoutCallback().setShowIndexTip(false);
                indexTipLayout.setVisibility(GONE);
            }
        }
    };

    public final void setViewPager(@Nullable ViewPager viewPager) {
        // Unregistering from the old pager first stops stale pagers from still sending events to
        // this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }

        // Seeds pageIndex so the first selection records the right previousPage; it is 0 when
        // unbound.
        this.pageIndex = (viewPager != null) ? viewPager.getCurrentItem() : 0;
    }
}
