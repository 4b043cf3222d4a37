/*
 * Confirms deletion of one shared-folder item: the primary button hands the captured item to the
 * activity's view model through setFolder, and the second button does nothing.
 */
package com.valvirex.android.activity.folder.activity;

import android.widget.Button;

import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;

class ShareFolderDeleteListener implements DoubleButtonDialog2.DoubleButtonListener {
    final ShareFolderActivity activity;
    final ShareFolderCenterBean.DataBeanX.DataBean bean;

    ShareFolderDeleteListener(ShareFolderActivity activity, ShareFolderCenterBean.DataBeanX.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onPrimaryButtonClicked(Button button) {
        activity.viewModel.setFolder(bean);
    }

    @Override
    public void onSecondButtonClicked(Button secondButton) {

    }
}
