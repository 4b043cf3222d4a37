/*
 * Shows a dialog with a title, rows of plain or spanned text, one primary button and an optional
 * close image, all configured through the nested Builder. Builder.build creates the fragment and
 * hands it the builder, which onViewCreated reads to fill the inflated views, so the builder must
 * be set before the view exists; without it the dialog dismisses itself. Button and close clicks
 * are debounced and forwarded to a ButtonActionListener. A layout listener caps the content area
 * at 260dp, and onStart adds FLAG_SECURE to the window when the builder's dismissible flag is
 * true.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

import java.util.List;
import java.util.logging.Logger;

/**
 * Description: 通用单按钮弹框，可显示多条文本内容
 */
public class SingleButtonDialog extends DialogFragment {
  private static final String TAG = "SingleButtonDialog";
  private static final Logger LOGGER = Logger.getLogger(TAG);
  /**
   * Configuration read by onViewCreated, onStart, the row factories and both click handlers; it is
   * assigned only through setBuilder, normally from Builder.build, and is the same instance the
   * Builder caller holds.
   */
  private Builder builder;
  private Button primaryButton;
  private ImageView closeImage;
  private ScrollView contentScrollView;
  /**
   * Pixel cap for the content scroll view, computed in onViewCreated from 260dp and compared on
   * every layout pass.
   */
  private int maxContentHeight;

  public SingleButtonDialog() {
    LOGGER.info("SingleButtonDialog");
  }

  private TextView createTextView(String text) {
    TextView textView = createDefaultTextView();
    textView.setText(text);
    return textView;
  }

  /**
   * Builds one content row with its size, colour, margin and gravity; it dereferences builder,
   * which onViewCreated has already checked for null before any rows are made.
   */
  private TextView createDefaultTextView() {
    TextView textView = new TextView(getActivity());
    // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it as is instead of scaling
    // it again as sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimensionPixelSize(R.dimen.dimen_dialog_content_text)
    );
    textView.setTextColor(
        getResources().getColor(R.color.color_dialog_content_text));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The 20dp top margin spaces consecutive rows inside the vertical content layout.
    layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 20.0F);
    textView.setLayoutParams(layoutParams);
    textView.setGravity(builder.gravity);
    return textView;
  }

  public Button getPrimaryButton() {
    return primaryButton;
  }

  public ImageView getCloseImage() {
    return closeImage;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    LOGGER.info("onActivityCreated");
  }

  @Override
  public void onAttach(Context context) {
    LOGGER.info("onAttach");
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    LOGGER.info("onCreate");
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    LOGGER.info("onCreateView");
    return inflater.inflate(R.layout.uikit_fragment_single_button_mulit_text_dialog, container);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
    // FLAG_SECURE is added only when all three values allow it; a dialog with no builder or with
    // dismissible false keeps its default window flags.
    Window window = getDialog().getWindow();
    if (window != null && builder != null && builder.dismissible) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    LOGGER.info("onViewCreated");
    super.onViewCreated(view, savedInstanceState);
    // With no builder there is nothing to bind, so the dialog closes itself; state loss is allowed
    // because this can run while state is being saved.
    if (builder == null) {
      dismissAllowingStateLoss();
      return;
    }
    TextView titleText = view.findViewById(R.id.dialog_title_tv);
    this.contentScrollView = view.findViewById(R.id.content_sv);
    this.maxContentHeight = DensityUtils.dp2px(getActivity(), 260.0F);
    // Runs on every layout pass; once the measured height exceeds the cap, the height is pinned to
    // the cap so the rest scrolls, e.g. content measuring 400dp shows 260dp. The height is only
    // reduced here, never restored.
    this.contentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      if (contentScrollView.getHeight() > maxContentHeight) {
        contentScrollView.getLayoutParams().height = maxContentHeight;
        contentScrollView.requestLayout();
      }
    });
    LinearLayout contentLayout = view.findViewById(R.id.content_ll);
    closeImage = view.findViewById(R.id.dialog_close_iv);
    primaryButton = view.findViewById(R.id.dialog_primary_button);
    // The primary button does not dismiss the dialog itself; the listener decides what happens
    // next.
    primaryButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View view) {
        if (builder.actionListener != null) {
          builder.actionListener.onButtonClicked(primaryButton);
        }
      }
    });
    // Notifying the listener and dismissing both happen only when an action listener is set.
    closeImage.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View view) {
        if (builder.actionListener != null) {
          builder.actionListener.onCloseClicked(closeImage);
          SingleButtonDialog.this.dismissAllowingStateLoss();
        }
      }
    });
    closeImage.setVisibility(builder.closeVisible ? View.VISIBLE : View.GONE);
    // Zero means no override, so the drawable from the layout stays in place.
    if (builder.closeImageRes != 0) {
      closeImage.setImageResource(builder.closeImageRes);
    }
    titleText.setText(builder.title);
    // Spanned contents take precedence over plain strings; when both lists are null the content
    // area is hidden, while an empty list adds no rows and leaves the area visible.
    if (builder.spannedContents != null) {
      for (Spanned span : builder.spannedContents) {
        contentLayout.addView(createSpannedTextView(span));
      }
    } else if (builder.textContents != null) {
      for (String tx : builder.textContents) {
        contentLayout.addView(createTextView(tx));
      }
    } else {
      contentLayout.setVisibility(View.GONE);
    }
    primaryButton.setText(builder.buttonText);
    // Zero keeps the background defined in the layout.
    if (builder.buttonBackgroundRes != 0) {
      primaryButton.setBackgroundResource(builder.buttonBackgroundRes);
    }
  }

  /**
   * Must be called before onViewCreated, otherwise the dialog dismisses itself.
   */
  public void setBuilder(Builder builder) {
    this.builder = builder;
  }

  private TextView createSpannedTextView(Spanned span) {
    TextView textView = createDefaultTextView();
    textView.setText(span);
    return textView;
  }

  /**
   * Mutable option holder whose setters return this for chaining, except setDismissible, which
   * returns nothing.
   */
  public static class Builder {
    private String title;
    @DrawableRes
    private int closeImageRes;
    private List<String> textContents;
    private List<Spanned> spannedContents;
    private String buttonText;
    private boolean closeVisible;
    @DrawableRes
    private int buttonBackgroundRes;
    /**
     * Applied to each content row; defaults to horizontal centring.
     */
    private int gravity = Gravity.CENTER_HORIZONTAL;
    private ButtonActionListener actionListener;
    // When set, the dialog window is marked FLAG_SECURE
    private boolean dismissible;

    public Builder setSpannedContents(List<Spanned> spannedContents) {
      this.spannedContents = spannedContents;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public Builder setTextContents(List<String> textContents) {
      this.textContents = textContents;
      return this;
    }

    public Builder setButtonBackgroundRes(int buttonBackgroundRes) {
      this.buttonBackgroundRes = buttonBackgroundRes;
      return this;
    }

    public Builder setCloseImageRes(int closeImageRes) {
      this.closeImageRes = closeImageRes;
      return this;
    }

    public Builder setCloseVisible(boolean closeVisible) {
      this.closeVisible = closeVisible;
      return this;
    }

    public boolean isDismissible() {
      return dismissible;
    }

    public Builder setActionListener(ButtonActionListener actionListener) {
      this.actionListener = actionListener;
      return this;
    }

    public void setDismissible(boolean dismissible) {
      this.dismissible = dismissible;
    }

    /**
     * The returned dialog keeps a reference to this builder, so changes made here before its view
     * is created are still picked up.
     */
    public SingleButtonDialog build() {
      SingleButtonDialog singleButtonDialog = new SingleButtonDialog();
      singleButtonDialog.setBuilder(this);
      return singleButtonDialog;
    }
  }

  /**
   * Receives the clicked view; both callbacks run only after debouncing.
   */
  public interface ButtonActionListener {
    void onButtonClicked(Button button);

    void onCloseClicked(ImageView image);
  }
}
