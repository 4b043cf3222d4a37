/*
 * Single-method contract that an implementer fulfils to begin sharing.
 */
package com.valvirex.android.business.apsharescreen;

public interface ApShareScreenInterface {
    /**
     * 开始屏幕共享
     */
    void startScreen();
}
