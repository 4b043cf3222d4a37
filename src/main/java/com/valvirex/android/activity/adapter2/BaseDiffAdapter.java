/*
 * Provides a RecyclerView list adapter where DiffUtil works out row changes from each model's own
 * identity and content checks, so a subclass only has to supply a view holder. A submitted list is
 * copied before it goes to ListAdapter. Binding is passed on to the holder's bind method. The
 * listener and filter keyword fields are stored here for subclasses to read.
 */
package com.valvirex.android.activity.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.activity.folder.model.IDiffModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiffAdapter<T extends IDiffModel<T>, VH extends BaseDiffAdapter.BaseViewHolder<T>> extends ListAdapter<T, VH> {

    protected OnItemClickListener<T> itemClickListener;
    protected OnItemActionListener<T> itemActionListener;
    protected String filterKeyword;

    protected BaseDiffAdapter() {
        // The item callback defers to the model: areItemsTheSame decides whether a row was moved
        // or replaced, and areContentsTheSame decides whether a kept row must be rebound.
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.areItemsTheSame(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.areContentsTheSame(newItem);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(getItem(position), position);
    }

    public void submitData(@NonNull List<T> models) {
        // Copying means later edits to the caller's list cannot change the list ListAdapter diffs
        // against. It also matters because ListAdapter ignores a submit of the very same list
        // instance it already holds.
        submitList(new ArrayList<>(models));
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is not used, so every row gets the single holder kind the subclass
        // creates.
        return createViewHolder(parent);
    }

    protected abstract VH createViewHolder(@NonNull ViewGroup parent);

    abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public BaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public abstract void bind(@NonNull T model, int position);
    }

    public interface OnItemActionListener<T> {
        void onItemAction(int action, @NonNull T model);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int action, @NonNull T model);
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public void refreshItem(@NonNull T model) {
        // indexOf matches with the model's equals, not with areItemsTheSame. A model that is not
        // in the current list gives -1, and then nothing is notified.
        int positionStart = getCurrentList().indexOf(model);
        if (positionStart != -1) {
            notifyItemChanged(positionStart);
        }
    }

    public void setItemClickListener(@NonNull OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemActionListener(OnItemActionListener<T> itemActionListener) {
        this.itemActionListener = itemActionListener;
    }
}
