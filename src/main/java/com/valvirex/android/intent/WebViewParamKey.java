/*
 * Declares one string key naming a link identifier.
 */
package com.valvirex.android.intent;

public interface WebViewParamKey {
    String KEY_LINK_ID = "key_link_Id";
}
