/*
 * Shows a one-item popup menu with the copy-message string above a touched view, and forwards a
 * tap on that item to an OnCopyListener.
 */
package com.chat.ui;

import android.content.Context;
import android.view.View;

import com.chat.R;

import java.util.ArrayList;
import java.util.List;

public class CopyMenuHelper {

    private Context context;
    private List<String> copyItems;
    private MenuPopup popup;
    private OnCopyListener callback;

    /**
     * The item list is built once here and reused by every show call.
     */
    public CopyMenuHelper(Context context) {
        this.context = context;
        copyItems = new ArrayList<>();
        copyItems.add(context.getResources().getString(R.string.str_copy_message));
        popup = new MenuPopup(context);
    }

    /**
     * retchatState must hold at least two values, used as x and y. The x is shifted to the
     * toucher's horizontal centre, e.g. a view at x 100 with width 200 anchors at 200. The
     * callback used is this parameter, not the field.
     */
    public void show(View toucher, int chatState, int[] retchatState, OnCopyListener callback) {
        popup.show(toucher, chatState, retchatState[0] + toucher.getWidth() / 2, retchatState[1], copyItems, new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(View v, int isFile, int index) {
                if (callback != null) {
                    callback.onCopy();
                }
            }

            @Override
            public boolean shouldShow(View anchorView, View v, int height) {
                return true;
            }
        });
    }

    public interface OnCopyListener {
        void onCopy();
    }
}
