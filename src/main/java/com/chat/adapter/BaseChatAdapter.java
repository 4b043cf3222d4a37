/*
 * Provides a generic RecyclerView adapter over a list of T items bound through BaseViewHolder.
 * onBindViewHolder gives the holder its item, then the three shared listener lists together with
 * the position, and then calls the subclass's bindItem for type-specific work. The adapter
 * observes the given LifecycleOwner from construction and empties every listener list on
 * ON_DESTROY. The item methods change the backing list without notifying RecyclerView, so callers
 * must issue the notify calls themselves.
 */
package com.chat.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseChatAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> implements LifecycleObserver {
    protected final Context context;
    /**
     * The list is held by reference, not copied: the list passed to the constructor is the one
     * every item method changes and the one getItems returns.
     */
    protected List<T> items;
    private final List<BaseViewHolder.OnItemClickListener> itemClickListeners;
    private final List<BaseViewHolder.OnItemLongClickListener> itemLongClickListeners;
    private final List<BaseViewHolder.OnItemTouchListener> ancillaryListeners;

    public BaseChatAdapter(@NonNull Context context, @NonNull LifecycleOwner owner) {
       this(context, new ArrayList<>(), owner);
    }

    public BaseChatAdapter(@NonNull Context context, @NonNull List<T> list, @NonNull LifecycleOwner owner) {
        this.context = context;
        this.items = list;
        itemClickListeners = new ArrayList<>();
        itemLongClickListeners = new ArrayList<>();
        ancillaryListeners = new ArrayList<>();
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Keeps the same backing list and swaps its contents. The identity check stops a self-replace,
     * which would clear the list and then have nothing to add back. A null argument leaves the
     * list empty.
     */
    public void replaceItems(List<T> items) {
        if (items == this.items) {
            return;
        }
        this.items.clear();
        if (items == null) {
            return;
        }

        this.items.addAll(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return this.items.size();
    }

    public T getItem(int location) {
        return items.get(location);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        // Any exception while binding is printed and swallowed, so one failing item does not stop
        // the others from binding. That holder keeps whatever state was set before the throw.
        try {
            holder.setData(getItem(position));
            holder.setItemClickListeners(itemClickListeners, position);
            holder.setItemLongClickListeners(itemLongClickListeners, position);
            holder.setItemTouchListeners(ancillaryListeners, position);
            bindItem(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first element equal to the item and does not notify, so the caller must
     * report the change.
     */
    public void removeItem(T item) {
        items.remove(item);
    }

    public void addItems(Collection<? extends T> items) {
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * The default of 0 gives every row the same view type. Subclasses override this to route rows
     * to different holders.
     */
    public int getViewType(int position) {
        return 0;
    }

    public void addItemClickListener(@NonNull BaseViewHolder.OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void addItemLongClickListener(@NonNull BaseViewHolder.OnItemLongClickListener listener) {
        itemLongClickListeners.add(listener);
    }

    public void addAncillaryListener(@NonNull BaseViewHolder.OnItemTouchListener listener) {
        ancillaryListeners.add(listener);
    }

    /**
     * Runs on the owner's ON_DESTROY. The lists are emptied, not replaced, so listeners added
     * afterwards are still passed to holders on later binds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onCleared() {
        itemLongClickListeners.clear();
        itemClickListeners.clear();
        ancillaryListeners.clear();
    }

    /**
     * bindItem 子类实现具体的绑定接口(父类会回调)
     *
     * @param holder   BaseViewHolder
     * @param position position
     */
    public abstract void bindItem(BaseViewHolder<T> holder, int position);
}
