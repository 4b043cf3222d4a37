/*
 * Source-retention typedef holding int constants zero through four for alignment values; the
 * annotation is dropped at compile time.
 */
package com.jalrovik.base.uikit.popup2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlignType {
  int VALUE_0 = 0;
  int VALUE_1 = 1;
  int VALUE_2 = 2;
  int VALUE_3 = 3;
  int VALUE_4 = 4;
}
