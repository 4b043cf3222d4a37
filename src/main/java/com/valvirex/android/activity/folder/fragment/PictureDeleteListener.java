/*
 * Confirmation-dialog callback: pressing the primary button removes the held picture through the
 * fragment's view model, and pressing the second button does nothing.
 */
package com.valvirex.android.activity.folder.fragment;

import android.widget.Button;

import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;

class PictureDeleteListener implements DoubleButtonDialog2.DoubleButtonListener {

    final PictureListFragment fragment;
    final XyPictureBean picture;

    PictureDeleteListener(PictureListFragment fragment,XyPictureBean xyPictureBean) {
        this.fragment = fragment;
        this.picture = xyPictureBean;
    }

    @Override
    public void onPrimaryButtonClicked(Button button) {
        // Reads the package-private viewModel field, so this class must stay in the fragment's
        // package.
        fragment.viewModel.removePicture(picture);
    }

    @Override
    public void onSecondButtonClicked(Button button) {

    }
}
