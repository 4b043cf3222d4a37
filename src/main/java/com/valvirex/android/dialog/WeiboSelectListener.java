package com.valvirex.android.dialog;

import android.view.View;

/**
 * The Weibo choice of the share dialog.
 */
class WeiboSelectListener implements View.OnClickListener {

    private final ShareSelectDialog owner;

    WeiboSelectListener(ShareSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareSelectDialog.ShareType.SINA_WEIBO);
    }
}
