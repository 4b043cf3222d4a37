/*
 * Generic RecyclerView adapter that inflates one subclass layout per row, binds rows through
 * subclass hooks, wires click callbacks and requests more data as rows near the end are bound.
 * checkLoadMore records the size and last index, marks loading and calls the listener. The caller
 * then appends to items and calls a state setter. setNoMoreState and setErrorState notify the
 * appended range at once when the list is idle; otherwise the scroll listener does it when
 * scrolling stops.
 */
package com.jalrovik.base.xyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 加载更多场景 Adapter
 *
 *
 */
public abstract class BaseLoadMoreAdapter<T, V extends RecyclerView.ViewHolder> extends
    RecyclerView.Adapter<V> {

  private RecyclerView recyclerView;
  /**
   * List shared with the caller, who appends new rows to it; the adapter only reads it, and the
   * inserted range is computed from its size.
   */
  protected List<T> items;
  //  加载更多的阈值, total-threshold 之前就会触发加载
  private int loadMoreThreshold = 10;
  protected Context context;
  //  回调
  protected OnLoadMoreListener loadMoreListener;
  protected OnItemClickListener itemClickListener;
  protected OnItemLongClickListener itemLongClickListener;
  //  正在加载中,避免重复加载
  private static final int STATE_LOADING = 8;
  //  加载完成
  private static final int STATE_COMPLETE = 16;
  //  加载失败
  private static final int STATE_ERROR = 32;
  //  没有更多数据了
  private static final int STATE_NO_MORE = 64;
  //  加载状态
  protected int loadState = -1;
  /**
   * Last index that existed when a load began; rows after it get a range-insert notification.
   */
  private volatile int notifyStartPosition = -1;
  /**
   * Size at load start or at the last notification; notifyLoadedItems notifies only when
   * items.size() differs, so an empty load or a repeated call notifies nothing.
   */
  private volatile int lastNotifiedSize = -1;
  /**
   * Latest state from the scroll listener; it starts idle, so the setters notify at once if no
   * scroll has been reported.
   */
  private volatile int scrollState = RecyclerView.SCROLL_STATE_IDLE;

  protected BaseLoadMoreAdapter(Context context, List<T> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Notifies the rows after notifyStartPosition as inserted. RecyclerView rejects notifications
   * during layout, so in that case the call is posted 200 ms later.
   */
  private void notifyLoadedItems() {
    // Example: a load starts at 30 rows, so notifyStartPosition is 29 and lastNotifiedSize is 30;
    // after 20 rows are appended the range is start 30, count 20.
    if (lastNotifiedSize != items.size()) {
      if (recyclerView.isComputingLayout()) {
        // The posted lambda reads items.size() when it runs, so rows appended during the delay are
        // counted.
        recyclerView.postDelayed(() -> notifyItemRangeInserted(notifyStartPosition + 1,
            items.size() - notifyStartPosition - 1), 200);
      } else {
        notifyItemRangeInserted(notifyStartPosition + 1, items.size() - notifyStartPosition - 1);
      }
      // Recorded before any posted call runs, so another call within the delay sees equal sizes
      // and skips.
      lastNotifiedSize = items.size();
    }
  }

  /**
   * 加载完成
   */
  public void setCompleteState() {
    // Unlike the other setters this does not notify. Only NO_MORE stops checkLoadMore; COMPLETE,
    // ERROR and the initial -1 allow another trigger.
    loadState = STATE_COMPLETE;
  }

  /**
   * 加载无更多数据了
   */
  public void setNoMoreState() {
    loadState = STATE_NO_MORE;
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
      notifyLoadedItems();
    }
  }

  /**
   * 加载错误
   */
  public void setErrorState() {
    loadState = STATE_ERROR;
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
      notifyLoadedItems();
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Without a load listener no scroll listener is added here; setLoadMoreListener adds one
    // later.
    if (loadMoreListener != null) {
      recyclerView.addOnScrollListener(new LoadMoreScrollListener());
    }
  }

  @Override
  public void onBindViewHolder(@NonNull V holder, int position) {
    // Click listeners are set on every bind; items.get uses the bind-time position, while the
    // reported position is read at click time.
    holder.itemView.setOnClickListener(v -> {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(holder.itemView, items.get(position),
            holder.getAdapterPosition());
      }
    });
    holder.itemView.setOnLongClickListener(v -> {
      if (itemLongClickListener != null) {
        return itemLongClickListener.onItemLongClick(holder.itemView, items.get(position),
            holder.getAdapterPosition());
      }
      return false;
    });

    bindItem(holder, items.get(position), position);
//    是否需要加载更多
    if (loadMoreListener != null && loadState != STATE_LOADING) {
      // Loading is triggered on bind, as rows come into view; while loading, no further trigger
      // occurs until a state setter changes loadState.
      checkLoadMore(position);
    }
  }

  @NonNull
  @Override
  public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
  }

  protected abstract V createViewHolder(View itemView);

  protected abstract void bindItem(V viewHolder, T item, int position);

  //  子类布局的 id
  protected abstract int getLayoutId();

  public void setLoadMoreListener(int loadMoreThreshold, OnLoadMoreListener loadMoreListener) {
    this.loadMoreThreshold = loadMoreThreshold;
    this.loadMoreListener = loadMoreListener;
    if (recyclerView != null) {
      recyclerView.addOnScrollListener(new LoadMoreScrollListener());
    }
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
    this.itemLongClickListener = itemLongClickListener;
  }

  private void checkLoadMore(int position) {
    if (loadState == STATE_NO_MORE) {
      return;
    }
    // Example: with 50 rows and threshold 10, binding any position from 40 to 49 triggers; a
    // threshold at or above the size triggers on position 0.
    if (position >= items.size() - loadMoreThreshold) {
      loadState = STATE_LOADING;
      lastNotifiedSize = items.size();
      // The last existing row, so the notified range starts at the first appended row.
      notifyStartPosition = items.size() - 1;
      loadMoreListener.onLoadMoreListener();
    }
  }

  public interface OnLoadMoreListener {

    void onLoadMoreListener();
  }

  public interface OnItemClickListener {

    void onItemClick(View view, Object data, int position);
  }

  public interface OnItemLongClickListener {

    boolean onItemLongClick(View view, Object data, int position);
  }

  class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      scrollState = newState;
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        notifyLoadedItems();
      }
    }
  }
}
