package com.valvirex.dragoon.business;

import android.utils.StringDefaults;

import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.Comparator;

/**
 * Contacts without a usable name code come first, ordered by name code (case-insensitive);
 * contacts with a usable name code come after.
 */
class EnterpriseContactNameComparator  implements Comparator<EnterpriseContact> {
    final DatabaseAccessor accessor;
    EnterpriseContactNameComparator(DatabaseAccessor accessor){
        this.accessor = accessor;
    }

    @Override
    public int compare(EnterpriseContact lFriend, EnterpriseContact rFriend) {
        // A name code is usable only when it is non-null, at least two characters long, and has a
        // valid first letter.
        if (lFriend.getWrappedNameCode() == null || lFriend.getWrappedNameCode().length() <= 1 || StringDefaults.isInvalidInitial(lFriend.getWrappedNameCodeFirstLetter())) {
            if (rFriend.getWrappedNameCode() != null && rFriend.getWrappedNameCode().length() > 1
                    && !StringDefaults.isInvalidInitial(rFriend.getWrappedNameCodeFirstLetter())) {
                // The left contact is unusable and the right one is usable, so left sorts first.
                return -1;
            }
            String lName = StringDefaults.toStringOrDefault((Object) lFriend.getWrappedNameCode(), "");
            String rName = StringDefaults.toStringOrDefault((Object) rFriend.getWrappedNameCode(), "");
            // A null name code compares as the empty string. Two null codes are therefore equal.
            return lName.toLowerCase().compareTo(rName.toLowerCase());
        }
        else {
            // A left contact with a usable code sorts after an unusable right contact. Two usable
            // codes are compared with each other case-insensitively.
            if (rFriend.getWrappedNameCode() != null && rFriend.getWrappedNameCode().length() > 1
                    && !StringDefaults.isInvalidInitial(rFriend.getWrappedNameCodeFirstLetter())) {
                String lName = StringDefaults.toStringOrDefault((Object) lFriend.getWrappedNameCode(), "");
                String rName = StringDefaults.toStringOrDefault((Object) rFriend.getWrappedNameCode(), "");
                return lName.toLowerCase().compareTo(rName.toLowerCase());
            }
            return 1;
        }
    }

}
