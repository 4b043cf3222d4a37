package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-friend button of the capture share dialog.
 */
class WeChatFriendClickListener implements View.OnClickListener {

    private final NemoCaptureShareDialog owner;

    WeChatFriendClickListener(NemoCaptureShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareToWeChat(false);
    }
}
