package com.jalrovik.meetingkit;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;

/**
 * Debounced click that closes the noise-reduction page (clears the flag attachToContainer shows it for).
 */
class FirstToggleClickListener extends DebouncedClickListener {

    final FullLayerController owner;

    FirstToggleClickListener(FullLayerController owner) {
      this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
      owner.meetingViewModel.setWbHidden(false);
    }
  }
