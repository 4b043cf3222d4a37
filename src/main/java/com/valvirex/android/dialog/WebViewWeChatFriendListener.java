package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-friend choice of the web page share dialog.
 */
class WebViewWeChatFriendListener implements View.OnClickListener {

    private final ShareWebViewSelectDialog owner;

    WebViewWeChatFriendListener(ShareWebViewSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareWebViewSelectDialog.WebViewShareType.WEIXIN_FRIEND);
    }
}
