/*
 * Serializable beauty state: the types in use, a level for each type name, and the currently
 * selected type.
 */
package com.jalrovik.common.effect.beauty;

import android.util.ArrayMap;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BeautyEffectSaveModel implements Serializable {
    public Set<String> effectiveEffectTypes = new HashSet<>();
    public ArrayMap<String, Integer> effectLevelMap = new ArrayMap<>();
    public String effectType;
}
