package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.utils.DebouncedClickListener;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description: 带一个输入框的对话框（改名、密码校验、短信验证码）。
 * Both buttons hand the event to the listener and then dismiss the dialog; the primary button also
 * hands over the entered text.
 */
public class InputDialogFragment extends DialogFragment {
  private InputDialogBuilder builder = new InputDialogBuilder();
  private InputDialogListener listener;

  public void setBuilder(InputDialogBuilder builder) {
    this.builder = builder;
  }

  public InputDialogFragment setListener(InputDialogListener listener) {
    this.listener = listener;
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_input_dialog, container);
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog() == null ? null : getDialog().getWindow();
    if (window != null && builder.forbidScreenShot) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayout root = (LinearLayout) view;
    TextView titleText = view.findViewById(R.id.dialog_title_tv);
    final EditText inputView = view.findViewById(R.id.dialog_input_iv);
    final Button primaryButton = view.findViewById(R.id.dialog_primary_button);
    final Button secondButton = view.findViewById(R.id.dialog_second_button);
    titleText.setText(builder.title);
    if (builder.contentVisible && !TextUtils.isEmpty(builder.content)) {
      TextView contentText = new TextView(getActivity());
      contentText.setText(builder.content);
      root.addView(contentText, root.indexOfChild(inputView));
    }
    inputView.setInputType(builder.inputType);
    inputView.setHint(builder.hint);
    inputView.setFilters(buildFilters());
    if (builder.inputText != null) {
      inputView.setText(builder.inputText);
      inputView.setSelection(inputView.getText().length());
    }
    if (builder.showSmsSend) {
      final TextView smsText = new TextView(getActivity());
      smsText.setText(R.string.resend);
      root.addView(smsText, root.indexOfChild(inputView) + 1);
      smsText.setOnClickListener(new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
          if (listener != null) {
            listener.onSmsSendOnClicked(smsText);
          }
        }
      });
    }
    primaryButton.setText(R.string.sure);
    secondButton.setText(R.string.cancel);
    primaryButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onPrimaryButtonClicked(primaryButton,
              inputView.getText() == null ? "" : inputView.getText().toString());
        }
        dismissNow();
      }
    });
    secondButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (listener != null) {
          listener.onSecondButtonClicked(secondButton);
        }
        dismissNow();
      }
    });
  }

  /**
   * The supported characters are ';'-separated items of one character class (as the server's
   * display-name config gives them): inserted text must consist of them only. Emoji are dropped
   * when filterEmoji is set; supportSymbols lets punctuation through the character check.
   */
  private InputFilter[] buildFilters() {
    List<InputFilter> filters = new ArrayList<>();
    if (!TextUtils.isEmpty(builder.supportCharacters)) {
      final Pattern allowed = Pattern.compile(
          "[" + builder.supportCharacters.replace(";", "") + "]+$",
          Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      filters.add((source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          boolean symbol = builder.supportSymbols && isPunctuation(c);
          if (symbol || allowed.matcher(String.valueOf(c)).matches()) {
            kept.append(c);
          }
        }
        return kept.length() == end - start ? null : kept.toString();
      });
    }
    if (builder.filterEmoji) {
      filters.add((source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          int type = Character.getType(c);
          if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
            kept.append(c);
          }
        }
        return kept.length() == end - start ? null : kept.toString();
      });
    }
    if (builder.maxLength > 0) {
      filters.add(new InputFilter.LengthFilter(builder.maxLength));
    }
    return filters.toArray(new InputFilter[0]);
  }

  private static boolean isPunctuation(char c) {
    int type = Character.getType(c);
    return type == Character.OTHER_PUNCTUATION || type == Character.DASH_PUNCTUATION
        || type == Character.CONNECTOR_PUNCTUATION || type == Character.START_PUNCTUATION
        || type == Character.END_PUNCTUATION || type == Character.MATH_SYMBOL;
  }

  public interface InputDialogListener {
    void onPrimaryButtonClicked(Button button, String text);

    void onSecondButtonClicked(Button button);

    default void onSmsSendOnClicked(TextView textView) {
    }
  }

  public abstract static class EmptyInputDialogListener implements InputDialogListener {
    @Override
    public void onSecondButtonClicked(Button button) {
    }

    @Override
    public void onSmsSendOnClicked(TextView textView) {
    }
  }

  public static class InputDialogBuilder {
    private String title;
    private String content;
    private boolean contentVisible;
    private String hint;
    private String inputText;
    private int inputType = android.text.InputType.TYPE_CLASS_TEXT;
    private int maxLength;
    private String supportCharacters;
    private boolean filterEmoji;
    private boolean supportSymbols;
    private boolean showSmsSend;
    private boolean forbidScreenShot;

    public InputDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public InputDialogBuilder setContent(String content) {
      this.content = content;
      return this;
    }

    public InputDialogBuilder setContentVisible(boolean contentVisible) {
      this.contentVisible = contentVisible;
      return this;
    }

    /**
     * A message is a content that is shown.
     */
    public InputDialogBuilder setMessage(String message) {
      return setContent(message).setContentVisible(true);
    }

    public InputDialogBuilder setInputHint(String hint) {
      this.hint = hint;
      return this;
    }

    public InputDialogBuilder setInputText(String inputText) {
      this.inputText = inputText;
      return this;
    }

    public InputDialogBuilder setInputType(int inputType) {
      this.inputType = inputType;
      return this;
    }

    public InputDialogBuilder setMaxLength(int maxLength) {
      this.maxLength = maxLength;
      return this;
    }

    public InputDialogBuilder setSupportCharacters(String supportCharacters) {
      this.supportCharacters = supportCharacters;
      return this;
    }

    public InputDialogBuilder setFilterEmoji(boolean filterEmoji) {
      this.filterEmoji = filterEmoji;
      return this;
    }

    public InputDialogBuilder setSupportSymbols(boolean supportSymbols) {
      this.supportSymbols = supportSymbols;
      return this;
    }

    public InputDialogBuilder setShowSmsSend(boolean showSmsSend) {
      this.showSmsSend = showSmsSend;
      return this;
    }

    /**
     * The layout has one style; the SMS-code variant is made by setShowSmsSend.
     */
    public InputDialogBuilder setStyle(int style) {
      return this;
    }

    public InputDialogBuilder setForbidScreenShot(boolean forbidScreenShot) {
      this.forbidScreenShot = forbidScreenShot;
      return this;
    }

    public InputDialogFragment build() {
      InputDialogFragment dialog = new InputDialogFragment();
      dialog.setBuilder(this);
      return dialog;
    }
  }
}
