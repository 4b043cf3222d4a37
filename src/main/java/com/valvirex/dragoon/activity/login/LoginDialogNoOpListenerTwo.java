/*
 * Confirm-dialog listener tied to the login activity whose onButtonClicked body is empty.
 */
package com.valvirex.dragoon.activity.login;

import dialog.ConfirmDialog;

class LoginDialogNoOpListenerTwo implements ConfirmDialog.ConfirmDialogListener {
    final LoginActivity activity;

    LoginDialogNoOpListenerTwo(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked() {
    }
}
