/*
 * A generic RecyclerView holder that keeps one bound item, caches child-view lookups by id, and
 * attaches lists of click, long-click and touch listeners. Listeners go onto views that subclasses
 * expose through getClickableView and getTouchableView. Both return null here, so the listener
 * methods do nothing unless a subclass overrides them.
 */
package com.chat.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder <T> extends RecyclerView.ViewHolder{


    /**
     * Subclasses call super.setData first, so getData is already current when they pick views
     * based on the item.
     */
    private T data;
    /**
     * Maps view id to view. A null lookup is stored, but get() returns null for it, so it is
     * searched again on the next call.
     */
    private SparseArray<View> views;
    private View rootView;


    /**
     * Inflates without attaching, as RecyclerView requires. This constructor also sets up the
     * cache used by findCachedView.
     */
    public BaseViewHolder(ViewGroup viewGroup, int layoutId) {
        super(
                LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false)
        );
        views = new SparseArray<>();
        rootView = itemView;
    }

    protected Context getContext(){
        return itemView.getContext();
    }

    /**
     * The cast is unchecked; asking for the wrong view type throws ClassCastException at the
     * caller's assignment.
     */
    protected <M extends View> M findCachedView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        //noinspection unchecked
        return (M) view;
    }

    /**
     * Not cached: each call walks the item view tree. Subclasses here call it once in the
     * constructor and keep the result.
     */
    @Nullable
    public <V extends View> V findViewById(@IdRes int viewId) {
        //noinspection unchecked
        V view = (V) itemView.findViewById(viewId);
        return view;
    }

    /**
     * For a view that is already inflated; the cache is set up the same way as in the other
     * constructor.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        rootView = itemView;
    }


    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }


    /**
     * The lambda captures position at bind time, so this must be called again on every bind or
     * clicks report a stale position. Null or empty clears the listener.
     */
    public void setItemClickListeners(@Nullable List<BaseViewHolder.OnItemClickListener> listeners, int position) {
        View view = getClickableView();
        if (null == view) {
            return;
        }
        if (listeners != null && !listeners.isEmpty()) {
            view.setOnClickListener(v -> {
                for (BaseViewHolder.OnItemClickListener listener : listeners) {
                    listener.onItemClick(v, position);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setItemLongClickListeners(@Nullable List<BaseViewHolder.OnItemLongClickListener> listeners, int position) {
        View view = getClickableView();
        if (null == view) {
            return;
        }
        if (listeners != null && !listeners.isEmpty()) {
            view.setOnLongClickListener(v -> {
                boolean handled = false;
                for (BaseViewHolder.OnItemLongClickListener listener : listeners) {
                    // |= does not short-circuit, so every listener runs even after one returns
                    // true. Example: false, true, false → all three run and true is returned.
                    handled |= listener.onItemLongClick(v, position);
                }
                return handled;
            });
        } else {
            view.setOnLongClickListener(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setItemTouchListeners(@Nullable List<BaseViewHolder.OnItemTouchListener> listeners, int position) {
        View view = getTouchableView();
        if (null == view) {
            return;
        }
        if (listeners != null && !listeners.isEmpty()) {
            view.setOnTouchListener((v, event) -> {
                for (BaseViewHolder.OnItemTouchListener listener : listeners) {
                    listener.onItemTouch(v, position);
                }
                // Returning false leaves the touch unconsumed, so the view's click and long-click
                // handling still receive the event.
                return false;
            });
        } else {
            view.setOnTouchListener(null);
        }
    }


    //可以被点击响应的view
    @Nullable
    public View getClickableView() {
        // Null disables click and long-click wiring; a subclass returns the view that should
        // receive them.
        return null;
    }

    //获取可以被触摸响应的View
    @Nullable
    public View getTouchableView() {
        return null;
    }








    public interface OnItemClickListener {
        void onItemClick(View child, int position);
    }
    public interface OnItemLongClickListener {
        /**
         * The return value tells the framework whether the long click was consumed.
         */
        boolean onItemLongClick(View child, int position);
    }
    public interface OnItemTouchListener {
        void onItemTouch(View child, int position);
    }

}
