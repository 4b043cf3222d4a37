/*
 * Drives the registration screen. It shows the saved country code and name, lets the user pick
 * another country, and asks the bound service to send a registration code for the entered phone
 * number. The reply arrives as message 4081 in onMessage, which either opens
 * ActivationCodeInputActivity or shows a toast or dialog for the error, then re-enables the
 * next-step button. navigatedAway blocks further message handling from the moment the activation
 * screen is started until this screen resumes.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterActivity extends BaseMobileActivity{


    TextView phoneNumberView;
    private TextView areaCodeView;
    private TextView areaNameView;
    private TextView licenseContentView;
    /**
     * Request code checked in onActivityResult together with RESULT_OK.
     */
    public static final int COUNTRY_CODE_REQUEST = 1;

    CheckBox acceptLicenseCheckBox;
    Button nextStepButton;

    /**
     * Extra key under which goToActivationCode passes the RegisterParams.
     */
    public static final String REGISTER_PARAM_KEY = "register_param_key";

    /**
     * phoneNumber is sent as is by sendRegisterRequest and goToActivationCode, so it must hold the
     * number before either runs; countryCode has no leading "+".
     */
    String phoneNumber;
    String countryCode;
    private String countryName;

    /**
     * True from goToActivationCode until the next onResume. onMessage drops every message while it
     * is set, so replies that arrive after navigation do not touch this screen.
     */
    private AtomicBoolean navigatedAway = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phoneNumberView = (TextView) findViewById(R.id.text_phone_number);
        areaCodeView = (TextView) findViewById(R.id.text_area_code);
        areaNameView = (TextView) findViewById(R.id.text_area_name);
        acceptLicenseCheckBox = (CheckBox) findViewById(R.id.accept_license_cb);
        nextStepButton = (Button) findViewById(R.id.reg_next_step_button);
        licenseContentView = (TextView)findViewById(R.id.license_content);
        licenseContentView.setOnLongClickListener(new MuteLongClickListener(this));

        //set the default country name and area code
        countryCode = CountryCodeActivity
                .getCountryCode(getBaseContext());
        countryName = CountryCodeActivity
                .getCountryName(getBaseContext());
        areaCodeView.setText("+" + countryCode);
        areaNameView.setText(countryName);

        phoneNumberView.addTextChangedListener(new FeccReturnAnimListener(this));
        areaCodeView.setOnClickListener(new FeccGestureListener(this));
        areaNameView.setOnClickListener(new RosterClickListener(this));
        acceptLicenseCheckBox.setOnCheckedChangeListener(new FeccTouchListener(this));

        licenseContentView.setOnClickListener(new PanTouchListener(this));
        nextStepButton.setOnClickListener(new StatsListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen lets it handle service messages again.
        navigatedAway.set(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COUNTRY_CODE_REQUEST && resultCode == RESULT_OK) {
            String countryCodeDisplay = data.getStringExtra("country_code_param_key");
            if (countryCodeDisplay != null) {
                String array[] = getResources().getStringArray(R.array.CountryCodes);
                for(int i =0; i < array.length;i++) {
                    String array2[] = array[i].split(",");
                    if (array2[1].trim().equals(countryCodeDisplay.trim())) {
                        countryCode = array2[0];
                        countryName = array2[1];
                        break;
                    }
                }
                String displayAreaCode = "+" + countryCode;
                areaCodeView.setText(displayAreaCode);
                areaNameView.setText(countryName);
            }
        }
    }

    /**
     * Disables the button and shows a loading dialog until a 4081 reply arrives. The null,
     * RestMessage, Exception and 403 branches of onMessage re-enable the button.
     */
    final void sendRegisterRequest(String areaCode) {
        nextStepButton.setEnabled(false);
        popupDialog(R.string.loading);
        try {
            getAIDLService().sendRegisterCode(phoneNumber,BitmapUtils.getClientInfo(this),areaCode);
        } catch (RemoteException e) {
            L.e("failure with exception ", e.getMessage());
            hideDialog();
            nextStepButton.setEnabled(true);
            ToastUtils.showToast(R.string.http_connect_failure_exception);
        }
    }

    /**
     * Dialog for code 4102 and for arg1 403, with an OK button only.
     */
    private void showRegisterErrorDialog(){
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new RosterListener(this), null,
                getString(R.string.dialog_alert_title),getString(R.string.register_error_4102), R.string.OK, -1);
    }

    /**
     * Dialog for code 2035, with an OK button only.
     */
    private void showRegisterFailedDialog(){
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new RegisterFailedOkListener(this), null,
                getString(R.string.title_register_failed),getString(R.string.pwd_reset_error_2035), R.string.OK, -1);
    }

    @Override
    public void onMessage(Message msg) {
        if(navigatedAway.get()) return;
        if(4081 == msg.what){
            hideDialog();
            if(msg.obj == null){
                goToActivationCode();
                // Enabled again so the button works if the user comes back to this screen.
                nextStepButton.setEnabled(true);
            }else if(msg.obj instanceof RestMessage){
                RestMessage restMsg = (RestMessage) msg.obj;
                if(restMsg != null){
                    switch(restMsg.getErrorCode()){
                        case 2032:
                            ToastUtils.showToast(R.string.phone_already_reg);
                            break;
                        case 2031:
                            ToastUtils.showToast(R.string.phone_code_already_sent);
                            break;
                        case 2030:
                            ToastUtils.showToast(R.string.invalid_phone_format);
                            break;
                        case 2035:
                            showRegisterFailedDialog();
                            break;
                        case 4102:
                            showRegisterErrorDialog();
                            break;
                        case 2050 :
                            ToastUtils.showToast(R.string.reg_error_phonenumber_lack_0);
                            break;
                        // Unlisted codes show nothing, but the button is still re-enabled below.
                        default:
                            break;
                    }
                }
                nextStepButton.setEnabled(true);
            }else if(msg.obj instanceof Exception){
                L.e("failure with exception ",((Exception)msg.obj).getMessage());
                ToastUtils.showToast(R.string.http_connect_failure_exception);
                nextStepButton.setEnabled(true);
            } else if(msg.arg1 == 403){
                showRegisterErrorDialog();
                nextStepButton.setEnabled(true);
            }

        }

    }

    private void goToActivationCode() {
        // The phone number fills the first and fifth arguments; the rest stay null.
        RegisterParams params = new RegisterParams(this.phoneNumber, null,  null,null,this.phoneNumber,null);
        final Intent intent = new Intent(this, ActivationCodeInputActivity.class);
        intent.putExtra(REGISTER_PARAM_KEY, params);
        startActivity(intent);
        // Set after startActivity, so any later message is ignored until onResume clears it.
        navigatedAway.set(true);
    }
}
