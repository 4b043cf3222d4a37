/*
 * Confirmation-dialog callback for a video entry: the primary button removes the held item through
 * VideoListFragment's view model with removeTerminal, and the second button is ignored.
 */
package com.valvirex.android.activity.folder.fragment;

import android.widget.Button;

import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;

class VideoDeleteListener implements DoubleButtonDialog2.DoubleButtonListener {

    final VideoListFragment fragment;
    final XyTerminalBean.DataBeanX.DataBean video;

    VideoDeleteListener(VideoListFragment fragment,XyTerminalBean.DataBeanX.DataBean dataBean) {
        this.fragment = fragment;
        this.video = dataBean;
    }

    @Override
    public void onPrimaryButtonClicked(Button button) {
        // Reads the package-private viewModel field, so this class must stay in the fragment's
        // package.
        fragment.viewModel.removeTerminal(video);
    }

    @Override
    public void onSecondButtonClicked(Button button) {

    }
}
