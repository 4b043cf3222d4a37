/*
 * One row of the popup menu, a LinearLayout that inflates the item layout into itself. Every
 * constructor chains to the three-argument one, so initView runs once and textView is ready before
 * setText or the listener setter are used.
 */
package com.jalrovik.base.uikit.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.R;

public class XYPopupMenuItem extends LinearLayout {

  private TextView textView;

  public XYPopupMenuItem(Context context) {
    this(context, null);
  }

  private void initView(Context context) {
    View rootView =
        inflate(context, R.layout.uikit_layout_popup_window_menu_item, this);
    textView = rootView.findViewById(R.id.popup_menu_tv);
  }

  public XYPopupMenuItem(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public XYPopupMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public void setText(String text) {
    textView.setText(text);
  }

  public void setTextViewOnClickListener(View.OnClickListener onClickListener) {
    // The listener goes on the text view, not the row, so only taps on the text reach it.
    textView.setOnClickListener(onClickListener);
  }
}
