/*
 * Wraps a single link id extra under KEY_LINK_ID; getLinkId returns null when the extra is absent.
 */
package com.valvirex.dragoon.api.intent;

import static com.valvirex.dragoon.api.intent.para.WebViewParamKey.KEY_LINK_ID;

import android.content.Intent;

public class WebviewIntent extends Intent {

    public WebviewIntent(String action, String linkId) {
        super(action);
        putExtra(KEY_LINK_ID, linkId);
    }

    public static String getLinkId(Intent intent) {
        return intent.getStringExtra(KEY_LINK_ID);
    }
}
