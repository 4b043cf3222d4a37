/*
 * Contract for receiving add-more data items, checking whether any are held, and refreshing.
 */
package com.jalrovik.common.addmore;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;

public interface AddMoreDataCallback {

    void setItems(ArrayList<AddMoreDataModel> items);

    boolean hasItems();

    void refresh();

}
