/*
 * Lets the user set a new password, given the old one through EXTRA_OLD_PWD. submitNewPassword
 * checks the new password's format and that both entries match, then asks the remote service to
 * change it, shows a loading dialog and disables the button. The 4083 reply in onMessage closes
 * the dialog and re-enables the button, then either finishes on HTTP 200 or shows a toast for the
 * recognised 400 error codes.
 */
package com.valvirex.dragoon.activity.login;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.EditText;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.InputUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import java.net.HttpURLConnection;

/**
 * 设置新密码界面
 * 
 *
 */
public class InputChangedPwdActivity extends BaseMobileActivity {
    public static final String EXTRA_OLD_PWD = "InputChangedPwdActivity.KEY_OLD_PWD";
    private EditText newPwdInput;
	private EditText confirmPwdInput;
	Button completeButton;
	private String oldPwd;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_input_changed_password);
		
		newPwdInput = (EditText) findViewById(R.id.text_input_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.text_confirm_pwd);
		completeButton = (Button) findViewById(R.id.complete_button);
		this.oldPwd = this.getIntent().getStringExtra(EXTRA_OLD_PWD);

		newPwdInput.addTextChangedListener(new PwdTextWatcher(this));
		// The activity refuses to start without the old password, since changePassword needs it.
		if (null == oldPwd) {
			throw new IllegalStateException("you must set oldPwd.");
		}
		completeButton.setOnClickListener(new SubmitClickListener(this));
	}

	final void submitNewPassword() 
	{
        String newPwd = newPwdInput.getText().toString();
        // Format is checked before the match, so an invalid password gets the format prompt even
        // when both fields agree.
        if (!InputUtils.isValidPassword(newPwd)){ 
            ToastUtils.show(R.string.prompt_for_new_pwd_invalid);
            return;
        }
        
        String confirmPwd = confirmPwdInput.getText().toString();
        if (!newPwd.equals(confirmPwd)){
            ToastUtils.show(R.string.prompt_for_check_duplicate_input);
            return;
        }
        try {
            // The dialog and the disabled button come after this call, so a RemoteException leaves
            // the screen usable with no dialog shown.
            getAIDLService().changePassword(oldPwd, newPwd);
            popupDialog(R.string.loading);
            completeButton.setEnabled(false);
        } catch (RemoteException e) {
        }

	}

	@Override
	public void onMessage(Message msg) {
		// 4083: result of the password change request
		if (msg.what == 4083){
			// Every reply closes the dialog opened in submitNewPassword and re-enables the button.
			hideDialog();
			completeButton.setEnabled(true);
			if (msg.arg1 == HttpURLConnection.HTTP_OK) {
				ToastUtils.show(R.string.prompt_for_changed_pwd_succeed);
				// 提示成功
				finish();
			} else if (msg.arg1 == HttpURLConnection.HTTP_BAD_REQUEST) {
				RestMessage m = (RestMessage) msg.obj;
				// A 400 reply with any other error code, or with no RestMessage, shows nothing.
				if (m != null) {
					if (m.getErrorCode() == 2014) {
						ToastUtils.show(R.string.prompt_for_new_pwd_invalid);
					} else if (m.getErrorCode() == 4101) {
						ToastUtils.show(R.string.prompt_for_new_pwd_4101);
					}
				}
			} else if (msg.obj instanceof Exception) {
			    L.e("failure with exception, unknown.", (Exception)msg.obj);
			    completeButton.setEnabled(true);
			}
		}
		
	}

}
