/*
 * An edit text that reports cut, copy, paste and select-all from the text context menu to a
 * TextControllerListener before the default action runs. For paste it sets a flag, and
 * onPasteComplete fires once the paste is done: either from the setText override, if the framework
 * replaces the text during the paste, or after the superclass call returns, whichever clears the
 * flag first.
 */
package com.jalrovik.base.uikit.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

public class JalrovikEditText extends AppCompatEditText implements
    MenuItem.OnMenuItemClickListener {
  private TextControllerListener listener;
  private boolean pasting = false;

  public JalrovikEditText(Context context) {
    super(context);
  }

  /**
   * Places the cursor at the trimmed text length, so "ab  " puts it at 2; text returned as null
   * throws.
   */
  public void moveCursorToEnd(){
    setSelection(Objects.requireNonNull(getText()).toString().trim().length());
  }

  public TextControllerListener getOnTextControllerListener() {
    return listener;
  }

  @Override
  protected void onCreateContextMenu(ContextMenu menu) {
    super.onCreateContextMenu(menu);
  }

  /**
   * Lets this view act as a menu item listener, routing items through the same handling as the
   * built-in text context menu.
   */
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    return this.onTextContextMenuItem(item.getItemId());
  }

  /**
   * The listener is called before super performs the action, so it sees the text as it was;
   * pasting is set only when a listener exists.
   */
  @Override
  public boolean onTextContextMenuItem(int id) {
    if (listener != null) {
      switch (id) {
        case android.R.id.cut:
          listener.onCut();
          break;
        case android.R.id.copy:
          listener.onCopy();
          break;
        case android.R.id.paste:
          pasting = true;
          listener.onPaste();
          break;
        case android.R.id.selectAll:
          listener.onSelectAll();
          break;
      }
    }
    boolean handled = super.onTextContextMenuItem(id);
    // Clears the flag if the setText override has not already done so, keeping onPasteComplete to
    // one call per paste.
    if (pasting) {
      pasting = false;
      if (listener != null) {
        listener.onPasteComplete();
      }
    }
    return handled;
  }

  public void setOnTextControllerListener(
      TextControllerListener listener) {
    this.listener = listener;
  }

  /**
   * If setText runs while a paste is in progress, onPasteComplete fires once and the flag clears.
   */
  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    if (listener != null && pasting) {
      pasting = false;
      listener.onPasteComplete();
    }
  }

  public interface TextControllerListener {
    void onSelectAll();

    void onCut();

    void onCopy();

    void onPaste();

    void onPasteComplete();
  }

  public JalrovikEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public JalrovikEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
