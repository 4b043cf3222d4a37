package com.valvirex.android;

/**
 * Data binding variable ids of the app module, as the data binding compiler generates them; the
 * bindings of com.valvirex.android.databinding compare field ids with _all (0).
 */
public class BR {
  public static final int _all = 0;
}
