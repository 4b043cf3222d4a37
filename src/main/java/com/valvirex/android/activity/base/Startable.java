/*
 * Contract for objects that are started by one call with no arguments.
 */
package com.valvirex.android.activity.base;

public interface Startable {
    void start();
}
