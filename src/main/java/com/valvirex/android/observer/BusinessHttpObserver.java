/*
 * Like BaseBusinessHttpObserver, but both failure callbacks post the filled Message to the
 * optional handler themselves. Each then calls BaseHttpObserver.removeAndDispose with this
 * observer's key. Success is not overridden, so onNext only sets arg1 to 200, and sending on
 * success is left to subclasses.
 */
package com.valvirex.android.observer;

import android.log.L;

import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.http.BaseHttpObserver;

import retrofit2.HttpException;

import vulture.module.base.ModuleTag;

public abstract class BusinessHttpObserver<T> extends ModuleHttpObserver<T> {

    private static final String TAG = "BusinessHttpObserver";

    private ThreadedHandler handler;

    /**
     * While false, HTTP 204 and 205 errors are recorded in the Message but not posted. Only the
     * four-argument constructor can set it to true.
     */
    private boolean isHandle204=false;


    public BusinessHttpObserver(ThreadedHandler handler, String disposeKey) {
        this(disposeKey);
        this.handler = handler;
        L.w(TAG, "message what not set!");
    }

    public BusinessHttpObserver(ThreadedHandler handler, String disposeKey, int what,boolean isHandle204) {
        this(disposeKey);
        this.handler = handler;
        getMessage().what = what;
        this.isHandle204=isHandle204;
    }

    public BusinessHttpObserver(ThreadedHandler handler, String disposeKey, int what) {
        this(disposeKey);
        this.handler = handler;
        getMessage().what = what;
    }

    public BusinessHttpObserver(String disposeKey) {
        this(ModuleTag.ACTIVITY_PROXY_MODULE, disposeKey);
    }

    public BusinessHttpObserver(ModuleTag fromTag, String disposeKey) {
        super(ModuleTag.BUSINESS_MODULE, fromTag, disposeKey);
    }


    @Override
    public void onException(Throwable throwable) {
        // The parent fills arg1 and obj first, so the handler receives 500 and the Throwable.
        super.onException(throwable);
        sendMessage();
        BaseHttpObserver.removeAndDispose(getDisposeKey());
    }

    @Override
    public void onHttpError(HttpException httpException, String s, boolean isJson) {
        super.onHttpError(httpException, s, isJson);
        // For example, a 404 is always posted, while a 204 or 205 is posted only when isHandle204
        // is true and is otherwise just logged.
        if(httpException.code()!=204 && httpException.code()!=205){
            sendMessage();
        }else{
            if(isHandle204){
                sendMessage();
            }else{
                L.i(TAG,"http code 204 205 do not send message!");
            }
        }
        // Runs in every branch, whether or not a message was posted, so the request is released
        // either way.
        BaseHttpObserver.removeAndDispose(getDisposeKey());
    }

    public void sendMessage() {
        if (handler != null) {
            handler.sendMessage(getMessage());
        }
    }
}
