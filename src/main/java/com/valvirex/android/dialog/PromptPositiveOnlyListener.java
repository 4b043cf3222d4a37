package com.valvirex.android.dialog;

import android.content.DialogInterface;

/**
 * The only button of a prompt without cancel: closes the dialog, then runs the OK callback.
 */
class PromptPositiveOnlyListener implements DialogInterface.OnClickListener {

    private final NemoPromptDialog owner;

    PromptPositiveOnlyListener(NemoPromptDialog owner) {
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
