package com.valvirex.android.dialog;

import android.content.DialogInterface;

/**
 * Cancel button of the input dialog: the dialog closes and nothing is reported.
 */
class InputNegativeListener implements DialogInterface.OnClickListener {

    private final NemoInputDialog owner;

    InputNegativeListener(NemoInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
