package com.jalrovik.meetingkit;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;

/**
 * Debounced click that turns the first toggle off in the owner's view model.
 */
class FirstToggleClickListener extends DebouncedClickListener {

    final FullLayerController owner;

    FirstToggleClickListener(FullLayerController owner) {
      this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
      owner.meetingViewModel.setFirstToggleOn(false);
    }
  }
