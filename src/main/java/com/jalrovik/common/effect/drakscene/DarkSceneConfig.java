/*
 * Serializable dark-scene settings: an on/off flag, AUTO_MODE or MANUAL_MODE (auto by default),
 * and a signed level that the panel's seek bar shows offset by 50.
 */
package com.jalrovik.common.effect.drakscene;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DarkSceneConfig implements Serializable {
    public static final int AUTO_MODE = 1;
    public static final int MANUAL_MODE = 2;

    public boolean enable;
    public int mode = AUTO_MODE;
    public int level = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DarkSceneMode {

    }
}
