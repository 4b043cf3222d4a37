/*
 * Delivers an API result of type T on success, or a failure code and message.
 */
package io.jalrovik.rtc.callback;

public interface ApiCallback<T>{
     void onApiSuccess(T t);
     void onApiFail(String code,String msg);
}
