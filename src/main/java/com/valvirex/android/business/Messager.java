/*
 * Sends a message code with a payload and zero, one or two integer arguments.
 */
package com.valvirex.android.business;

public interface Messager {

    void sendMessage(int what, Object obj);

    void sendMessage(int what, int arg1, int arg2, Object obj);

    void sendMessage(int what, int arg1, Object obj);
}
