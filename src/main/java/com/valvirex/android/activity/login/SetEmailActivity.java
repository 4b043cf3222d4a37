/*
 * Lets the logged-in user set or change the account email. The layout is inflated only once the
 * service is ready, so all views exist from then on, and onCreate only colors the status bar.
 * Pressing next checks the address, disables the button and sends bindEmail with the user's cell
 * phone. The reply arrives as message 4090 in onMessage, which re-enables the button and, on 200,
 * passes the submitted address to updateBindEmailStatus and shows a dialog. The initial field
 * text, status text and button label come from the logged-in profile.
 */
package com.valvirex.android.activity.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.data.RestMessage;

/**
 * Set e-mail Activity
 */
public class SetEmailActivity extends BaseMobileActivity {

    public static final String ACTION_MAIL_VALIDATED = "VALIDATE_ENVNT_MAIL_SUCCESS";

    private ImageView backButton;
    private TextView titleText;
    private EditText emailInput;
    private TextView validateStateText;
    private Button nextButton;
    private ProgressDialog progressDialog;
    private IServiceAidl service;
    /**
     * Starts true and becomes false only when the profile has no email; it is passed to
     * showBindEmailDialog, so the reset hint appears only when an address was already set.
     */
    private boolean emailBound = true;
    /**
     * Holds the address from the last submit; onMessage sends this value rather than re-reading
     * the field, so edits made after submitting do not change what is recorded.
     */
    private String email = "";

    private static final String TAG = SetEmailActivity.class.getSimpleName();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From M on, the bar is white with dark icons via SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Below
        // M, translucent status is cleared and system bar backgrounds are drawn so the white color
        // takes effect; setStatusBarColor itself needs Lollipop, as the annotation states.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // The button is made clickable again for every reply code, including 500, which only logs.
        if (4090 == msg.what) {
            L.i(TAG, "on bind email response, code is " + msg.arg1);
            nextButton.setClickable(true);
            if (msg.arg1 == 500) {
                L.e(TAG, "on bind email error");
                return;
            }

            if (msg.arg1 == 200) {
                try {
                    // The call passes false with the submitted address; a RemoteException is only
                    // printed, and the dialog below is still shown.
                    service.updateBindEmailStatus(email, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                showBindEmailDialog(emailBound);
            } else {
                // For other codes msg.obj is cast to RestMessage; 600001 and 8000017 each show
                // their own toast, and any other code shows nothing.
                RestMessage res = (RestMessage)msg.obj;
                if (res.getErrorCode() == 600001) {
                    ToastHelper.showShortToast(SetEmailActivity.this, R.string.jalrovik_set_email_reponse_email_exist);
                }

                if (res.getErrorCode() == 8000017) {
                    ToastHelper.showShortToast(SetEmailActivity.this, R.string.jalrovik_set_email_reponse_set_phone);
                }
            }

        }

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        this.service = service;
        // The content view is set here rather than in onCreate, so every findViewById below, and
        // onMessage's use of nextButton, depends on the service being ready first.
        setContentView(R.layout.jalrovik_activity_set_email);
        backButton = (ImageView) findViewById(R.id.image_back_close);
        titleText = (TextView) findViewById(R.id.tv_centet_title);
        titleText.setText(getString(R.string.jalrovik_set_email_title));
        backButton.setOnClickListener(v -> SetEmailActivity.this.finish());

        emailInput = (EditText) findViewById(R.id.email_address);
        validateStateText = (TextView) findViewById(R.id.email_validate_state);
        nextButton = (Button) findViewById(R.id.set_email_next_button);
        nextButton.setOnClickListener(v -> {
            // An address rejected by NetworkUtil.isEmail shows a toast and leaves the button
            // clickable; no request is sent.
            if (!NetworkUtil.isEmail(emailInput.getText().toString())) {
                ToastHelper.showShortToast(SetEmailActivity.this, R.string
                        .jalrovik_set_email_error_email_address);
                return;
            }

            try {
                // The button is disabled before the remote calls so a second tap cannot send
                // another bind. Each path here that sends no request turns it back on, and for a
                // sent request onMessage does.
                nextButton.setClickable(false);
                email = emailInput.getText().toString();
                UserProfile user = this.service.getLoginUser();
                if (user != null) {
                    getAIDLService().bindEmail(new BindEmailParam(user.getCellPhone(),
                            emailInput.getText().toString()));
                } else {
                    nextButton.setClickable(true);
                    ToastHelper.showShortToast(SetEmailActivity.this, "can not get user info");
                }
            } catch (RemoteException e) {
                nextButton.setClickable(true);
                ToastHelper.showShortToast(SetEmailActivity.this, "can not get user info");
            }

        });

        // Three states set the initial UI: no email shows "not set", relabels the button and
        // clears emailBound; a validated email fills the field and shows "complete"; an
        // unvalidated email fills the field, relabels the button and shows "not validated". A null
        // profile or a RemoteException leaves the layout defaults and emailBound true.
        try {
            UserProfile pro = service.getLoginUser();
            if (pro != null) {
                if (TextUtils.isEmpty(pro.getEmail())) {
                    emailBound = false;
                    validateStateText.setText(getResources().getString(R.string
                            .jalrovik_set_email_state_not_set));
                    nextButton.setText(getResources().getString(R.string.action_settings));
                } else {
                    if (pro.isValidate()) {
                        emailInput.setText(pro.getEmail());
                        validateStateText.setText(getResources().getString(R.string
                                .jalrovik_set_email_state_complete));
                    } else {
                        emailInput.setText(pro.getEmail());
                        nextButton.setText(getResources().getString(R.string
                                .jalrovik_set_email_dialog_title));
                        validateStateText.setText(getResources().getString(R.string
                                .jalrovik_set_email_state_not_validate));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void popupDialog(final int resId) {
        // Shows the resource string as the body under an empty title through the two-argument
        // overload.
        popupDialog("", getResources().getString(resId));
    }

    /**
     * show bind email dialog.
     * @param isReset whether the reset hint is shown
     */
    private void showBindEmailDialog(boolean isReset) {
        final Dialog dialog = new Dialog(this, R.style.bind_email_dialog);
        View view = getLayoutInflater().inflate(R.layout.set_email_dialog_layout, null);
        TextView emailContentView = (TextView) view.findViewById(R.id.set_email_dialog_text);
        // When isReset is false, the text from the layout is kept.
        if (isReset) {
            emailContentView.setText(R.string.jalrovik_set_email_dialog_email_text_reset_hint);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        // The dialog is centered in the window, and its size follows its content because of the
        // WRAP_CONTENT params above.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Confirm only closes the dialog; nothing else runs when it is dismissed.
        view.findViewById(R.id.bind_email_confirm).setOnClickListener(v -> {
            dialog.dismiss();

        });

        dialog.show();
    }

    @Override
    public void popupDialog(CharSequence title, CharSequence body) {
        // Only one progress dialog is kept: any earlier one is dismissed before the field is
        // replaced. The new one cannot be cancelled and has no cancel listener, so only code can
        // dismiss it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setTitle(title);
        progressDialog.setMessage(body);
        progressDialog.show();
    }
}
