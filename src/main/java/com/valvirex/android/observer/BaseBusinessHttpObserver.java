/*
 * Adapts ModuleHttpObserver for business-module requests and can hold a ThreadedHandler to which
 * the inherited Message is posted. Its callbacks only delegate to the parent, so the Message gets
 * filled but is never sent automatically; a subclass must call sendMessage itself.
 */
package com.valvirex.android.observer;

import android.log.L;

import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import retrofit2.HttpException;

import vulture.module.base.ModuleTag;

/**
 * 业务模块的http请求回调封装
 */
public abstract class BaseBusinessHttpObserver<T> extends ModuleHttpObserver<T> {

    private static final String TAG = "BaseBusinessHttpObserve";


    private ThreadedHandler handler;


    public BaseBusinessHttpObserver(ThreadedHandler handler, String disposeKey) {
        this(disposeKey);
        this.handler = handler;
        // The Message keeps the what value it had when obtained, so the receiving handler cannot
        // tell this request apart from others by what.
        L.w(TAG, "message what not set!");
    }

    public BaseBusinessHttpObserver(ThreadedHandler handler, String disposeKey, int what) {
        this(disposeKey);
        this.handler = handler;
        getMessage().what = what;
    }

    public BaseBusinessHttpObserver(String disposeKey) {
        this(ModuleTag.ACTIVITY_PROXY_MODULE, disposeKey);
    }

    public BaseBusinessHttpObserver(ModuleTag fromTag, String disposeKey) {
        // The argument named fromTag goes into the parent's toTag position, and BUSINESS_MODULE is
        // passed as the sender.
        super(ModuleTag.BUSINESS_MODULE, fromTag, disposeKey);
    }

    public BaseBusinessHttpObserver(ModuleTag fromTag, ModuleTag toTag, String disposeKey) {
        super(fromTag, toTag, disposeKey);
    }


    @Override
    public void onException(Throwable throwable) {
        super.onException(throwable);
    }

    @Override
    public void onHttpError(HttpException httpException, String s, boolean isJson) {
        super.onHttpError(httpException, s, isJson);
    }

    @Override
    public void onNext(T t, boolean isFromCache) {
        super.onNext(t, isFromCache);
    }

    public void sendMessage() {
        // The constructors without a handler leave it null, which makes this call a no-op.
        if (handler != null) {
            handler.sendMessage(getMessage());
        }
    }
}
