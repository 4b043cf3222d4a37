/*
 * Forgotten-password step that requests a verification code for a phone number. The area code and
 * name start from CountryCodeActivity's detection, and a pick from the country screen, returned
 * under REQUEST_COUNTRY_CODE, replaces them. sendVerificationCode sends "+code-number" to the
 * service. A 4084 reply with a null obj opens ResetPwdActivity with the phone and area code. After
 * that navigatingToReset makes onMessage drop every message until onResume clears it.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class ForgetPwdActivity extends BaseMobileActivity {
	/**
	 * Request code for the country screen, checked in onActivityResult together with RESULT_OK.
	 */
	public static final int REQUEST_COUNTRY_CODE = 1;
	/**
	 * Read from the launching intent in onCreate and reused as the key when forwarding to
	 * ResetPwdActivity.
	 */
	public static final String EXTRA_PHONE_NUMBER = "key_phone_number";

	public static final String EXTRA_AREA_CODE = "key_area_code";

	TextView phoneInput;
	Button nextStepButton;
	private TextView areaCodeView;
	private TextView areaNameView;

	private String areaCode;

	private String areaName;

	/**
	 * Prefilled from the intent; it is both sent to the service and forwarded to ResetPwdActivity.
	 */
	String phoneNumber;
	
	/**
	 * Set after ResetPwdActivity is started and cleared on every onResume; while it is set,
	 * onMessage ignores every message.
	 */
	private AtomicBoolean navigatingToReset = new AtomicBoolean(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forget_pwd);
		areaCodeView = (TextView) this.findViewById(R.id.text_area_code);
		areaNameView = (TextView) this.findViewById(R.id.text_area_name);
		phoneInput = (TextView) this.findViewById(R.id.text_phone_number);
		nextStepButton = (Button) this.findViewById(R.id.reg_next_step_button);

		// Each call runs detection again. When the detected code is not in CountryCodes, both
		// values are null.
		areaCode = CountryCodeActivity.getCountryCode(getBaseContext());
		areaName = CountryCodeActivity.getCountryName(getBaseContext());

		areaCodeView.setText("+" + areaCode);
		areaNameView.setText(areaName);
		
		phoneNumber = this.getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
		if (phoneNumber != null) {
			phoneInput.setText(phoneNumber);
			CharSequence text = phoneInput.getText();
			// Moves the cursor to the end of the prefilled number.
			if (phoneInput.getText() instanceof Spannable) {
				Selection.setSelection((Spannable) text, text.length());
			}
		}

		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));

		// Starts enabled only for a non-empty prefilled number.
		nextStepButton.setEnabled(!TextUtils.isEmpty(phoneNumber));

		nextStepButton.setOnClickListener(new ForgetNextStepClickListener(this));

		areaCodeView.setOnClickListener(new AreaCodeClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		navigatingToReset.set(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
			String countryName = data.getStringExtra(CountryCodeActivity.COUNTRY_CODE_KEY);
			if (countryName != null) {
				String[] standCountryCode = this.getResources().getStringArray(R.array.CountryCodes);
				for (int i = 0; i < standCountryCode.length; i++) {
					// 0=code,1=country
					String[] countryCodes = standCountryCode[i].split(",");
					// Matches on the trimmed country name. When no entry matches, the previous
					// code and name stay in place, but the labels are still rewritten.
					if (countryCodes[1].trim().equals(countryName.trim())) {
						areaCode = countryCodes[0];
						areaName = countryCodes[1];
						break;
					}
				}

				areaCodeView.setText("+" + areaCode);
				areaNameView.setText(areaName);
			}
		}
	}

	final void sendVerificationCode(String code) {
		// For example, area code "44" with number "7700900000" is sent as "+44-7700900000". A
		// RemoteException is only logged, which leaves the button disabled and the loading dialog
		// open.
		nextStepButton.setEnabled(false);
		popupDialog(R.string.loading);
		try {
			// phone is sent as "+<area code>-<number>"
			getAIDLService().sendActivationCode("+" + areaCode + "-" + phoneNumber,
					BitmapUtils.getDeviceId(this), code);
		} catch (RemoteException e) {
			L.w("NEMO_UI", "error while call sendActivationCode", e);
		}
	}

	private void showResetErrorDialog() {
		NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new ResetErrorCallback(this),
				null, getString(R.string.dialog_alert_title),
				getString(R.string.pwd_reset_error_4101), R.string.OK, -1);
	}

	private void showTooFrequentDialog() {
		NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new TooFrequentCallback(this),
				null, getString(R.string.title_forget_pwd_failed),
				getString(R.string.pwd_reset_error_2035), R.string.OK, -1);
	}

	@Override
	public void onMessage(Message message) {
		if (!navigatingToReset.get()) {
			if (4084 == message.what) {
				hideDialog();
				// A null obj means the code was sent. The button is re-enabled so it works when
				// the user comes back from the reset screen.
				if (message.obj == null) {
					openResetPwdActivity();
					nextStepButton.setEnabled(true);
				} else if (message.obj instanceof RestMessage) {
					RestMessage restMessage = (RestMessage) message.obj;
					// Error codes outside the listed ones give no feedback, but the button is
					// still re-enabled.
					if (restMessage != null) {
						int errorCode = restMessage.getErrorCode();
						switch (errorCode) {
						case 2030:
							ToastUtils.showToast(R.string.invalid_phone_format);
							break;
						case 2031:
							ToastUtils.showToast(R.string.phone_code_already_sent);
							break;
						case 2036:
							ToastUtils.showToast(R.string.invalid_phone_number);
							break;
						case 2035:
							showTooFrequentDialog();
							break;
						case 4101:
							showResetErrorDialog();
							break;
						}
					}

					nextStepButton.setEnabled(true);
				} else if (message.obj instanceof Exception) {
					// This branch shows a connection toast but does not re-enable the button.
					L.e("failure with exception", ((Exception) message.obj).getMessage());
					ToastUtils.showToast(R.string.http_connect_failure_exception);
				} else if (message.arg1 == 403) {
					showResetErrorDialog();
				}
			}
		}
	}

	private void openResetPwdActivity() {
		Intent intent = new Intent(this, ResetPwdActivity.class);
		intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
		intent.putExtra(EXTRA_AREA_CODE, areaCode);
		startActivity(intent);
		// The flag is set after startActivity, so any reply that arrives before this screen
		// resumes is ignored.
		navigatingToReset.set(true);
	}

}
