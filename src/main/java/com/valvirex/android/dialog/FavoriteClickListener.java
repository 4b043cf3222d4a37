package com.valvirex.android.dialog;

import android.view.View;

/**
 * The favourite-only choice of the share dialog.
 */
class FavoriteClickListener implements View.OnClickListener {

    private final ShareSelectDialog owner;

    FavoriteClickListener(ShareSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onShareTypeSelected(ShareSelectDialog.ShareType.FAVORITY_ONLY);
    }
}
