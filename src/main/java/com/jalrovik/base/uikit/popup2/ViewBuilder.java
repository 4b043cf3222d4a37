/*
 * Popup configuration on BasePopup that hands view binding to a caller-supplied BindListener.
 * create(context) sets the context while constructing, whereas createDefault leaves it for a later
 * setContext call. When no listener is set, bind does nothing, and onReset clears no state because
 * this class keeps only the listener.
 */
package com.jalrovik.base.uikit.popup2;

import android.content.Context;
import android.view.View;

public class ViewBuilder extends BasePopup<ViewBuilder> {
  private BindListener bindListener;

  public static ViewBuilder create(Context context) {
    return new ViewBuilder(context);
  }

  public static ViewBuilder createDefault() {
    return new ViewBuilder();
  }

  public ViewBuilder() {

  }

  public ViewBuilder(Context context) {
    super();
    setContext(context);
  }

  @Override
  protected void bind(View view, ViewBuilder config) {
    if (this.bindListener != null) {
      this.bindListener.onBind(view, config);
    }
  }

  public interface BindListener {
    void onBind(View root, ViewBuilder config);
  }

  /**
   * Returns this so the call can be chained with the other BasePopup setters.
   */
  public ViewBuilder setBindListener(BindListener bindListener) {
    this.bindListener = bindListener;
    return this;
  }

  @Override
  protected void onReset() {

  }
}
