/*
 * Base RecyclerView adapter over a caller-owned List<T> with click dispatch and load-more paging.
 * Binding a position near the end of the list calls loadMoreListener once and enters the loading
 * state. The caller then appends to the same list and reports setLoadComplete, setLoadFailed or
 * setNoMoreData. The appended range is notified only while scrolling is idle, either right away or
 * when ScrollStateListener sees scrolling stop. Subclasses supply the layout id, the holder and
 * the binding.
 */
package com.jalrovik.common.recycle;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecycleAdapter<T, V extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<V> {

    /**
     * These are distinct bit values, but loadState holds only one of them at a time and is
     * compared by equality.
     */
    private static final int STATE_LOADING = 1 << 3;
    private static final int STATE_FAILED = 1 << 4;
    private static final int STATE_COMPLETE = 1 << 5;
    private static final int STATE_NO_MORE = 1 << 6;

    protected Context context;
    /**
     * The list is held by reference, so the caller's appends show up here. A null list counts as
     * empty only in getItemCount.
     */
    protected List<T> items;
    protected LoadMoreListener loadMoreListener;
    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener itemLongClickListener;

    private RecyclerView recyclerView;

    /**
     * Default threshold: with 50 items, binding position 40 or later (40 >= 50-10) triggers a
     * load.
     */
    private int preloadThreshold = 10;

    // -1: no load state yet
    protected int loadState = -1;

    /**
     * Index of the last item that existed before the latest load, where the changed range starts.
     * It stays -1 until the first load, which blocks any notification.
     */
    private volatile int rangeStart = -1;

    /**
     * Item count when the load began or when the list was last notified. A different current size
     * means the list changed.
     */
    private volatile int lastItemCount = -1;

    private volatile int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private final ScrollStateListener scrollStateListener = new ScrollStateListener();

    protected BaseRecycleAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setLoadMoreListener(int preloadThreshold, LoadMoreListener listener) {
        this.preloadThreshold = preloadThreshold;
        loadMoreListener = listener;
        // If the adapter is not attached yet, onAttachedToRecyclerView adds the scroll listener
        // instead. The same listener instance is registered at most once.
        if (recyclerView != null) {
            // Removing before adding keeps this same listener instance registered only once on
            // repeated calls.
            recyclerView.removeOnScrollListener(scrollStateListener);
            recyclerView.addOnScrollListener(scrollStateListener);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of captured at bind time, so clicks stay
            // correct after items move, and a holder being removed gives NO_POSITION and is
            // ignored.
            int current = holder.getAdapterPosition();
            if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                // The item and the reported position both come from the holder's current adapter
                // position.
                itemClickListener.onItemClick(holder.itemView, items.get(current), current);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (null != itemLongClickListener && current != RecyclerView.NO_POSITION) {
                return itemLongClickListener.onItemLongClick(holder.itemView, items.get(current),
                        current);
            }
            return false;
        });
        bindViewHolder(holder, items.get(position), position);
        // No load check runs while loading, so scrolling through the last rows does not request
        // the same page twice.
        if (loadMoreListener == null || loadState == STATE_LOADING) {
            return;
        }
        checkLoadMore(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (loadMoreListener != null) {
            recyclerView.removeOnScrollListener(scrollStateListener);
            recyclerView.addOnScrollListener(scrollStateListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollStateListener);
    }

    class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifyRangeIfChanged();
            }
        }
    }

    private void checkLoadMore(int position) {
        // After a failure, automatic loads stay off until setLoadComplete or setNoMoreData changes
        // the state.
        if (loadState == STATE_NO_MORE || loadState == STATE_FAILED) {
            return;
        }
        if (position >= items.size() - preloadThreshold) {
            loadState = STATE_LOADING;
            lastItemCount = items.size();
            // The range starts at the old last item so that it is rebound together with the new
            // ones.
            rangeStart = items.size() - 1;
            loadMoreListener.onLoadMoreListener();
        }
    }

    private void notifyRangeIfChanged() {
        // Example: a load started at 50 items gives rangeStart 49. After 70 items the call is
        // notifyItemRangeChanged(49, 21). If the size is unchanged, nothing is notified.
        if (rangeStart >= 0 && lastItemCount != items.size()) {
            // RecyclerView throws if notified during a layout pass, so the notification is posted
            // 200ms later, with the size read when it runs.
            if (recyclerView.isComputingLayout()) {
                recyclerView.postDelayed(() -> {
                    notifyItemRangeChanged(rangeStart, items.size() - rangeStart);
                }, 200);
            } else {
                notifyItemRangeChanged(rangeStart, items.size() - rangeStart);
            }
            // The count is updated at once even on the delayed path, so a second call before the
            // post runs does not notify again.
            lastItemCount = items.size();
        }
    }

    public void setLoadComplete() {
        loadState = STATE_COMPLETE;
        // During a scroll the notification waits for ScrollStateListener to see the idle state.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyRangeIfChanged();
        }
    }

    public void setLoadFailed() {
        loadState = STATE_FAILED;
    }

    public void setNoMoreData() {
        loadState = STATE_NO_MORE;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyRangeIfChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindViewHolder(V holder, T item, int position);

    protected abstract V createViewHolder(View view);

    public interface LoadMoreListener {
        void onLoadMoreListener();
    }

    public interface ItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, Object item, int position);
    }
}
