package com.valvirex.android.activity.base;

/**
 * The presenter side of a screen contract (see AvailableCMContract): start() is called when the
 * screen is ready for it to begin.
 */
public interface BasePresenter {

    void start();
}
