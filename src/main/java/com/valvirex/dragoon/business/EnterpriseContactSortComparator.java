package com.valvirex.dragoon.business;

import android.utils.StringDefaults;

import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.Comparator;

/**
 * Nemo contacts and contacts without a usable name code come first, ordered by name code
 * (case-insensitive); user contacts with a usable name code come after.
 */
 class EnterpriseContactSortComparator  implements Comparator<EnterpriseContact>  {
    final DatabaseAccessor accessor;
     EnterpriseContactSortComparator(DatabaseAccessor accessor){
        this.accessor = accessor;
    }
    @Override
    public int compare(EnterpriseContact lFriend, EnterpriseContact rFriend) {
            // Nemo contacts are grouped with unusable name codes, whatever their name code holds.
            if (lFriend.isEnterpriseContactNemo() || lFriend.getWrappedNameCode() == null || lFriend.getWrappedNameCode().length() <= 1 || StringDefaults.isInvalidInitial(lFriend.getWrappedNameCodeFirstLetter())) {
                // The right contact sorts after only if it is a user, not a Nemo, with a usable
                // name code.
                if (!rFriend.isEnterpriseContactNemo() && rFriend.getWrappedNameCode() != null && rFriend.getWrappedNameCode().length() > 1
                        && !StringDefaults.isInvalidInitial(rFriend.getWrappedNameCodeFirstLetter())) {
                    return -1;
                }
                String lName = StringDefaults.toStringOrDefault((Object) lFriend.getWrappedNameCode(), "");
                String rName = StringDefaults.toStringOrDefault((Object) rFriend.getWrappedNameCode(), "");
                // Null name codes become "" and compare case-insensitively. For example, "ab" and
                // "AB" compare equal.
                return lName.toLowerCase().compareTo(rName.toLowerCase());
            }
            else {
                // A user contact with a usable code sorts after the other kinds and ties with its own kind.
                if (!rFriend.isEnterpriseContactNemo() && rFriend.getWrappedNameCode() != null && rFriend.getWrappedNameCode().length() > 1
                        && !StringDefaults.isInvalidInitial(rFriend.getWrappedNameCodeFirstLetter())) {
                    return 0;
                }
                return 1;
            }
    }
}
