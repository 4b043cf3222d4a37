/*
 * Debounced click handler that sets the owning FullLayerController's view model local-audio-off
 * flag back to false.
 */
package com.jalrovik.meetingkit;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;

class SecondToggleClickListener extends DebouncedClickListener {

    final FullLayerController owner;

    SecondToggleClickListener(FullLayerController owner) {
      this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
      owner.meetingViewModel.setLocalAudioOff(false);
    }
  }
