/*
 * Watches layout passes of an activity's decor view and reports the keyboard as shown or hidden
 * when the visible window height falls or rises by more than 200 px. The first pass only records a
 * baseline in lastHeight. Smaller changes are ignored and leave the baseline unchanged, so several
 * of them can add up and trigger a report on a later pass. Changes that happen before a listener
 * is set are not reported, but they still move the baseline.
 */
package com.jalrovik.base.xyapp.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {

  private View decorView;

  /**
   * Visible height at the last reported change, or 0 before the first layout pass.
   */
  int lastHeight;

  private KeyboardHeightListener listener;

  public SoftKeyboardObserver(Activity activity) {
    this.decorView = activity.getWindow().getDecorView();

    ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);

        int height = r.height();

        if (lastHeight == 0) {
          lastHeight = height;
          return;
        }

        if (lastHeight == height) {
          return;
        }

        // A change of more than 200px in the visible height is taken as the keyboard opening or closing
        if (lastHeight - height > 200) {
          if (listener != null) {
            // For example, a baseline of 2200 and a new height of 1400 report 800.
            listener.keyBoardShow(lastHeight - height);
          }
          lastHeight = height;
        } else if (height - lastHeight > 200) {
          if (listener != null) {
            listener.keyBoardHide(height - lastHeight);
          }
          lastHeight = height;
        }
      }
    };

    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
  }

  private void setListener(KeyboardHeightListener listener) {
    this.listener = listener;
  }

  public void setKeyboardListener(KeyboardHeightListener listener) {
    setListener(listener);
  }

  public interface KeyboardHeightListener {
    void keyBoardShow(int height);

    void keyBoardHide(int height);
  }
}
