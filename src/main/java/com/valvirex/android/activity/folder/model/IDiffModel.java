package com.valvirex.android.activity.folder.model;

import androidx.annotation.NonNull;

/**
 * Called on the new item with the old one as argument.
 */
public interface IDiffModel<T> {

    /**
     * 数据的ID 是否一致
     * @return true 一致
     * @return false 不一致
     */
    boolean areItemsTheSame(@NonNull T oldItem);

    /**
     * 如果数据的ID一致，判断数据本身是否一致
     *
     * @return true 一致，否则 不一致
     */
    boolean areContentsTheSame(@NonNull T oldItem);
}
