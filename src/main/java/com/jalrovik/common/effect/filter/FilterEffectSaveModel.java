/*
 * Serializable holder of the selected filter type, its level, and each filter's level by type.
 */
package com.jalrovik.common.effect.filter;

import android.util.ArrayMap;

import java.io.Serializable;

public class FilterEffectSaveModel implements Serializable {

    public String effectType;

    public int effectLevel;

    public ArrayMap<String, Integer> effectLevelMap = new ArrayMap<>();
}
