/*
 * Names four layout states as plain constants with no fields or behavior.
 */
package com.valvirex.android.activity.call;

/**
 * Layout status
 */
public enum LayoutStatus {
    LOCAL, P2P_NO_HARD, SVC_OR_HARD, OBSERVER
}
