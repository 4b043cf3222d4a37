/*
 * When the add button is clicked with a non-empty selection, hands the selected models to the call
 * event listener as event 200 in a Bundle, then hides the panel and disables the button.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.os.Bundle;
import android.view.View;

class AddButtonListener implements View.OnClickListener {
    final AddMore addMore;

    AddButtonListener(AddMore addMore) {
        this.addMore = addMore;
    }

    @Override
    public void onClick(View v) {
        if(this.addMore.selectedModels.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("CALL_EVENT_ADDOTHER", this.addMore.selectedModels);
            this.addMore.callEventListener.onCallEvent(200, bundle);
            this.addMore.setPanelVisible(false);
            this.addMore.addButton.setEnabled(false);
        }
    }
}
