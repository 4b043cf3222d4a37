package com.valvirex.android.dialog;

import android.view.View;

/**
 * The WeChat-friend choice of the share dialog.
 */
class WeChatFriendSelectListener implements View.OnClickListener {

    private final ShareSelectDialog owner;

    WeChatFriendSelectListener(ShareSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareSelectDialog.ShareType.WEIXIN_FRIEND);
    }
}
