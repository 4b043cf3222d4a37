package com.valvirex.android.dialog;

import android.content.DialogInterface;

/**
 * OK button of the prompt with two buttons: closes the dialog, then runs the OK callback.
 */
class PromptPositiveListener implements DialogInterface.OnClickListener {

    private final NemoPromptDialog owner;

    PromptPositiveListener(NemoPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.okListener != null) {
            owner.okListener.onButtonClicked();
        }
    }
}
