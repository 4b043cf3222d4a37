/*
 * Turns an HTTP call's outcome into one android Message per observer, with a status code in arg1
 * and the payload in obj, for subclasses to post later. For 401 and 410 errors it also forwards a
 * separate Message through a static ModuleContainer shared by all instances. Unless setContainer
 * has been called first, those errors are only logged.
 */
package com.valvirex.android.observer;

import android.log.L;
import android.os.Message;

import com.valvirex.android.R;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.net.http.BaseHttpObserver;

import retrofit2.HttpException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

public abstract class ModuleHttpObserver<T> extends BaseHttpObserver<T> {

    private static final String TAG = "ModuleHttpObserver";

    private static ModuleContainer container;
    private ModuleTag fromTag;
    private ModuleTag toTag;
    private Message message;


    public ModuleHttpObserver(ModuleTag fromTag, ModuleTag toTag, String disposeKey) {
        super(disposeKey);
        this.fromTag = fromTag;
        this.toTag = toTag;
        // The single Message is reused by every callback, so a later callback overwrites the arg1
        // and obj written by an earlier one.
        message = Message.obtain();
    }


    public Message getMessage() {
        return message;
    }

    @Override
    public void onException(Throwable throwable) {
        L.e(TAG, "disposeKey:" + this.getDisposeKey() + ",onException:" + JsonUtil.toJson(throwable));
        // 500 marks a local exception rather than a received HTTP status, and obj carries the
        // Throwable itself.
        message.arg1 = 500;
        message.obj = throwable;
    }

    @Override
    public void onHttpError(HttpException httpException, String s, boolean isJson) {
        L.e(TAG, "disposeKey:" + this.getDisposeKey() + ",httpError:" + JsonUtil.toJson(httpException));
        handlerHttpException(httpException);
        message.arg1 = httpException.code();
        // obj ends up as a RestMessage only when isJson is true and parsing succeeds; otherwise it
        // holds the raw body string.
        if (isJson) {
            try {
                message.obj = JsonUtil.toObject(s, RestMessage.class);
            } catch (Exception e) {
                L.e(TAG, "onHttpError, Parse json error : " + e.getMessage());
                message.obj = s;
            }
        } else {
            message.obj = s;
        }
    }


    @Override
    public void onNext(T t, boolean isFromCache) {
        message.arg1 = 200;
    }

    // Forwards 401 (security key invalid) and 410 (gone) to the module container
    private void handlerHttpException(HttpException e) {
        if (container == null) {
            L.w(TAG, "container is null!");
            return;
        }
        if (e.code() == 401) {
            // A separate Message is obtained for the container, so the observer's own Message,
            // which a subclass may still post, is left untouched.
            Message message = Message.obtain();
            message.what = 1006;
            // Here arg1 carries a string resource id rather than a status code.
            message.arg1 = R.string.dialog_kicked_out_security_key_invalid;
            container.forwardMessage(fromTag, toTag, message);
        }
        if (e.code() == 410) {
            Message message = Message.obtain();
            message.what = 1007;
            container.forwardMessage(fromTag, toTag, message);
        }
    }

    public static ModuleContainer getContainer() {
        return container;
    }

    public static void setContainer(ModuleContainer container) {
        ModuleHttpObserver.container = container;
    }
}
