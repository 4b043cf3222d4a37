package com.trello.rxlifecycle4.android;

import android.view.View;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the shared marker object every time the view is detached from its window. Attaching emits
 * nothing, and disposing the subscription removes the listener from the view.
 */
final class d_2 implements ObservableOnSubscribe<Object> {

    static final Object b_3 = new Object();

    final View a;

    public d_2(final View view) {
        this.a = view;
    }

    @Override
    public void subscribe(final ObservableEmitter<Object> observer) throws Exception {
        MainThreadDisposable.verifyMainThread();

        final a detachDisposable = new a(observer);
        observer.setDisposable(detachDisposable);

        this.a.addOnAttachStateChangeListener(detachDisposable);
    }

    class a extends MainThreadDisposable implements View.OnAttachStateChangeListener {

        final ObservableEmitter<Object> b;

        public a(ObservableEmitter<Object> observer) {
            this.b = observer;
        }

        @Override protected void onDispose() {
            d_2.this.a.removeOnAttachStateChangeListener(this);
        }

        @Override public void onViewAttachedToWindow(View v) {
            // Do nothing
        }

        @Override public void onViewDetachedFromWindow(View v) {
            // The same object is sent on every detach, so subscribers get a signal, not a value.
            b.onNext(d_2.b_3);
        }
    }
}
