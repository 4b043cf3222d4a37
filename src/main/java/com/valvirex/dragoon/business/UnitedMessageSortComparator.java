/*
 * Comparator for sorting UnitedMessage objects; compare() reads nothing but the two messages' sort
 * timestamps.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.model.UnitedMessage;

import java.util.Comparator;

/**
 * Orders messages by sort timestamp, newest first.
 */
 class UnitedMessageSortComparator implements Comparator<UnitedMessage> {
    
    final DatabaseAccessor accessor;
    
    UnitedMessageSortComparator(DatabaseAccessor accessor){
        this.accessor = accessor;
    }

    @Override
    public int compare(UnitedMessage lMSG, UnitedMessage rMSG) {
        // For example, timestamps 200 and 100 give -1, so 200 is placed first; 100 and 200 give 1.
        // Equal timestamps give 0, and such messages keep their relative order under a stable
        // sort.
        if (lMSG.getSortTimestamp() > rMSG.getSortTimestamp()) {
            return -1;
        }
        else {
            if (lMSG.getSortTimestamp() == rMSG.getSortTimestamp()) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }

}
