/*
 * Marker for fields that Gson should leave out; RUNTIME retention lets the exclusion strategy read
 * it through reflection.
 */
package com.jalrovik.base.xyapp.serialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exclude {
}
