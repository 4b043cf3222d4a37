/*
 * Unselects a tapped contact in the selected strip: it clears the model's flag, tells the
 * fragments, drops the model from the strip, refreshes the button and hides the strip once
 * selectedModels is empty.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.view.View;
import android.widget.AdapterView;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;

class SelectedItemClickListener implements AdapterView.OnItemClickListener {
    final AddMore addMore;

    SelectedItemClickListener(AddMore addMore) {
        this.addMore = addMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            // The model is read before removeAt, which would shift later items into this position.
            AddMoreDataModel model = (AddMoreDataModel) addMore.contactAdapter.getItem(position);
            model.setSelected(false);
            this.addMore.pagerAdapter.notifyModelAdded(model);
            this.addMore.contactAdapter.removeAt(position);
            this.addMore.updateButton();
            addMore.selectedScroll.setVisibility(addMore.selectedModels.size() > 0?View.VISIBLE:View.GONE);
        }
    }
}
