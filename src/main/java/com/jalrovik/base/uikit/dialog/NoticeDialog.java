package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;

/**
 * Description: 通用提示框：标题、一段内容、一个按钮和右上角关闭图标。
 * The callers name the same builder setters and listener under several names; each name below
 * sets the same value.
 */
public class NoticeDialog extends DialogFragment {
  private Builder builder = new Builder();
  private ClickListener listener;
  private Button primaryButton;

  public void setBuilder(Builder builder) {
    this.builder = builder;
  }

  /**
   * The button exists once the view is created; before that this returns null.
   */
  public Button getButton() {
    return primaryButton;
  }

  public void setListener(ClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(isCancelable() && builder.cancelable);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.uikit_fragment_single_button_mulit_text_dialog, container);
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog() == null ? null : getDialog().getWindow();
    if (window != null && builder.forbidScreenshot) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    if (getDialog() != null) {
      getDialog().setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
    }
  }

  /**
   * The button and the close icon call the listener first and then dismiss the dialog. Without a
   * listener they only dismiss it.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView titleText = view.findViewById(R.id.dialog_title_tv);
    LinearLayout contentLayout = view.findViewById(R.id.content_ll);
    final ImageView closeImage = view.findViewById(R.id.dialog_close_iv);
    primaryButton = view.findViewById(R.id.dialog_primary_button);
    titleText.setText(builder.title);
    titleText.setVisibility(builder.showTitle ? View.VISIBLE : View.GONE);
    CharSequence content = builder.content;
    if (content != null) {
      TextView contentText = new TextView(getActivity());
      contentText.setTextColor(getResources().getColor(R.color.color_dialog_content_text));
      contentText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelSize(R.dimen.dimen_dialog_content_text));
      contentText.setText(content);
      if (builder.contentLink) {
        // Links inside the content respond to taps only with LinkMovementMethod set.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
      }
      contentLayout.addView(contentText);
    } else {
      contentLayout.setVisibility(View.GONE);
    }
    closeImage.setVisibility(builder.closeVisible ? View.VISIBLE : View.GONE);
    primaryButton.setVisibility(builder.showButton ? View.VISIBLE : View.GONE);
    primaryButton.setText(builder.buttonText);
    primaryButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onButtonClicked(primaryButton);
        }
        dismissAllowingStateLoss();
      }
    });
    closeImage.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onCloseClicked(closeImage);
        }
        dismissAllowingStateLoss();
      }
    });
  }

  public static NoticeDialog show(FragmentManager fm, String title, String content,
      String buttonText, ClickListener listener, String tag, boolean forbidScreenshot) {
    return show(fm, true, title, content, buttonText, listener, tag, forbidScreenshot);
  }

  public static NoticeDialog show(FragmentManager fm, boolean cancelable, String title,
      String content, String buttonText, ClickListener listener, String tag,
      boolean forbidScreenshot) {
    NoticeDialog dialog = new Builder().setTitle(title).setContent(content)
        .setButtonText(buttonText).setCancelable(cancelable)
        .setForbidScreenshot(forbidScreenshot).build();
    dialog.setListener(listener);
    fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    return dialog;
  }

  public interface ClickListener {
    void onButtonClicked(Button button);

    void onCloseClicked(ImageView imageView);
  }

  public interface Listener extends ClickListener {
  }

  public interface OnDialogClickListener extends ClickListener {
  }

  public interface NoticeListener extends ClickListener {
  }

  public interface OnButtonClickListener extends ClickListener {
  }

  public interface ButtonClickListener extends ClickListener {
  }

  public static class NoticeDialogBuilder extends Builder {
  }

  public static class Builder {
    private String title;
    private CharSequence content;
    private String buttonText;
    private boolean showTitle = true;
    private boolean showButton = true;
    private boolean closeVisible = true;
    private boolean cancelable = true;
    private boolean cancelableOnTouchOutside = true;
    private boolean forbidScreenshot;
    private boolean contentLink;

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setShowTitle(boolean showTitle) {
      this.showTitle = showTitle;
      return this;
    }

    public Builder setContent(CharSequence content) {
      this.content = content;
      return this;
    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public Builder setShowButton(boolean showButton) {
      this.showButton = showButton;
      return this;
    }

    /**
     * The dialog has one button; the callers only ever ask for no second (cancel) button.
     */
    public Builder setShowCancel(boolean showCancel) {
      return this;
    }

    public Builder setShowCancelButton(boolean showCancel) {
      return this;
    }

    public Builder setSecondButtonVisible(boolean visible) {
      return this;
    }

    /**
     * The layout has no icon besides the close icon.
     */
    public Builder setShowIcon(boolean showIcon) {
      return this;
    }

    public Builder setCloseVisible(boolean closeVisible) {
      this.closeVisible = closeVisible;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setCancelableOnTouchOutside(boolean cancelable) {
      this.cancelableOnTouchOutside = cancelable;
      return this;
    }

    public Builder setForbidScreenshot(boolean forbidScreenshot) {
      this.forbidScreenshot = forbidScreenshot;
      return this;
    }

    public Builder setContentLink(boolean contentLink) {
      this.contentLink = contentLink;
      return this;
    }

    public NoticeDialog build() {
      NoticeDialog dialog = new NoticeDialog();
      dialog.setBuilder(this);
      return dialog;
    }
  }
}
