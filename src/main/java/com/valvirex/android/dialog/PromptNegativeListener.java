package com.valvirex.android.dialog;

import android.content.DialogInterface;

/**
 * Cancel button of the prompt: closes the dialog, then runs the cancel callback.
 */
class PromptNegativeListener implements DialogInterface.OnClickListener {

    private final NemoPromptDialog owner;

    PromptNegativeListener(NemoPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.cancelListener != null) {
            owner.cancelListener.onButtonClicked();
        }
    }
}
