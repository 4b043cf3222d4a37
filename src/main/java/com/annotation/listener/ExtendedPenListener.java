/*
 * Extends PenToolListener with toolbar visibility and with pen enable, disable and release
 * controls.
 */
package com.annotation.listener;

public interface ExtendedPenListener extends PenToolListener {

    void setToolbarVisible(boolean canDraw);

    void enablePen();

    void disablePen();

    void releasePen();

    void hideToolbar();
}
