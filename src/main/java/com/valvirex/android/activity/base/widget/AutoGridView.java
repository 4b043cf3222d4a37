/*
 * Lays children out in a grid of equal cells, each the size of the largest child, with the grid
 * centred in the view's own bounds. applyChildActions applies batches of removals and insertions.
 * focusChild zooms one child toward the centre and pushes the other children outward, recording
 * each offset. restoreChildren plays those recorded offsets back to zero.
 */
package com.valvirex.android.activity.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.valvirex.android.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * auto grid view
 *
 */
public class AutoGridView extends ViewGroup {

    /**
     * CHILD_ACTION
     */
    public enum CHILD_ACTION {
        /**
         * move
         */
        MOVE,
        /**
         * add
         */
        ADD,
        /**
         * remove
         */
        REMOVE
    }

    /**
     * These are defaults that the styled-attributes constructor can override.
     */
    private int columns = 3;
    private int rows = 2;
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;

    /**
     * Cell size, recomputed in onMeasure and read by onLayout and focusChild.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    /**
     * Top-left corner of the grid, chosen so the grid sits centred in the view.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    private boolean forceCenter = true;

    /**
     * Holds the offsets from the last focusChild, which restoreChildren needs in order to reverse
     * it.
     */
    private Map<View, ChildAnimationState> childAnimations = new HashMap<>();

    private static final float SCALE_FACTOR = 1.6f;
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    private static final int ANIMATION_DURATION = 250;

    private static class ChildAnimationState {
        public int offsetX;
        public int offsetY;
        public boolean scaled = false;

        public ChildAnimationState(int X, int Y) {
            this.offsetX = X;
            this.offsetY = Y;
        }

        public ChildAnimationState(int X, int Y, boolean scaled) {
            this.offsetX = X;
            this.offsetY = Y;
            this.scaled = scaled;
        }
    }

    /**
     * Operation with the child view
     */
    public static class ChildOperation {
        public CHILD_ACTION action;
        public View view;
        /**
         * For ADD this is the insertion index, and for every action it is the sort key within that
         * action. extra is not read in this class.
         */
        public int order;
        public int extra;

        public ChildOperation(CHILD_ACTION action, View view) {
            this.action = action;
            this.view = view;
        }

        public ChildOperation(CHILD_ACTION action, View view, int order) {
            this.action = action;
            this.view = view;
            this.order = order;
        }

        public ChildOperation(CHILD_ACTION action, View view, int order, int extra) {
            this.action = action;
            this.view = view;
            this.order = order;
            this.extra = extra;
        }
    }

    /**
     * apply child action
     */
    public void applyChildActions(List<ChildOperation> operations) {
        // Sorts REMOVE operations first, then ADD, then MOVE, and by order within the same action.
        // MOVE operations are ignored below.
        Collections.sort(operations, new Comparator<ChildOperation>() {
            @Override
            public int compare(ChildOperation lhs, ChildOperation rhs) {
                if (lhs.action.compareTo(rhs.action) == 0) {
                    // Within one action the order is ascending, so each ADD inserts at an index
                    // that already accounts for earlier insertions.
                    return lhs.order < rhs.order ? -1 : (lhs.order == rhs.order ? 0 : 1);
                }
                // Comparing rhs to lhs reverses the enum declaration order (MOVE, ADD, REMOVE),
                // which puts REMOVE first.
                return rhs.action.compareTo(lhs.action);
            }
        });
        for (int i = 0; i < operations.size(); i++) {
            ChildOperation child = operations.get(i);
            switch (child.action) {
                case ADD:
                    // The index must lie between 0 and the current child count, or -1 to append.
                    addView(child.view, child.order);
                    break;
                case REMOVE:
                    removeView(child.view);
                    break;
                default:
                    break;
            }
        }
        invalidate();
    }

    public AutoGridView(Context context) {
        super(context);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Despite their names, x is the row and y is the column, in row-major order. With 3
            // columns, child 4 is at row 1, column 1.
            int x = i / columns;
            int y = i % columns;
            int left = offsetX + y * (maxChildWidth + horizontalSpacing);
            int top = offsetY + x * (maxChildHeight + verticalSpacing);
            // Every child gets exactly one cell, whatever its own measured size.
            child.layout(left, top, left + maxChildWidth, top + maxChildHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        int requestedWidth = minWidth;
        int requestedHeight = minHeight;
        int requestedColumns;
        int requestedRows;

        if (childCount > 0) {
            maxChildWidth = 0;
            maxChildHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Children are measured unconstrained, so the largest natural size sets the cell
                // size. The maxima are recomputed on every pass.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            }
            // With forceCenter and fewer children than columns, the grid narrows to fit the
            // children. For 2 children, cell width 100 and spacing 10, the width is 2*100+10=210.
            requestedColumns = ((childCount < columns) && forceCenter) ? childCount : columns;
            requestedWidth = requestedColumns * maxChildWidth + (requestedColumns - 1) * horizontalSpacing;
            // Ceiling division: 5 children in 3 columns need 2 rows.
            requestedRows = childCount % columns == 0 ? childCount / columns : (childCount / columns) + 1;
            // Uses the needed row count only when forceCenter is on and it is below rows;
            // otherwise uses rows.
            requestedRows = ((requestedRows < rows) && forceCenter) ? requestedRows : rows;
            requestedHeight = requestedRows * maxChildHeight + (requestedRows - 1) * verticalSpacing;
        }

        // Subtraction binds tighter than the shift, so this halves the free space. A width of 1080
        // with 210 requested gives 435. The result is negative when the grid is wider than the
        // view.
        offsetX = width - requestedWidth >> 1;
        offsetY = height - requestedHeight >> 1;

        // Always reports the spec sizes, so the view fills its spec size instead of wrapping the
        // grid.
        setMeasuredDimension(width, height);
    }

    /**
     * set force center
     */
    public void setForceCenter(boolean force) {
        // The value is only stored, and it takes effect at the next measure pass.
        forceCenter = force;
    }

    /**
     * focus child
     */
    public void focusChild(final View focused, Animation.AnimationListener listener) {
        // Offsets from any earlier focus are dropped, so restoreChildren reverses only this call's
        // animations.
        childAnimations.clear();
        int print_x = (getWidth() - maxChildWidth) >> 1;
        int print_y = (getHeight() - maxChildHeight) >> 1;
        // The distance to the centred cell is divided by SCALE_FACTOR. For example, a centred cell
        // at 300 and a focused left of 100 give 200/1.6, which is 125.
        int translate_x = (int) ((print_x - focused.getLeft()) / SCALE_FACTOR);
        int translate_y = (int) ((print_y - focused.getTop()) / SCALE_FACTOR);

        AnimationSet focusedAnim = new AnimationSet(true);
        focusedAnim.setDuration(ANIMATION_DURATION);
        focusedAnim.setInterpolator(INTERPOLATOR);
        focusedAnim.setAnimationListener(listener);
        focusedAnim.setFillEnabled(true);
        // The final frame is kept after the animation ends. View animations leave layout bounds
        // unchanged, so touch areas stay where the children were laid out.
        focusedAnim.setFillAfter(true);

        TranslateAnimation translate = new TranslateAnimation(0, translate_x, 0, translate_y);
        // Scales about the view's own centre.
        ScaleAnimation zoom = new ScaleAnimation(1, SCALE_FACTOR, 1, SCALE_FACTOR, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        focusedAnim.addAnimation(translate);
        focusedAnim.addAnimation(zoom);

        focused.startAnimation(focusedAnim);
        childAnimations.put(focused, new ChildAnimationState(translate_x, translate_y, true));

        // Spread factors per side. With focused left 220, cell 100 and spacing 10, lefts = 320/110
        // ≈ 2.91, so a child at 110 moves to (110-220)*2.91+220 ≈ -100, just past the left edge.
        float lefts = (float) (focused.getLeft() + maxChildWidth) / (maxChildWidth + horizontalSpacing);
        // With width 660, rights = 439/110 ≈ 3.99, so a child at 330 moves to about 659, the last
        // pixel column.
        float rights = (float) (getWidth() - 1 - focused.getLeft()) / (maxChildWidth + horizontalSpacing);

        float ups = (float) (focused.getTop() + maxChildHeight) / (maxChildHeight + verticalSpacing);
        float downs = (float) (getHeight() - 1 - focused.getTop()) / (maxChildHeight + verticalSpacing);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == focused)
                continue;
            int sourceX = child.getLeft();
            int sourceY = child.getTop();
            int targetX = child.getLeft();
            int targetY = child.getTop();
            // Children whose left equals the focused child's left keep their x, and the same holds
            // for top and y below.
            if (sourceX < focused.getLeft()) {
                targetX = (int) ((sourceX - focused.getLeft()) * lefts) + focused.getLeft();
            } else if (sourceX > focused.getLeft()) {
                targetX = (int) ((sourceX - focused.getLeft()) * rights) + focused.getLeft();
            }

            if (sourceY < focused.getTop()) {
                targetY = (int) ((sourceY - focused.getTop()) * ups) + focused.getTop();
            } else if (sourceY > focused.getTop()) {
                targetY = (int) ((sourceY - focused.getTop()) * downs) + focused.getTop();
            }

            int xOffset = targetX - sourceX;
            int yOffset = targetY - sourceY;

            // Other children are only translated, never scaled.
            TranslateAnimation childTranslate = new TranslateAnimation(0, xOffset, 0, yOffset);
            childTranslate.setDuration(ANIMATION_DURATION);
            childTranslate.setInterpolator(INTERPOLATOR);
            childTranslate.setFillEnabled(true);
            childTranslate.setFillAfter(true);
            child.startAnimation(childTranslate);
            childAnimations.put(child, new ChildAnimationState(xOffset, yOffset));
        }
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Styleable indices 1 and 2 feed columns and rows, 3 and 0 feed vertical and horizontal
        // spacing. Absent attributes keep the defaults, and spacing falls back to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoGridView);
        columns = array.getInteger(1, columns);
        rows = array.getInteger(2, rows);
        verticalSpacing = array.getDimensionPixelSize(3, 0);
        horizontalSpacing = array.getDimensionPixelSize(0, 0);

        array.recycle();
    }

    /**
     * restore children
     */
    public void restoreChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Children that have no recorded state are left alone.
            if (childAnimations.containsKey(view)) {
                ChildAnimationState state = childAnimations.get(view);
                if (state.scaled) {
                    AnimationSet restoreAnim = new AnimationSet(true);
                    restoreAnim.setDuration(ANIMATION_DURATION);
                    restoreAnim.setInterpolator(INTERPOLATOR);
                    restoreAnim.setFillEnabled(true);
                    restoreAnim.setFillAfter(true);

                    // Starts from the recorded offset and moves back to 0, mirroring the forward
                    // animation.
                    TranslateAnimation translateRestore = new TranslateAnimation(state.offsetX, 0, state.offsetY, 0);
                    ScaleAnimation scaleRestore = new ScaleAnimation(SCALE_FACTOR, 1, SCALE_FACTOR, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    restoreAnim.addAnimation(translateRestore);
                    restoreAnim.addAnimation(scaleRestore);
                    view.startAnimation(restoreAnim);
                } else {
                    TranslateAnimation translateRestore = new TranslateAnimation(state.offsetX, 0, state.offsetY, 0);
                    translateRestore.setDuration(ANIMATION_DURATION);
                    translateRestore.setInterpolator(INTERPOLATOR);
                    translateRestore.setFillEnabled(true);
                    translateRestore.setFillAfter(true);
                    view.startAnimation(translateRestore);
                }
            }
        }
        // Cleared so that a second call does nothing.
        childAnimations.clear();
    }
}
