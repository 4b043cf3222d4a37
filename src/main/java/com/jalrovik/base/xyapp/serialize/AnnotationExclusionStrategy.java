/*
 * Gson exclusion strategy that skips every field marked with @Exclude once registered on a
 * builder, and never skips whole classes.
 */
package com.jalrovik.base.xyapp.serialize;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class AnnotationExclusionStrategy implements ExclusionStrategy{
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Exclude.class)!=null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
