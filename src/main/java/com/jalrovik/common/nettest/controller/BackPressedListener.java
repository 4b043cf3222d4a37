/*
 * Callback with one method, called to handle a back press.
 */
package com.jalrovik.common.nettest.controller;

public interface BackPressedListener {
    void onBackPressed();
}
