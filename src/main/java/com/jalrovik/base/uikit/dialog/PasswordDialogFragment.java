package com.jalrovik.base.uikit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import com.jalrovik.base.uikit.R;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

import java.util.logging.Logger;

/**
 * Description: 密码输入弹框 (meeting or host password). The entered password goes to
 * PasswordDialogListener.onPassword when the keyboard's done action is pressed; the close icon
 * reports onCloseClicked. Both dismiss the dialog.
 */
public class PasswordDialogFragment extends DialogFragment {
  private static final String TAG = "PasswordDialogFragment";
  private static final Logger LOGGER = Logger.getLogger(TAG);

  private static final String KEY_TITLE = "title";
  private static final String KEY_DESCRIBE = "describe";
  private static final String KEY_DESCRIBE_VISIBLE = "describeVisible";
  private static final String KEY_CLOSE_VISIBLE = "closeVisible";
  private static final String KEY_FORBID_SCREENSHOT = "forbidScreenShot";

  private PasswordDialogListener listener;
  private EditText passwordInput;

  public PasswordDialogFragment() {
    LOGGER.info(TAG);
  }

  public void setListener(PasswordDialogListener listener) {
    this.listener = listener;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    Bundle args = getArguments() != null ? getArguments() : new Bundle();
    int padding = DensityUtils.dp2px(requireContext(), 16.0F);

    LinearLayout root = new LinearLayout(requireContext());
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(padding, padding, padding, padding);
    // a dialog's width, so the title and the field's hint read in full
    root.setMinimumWidth(DensityUtils.dp2px(requireContext(), 280.0F));

    ImageView closeView = new ImageView(requireContext());
    closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    closeView.setContentDescription(getString(R.string.close));
    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    closeParams.gravity = Gravity.END;
    closeView.setVisibility(args.getBoolean(KEY_CLOSE_VISIBLE) ? View.VISIBLE : View.GONE);
    closeView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        dismissAllowingStateLoss();
        if (listener != null) {
          listener.onCloseClicked(closeView);
        }
      }
    });
    root.addView(closeView, closeParams);

    TextView titleView = new TextView(requireContext());
    titleView.setGravity(Gravity.CENTER);
    titleView.setText(args.getString(KEY_TITLE));
    root.addView(titleView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    TextView describeView = new TextView(requireContext());
    describeView.setGravity(Gravity.CENTER);
    describeView.setText(args.getString(KEY_DESCRIBE));
    describeView.setVisibility(args.getBoolean(KEY_DESCRIBE_VISIBLE) ? View.VISIBLE : View.GONE);
    root.addView(describeView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    passwordInput = new EditText(requireContext());
    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    passwordInput.setSingleLine(true);
    passwordInput.setHint(args.getString(KEY_TITLE));
    passwordInput.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        submitPassword();
        return true;
      }
      return false;
    });
    root.addView(passwordInput, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return root;
  }

  /**
   * The password is delivered before the dialog is dismissed.
   */
  void submitPassword() {
    if (listener != null) {
      listener.onPassword(passwordInput.getText().toString());
    }
    dismissAllowingStateLoss();
  }

  /**
   * Screenshots and recordings of the window are blocked when the builder asked for it; the soft
   * keyboard is requested so the password can be typed at once.
   */
  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }
    if (getArguments() != null && getArguments().getBoolean(KEY_FORBID_SCREENSHOT)) {
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  public interface PasswordDialogListener {
    /**
     * 关闭按钮回调
     */
    void onCloseClicked(ImageView closeView);

    /**
     * 密码的回调
     */
    void onPassword(String password);
  }

  /**
   * Defaults: no title or description, description and close icon hidden, screenshots allowed.
   */
  public static class PasswordDialogBuilder {
    private String title;
    private String describe;
    private boolean describeVisible;
    private boolean closeVisible;
    private boolean forbidScreenShot;

    public PasswordDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public PasswordDialogBuilder setDescribe(String describe) {
      this.describe = describe;
      return this;
    }

    public PasswordDialogBuilder setDescribeVisible(boolean describeVisible) {
      this.describeVisible = describeVisible;
      return this;
    }

    public PasswordDialogBuilder setCloseVisible(boolean closeVisible) {
      this.closeVisible = closeVisible;
      return this;
    }

    public PasswordDialogBuilder setForbidScreenShot(boolean forbidScreenShot) {
      this.forbidScreenShot = forbidScreenShot;
      return this;
    }

    public PasswordDialogFragment build() {
      Bundle args = new Bundle();
      args.putString(KEY_TITLE, title);
      args.putString(KEY_DESCRIBE, describe);
      args.putBoolean(KEY_DESCRIBE_VISIBLE, describeVisible);
      args.putBoolean(KEY_CLOSE_VISIBLE, closeVisible);
      args.putBoolean(KEY_FORBID_SCREENSHOT, forbidScreenShot);
      PasswordDialogFragment dialog = new PasswordDialogFragment();
      dialog.setArguments(args);
      return dialog;
    }
  }
}
