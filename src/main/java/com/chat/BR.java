package com.chat;

/**
 * Data binding variable ids of the chat module, as the data binding compiler numbers them
 * (alphabetically after _all); the chat bindings set their variables by these ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int chatItem = 1;

  public static final int viewModel = 2;
}
