package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-moments choice of the share dialog.
 */
class WeChatCircleSelectListener implements View.OnClickListener {

    private final ShareSelectDialog owner;

    WeChatCircleSelectListener(ShareSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareSelectDialog.ShareType.WEIXIN_CIRCLE);
    }
}
