/*
 * Helpers that run a Consumer off the calling thread by emitting one value through an RxJava
 * Observable onto the io pool, the Android main thread or a delay. Errors thrown by the consumer
 * are printed, and the returned Disposable is not kept.
 */
package com.jalrovik.base.xyapp.thread;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ThreadUtils {

  private static final String TAG = "ThreadUtils";

  /**
   * Like runOnMain and runOnBackground, runAsync and runDelayed pass a Throwable handler.
   */
  public static <T> void runAsync(T t, Consumer<T> consumer) {
    Observable.just(t).observeOn(Schedulers.io())
        .subscribe(consumer, Throwable::printStackTrace);
  }

  public static void runOnMain(Consumer consumer) {
    Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer,
        Throwable::printStackTrace);
  }

  public static void runOnBackground(Consumer consumer) {
    Observable.just(0).observeOn(Schedulers.io()).subscribe(
        consumer,
        Throwable::printStackTrace
    );
  }

  public static void runDelayed(long delayInMills, Consumer consumer) {
    // delay without a scheduler runs on RxJava's computation scheduler, so the consumer runs
    // there, not on the main thread.
    Observable.just(0).delay(delayInMills, TimeUnit.MILLISECONDS).subscribe(
        consumer, Throwable::printStackTrace);
  }
}
