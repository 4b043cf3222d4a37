/*
 * A Gson TypeToken subclass that captures Map<String,String> as a generic type and keeps a
 * reference to the WebPageActivity script interface that created it.
 */
package com.valvirex.android.activity.business;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String,String>> {
        StringMapTypeToken(WebPageActivity.MyJavaScriptInterface myJavaScriptInterface) {
        this.owner = myJavaScriptInterface;
    }

    final WebPageActivity.MyJavaScriptInterface owner;
}
