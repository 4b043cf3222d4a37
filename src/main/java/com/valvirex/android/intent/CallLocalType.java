/*
 * Declares five fixed string tags for a call's local type: web, third app, telephone, contact and
 * automation.
 */
package com.valvirex.android.intent;

public interface CallLocalType {
    String LOCAL_TYPE_WEB = "web";
    String LOCAL_TYPE_THIRD_APP = "third_app";
    String LOCAL_TYPE_TELEPHONE = "app_telephone";
    String LOCAL_TYPE_CONTACT = "app_contact";
    String LOCAL_TYPE_AUTOMATION = "automation";

}
