/*
 * Closes the effects panel of VideoPreviewActivity and moves the local video back to the normal
 * preview area, using fields read directly from the activity.
 */
package com.jalrovik.meetingkit.call.activity;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.meetingkit.R;

class EffectHideClickListener extends DebouncedClickListener {

    final VideoPreviewActivity owner;

    EffectHideClickListener(VideoPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        // Detaches the video first, then hides the fragment, then shows the video again with the
        // current mute flags, in the same order onBackPressed uses.
        owner.callController.removeFromParent();
        owner.effectManager.previewOrHideEffectFragment(owner,
                R.id.fl_effects_container, false, null);
        owner.callController.show(owner.binding.videoPreviewLayout, owner.callMeetingParam.isVideoMute(),
                owner.callMeetingParam.isAudioMute(), owner.meetingKitComponent.getHostApi().getUserInfo());
    }
}
