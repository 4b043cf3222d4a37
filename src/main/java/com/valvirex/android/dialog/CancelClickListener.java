package com.valvirex.android.dialog;

import android.view.View;

/**
 * The cancel button of the room password dialog: closes the dialog and tells the callback that
 * no password was given.
 */
class CancelClickListener implements View.OnClickListener {

    private final EnterRoomPwdDialog owner;

    CancelClickListener(EnterRoomPwdDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissSelf();
        if (owner.callback != null) {
            owner.callback.onClose();
        }
    }
}
