package com.jalrovik.base.xyapp.thread;

import io.reactivex.rxjava3.core.g0;
import io.reactivex.v0.c.g_2;

import java.util.concurrent.TimeUnit;

public class ThreadUtils {

  private static final String TAG = "ThreadUtils";

  /**
   * Unlike runOnMain and runOnBackground, runAsync and runDelayed pass no Throwable handler.
   */
  public static <T> void runAsync(T t, g_2<T> consumer) {
    g0.o(t).a(io.reactivex.v0.g.b.c())
        .i(consumer);
  }

  public static void runOnMain(g_2 consumer) {
    // The second argument only prints the stack trace of any Throwable passed to it.
    g0.o(0).a(io.reactivex.v0.a.e.b.b()).b(consumer,
        Throwable::printStackTrace);
  }

  public static void runOnBackground(g_2 consumer) {
    g0.o(0).a(io.reactivex.v0.g.b.c()).b(
        consumer,
        Throwable::printStackTrace
    );
  }

  public static void runDelayed(long delayInMills, g_2 consumer) {
    g0.o(0).c(delayInMills, TimeUnit.MILLISECONDS).i(
        consumer);
  }
}
