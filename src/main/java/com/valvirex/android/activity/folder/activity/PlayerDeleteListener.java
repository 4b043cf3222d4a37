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
        // The confirm button deletes the video by the current play URL, as the operate dialog's
        // delete does. The second button does nothing.
        activity.viewModel.setSourceUrl(activity.viewModel.getPlayUrl());
    }

    @Override
    public void onSecondButtonClicked(Button secondButton) {
    }
}
