package com.jalrovik.base.xyapp.rx;

import io.reactivex.rxjava3.core.m0;

public class RxSchedulers {

  /**
   * The input and output types are both R, so applying this keeps the element type.
   */
  public static <R> m0<R, R> ioMainScheduler() {
    return upstream -> upstream
        .b(io.reactivex.v0.g.b.b())
        .a(io.reactivex.v0.a.e.b.b());
  }
}
