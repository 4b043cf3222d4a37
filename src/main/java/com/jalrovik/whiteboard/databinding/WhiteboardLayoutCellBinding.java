/*
 * Gives typed access to the views of the whiteboard cell layout: each final field holds one view,
 * and the static inflate and bind methods create or attach a binding for that layout.
 * WhiteboardLayoutCellBindingImpl calls the constructor and passes views in the constructor's
 * parameter order, which is not the field order. The inflate and bind overloads without a
 * component use the default binding component; those that take one are deprecated.
 */
package com.jalrovik.whiteboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.whiteboard.R;
import com.jalrovik.whiteboard.WhiteBoardButtonView;
import com.jalrovik.whiteboard.WhiteboardView;

public abstract class WhiteboardLayoutCellBinding extends ViewDataBinding {
  /**
   * Bound to the view with id layout_clear, not a btn_ id. The other button fields likewise come
   * from layout_edit, layout_eraser, layout_highlighter_pen, layout_more, layout_pen, layout_redo,
   * layout_shape and layout_undo.
   */
  @NonNull
  public final WhiteBoardButtonView btnClear;

  @NonNull
  public final WhiteBoardButtonView btnEdit;

  @NonNull
  public final WhiteBoardButtonView btnEraser;

  @NonNull
  public final WhiteBoardButtonView btnHighlighterPen;

  @NonNull
  public final WhiteBoardButtonView btnMore;

  @NonNull
  public final WhiteBoardButtonView btnPen;

  @NonNull
  public final WhiteBoardButtonView btnRedo;

  @NonNull
  public final WhiteBoardButtonView btnShape;

  @NonNull
  public final WhiteBoardButtonView btnUndo;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout layoutBack;

  @NonNull
  public final LinearLayout layoutFunctionButton;

  @NonNull
  public final LinearLayout layoutOpen;

  @NonNull
  public final RelativeLayout layoutTool;

  /**
   * The layout's root view, taken from slot 0 of the Impl's bindings array rather than looked up
   * by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvStopWhiteboard;

  /**
   * Bound to the view with id whiteboard.
   */
  @NonNull
  public final WhiteboardView whiteboardView;

  /**
   * Parameter order differs from field order, for example imageBack comes first and whiteboardView
   * last; passing views in field order would put them into the wrong fields.
   */
  protected WhiteboardLayoutCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBack, ImageView imageIcon, ConstraintLayout layoutBack,
      WhiteBoardButtonView btnClear, WhiteBoardButtonView btnEdit, WhiteBoardButtonView btnEraser,
      LinearLayout layoutFunctionButton, WhiteBoardButtonView btnHighlighterPen,
      WhiteBoardButtonView btnMore, LinearLayout layoutOpen, WhiteBoardButtonView btnPen,
      WhiteBoardButtonView btnRedo, WhiteBoardButtonView btnShape, RelativeLayout layoutTool,
      WhiteBoardButtonView btnUndo, ConstraintLayout rootLayout, TextView tvStopWhiteboard,
      WhiteboardView whiteboardView) {
    // The Impl passes 0 as _localFieldCount, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnEdit = btnEdit;
    this.btnEraser = btnEraser;
    this.btnHighlighterPen = btnHighlighterPen;
    this.btnMore = btnMore;
    this.btnPen = btnPen;
    this.btnRedo = btnRedo;
    this.btnShape = btnShape;
    this.btnUndo = btnUndo;
    this.imageBack = imageBack;
    this.imageIcon = imageIcon;
    this.layoutBack = layoutBack;
    this.layoutFunctionButton = layoutFunctionButton;
    this.layoutOpen = layoutOpen;
    this.layoutTool = layoutTool;
    this.rootLayout = rootLayout;
    this.tvStopWhiteboard = tvStopWhiteboard;
    this.whiteboardView = whiteboardView;
  }

  @NonNull
  public static WhiteboardLayoutCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated view is returned detached and is not given layout params
    // from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WhiteboardLayoutCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (WhiteboardLayoutCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.whiteboard_layout_cell, null, false, component);
  }

  @NonNull
  public static WhiteboardLayoutCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WhiteboardLayoutCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is also added to root; in both cases the binding
    // for the inflated layout is returned.
    return (WhiteboardLayoutCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.whiteboard_layout_cell, root, attachToRoot, component);
  }

  public static WhiteboardLayoutCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhiteboardLayoutCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited bind with this layout's id and casts the result to this type.
    return (WhiteboardLayoutCellBinding)bind(component, view, R.layout.whiteboard_layout_cell);
  }
}
