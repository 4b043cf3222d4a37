/*
 * Returns an ObservableTransformer that, applied with compose, subscribes upstream on the io
 * scheduler and delivers emissions on the Android main thread.
 */
package com.jalrovik.base.xyapp.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxSchedulers {

  public static <R> ObservableTransformer<R, R> ioMainScheduler() {
    return upstream -> upstream
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
