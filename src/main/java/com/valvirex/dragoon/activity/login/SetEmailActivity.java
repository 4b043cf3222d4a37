/*
 * Lets the logged-in user set an email address or re-send it for validation. The layout is built
 * only in onViewAndServiceReady, where the current profile decides the status text and button
 * label. Pressing next checks the address with a regex, stores it in submittedEmail and asks the
 * service to bind it to the user's cell phone. The 4090 reply in onMessage then re-enables the
 * button and, on 200, reports the address to the service and shows a confirmation dialog.
 * resetHintNeeded links the two steps: it is false only when the profile had no email, which keeps
 * the dialog's default text.
 */
package com.valvirex.dragoon.activity.login;

import api.IServiceAidl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.StringUtil;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ClipboardUtil;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc:set email address activity.
 */
public class SetEmailActivity extends BaseMobileActivity {
    private static final String TAG = SetEmailActivity.class.getSimpleName();

    public static final String VALIDATE_EMAIL_SUCCESS_ACTION = "VALIDATE_ENVNT_MAIL_SUCCESS";

    private EditText emailInput;

    private TextView validateStateView;

    private Button nextButton;

    private IServiceAidl service;

    /**
     * Holds the address actually sent, so the 200 reply reports that one even if the field was
     * edited meanwhile.
     */
    private String submittedEmail = "";

    private ProgressDialog progressDialog;

    private boolean resetHintNeeded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewAndServiceReady(final IServiceAidl service) {
        this.service = service;
        // Content is set here rather than in onCreate, so no views exist, and every view field
        // stays null, until the service is ready.
        setContentView(R.layout.jalrovik_activity_set_email);

        emailInput = (EditText) findViewById(R.id.email_address);
        validateStateView = (TextView) findViewById(R.id.email_validate_state);
        nextButton = (Button) findViewById(R.id.set_email_next_button);
        nextButton.setOnClickListener(view -> onNextClicked(view));

        try {
            UserProfile userProfile = this.service.getLoginUser();
            // Three cases: no email, email validated, and email set but not validated. The last
            // two prefill the field.
            if(StringUtil.isEmpty(userProfile.getEmail())) {
                resetHintNeeded = false;
                validateStateView.setText(getResources().getString(R.string.jalrovik_set_email_state_not_set));
                nextButton.setText(getResources().getString(R.string.action_settings));
            } else if(userProfile.isValidate()) {
                emailInput.setText(userProfile.getEmail());
                validateStateView.setText(getResources().getString(R.string.jalrovik_set_email_state_complete));
            } else {
                // set email, but not validated
                emailInput.setText(userProfile.getEmail());
                nextButton.setText(getResources().getString(R.string.jalrovik_set_email_dialog_title));
                validateStateView.setText(getResources().getString(R.string.jalrovik_set_email_state_not_validate));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onNextClicked(View view) {
        if(!isValidEmail(emailInput.getText().toString())) {
            ClipboardUtil.showMessage(R.string.jalrovik_set_email_error_email_address);
        } else {
            try {
                // Stays unclickable until the 4090 reply, or a failed call, re-enables it.
                nextButton.setClickable(false);
                submittedEmail = emailInput.getText().toString();
                // The phone number comes from a fresh getLoginUser call. A RemoteException from it
                // or from bindEmail lands in the catch below.
                getAIDLService().bindEmail(new BindEmailParam(service.getLoginUser().getCellPhone(), emailInput.getText().toString()));
            } catch (RemoteException e) {
                nextButton.setClickable(true);
                ClipboardUtil.showMessage("can not get user info");
            }
        }
    }

    @Override
    public void popupDialog(int tipsResourceId) {
        // Uses an empty title, with the message taken from the string resource.
        popupDialog("", getResources().getString(tipsResourceId));
    }

    @Override
    public void popupDialog(CharSequence title, CharSequence message) {
        // Any dialog already held is dismissed first, so only one progress dialog is kept. The new
        // one is indeterminate and cannot be cancelled by the user.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        if(progressDialog instanceof ProgressDialog) {
            VdsAgent.showDialog(progressDialog);
        } else {
            progressDialog.show();
        }

    }

    private void showEmailDialog(boolean showsBeAbuse) {
        Dialog dialog = new Dialog(this, R.style.bind_email_dialog);
        View v = getLayoutInflater().inflate(R.layout.set_email_dialog_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.set_email_dialog_text);
        // Only when resetHintNeeded is true does the text switch to the reset hint; otherwise the
        // layout's own text stays.
        if (showsBeAbuse) {
            tv.setText(R.string.jalrovik_set_email_dialog_email_text_reset_hint);
        }
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        v.findViewById(R.id.bind_email_confirm).setOnClickListener(view -> dismissDialog(dialog, view));

        if(dialog instanceof Dialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
    }

    /**
     * Closes the email dialog when its confirm button is pressed.
     */
    static final void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private boolean isValidEmail(String str) {
        String pwd = "^[a-zA-Z0-9_-][+.a-zA-Z0-9_-]*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(pwd);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected void onMessage(Message msg) {
        if (4090 == msg.what) {
            L.i(TAG, "on bind email response, code is " + msg.arg1);
            // Re-enabled for every reply code so the user can retry.
            nextButton.setClickable(true);
            // A 500 is only logged; nothing is shown to the user.
            if(msg.arg1 == 500) {
                L.e(TAG, "on bind email error");
            } else if(msg.arg1 == 200) {
                try {
                    // Reports the bound address with the service before the dialog appears. A
                    // RemoteException is printed and the dialog still shows.
                    service.updateBindEmailStatus(submittedEmail, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                showEmailDialog(resetHintNeeded);
            } else {
                // The cast assumes obj is a RestMessage. Of its error codes only 600001 is shown
                // to the user, and others pass silently.
                RestMessage serverRestMessage = (RestMessage) msg.obj;
                if(serverRestMessage.getErrorCode() == 600001) {
                    ClipboardUtil.showMessage(R.string.jalrovik_set_email_reponse_email_exist);
                }
            }
        }
    }
}
