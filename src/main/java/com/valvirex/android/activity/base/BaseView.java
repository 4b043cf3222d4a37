package com.valvirex.android.activity.base;

/**
 * The view side of a screen contract (see AvailableCMContract). It declares nothing of its own.
 */
public interface BaseView {
}
