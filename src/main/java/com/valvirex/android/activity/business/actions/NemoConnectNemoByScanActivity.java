/*
 * Scans a QR or bar code, decrypts its payload and, based on which key prefix the plain text
 * contains, either binds a device by serial number, looks up a user by phone or owner, or looks up
 * a device by number through the AIDL service. onScanResult starts each request behind a loading
 * dialog. The answer arrives later in onMessage, keyed by message.what, which hides the dialog and
 * then opens the matching detail screen or shows an error. Every error dialog built by
 * alertScanErrorMsg offers only a rescan button, which restarts the capture fragment. Replies that
 * arrive while the activity is paused are copied into pendingMessages and replayed in order by
 * onResume.
 */
package com.valvirex.android.activity.business.actions;

import android.app.AlertDialog;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import com.jalrovik.base.utils.CryptoUtils;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.ContactDetailActivity;
import com.valvirex.android.activity.business.NemoDetailActivity;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.RequestNemoUtils;
import com.common.zxing.CaptureFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描二维码绑定NEMO启动
 */
public class NemoConnectNemoByScanActivity extends BaseMobileActivity {

    //扫描二维码解析
    public static final String CONTACT_KEY = "cellphone=";
    /**
     * Prefixes searched for in the decrypted text. The value taken is everything after the prefix,
     * up to the end of the text, or up to the next ampersand for sn= and deviceType= when both are
     * present.
     */
    public static final String SN_KEY = "sn=";
    public static final String NEMO_NUMBER = "nemoNumber=";
    public static final String NEMO_ONWER = "owner=";
    public static final String KEY_DEVICE_TYPE = "deviceType=";
    public static final String OBJ = "obj=";
    /**
     * Capture fragment declared in the layout; it delivers scan results to onScanResult and is
     * restarted from the error dialog.
     */
    private CaptureFragment captureFragment;
    /**
     * Set in onPause and cleared in onResume; onMessage reads it to decide whether to defer a
     * reply.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Copies of messages received while paused, drained from the front in onResume so they are
     * handled in arrival order.
     */
    private final List<Message> pendingMessages = new ArrayList<>();
    /**
     * Serial number and device type from the latest sn= scan, reassigned on each such scan;
     * deviceType becomes empty when the code has no deviceType= part.
     */
    private String devSN = "";
    private String deviceType = "";
    /**
     * Key fetched once in onCreate and used for every decryption in parseDecryptString.
     */
    private byte[] encryptKey;
    /**
     * Request kind forwarded to ContactDetailActivity: -1 until a scan, 3 after a cellphone= code,
     * and 4 after a nemoNumber= or owner= code.
     */
    private int RequestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 扫描二维码/条形码
        setContentView(R.layout.activity_nemo_connect_nemo_by_scan);

        captureFragment = (CaptureFragment) getFragmentManager().findFragmentById(R.id.capture_fragment);
        captureFragment.setOnScanResultListener(result -> onScanResult(result));
        RequestType = -1;
        encryptKey = CryptoUtils.getKey();
    }

    /**
     * Returns the decrypted UTF-8 text that follows "obj=", or null when decoding or decryption
     * throws or decryption yields null. For example, in "a?obj=XYZ" the key sits at index 2, so
     * "XYZ" is Base64-decoded and then decrypted with encryptKey.
     */
    private String parseDecryptString(String obj) {
        byte[] stringByte = null;
        String str = null;
        // The test is > 0, so text that begins with obj= (index 0) is handled like text without
        // it, and null is returned because str is still null.
        if (obj != null && obj.indexOf(OBJ) > 0) {
            str = obj.substring(obj.indexOf(OBJ) + OBJ.length());
            try {
                byte[] decodeStr = Base64.decode(str, Base64.DEFAULT);
                stringByte = CryptoUtils.decryptAes(encryptKey, decodeStr);
            } catch (Exception e1) {
                L.e("Base64 dec error", e1);
            }
            // A thrown decode or decrypt error and a null result from decryptAes both end here,
            // since stringByte stays null in either case.
            if (stringByte == null) {
                return null;
            }
            try {
                str = new String(stringByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                L.e("String to byte error", e);
            }
        }
        return str;
    }

    /**
     * Picks the request from the first prefix found, in a fixed order: sn=, then cellphone=, then
     * nemoNumber=, then owner=. Every path that does not return early ends in the generic
     * scan-data error dialog. That includes a null decrypt result, an unknown prefix, a missing
     * AIDL service and a RemoteException.
     */
    private void onScanResult(String result) {
        result = parseDecryptString(result);
        L.i("NemoConnNemo onScanResult:parsed: " + result);
        if (result != null) {
            if (result.contains(SN_KEY)) {
                if (result.contains(KEY_DEVICE_TYPE)) {
                    // With deviceType= present, the text is split on ampersands and each piece is
                    // checked for both keys, so "sn=A1&deviceType=2" gives devSN "A1" and
                    // deviceType "2" whichever part comes first.
                    String[] sns = result.split("&");
                    for (int i = 0; i < sns.length; i++) {
                        String sn = sns[i];
                        if (sn.contains(SN_KEY)) {
                            devSN = sn.substring(sn.indexOf(SN_KEY) + SN_KEY.length());
                        }
                        if (sn.contains(KEY_DEVICE_TYPE)) {
                            deviceType = sn.substring(sn.indexOf(KEY_DEVICE_TYPE) + KEY_DEVICE_TYPE.length());
                        }
                    }
                } else {
                    // Without deviceType=, everything after sn= is the serial, so "sn=A1" gives
                    // "A1".
                    devSN = result.substring(result.indexOf(SN_KEY) + SN_KEY.length());
                    deviceType = "";
                }

                // Binds with user id 0. bindNemo reports its own failures, so this branch returns
                // without the generic error.
                bindNemo(0l, devSN, deviceType);
                return;
            } else if (result.contains(CONTACT_KEY)) {

                RequestType = 3;

                String cellphone = result.substring(result.indexOf(CONTACT_KEY) + CONTACT_KEY.length());

                // Returning right after the call leaves the loading dialog up until onMessage
                // hides it. A missing service or a thrown call falls through to the error dialog
                // at the end.
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(cellphone);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.contains(NEMO_NUMBER)) {

                RequestType = 4;

                String nemoNumber = result.substring(result.indexOf(NEMO_NUMBER) + NEMO_NUMBER.length());

                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryNemoByNumber(nemoNumber, false);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.contains(NEMO_ONWER)) {

                // owner= is also looked up as a user through queryUser, but it sets request type 4
                // instead of 3, so ContactDetailActivity receives a different type.
                RequestType = 4;

                String nemoNumber = result.substring(result.indexOf(NEMO_ONWER) + NEMO_ONWER.length());

                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(nemoNumber);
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
     * On RemoteException it hides the dialog and shows the unknown bind error itself. When no AIDL
     * service is available it does nothing at all, so neither a dialog nor an error appears.
     */
    private void bindNemo(long userId, String sn, String deviceType) {
        if (getAIDLService() != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().bindDevice(userId, sn, deviceType);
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
        paused.set(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused.set(false);
        super.onResume();
        // Clearing paused before this loop matters: onMessage checks the flag, and would otherwise
        // queue the replayed messages again instead of handling them.
        while (!pendingMessages.isEmpty()) {
            onMessage(pendingMessages.remove(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the device detail screen with the logged-in user as requester and type USERID. If the
     * login user cannot be fetched, it shows an error dialog instead and starts nothing.
     */
    private void goNemoDetailActivity(SimpleNemoInfo nemo) {
        Intent it = new Intent(this, NemoDetailActivity.class);
        it.putExtra("m_nemo", (Parcelable) nemo);
        UserProfile loginUser = getLoginUser();
        if (loginUser == null) {
            alertScanErrorMsg(R.string.query_nemo_by_number_error_unknown);
            return;
        }
        it.putExtra("m_requester_id", loginUser.getId());
        it.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
        startActivity(it);
    }

    /**
     * Returns null when the remote call throws, which goNemoDetailActivity treats as a lookup
     * error.
     */
    private UserProfile getLoginUser() {
        try {
            return getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
            return null;
        }
    }

    /**
     * The dialog cannot be cancelled, so the rescan button is the only way out. It dismisses the
     * dialog and calls captureFragment.restartScan with 0.
     */
    private void alertScanErrorMsg(int msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.button_text_rescan, (dialog, which) -> {
                    dialog.dismiss();
                    captureFragment.restartScan(0l);
                }).create().show();
    }

    /**
     * 是否存在NEMO圈
     */
    private boolean isExistInLocalNemoCircle(SimpleNemoInfo nemo) {
        // Compares nemo numbers with equals against the nemo of each circle the service lists. A
        // RemoteException is printed and counts as not found.
        try {
            List<NemoCircle> list = getAIDLService().listCircles();
            for (NemoCircle nemoCircle : list) {
                if (nemoCircle.getNemo().getNemoNumber().equals(nemo.getNemoNumber()))
                    return true;
            }
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    @Override
    public void onMessage(Message message) {
        // Replies that arrive while paused are kept and handled in onResume, so no dialog or
        // navigation starts in the background.
        if (paused.get()) {
            // A copy is stored because the Message passed in may be recycled once dispatch
            // returns.
            pendingMessages.add(Message.obtain(message));
            return;
        }
        // For 4101: arg1 200 goes to the main screen with the bind-success action, and arg1 400
        // maps the RestMessage error code to a message. Any other arg1 only hides the dialog.
        if (4101 == message.what) {
            hideDialog();
            if (message.arg1 == 200) {
                goMainActivity("intent.nemo.bind.success");
            } else if (message.arg1 == 400) {
                RestMessage restErrorMsg = (RestMessage) message.obj;
                int errorCode = restErrorMsg.getErrorCode();
                switch (errorCode) {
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
                        // Code 4108 uses RequestNemoUtils.alertDialogForCrossWorld instead of
                        // alertScanErrorMsg.
                        RequestNemoUtils.alertDialogForCrossWorld(this, getSupportFragmentManager(), getString(R.string.scan_error_4108));
                        break;
                    default:
                        alertScanErrorMsg(R.string.bind_nemo_error_unknown);
                        break;
                }
            }
        } else if (4064 == message.what) {
            hideDialog();
            if (message.obj instanceof UserProfile) {
                UserProfile userProfile = (UserProfile) message.obj;
                goContactDetail(userProfile);
            } else if (message.obj instanceof RestMessage) {
                RestMessage restErrorMsg = (RestMessage) message.obj;
                if(restErrorMsg != null && restErrorMsg.getErrorCode() == 2070) {
                    alertScanErrorMsg(R.string.prompt_scan_not_found_user);
                } else {
                    alertScanErrorMsg(R.string.prompt_scan_data_error);
                }
            } else if (message.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) message.obj);
                alertScanErrorMsg(R.string.prompt_scan_data_error);
            }
        } else if (1006 == message.what) {
            hideDialog();
            finish();
        } else if (4112 == message.what) {
            hideDialog();
            if (message.arg1 == 200) {
                SimpleNemoInfo nemo = (SimpleNemoInfo) message.obj;
                nemo.setExistInMyNemoCircle(isExistInLocalNemoCircle(nemo));
                goNemoDetailActivity(nemo);
            } else if (message.arg1 == 400) {
                RestMessage restErrorMsg = (RestMessage) message.obj;
                int errorCode = restErrorMsg.getErrorCode();
                switch (errorCode) {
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
    }

    /**
     * Passes the profile together with the RequestType set by the last scan, so a cellphone= scan
     * sends 3 and an owner= scan sends 4.
     */
    private void goContactDetail(UserProfile userProfile) {
        Intent it = new Intent(this, ContactDetailActivity.class);
        it.putExtra("m_contact", (Parcelable) userProfile);
        it.putExtra("m_requestType", RequestType);
        startActivity(it);
    }
}
