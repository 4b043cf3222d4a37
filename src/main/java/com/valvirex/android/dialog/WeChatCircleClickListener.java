package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-moments button of the capture share dialog.
 */
class WeChatCircleClickListener implements View.OnClickListener {

    private final NemoCaptureShareDialog owner;

    WeChatCircleClickListener(NemoCaptureShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareToWeChat(true);
    }
}
