package com.valvirex.dragoon.activity.login;

import dialog.ConfirmDialog;

/**
 * Confirm-dialog listener for the login activity whose button callback takes no action at all.
 */
class LoginDialogNoOpListenerOne implements ConfirmDialog.ConfirmDialogListener {
    final LoginActivity activity;

    LoginDialogNoOpListenerOne(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked() {
    }
}
