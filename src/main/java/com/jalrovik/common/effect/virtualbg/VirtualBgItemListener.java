/*
 * Callbacks for a tap on a background tile or its delete icon.
 */
package com.jalrovik.common.effect.virtualbg;

public interface VirtualBgItemListener {

    void onItemSelect(int position, VirtualBgEffectItem item);

    void onItemDelete(int position, VirtualBgEffectItem item);
}
