package com.valvirex.android.activity.folder.activity;

import android.widget.Button;

import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;

/**
 * Listener for the folder delete confirmation.
 */
class MyFolderDeleteListener implements DoubleButtonDialog2.DoubleButtonListener {
    final MyFolderActivity activity;
    /**
     * The folder captured when the dialog is built, so the confirm acts on that entry.
     */
    final MyFolderResponse.Data.Folder folder;

    MyFolderDeleteListener(MyFolderActivity activity, MyFolderResponse.Data.Folder folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void onPrimaryButtonClicked(Button button) {
        // Deletes the captured folder under the id the view model holds for this screen (the
        // selected id from the intent). The second button does nothing.
        activity.folderViewModel.selectFolder(activity.folderViewModel.getSelectedId(), folder);
    }

    @Override
    public void onSecondButtonClicked(Button secondButton) {
    }
}
