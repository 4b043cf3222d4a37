package com.valvirex.android.dialog;

import android.view.View;

/**
 * The Weibo button of the capture share dialog.
 */
class WeiboClickListener implements View.OnClickListener {

    private final NemoCaptureShareDialog owner;

    WeiboClickListener(NemoCaptureShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareToWeibo();
    }
}
