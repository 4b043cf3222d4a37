package com.jalrovik.sdk;

public final class R {
  private R() {}

  public static final class raw {
    public static final int logging = 0x7f100002;

    private raw() {}
  }
}
