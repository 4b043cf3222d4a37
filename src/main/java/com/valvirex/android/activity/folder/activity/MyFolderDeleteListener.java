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
        // Uses the view model's current folder id together with the captured folder. The second
        // button does nothing.
        activity.folderViewModel.deleteFolder(activity.folderViewModel.getFolderId(), folder);
    }

    @Override
    public void onSecondButtonClicked(Button secondButton) {
    }
}
