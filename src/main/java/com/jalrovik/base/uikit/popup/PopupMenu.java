/*
 * Builds a popup shown at the bottom center: one row per string, then a cancel row from the
 * layout, inside a full-width focusable PopupWindow. Taps reach the listener as indices, with
 * cancel reporting the index just past the last item, and any dismissal calls onDismiss. The
 * window is created once in the constructor, so show and dismiss can follow in any order.
 * dimWindow and restoreWindow only change the activity window's alpha, and the caller pairs them.
 */
package com.jalrovik.base.uikit.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import com.jalrovik.base.uikit.R;

public class PopupMenu {

  public PopupMenu(Activity activity, String[] items, Listener listener) {
    buildMenu(activity,items,listener);
  }

  public PopupMenu(Activity activity, @ArrayRes int arrayResId, Listener listener) {
    String[] items = activity.getResources().getStringArray(arrayResId);
    buildMenu(activity, items, listener);
  }

  private PopupWindow popupWindow;

  private void buildMenu(Activity activity, String[] items, Listener listener) {
    View rootView = LayoutInflater.from(activity).inflate(R.layout.uikit_layout_popup_window_menu, null);
    LinearLayout menuGroup = rootView.findViewById(R.id.popup_menu_group_ll);
    TextView cancelItem = rootView.findViewById(R.id.popup_menu_item_cancel);
    // With items {"A","B"} the rows report 0 and 1 and cancel reports 2; with a null array no rows
    // are added and cancel reports 0.
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        XYPopupMenuItem item = new XYPopupMenuItem(activity);
        // Copied into a final local so each lambda captures its own row's index.
        final int index = i;
        item.setText(items[i]);
        if (listener != null) {
          item.setTextViewOnClickListener(v -> listener.onItemClick(index));
        }
        menuGroup.addView(item);
      }
      cancelItem.setOnClickListener(v -> {
        if (listener != null) {
          listener.onItemClick(items.length);
        }
      });
    } else {
      cancelItem.setOnClickListener(v -> {
        if (listener != null) {
          listener.onItemClick(0);
        }
      });
    }

    // The last argument makes the window focusable, so it takes input focus from the activity
    // while shown.
    popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setAnimationStyle(R.style.uikit_XYPopupMenu_anim_style);
    popupWindow.setOnDismissListener(() -> {
      if (listener != null) {
        listener.onDismiss();
      }
    });
  }

  public void dimWindow(Activity activity) {
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    // 0.5 halves the opacity of the whole activity window until restoreWindow sets it back to 1.
    layoutParams.alpha = 0.5f;
    activity.getWindow().setAttributes(layoutParams);
  }

  public void restoreWindow(Activity activity) {
    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
    layoutParams.alpha = 1f;
    activity.getWindow().setAttributes(layoutParams);
  }

  public void show(View anchor) {
    if (popupWindow != null) {
      // The anchor only supplies the window token; the position is the bottom center of the screen
      // with no offset.
      popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
  }

  public void dismiss() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }

  public interface Listener {

    void onDismiss();

    void onItemClick(int index);
  }
}
