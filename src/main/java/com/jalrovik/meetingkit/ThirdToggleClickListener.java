package com.jalrovik.meetingkit;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;

/**
 * Debounced click that closes the dark-scene page (clears the flag attachToContainer shows it for).
 */
class ThirdToggleClickListener extends DebouncedClickListener {

    final FullLayerController owner;

    ThirdToggleClickListener(FullLayerController owner) {
      this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
      owner.meetingViewModel.setRemoteVideoOff(false);
    }
  }
