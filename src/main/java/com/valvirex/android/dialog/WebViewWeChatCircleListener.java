package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-moments choice of the web page share dialog.
 */
class WebViewWeChatCircleListener implements View.OnClickListener {

    private final ShareWebViewSelectDialog owner;

    WebViewWeChatCircleListener(ShareWebViewSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareWebViewSelectDialog.WebViewShareType.WEIXIN_CIRCLE);
    }
}
