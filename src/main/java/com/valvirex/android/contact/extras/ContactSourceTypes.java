/*
 * Source-type strings; AvailableCmrFragment compares its select-from argument against
 * favouriteType.
 */
package com.valvirex.android.contact.extras;

/**
 * 联系人来源类型
 */

public interface ContactSourceTypes {
    String meetingType = "meeting";
    String favouriteType = "favourite";
}
