/*
 * Builds and closes the screen-sharing permission tip dialog through static methods that keep the
 * shown dialog in a static field. show fills a fixed-size window with four tip texts and reports
 * the chosen button and the no-tips checkbox to a PermissionDialogListener. dismiss cancels any
 * countdown and closes the stored dialog. TextWrapListener rewraps a TextView's text to its width
 * once layout completes and colours a quoted span.
 */
package com.norrezo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.log.L;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norrezo.R;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;

public class DialogUtil2 {
	private static final String TAG = "DialogUtil";
	/**
	 * Holds only the dialog from the latest show call, so dismiss reaches that one and not an
	 * earlier dialog still on screen.
	 */
	private static Dialog dialog;
	private static CountdownTimerHelper countdownHelper;

	public interface PermissionDialogListener {

		/**
		 * Gets 0 from the action_settings button and 1 from the now_sharing button; both buttons
		 * dismiss the dialog first.
		 */
		void onClickBack(int type);

		/**
		 * Receives the inverse of the checkbox state, so checking no_tips reports false.
		 */
		void onTipPreferenceChanged(boolean preferencesShow);
	}
	/**
	 * 展示权限dialog
	 */
	public static void  show(Activity mActivity, PermissionDialogListener listener){
	    String name = DeviceUtils.getAppName(mActivity);
		Dialog permissionDialog = new Dialog(mActivity, R.style.share_PermissionDialogStyle);
		permissionDialog.setCanceledOnTouchOutside(true);
		permissionDialog.setCancelable(true);
		dialog = permissionDialog;
		permissionDialog.show();
		Window window = permissionDialog.getWindow();
		WindowManager.LayoutParams lp = permissionDialog.getWindow().getAttributes();
		// Sizes the already shown window to 360 by 320 dp, converted to pixels by DensityUtils,
		// before its content view is set.
		lp.width = DensityUtils.dpToPx(360);
		lp.height = DensityUtils.dpToPx(320);
		lp.gravity = 8;
		window.setAttributes(lp);
		window.setContentView(R.layout.share_dialog_alert_req_permission);
		TextView back = window.findViewById(R.id.action_settings);
			back.setOnClickListener(v ->  {
				permissionDialog.dismiss();
				listener.onClickBack(0);
			});
		TextView okAction = window.findViewById(R.id.now_sharing);

		TextView tipView = window.findViewById(R.id.content_tip);
		// Tips 1 and 4 insert the app name into their string resource with String.format; all four
		// tips are parsed as HTML.
		tipView.setText(Html.fromHtml(String.format(mActivity.getString(R.string.share_screen_tips1), name)));

		TextView tipView1 = window.findViewById(R.id.content_tip1);
		tipView1.setText(Html.fromHtml(mActivity.getString(R.string.share_screen_tips2)));

		TextView tipView2 = window.findViewById(R.id.content_tip2);
		tipView2.setText(Html.fromHtml(mActivity.getString(R.string.share_screen_tips3)));

		TextView tipView3 = window.findViewById(R.id.content_tip3);
		tipView3.setText(Html.fromHtml(String.format(mActivity.getString(R.string.share_screen_tips4), name)));

		okAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				permissionDialog.dismiss();
				listener.onClickBack(1);
			}
		});

		CheckBox checkBox = window.findViewById(R.id.no_tips_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onTipPreferenceChanged(!isChecked);
			}
		});

		// Returning true for KEYCODE_BACK consumes the back key, so back cannot close the dialog.
		// A touch outside still cancels it, and the cancel listener then dismisses it.
		permissionDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

		permissionDialog.setOnCancelListener((dialog) -> dialog.dismiss());
	}

	public static void dismiss() {
		if (countdownHelper != null){
			countdownHelper.cancel();
		}
		// Only a dialog still showing is dismissed; an exception thrown by dismiss is logged and
		// swallowed.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				L.i(TAG, "closeDialog : " + e.getMessage());
			}
		}
	}

	/**
	 * 按控件宽度手动换行，并给首个引号起的文字标色
	 */
	private static class TextWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private TextView textView;

		public TextWrapListener(TextView textView) {
			this.textView = textView;
		}

		private String wrapText(TextView obj) {
			String Text = obj.getText().toString();
			Paint tp = obj.getPaint();
			// The usable width excludes left and right padding. The text is split at newlines
			// after carriage returns are removed, and a piece that fits is copied whole with a
			// newline.
			float lineWidth = obj.getWidth() - obj.getPaddingLeft() - obj.getPaddingRight();
			String Txt1[] = Text.replaceAll("\r", "").split("\n");
			String result = new String();
			for (int j1 = 0; j1 < Txt1.length; j1++) {
				if (tp.measureText(Txt1[j1]) <= lineWidth) {
					result = result + Txt1[j1] + "\n";
				} else {
					float totalWidth = 0;
					// An overlong piece is measured one character at a time. When a character
					// pushes the total past the width, a newline is inserted, the total resets and
					// j2-- retries that character. For example, with width 100 and 40-pixel
					// characters, the third character gives 120, so it starts a new line at 40.
					for (int j2 = 0; j2 != Txt1[j1].length(); j2++) {
						char temp = Txt1[j1].charAt(j2);
						totalWidth = totalWidth + tp.measureText(String.valueOf(temp));
						if (totalWidth <= lineWidth) {
							result += temp;
						} else {
							result += "\n";
							j2--;
							totalWidth = 0;
						}
					}
					result += "\n";
				}
			}
			// Each piece gets a trailing newline, and the last one is dropped unless the original
			// text ended with a newline.
			if (!Text.endsWith("\n")) {
				result = result.substring(0, result.length() - 1);
			}
			return result;
		}

		@Override
		public void onGlobalLayout() {
			// Removes itself first so the rewrap runs only on the first layout pass, even though
			// setText triggers further layouts.
			textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			String text = wrapText(textView);
			if (!TextUtils.isEmpty(text)) {
				// Opens a blue font tag before the first double quote and closes it at every @
				// sign. For example, Share "Main@ now becomes Share <font
				// color=#44b5ff>"Main"</font> now.
				String html = text.replaceFirst("\"", "<font color=#44b5ff>\"").replace("@", "\"</font>");
				// From API 24 the flags overload of Html.fromHtml is used; older versions fall
				// back to the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
				} else {
					textView.setText(Html.fromHtml(html));
				}
			}
		}
	}


	public interface DialogCallback {
		void callBack();

		void close();
	}
}
