/*
 * The extra key under which WebviewIntent both stores and reads the link id.
 */
package com.valvirex.dragoon.api.intent.para;

public interface WebViewParamKey {

    String KEY_LINK_ID = "key_link_Id";
}
