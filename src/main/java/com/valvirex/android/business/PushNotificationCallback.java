/*
 * Receives the registration id string when registration succeeds.
 */
package com.valvirex.android.business;

/**
 * push注册回调
 */
interface PushNotificationCallback {

    void registerSuccess(String registrationId);

}
