package com.valvirex.android.view.widget.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * A vertical wheel built on a ListView: wheelSize rows are visible, the middle row is the
 * selection. When scrolling stops the wheel settles on the row nearest the middle and reports it
 * to the OnWheelItemSelectedListener; with clickToPosition a tapped row scrolls to the middle.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    /** Colours and text sizes of the wheel; the background colour is applied to the view. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public float textAlpha = -1;
        public float selectedTextZoom = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int DEFAULT_WHEEL_SIZE = 3;

    private int wheelSize = DEFAULT_WHEEL_SIZE;
    private int itemHeight;
    private int currentPosition = -1;
    private int pendingSelection;
    private boolean clickToPosition;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private BaseWheelAdapter<T> wheelAdapter;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setClipToPadding(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickToPosition && itemHeight > 0) {
                    smoothScrollToPositionFromTop(position, getPaddingTop());
                }
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("set the wheel adapter before the data");
        }
        wheelAdapter.setData(list);
        currentPosition = -1;
        applySelection(pendingSelection);
    }

    /** Odd number of visible rows, at least 3. */
    public void setWheelSize(int wheelSize) {
        if (wheelSize < 3 || wheelSize % 2 == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number >= 3");
        }
        this.wheelSize = wheelSize;
        itemHeight = 0;
        requestLayout();
    }

    public int getWheelSize() {
        return wheelSize;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setClickToPosition(boolean clickToPosition) {
        this.clickToPosition = clickToPosition;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        onWheelItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        applySelection(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        if (wheelAdapter == null || currentPosition < 0 || currentPosition >= wheelAdapter.getCount()) {
            return null;
        }
        return wheelAdapter.getItem(currentPosition);
    }

    private void applySelection(int position) {
        if (wheelAdapter == null || wheelAdapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, wheelAdapter.getCount() - 1));
        super.setSelection(target);
        select(target);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (itemHeight == 0 && getChildCount() > 0) {
            itemHeight = getChildAt(0).getHeight();
            if (itemHeight > 0) {
                int padding = itemHeight * (wheelSize / 2);
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                getLayoutParams().height = itemHeight * wheelSize;
                setLayoutParams(getLayoutParams());
                post(new Runnable() {
                    @Override
                    public void run() {
                        WheelView.super.setSelection(Math.max(currentPosition, 0));
                    }
                });
            }
        }
    }

    /** Scrolls the row nearest the middle into the middle and selects it. */
    private void settle() {
        if (getChildCount() == 0 || itemHeight <= 0) {
            return;
        }
        View first = getChildAt(0);
        int offset = first.getTop() - getPaddingTop();
        int position = getFirstVisiblePosition();
        if (-offset > itemHeight / 2) {
            position++;
            offset += itemHeight;
        }
        position = Math.max(0, Math.min(position, getCount() - 1));
        if (offset != 0) {
            smoothScrollBy(offset, 100);
        }
        select(position);
    }

    private void select(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (onWheelItemSelectedListener != null && wheelAdapter != null
                && position < wheelAdapter.getCount()) {
            onWheelItemSelectedListener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }
}
