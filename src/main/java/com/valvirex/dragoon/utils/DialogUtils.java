/*
 * Declares a callback that passes one selected string back to a caller.
 */
package com.valvirex.dragoon.utils;

public class DialogUtils {
    public interface OnSelectCallback {
        void onSelect(String selected);
    }
}
