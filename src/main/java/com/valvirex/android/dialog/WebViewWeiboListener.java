package com.valvirex.android.dialog;

import android.view.View;

/**
 * The Weibo choice of the web page share dialog.
 */
class WebViewWeiboListener implements View.OnClickListener {

    private final ShareWebViewSelectDialog owner;

    WebViewWeiboListener(ShareWebViewSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareWebViewSelectDialog.WebViewShareType.SINA_WEIBO);
    }
}
