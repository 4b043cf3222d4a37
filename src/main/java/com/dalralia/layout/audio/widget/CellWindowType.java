/*
 * Source-retained int constants for the three cell sizes AudioStateView lays out.
 */
package com.dalralia.layout.audio.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CellWindowType {
	int DEFAULT = 0, SMALL = 1, LARGE = 2;
}
