package com.valvirex.shared;

/**
 * Layout policy the call module is set to; the app passes its name.
 */
public enum LayoutMode {
    kLayoutModeNemoApp
}
