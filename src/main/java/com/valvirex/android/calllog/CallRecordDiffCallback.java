/*
 * Tells RecyclerView's DiffUtil how two lists of call records differ. Two entries count as the
 * same item when their ids are equal, and as unchanged when six shown fields match. DiffUtil asks
 * for both sizes first, then pairs positions through areItemsTheSame, and calls areContentsTheSame
 * only for pairs that passed it.
 */
package com.valvirex.android.calllog;

import androidx.recyclerview.widget.DiffUtil;

import com.valvirex.android.database.entity.NewCallRecord;

import java.util.List;
import java.util.Objects;

public class CallRecordDiffCallback extends DiffUtil.Callback {

    private List<NewCallRecord> oldData;
    private List<NewCallRecord> newData;

    public CallRecordDiffCallback(List<NewCallRecord> oldData, List<NewCallRecord> newData) {
        this.oldData = oldData;
        this.newData = newData;

    }

    @Override
    public int getOldListSize() {
        return oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Any null or empty list, any position past the end, a null old record or a null old id
        // gives false. A record without an id therefore never matches and shows up as a removal
        // plus an insertion.
        if (oldData != null && oldData.size() > 0 && oldItemPosition < oldData.size()) {
            if (newData != null && newData.size() > 0 && newItemPosition < newData.size()) {
                if (oldData.get(oldItemPosition) != null && oldData.get(oldItemPosition).getId() != null) {
                    if (newData.get(newItemPosition) != null && oldData.get(oldItemPosition).getId().equals(newData.get(newItemPosition).getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // There are no null checks here because this runs only for pairs that areItemsTheSame
        // accepted, and those pairs had non-null records.
        NewCallRecord oldProduct = oldData.get(oldItemPosition);
        NewCallRecord newProduct = newData.get(newItemPosition);

        // Objects.equals counts two nulls as equal, and the id is not compared here.
        return Objects.equals(oldProduct.getNumber(), newProduct.getNumber())
                && Objects.equals(oldProduct.getCallTime(), newProduct.getCallTime())
                && Objects.equals(oldProduct.getCallType(), newProduct.getCallType())
                && Objects.equals(oldProduct.getAvatar(), newProduct.getAvatar())
                && Objects.equals(oldProduct.getDisplayName(), newProduct.getDisplayName())
                && Objects.equals(oldProduct.getNumberType(), newProduct.getNumberType());
    }
}
