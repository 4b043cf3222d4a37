package com.jalrovik.base.uikit;

/**
 * Data binding variable ids of this module, as the data binding compiler generates them; they
 * match the ids DataBinderMapperImpl names.
 */
public class BR {
  public static final int _all = 0;
}
