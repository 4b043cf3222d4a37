/*
 * Scans a QR code, decrypts its payload and, depending on which key the decrypted text holds,
 * binds a device by serial, asks the bound service for a contact's profile, or queries a device by
 * number. onCreate loads the decryption key and wires the scanner's result to onScanResult, which
 * parses the text and starts one service call over the AIDL interface while a loading dialog
 * shows. Replies come back through onMessage by what-code: a bind result, a contact profile, a
 * device query result, or a code that closes the screen. Messages that arrive while the activity
 * is paused are copied and replayed in onResume, and each error dialog raised through
 * alertScanErrorMsg has a single button that restarts the scanner preview.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.utils.CryptoUtil;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.ContactDetailActivity;
import com.valvirex.dragoon.activity.business.NemoDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenletro.app.zxing.view.MipcaCaptureView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NemoConnectNemoByScanActivity extends BaseMobileActivity {

    /**
     * Keys looked up in the decrypted scan text; onScanResult checks them in the order sn=,
     * cellphone=, nemoNumber=, owner=, so a text holding several of them is handled by the first
     * match.
     */
    public final static String SN_KEY = "sn=";
    public final static String CONTACT_KEY = "cellphone=";
    public static final String NEMO_NUMBER = "nemoNumber=";
    public static final String OBJ = "obj=";
    public static final String KEY_DEVICE_TYPE = "deviceType=";
    public static final String NEMO_ONWER = "owner=";
    /**
     * Starts at -1 in onCreate, is set to 3 for a cellphone= scan and to 4 for nemoNumber= or
     * owner= scans, and is passed as m_requestType when the contact screen opens.
     */
    private int RequestType;

    MipcaCaptureView scanView = null;
    /**
     * Set in onPause and cleared in onResume. onMessage keeps every message while it is true and
     * onResume handles them, so no dialog or navigation starts while the screen is in the background.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Copies of messages received while paused, replayed oldest first by onResume.
     */
    private final List<Message> pendingMessages = new ArrayList<Message>();
    /**
     * Key handed to CryptoUtil.decrypt for every scan; it is loaded in onCreate before the
     * scanner's result listener is set.
     */
    private byte[] encryptKey;
    /**
     * Set by each sn= scan and passed on to bindNemo.
     */
    private String devSN = "";
    private String deviceType = "";

    public NemoConnectNemoByScanActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_connect_nemo_by_scan);
        this.RequestType = -1;
        encryptKey = CryptoUtil.getKey();
        scanView = (MipcaCaptureView) findViewById(R.id.scan_view);
        // A null Intent is ignored; otherwise the result_string extra goes to onScanResult, which
        // gets null if that extra is absent and then shows the scan-data error.
        scanView.setOnResultListener(new MipcaCaptureView.OnResultListener() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null) {
                    onScanResult(intent.getStringExtra("result_string"));
                }
            }
        });
    }

    /**
     * Returns the decrypted payload that follows obj=, or null. The key must sit after at least
     * one character, since indexOf has to be above zero; text without it, or starting with it,
     * gives null. The tail is Base64-decoded and decrypted with encryptKey, and a decode or
     * decrypt exception is logged and, like a null decrypt result, gives null.
     */
    private String parseDecryptString(String result) {
        String parsed = null;
        if (result != null && result.indexOf(OBJ) > 0) {
            parsed = result.substring(result.indexOf(OBJ) + OBJ.length());
            byte[] stringBytes = null;
            try {
                byte[] encryBytes = Base64.decode(parsed,
                        Base64.DEFAULT);
                stringBytes = CryptoUtil.decrypt(encryptKey, encryBytes);
            } catch (Exception e) {
                L.e("Base64 dec error", e);
            }
            // decryption failed, the scanned data is unusable
            if (stringBytes == null) {
                return null;
            }
            // The decrypted bytes are read as UTF-8; if that throws, parsed still holds the Base64
            // text taken from after obj=.
            try {
                parsed = new String(stringBytes,"UTF-8");
            } catch (UnsupportedEncodingException exception) {
                L.e("String to byte error", exception);
            }
        }
        return parsed;
    }

    /**
     * Dispatches on the decrypted text. Each service branch shows a loading dialog and returns
     * once the call is made, and the answer comes later through onMessage. A null text, no known
     * key, a missing service or a RemoteException in the cellphone, number or owner branches all
     * fall through to the scan-data error dialog at the end.
     */
    final void onScanResult(String result) {
        result = parseDecryptString(result);
        L.i("NemoConnNemo onScanResult:parsed: " + result);
        if (result != null) {
            if (result.indexOf(SN_KEY) >= 0) {
                if (result.contains(KEY_DEVICE_TYPE)) {
                    // Example: sn=A1&deviceType=2 splits into two parts, giving devSN A1 and
                    // deviceType 2; parts are matched with contains, so when several parts hold a
                    // key the last one wins.
                    String[] scanParams = result.split("&");
                    for (int i = 0; i < scanParams.length; i++) {
                        String param = scanParams[i];
                        if (param.contains(SN_KEY)) {
                            devSN = param.substring(param.indexOf(SN_KEY) + SN_KEY.length());
                        }
                        if (param.contains(KEY_DEVICE_TYPE)) {
                            deviceType = param.substring(param.indexOf(KEY_DEVICE_TYPE) + KEY_DEVICE_TYPE.length());
                        }
                    }
                } else {
                    // Without deviceType= everything after "sn=" becomes the serial, so
                    // "sn=A1&x=1" gives "A1&x=1", and deviceType is "".
                    devSN = result.substring(result.indexOf(SN_KEY) + SN_KEY.length());
                    deviceType = "";
                }
                // The sn= branch always returns here, so it never reaches the scan-data error
                // dialog; bindNemo handles its own failure, and if no service is bound nothing is
                // shown.
                bindNemo(0, devSN, deviceType);
                return;
            } else if (result.indexOf(CONTACT_KEY) >= 0) {
                this.RequestType = 3;
                // Everything after cellphone= is sent as the contact id, including any later
                // &-parts.
                String cids = result.substring(result.indexOf(CONTACT_KEY)
                        + CONTACT_KEY.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().requestContactInfo(cids);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.indexOf(NEMO_NUMBER) >= 0) {
                this.RequestType = 4;
                String deviceIdString = result.substring(result.indexOf(NEMO_NUMBER)
                        + NEMO_NUMBER.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryNemoByNumber(deviceIdString, false);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.indexOf(NEMO_ONWER) >= 0) {
                // An owner= scan also asks for contact info, so its reply arrives as 4064 and
                // opens the contact screen with request type 4.
                this.RequestType = 4;
                String userId = result.substring(result.indexOf(NEMO_ONWER)
                        + NEMO_ONWER.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().requestContactInfo(userId);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            }
        }

        alertScanErrorMsg(R.string.prompt_scan_data_error);

    }

    /**
     * Called from onScanResult with user id 0; the result comes back as a 4101 message. On
     * RemoteException the loading dialog is hidden and the unknown bind error shown.
     */
    private void bindNemo(long userId, String devSN, String deviceType) {
        if (getAIDLService() != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().bindNemo(userId, devSN, deviceType);
            } catch (RemoteException e) {
                L.e("aidl error", e);
                hideDialog();
                alertScanErrorMsg(R.string.bind_nemo_error_unknown);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // The scanner is paused and the flag set before super.onPause, so replies arriving from
        // here on are queued rather than shown.
        if (scanView != null) {
            scanView.pause();
        }
        paused.set(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (scanView != null) {
            scanView.resume();
            scanView.restartPreview();
        }
        paused.set(false);
        super.onResume();
        // Replay runs only after the flag is cleared, otherwise onMessage would queue each message
        // again; removing index 0 keeps arrival order.
        while (!pendingMessages.isEmpty()) {
            onMessage(pendingMessages.remove(0));
        }
    }

    @Override
    protected void onDestroy() {
        if(scanView != null){
            // Releases the camera held by the scanner view.
            scanView.closeCamera();
        }
        super.onDestroy();
    }

    /**
     * Opens the device detail screen with the logged-in user's id as requester. If the login user
     * can't be read, the query error dialog shows instead and nothing opens.
     */
    private void goNemoDetailActivity(SimpleNemoInfo simpleNemoInfo) {
        Intent intent = new Intent(this, NemoDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) simpleNemoInfo);
        UserProfile loginUser = getLoginUser();
        if (loginUser == null) {
            alertScanErrorMsg(R.string.query_nemo_by_number_error_unknown);
            return;
        }
        intent.putExtra("m_requester_id", loginUser.getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
        startActivity(intent);
    }

    /**
     * Returns null when the service call throws RemoteException.
     */
    private UserProfile getLoginUser() {
        UserProfile loginUser = null;
        try {
            loginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        return loginUser;
    }

    /**
     * The alert is not cancelable, so the only way out is the rescan button, which dismisses it
     * and restarts the scanner preview.
     */
    private void alertScanErrorMsg(int errResId) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(errResId).setCancelable(false)
                .setPositiveButton(R.string.button_text_rescan,new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog,int whichButton) {
                                VdsAgent.onClick(this, dialog, whichButton);
                                dialog.dismiss();
                                scanView.restartPreview();
                            }
                        }).create();
        AlertDialog mAlertDialog = alertDialog;
        if (mAlertDialog instanceof AlertDialog) {
            VdsAgent.showDialog(mAlertDialog);
        }else {
            mAlertDialog.show();
        }
    }


    // 根据云端返回的nemoNumber查询该nemo是否已经存在与本地我的nemo圈中
    private boolean isExistInLocalNemoCircle(SimpleNemoInfo nemoInfo) {
        try {
            // Compares the nemo number of each circle's own device; a RemoteException is printed
            // and treated as not found.
            for (NemoCircle nemoCircle : getAIDLService().queryNemoCircle()) {
                if (nemoCircle.getNemo().getNemoNumber().equals(nemoInfo.getNemoNumber()))
                    return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onMessage(Message msg) {
        // Each handled code hides the loading dialog first, and unknown codes are dropped.
        // Message.obtain copies the message, since the framework may recycle the original once
        // this handler returns.
        if (!paused.get()) {
            if (4101 == msg.what) {
                hideDialog();
                // 4101 is the bind result: 200 goes to the main screen with the bind-success
                // action, 400 maps the error code to a dialog, and other arg1 values only hide the
                // loader.
                if (msg.arg1 == 200) {
                    goMainActivity("intent.nemo.bind.success");
                } else if (msg.arg1 == 400) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    switch (restMessage.getErrorCode()) {
                        case 4001:
                            alertScanErrorMsg(R.string.bind_nemo_error_4001);
                            break;
                        case 4002:
                            alertScanErrorMsg(R.string.bind_nemo_error_4002);
                            break;
                        case 2008:
                            alertScanErrorMsg(R.string.bind_nemo_error_2008);
                            break;
                        case 4108:
                            // Error 4108 uses the shared error dialog helper instead of the rescan
                            // alert, so no preview restart is attached to it here.
                            ErrorDialogHelper.showErrorDialog(this,
                                    getFragmentManager(), getString(R.string.scan_error_4108));
                            break;
                        default:
                            alertScanErrorMsg(R.string.bind_nemo_error_unknown);
                            break;
                    }
                }
            } else if(4064 == msg.what) {
                hideDialog();
                // 4064 is the contact-info reply for cellphone= and owner= scans. Only error 2070
                // shows a dialog; other error codes and exceptions leave the screen with the
                // loader hidden and no prompt.
                if (msg.obj instanceof UserProfile) {
                    goContactDetail((UserProfile) msg.obj);
                } else if (msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage != null) {
                        if (restMessage.getErrorCode() == 2070) {
                            alertScanErrorMsg(R.string.prompt_scan_not_found_user);
                        }
                    }
                } else if(msg.obj instanceof Exception) {
                    L.e("failure with exception, unknown.",(Exception)msg.obj);
                }
            } else if (1006 == msg.what) {
                hideDialog();
                // 1006 closes this screen.
                finish();
            } else if(4112 == msg.what) {
                hideDialog();
                if (msg.arg1 == 200) {
                    // 4112 is the device query reply for nemoNumber= scans; the in-circle flag is
                    // set from the local circle list before the detail screen opens.
                    SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                    // 这里先判断该Nemo是否在我的Nemo圈
                    if (isExistInLocalNemoCircle(simpleNemoInfo)) {
                        simpleNemoInfo.setExistInMyNemoCircle(true);
                    }else {
                        simpleNemoInfo.setExistInMyNemoCircle(false);
                    }
                    goNemoDetailActivity(simpleNemoInfo);
                } else if (msg.arg1 == 400) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    switch (restMessage.getErrorCode()) {
                        case 8001:
                            alertScanErrorMsg(R.string.query_nemo_by_number_error_8001);
                            break;
                        case 8002:
                            alertScanErrorMsg(R.string.query_nemo_by_number_error_8002);
                            break;
                        default:
                            alertScanErrorMsg(R.string.query_nemo_by_number_error_unknown);
                            break;
                    }
                }
            }
        } else {
            pendingMessages.add(Message.obtain(msg));
        }
    }

    /**
     * Sends the profile with RequestType, which is 3 after a cellphone= scan and 4 after an owner=
     * scan.
     */
    private void goContactDetail(UserProfile userProfile) {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("m_contact", (Parcelable) userProfile);
        intent.putExtra("m_requestType", RequestType);
        startActivity(intent);
    }
}
