/*
 * CallIntent takes localType as a free String under KEY_CALL_LOCAL_TYPE, so nothing limits it to
 * these values.
 */
package com.valvirex.dragoon.api.intent.para;

public interface CallLocalType {
    String  LOCAL_TYPE_CONTACT = "app_contact";
    String  LOCAL_TYPE_TELEPHONE = "app_telephone";

    String  LOCAL_TYPE_WEB = "web";

    String  LOCAL_TYPE_AUTOMATION = "automation";

    String  LOCAL_TYPE_THIRD_APP = "third_app";

}
