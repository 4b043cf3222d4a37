/*
 * Callback contract for posting a message code with optional integer arguments and a payload.
 */
package com.valvirex.dragoon.business;

public interface Messager {
    public void sendMessage(int what, Object obj);
  
    public void sendMessage(int what, int arg0, Object obj);
  
    public void sendMessage(int what, int arg0, int arg1, Object obj);
}
