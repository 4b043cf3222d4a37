/*
 * Turns a View's detach-from-window events into an Observable. Each subscription registers a
 * listener on the view, and every detach emits the shared SIGNAL object without completing.
 * Disposing the subscription removes the listener, and MainThreadDisposable makes that removal run
 * on the main thread. Subscribing off the main thread fails in verifyMainThread.
 */
package com.trello.rxlifecycle4.android;

import android.view.View;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

final class ViewDetachesOnSubscribe implements ObservableOnSubscribe<Object> {

    static final Object SIGNAL = new Object();

    final View view;

    public ViewDetachesOnSubscribe(final View view) {
        this.view = view;
    }

    @Override
    public void subscribe(final ObservableEmitter<Object> observer) throws Exception {
        MainThreadDisposable.verifyMainThread();

        final EmitterListener detachDisposable = new EmitterListener(observer);
        observer.setDisposable(detachDisposable);

        this.view.addOnAttachStateChangeListener(detachDisposable);
    }

    class EmitterListener extends MainThreadDisposable implements View.OnAttachStateChangeListener {

        final ObservableEmitter<Object> emitter;

        public EmitterListener(ObservableEmitter<Object> observer) {
            this.emitter = observer;
        }

        @Override protected void onDispose() {
            ViewDetachesOnSubscribe.this.view.removeOnAttachStateChangeListener(this);
        }

        /**
         * Attach events are ignored, so a view that attaches and detaches again emits once for
         * each detach.
         */
        @Override public void onViewAttachedToWindow(View v) {
            // Do nothing
        }

        @Override public void onViewDetachedFromWindow(View v) {
            emitter.onNext(ViewDetachesOnSubscribe.SIGNAL);
        }
    }
}
