/*
 * Lazily created singleton that passes a registration id to a single callback. getInstance uses
 * double-checked locking on a volatile field so that only one instance is built. registerCallback
 * replaces any earlier callback, and HandleRegisterSuccess drops the id while none is set.
 */
package com.valvirex.android.business;

public class PushNotificationKeeper {


    protected PushNotificationCallback callbacks;

    private static volatile PushNotificationKeeper instance = null;

    private PushNotificationKeeper() {
    }

    public static PushNotificationKeeper getInstance() {
        if (instance == null) {
            synchronized (PushNotificationKeeper.class) {
                if (instance == null) {
                    instance = new PushNotificationKeeper();
                }
            }
        }
        return instance;
    }

    public void HandleRegisterSuccess(String registrationId) {
        if (callbacks != null) {
            callbacks.registerSuccess(registrationId);
        }
    }


    public void registerCallback(PushNotificationCallback callbacks) {
        this.callbacks = callbacks;
    }

}
