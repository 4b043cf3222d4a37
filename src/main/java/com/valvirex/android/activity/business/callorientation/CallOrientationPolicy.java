/*
 * Holds the two string ids used as orientation policy values.
 */
package com.valvirex.android.activity.business.callorientation;

public @interface CallOrientationPolicy {
    String AUTO_ORIENTATION = "auto_orientation";
    String SYSTEM_ORIENTATION_LOCK = "system_orientation_lock";
}
