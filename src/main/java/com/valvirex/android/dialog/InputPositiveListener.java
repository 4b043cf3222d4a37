package com.valvirex.android.dialog;

import android.content.DialogInterface;

/**
 * Confirm button of the input dialog: passes the typed text to the callback.
 */
class InputPositiveListener implements DialogInterface.OnClickListener {

    private final NemoInputDialog owner;

    InputPositiveListener(NemoInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onCallback(owner.inputField.getText().toString());
        }
    }
}
