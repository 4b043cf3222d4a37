package com.jalrovik.meetingkit;

import android.view.View;

import com.jalrovik.base.utils.DebouncedClickListener;

/**
 * Debounced click that turns the third toggle off in the owner's view model.
 */
class ThirdToggleClickListener extends DebouncedClickListener {

    final FullLayerController owner;

    ThirdToggleClickListener(FullLayerController owner) {
      this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
      owner.meetingViewModel.setThirdToggleOn(false);
    }
  }
