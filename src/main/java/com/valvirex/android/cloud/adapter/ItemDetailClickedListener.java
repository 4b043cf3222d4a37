/*
 * Callback that receives the cloud resource item whose detail control was clicked.
 */
package com.valvirex.android.cloud.adapter;

import com.valvirex.android.cloud.bean.CloudResourceItem;

public interface ItemDetailClickedListener {
    void onClicked(CloudResourceItem item);
}
