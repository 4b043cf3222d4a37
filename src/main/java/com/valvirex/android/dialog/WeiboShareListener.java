package com.valvirex.android.dialog;

import com.valvirex.android.thirdparty.share.ShareResultManager;

/**
 * Closes the capture share dialog when the share result comes back; when the dialog is not resumed, onResume closes it.
 */
class WeiboShareListener implements ShareResultManager.ShareResultListener {

    private final NemoCaptureShareDialog owner;

    WeiboShareListener(NemoCaptureShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        if (owner.isResumed()) {
            owner.dismissSelf();
        } else {
            owner.pendingDismiss = true;
        }
    }
}
