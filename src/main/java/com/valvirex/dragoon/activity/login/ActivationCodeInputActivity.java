/*
 * Registration step that checks the activation code sent to the user's phone. onCreate reads the
 * RegisterParams extra and finishes at once if it is missing. Otherwise it shows where the code
 * was sent, attaches listeners and starts the resend countdown. submitActivationCode asks the
 * bound service to verify the typed code, and the answer comes back through onMessage as message
 * 4082. Status 200 copies the code into the params and opens FillUserInfoActivity. Both the back
 * key and the home item open a confirm dialog instead of leaving directly.
 */
package com.valvirex.dragoon.activity.login;

import android.app.FragmentManager;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

public class ActivationCodeInputActivity extends BaseMobileActivity {
	/**
	 * Length of the resend countdown; resendCountdown starts from this value.
	 */
	private static final int countdownSeconds = 60;
	
	
	/**
	 * Static, so every instance shares it; each onCreate overwrites it with the current device id.
	 */
	static String deviceId = null; //cache device id...

	/**
	 * Holds the RegisterParams from the launching intent. Later steps read it through get() and
	 * write the verification code into it before forwarding it.
	 */
	WeakReference<RegisterParams> registerParams;

	TextView resendButton;
	private TextView activationCodeInput;
	private TextView ivrChannelView;
	Button nextStepButton;

	private FragmentManager fragmentManager;

	boolean ivrRequested;

	/**
	 * Seconds left before resend is allowed; startCountdown prints it into the resend button
	 * label.
	 */
	volatile int resendCountdown = countdownSeconds;
	boolean active = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_code_input);
		// The same "register_param_key" extra is used when forwarding to FillUserInfoActivity, so
		// both screens share one parcel format.
		registerParams = new WeakReference<RegisterParams>((RegisterParams) this.getIntent()
				.getParcelableExtra("register_param_key"));
		// The return stops view binding, so none of the listeners or the countdown start for a
		// screen that is finishing.
		if (registerParams.get() == null) {
			finish();
			return;
		}
		fragmentManager = getFragmentManager();
		activationCodeInput = (TextView) this.findViewById(R.id.text_activation_code);
		nextStepButton = (Button) this.findViewById(R.id.next_step_button_acia);
		resendButton = (TextView) this.findViewById(R.id.resent_button);
		ivrChannelView = (TextView) this.findViewById(R.id.IVR_channel);
		TextView msgTextView = (TextView)this.findViewById(R.id.note_msg_sent);
		deviceId = BitmapUtils.getDeviceId(this);
		// The R.string.note_msg_sent format receives the login identifier as its argument.
		msgTextView.setText(this.getResources().getString(R.string.note_msg_sent, registerParams.get().getLoginIdentifier()));

		activationCodeInput.addTextChangedListener(new ActivationCodeWatcher(this));

		nextStepButton.setOnClickListener(new NextStepClickListener2(this));

		// Resend stays disabled until the countdown started at the end of onCreate has run.
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(new ResendClickListener2(this));
		
		ivrChannelView.setOnClickListener(new IvrClickListener2(this));

		startCountdown();
	}

	/**
	 * Shows the current seconds immediately, for example 60 on first entry, then posts
	 * CountdownRunnable on the button's queue so the first tick runs one second later.
	 */
	final void startCountdown() {
		resendButton.setText(this.getResources().getString(R.string.resend_with_timer, resendCountdown));
		resendButton.postDelayed(new CountdownRunnable(this), 1000);
	}

	@Override
	protected void onPause() {
		active = false;
		super.onPause();
	}

	final void showTryIvrDialog() {
		NemoPromptDialog.showPromptDialog(fragmentManager, new IvrConfirmCallback(this),
				new IvrCancelCallback(this), this.getResources().getString(R.string.dialog_alert_title),
				this.getResources().getString(R.string.prompt_try_IVR), R.string.sure, R.string.cancel);
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}

		VdsAgent.handleClickResult(new Boolean(true));
		return true;
	}

	@Override
	public void onBackPressed() {
		NemoPromptDialog.showPromptDialog(fragmentManager, new BackConfirmCallback(this),
				new BackCancelCallback(this), this.getResources().getString(R.string.dialog_alert_title),
				this.getResources().getString(R.string.prompt_activation_code_tips), R.string.goback,
				R.string.waiting);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key to the same prompt, and returns false for every key code.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackPressed();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void showRegisterFailedDialog() {
		// Unlike the two-button prompts above, this one passes a null cancel callback and -1 as
		// the second label.
		NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new RegisterFailedCallback(this),
				null, getString(R.string.title_register_failed),
				getString(R.string.pwd_reset_error_2037), R.string.OK, -1);
	}

	@Override
	public void onMessage(Message message) {
		// For message 4082, arg1 carries the status. 200 moves on to the next screen, and 400 maps
		// the RestMessage error code to feedback. Any other value logs obj as an Exception and
		// leaves the button as it is.
		if (4082 == message.what) {
			hideDialog();
			if (message.arg1 == 200) {
				nextStepButton.setEnabled(true);
				goToFillUserInfo();
			} else if (message.arg1 == 400) {
                RestMessage restMessage = (RestMessage) message.obj;
                // obj may be null, and error codes other than 2034 and 2037 give no feedback. In
                // both cases the button is still re-enabled below.
                if (restMessage != null) {
                    int errorCode = restMessage.getErrorCode();
                    switch (errorCode) {
                        case 2034:
                            ToastUtils.showToast(R.string.invalid_activation_code);
                            break;
                        case 2037:
                            showRegisterFailedDialog();
                            break;
                    }
                }

				nextStepButton.setEnabled(true);
			} else {
				L.e("failure with exception, unknown.", (Exception) message.obj);
			}
		} else if (4081 == message.what) {
			if (message.obj != null && message.obj instanceof RestMessage) {
				RestMessage restMessage = (RestMessage) message.obj;
				if (restMessage != null) {
					int errorCode = restMessage.getErrorCode();
					switch (errorCode) {
					case 2030:
						ToastUtils.showToast(R.string.invalid_phone_format);
						break;
					case 2032:
						ToastUtils.showToast(R.string.phone_already_reg);
						break;
					case 2035:
						ToastUtils.showToast(R.string.phone_already_toofreq);
						break;
					}
				}
			}
		}
	}

	/**
	 * The loading dialog is shown before the remote call. A RemoteException is ignored, so only a
	 * later 4082 message hides that dialog.
	 */
	final void submitActivationCode() {
		try {
			popupDialog(R.string.loading);
			getAIDLService().verifyActivationCode(registerParams.get().getCellPhone(),
					activationCodeInput.getText().toString());
		} catch (RemoteException e) {
		}
	}

	private void goToFillUserInfo() {
		Intent i = new Intent(this, FillUserInfoActivity.class);
		// The typed code is stored in the params before they are parcelled, so
		// FillUserInfoActivity receives it. This activity stays on the back stack.
		registerParams.get().setVerificationCode(activationCodeInput.getText().toString());
		i.putExtra("register_param_key", registerParams.get());
		this.startActivity(i);
	}

}
