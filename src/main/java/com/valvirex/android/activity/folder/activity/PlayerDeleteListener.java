package com.valvirex.android.activity.folder.activity;

import android.widget.Button;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;

/**
 * Listener for player actions.
 */
class PlayerDeleteListener implements DoubleButtonDialog2.DoubleButtonListener {
    final FolderPlayerActivity activity;

    PlayerDeleteListener(FolderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryButtonClicked(Button button) {
        // The confirm button acts on the view model's current folder id. The second button does
        // nothing.
        activity.viewModel.createFolder(activity.viewModel.getFolderId());
    }

    @Override
    public void onSecondButtonClicked(Button secondButton) {
    }
}
