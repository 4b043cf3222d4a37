/*
 * Groups four lowercase color-name string constants in an annotation kept only in source.
 */
package com.annotation.model.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ColorName {
        String COLOR_RED = "red";
        String COLOR_BLACK = "black";
        String COLOR_BLUE = "blue";
        String COLOR_YELLOW = "yellow";
}
