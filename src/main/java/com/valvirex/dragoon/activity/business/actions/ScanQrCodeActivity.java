/*
 * Reads QR codes from the camera view and turns each result into one action: open a live-video
 * link, bind a device, or look up a user or a device through the AIDL service. The scanned text is
 * first checked for a plain live-video marker; otherwise the part after "obj=" is Base64-decoded
 * and decrypted with the key loaded in onCreate, and the clear text is matched against key markers
 * in a fixed order. Each remote request shows a loading dialog and returns asynchronously through
 * onMessage, which hides the dialog and either opens a detail screen or shows an alert whose
 * rescan button restarts the camera preview. The request type chosen while parsing is kept in a
 * field and later passed to the contact screen, and the paused flag set in onPause and onResume
 * makes onMessage drop replies while the activity is in the background.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.utils.CryptoUtils;
import android.view.View;
import android.widget.Button;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.ContactDetailActivity;
import com.valvirex.dragoon.activity.business.NemoDetailActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.fenletro.app.zxing.view.MipcaCaptureView;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanQrCodeActivity extends BaseMobileActivity {

    /**
     * Scanning.
     */
    MipcaCaptureView scanView = null;

    private Button nemoNotHandyTextView = null;
    
    /**
     * Key for decrypting the "obj=" payload, fetched once in onCreate and reused for every scan.
     */
    private byte[] encryptKey;
    
    /**
     * Atomic so onMessage can read it wherever replies are delivered, while the lifecycle
     * callbacks write it.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Each marker ends with '=' so that indexOf finds the start of a "key=value" pair and adding
     * its length skips to the value.
     */
    public static final String KEY_DEVICE_TYPE = "deviceType=";
    
    public static final String SN_KEY = "sn=";

    /**
     * Last parsed serial number and device type; each scan that finds "sn=" overwrites both before
     * bindNemo uses them.
     */
    private String devSN = "";

    private String deviceType = "";

    public static final String OBJ = "obj=";

    public static final String CONTACT_KEY = "cellphone=";
    
    public static final String NEMO_ONWER = "owner=";
    
    public static final String NEMO_NUMBER = "nemoNumber=";
    
    public static final String LIVE_VIDEO_URL = "liveVideoUrl=";
    
    /**
     * Starts at -1 in onCreate; set to 3 for a "cellphone=" scan and 4 for "nemoNumber=" or
     * "owner=", then read by goContactDetail when a user reply arrives.
     */
    private int RequestType;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_scan_qrcode);
        RequestType = -1;
        encryptKey = CryptoUtils.getEncryptKey();
        scanView = (MipcaCaptureView) findViewById(R.id.scan_view);
        scanView.setOnResultListener(new MipcaCaptureView.OnResultListener() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null) {
                    // The scanner hands back its text in the "result_string" extra; a null intent
                    // is ignored and scanning produces no action.
                    onScanResult(intent.getStringExtra("result_string"));
                }
            }
        });
        nemoNotHandyTextView = (Button) findViewById(R.id.scan_view_button);
        nemoNotHandyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user add a device by hand, sending the current user id (0 if the
                // service call fails) with the USERID request type.
                Intent sendNemoIntent = new Intent(ScanQrCodeActivity.this, AddNemoActivity.class);
                sendNemoIntent.putExtra("m_requester_id", getCurrentUserId());
                sendNemoIntent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
                startActivity(sendNemoIntent);
            }
        });

    }

    final long getCurrentUserId() {
        long requesterId = 0;
        try {
            // A RemoteException leaves the id at 0, which callers receive in its place.
            requesterId = getAIDLService().getLoginUser().getId();
        } catch (RemoteException e) {
            // don't care
        }
        return requesterId;
    }

    /**
     * Parse decrypt string
     * 
     * @param encryptString
     */
    private String parseDecryptString(String encryptString) {
        String decryptString = null;

        // Only a marker found after position 0 counts: a null string, one without "obj=", or one
        // starting with it returns null.
        if (encryptString != null && encryptString.indexOf(OBJ) > 0) {
            // Everything after the marker is the payload, e.g. "x?obj=QUJD" gives "QUJD".
            String encryptWithoutHeadData = encryptString.substring(encryptString.indexOf(OBJ)
                    + OBJ.length());
            decryptString = encryptWithoutHeadData;

            byte[] encryptBytes = null;
            try {
                byte[] encryptData = Base64.decode(encryptWithoutHeadData, Base64.DEFAULT);
                encryptBytes = CryptoUtils.decrypt(encryptKey, encryptData);
            } catch (Exception e) {
                L.e("Base64 dec error", e);
            }
            // Any failure in Base64 decoding or decryption ends here with null, so the caller
            // reports a scan data error.
            if (encryptBytes == null) {
                return null;
            }
            try {
                // If UTF-8 decoding throws, decryptString still holds the undecoded payload set
                // above and that is returned.
                decryptString = new String(encryptBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                L.e("String to byte error", e);
            }
        }
        return decryptString;
    }

    final void onScanResult(String result) {
        // Checked on the raw scanned text before any decryption, so a plain live-video code never
        // needs the key; all text after the marker becomes the page address passed to
        // WebPageActivity.
        if (result != null && result.indexOf(LIVE_VIDEO_URL) >= 0) {
            String liveVideoUrl = result.substring(result.indexOf(LIVE_VIDEO_URL) + LIVE_VIDEO_URL.length());
            if (liveVideoUrl != null) {
                Intent i = new Intent(this, WebPageActivity.class);
                i.putExtra("webpageactivity.key.url", liveVideoUrl);
                startActivity(i);
                finish();
                return;
            }
        }
        
        String parseResult = parseDecryptString(result);
        L.i("ScanQR onScanResult:parsed: " + parseResult);

        if (parseResult != null) {
            // Markers are tested in order sn=, cellphone=, nemoNumber=, owner=, so when a
            // decrypted string holds more than one, the earlier test wins.
            if (parseResult.indexOf(SN_KEY) >= 0) {
                if (parseResult.contains(KEY_DEVICE_TYPE)) {
                    // Pairs are split on '&', e.g. "sn=ABC&deviceType=3" gives devSN "ABC" and
                    // deviceType "3"; a later pair with the same key replaces an earlier one.
                    String[] array = parseResult.split("&");
                    for (String str : array) {
                        if (str.contains(SN_KEY)) {
                            devSN = str.substring(str.indexOf(SN_KEY)+SN_KEY.length());
                        }
                        if (str.contains(KEY_DEVICE_TYPE)) {
                            deviceType = str.substring(str.indexOf(KEY_DEVICE_TYPE) + KEY_DEVICE_TYPE.length());
                        }
                    }
                } else {
                    // Without a device type, everything after "sn=" is taken as the serial, e.g.
                    // "sn=ABC" gives "ABC", and the type is cleared.
                    devSN = parseResult.substring(parseResult.indexOf(SN_KEY)+SN_KEY.length());
                    deviceType = "";
                }
                L.i("sn:" + devSN + ", deviceType:" + deviceType);
                // The requester is passed as 0; the reply comes back as message 4101.
                bindNemo(0, devSN, deviceType);
                return;
            } else if (parseResult.indexOf(CONTACT_KEY) >= 0) {
                RequestType = 3;
                String cellphone = parseResult.substring(parseResult.indexOf(CONTACT_KEY) + CONTACT_KEY.length());
                // When the service is null or the call throws, control falls through to the scan
                // error alert at the end, so the user can rescan.
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(cellphone);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (parseResult.indexOf(NEMO_NUMBER) >= 0) {
                RequestType = 4;
                String nemoNumber = parseResult.substring(parseResult.indexOf(NEMO_NUMBER) + NEMO_NUMBER.length());
                // A device id is sent with the number lookup, whose reply arrives as message 4111.
                String deviceId = BitmapUtils.getDeviceId(this);
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryNemoByNumber(nemoNumber, -1, deviceId, false);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (parseResult.indexOf(NEMO_ONWER) >= 0){
                RequestType = 4;
                String owner = parseResult.substring(parseResult.indexOf(NEMO_ONWER) + NEMO_ONWER.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        // An owner code is resolved with the same user query as a cellphone code,
                        // so its reply is handled under 4064 with request type 4.
                        getAIDLService().queryUser(owner);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            }
        }
        // Reached when nothing parsed, no marker matched, the service was missing or a remote call
        // failed.
        alertScanErrorMsg(R.string.prompt_scan_data_error);
    }


    /**
     * Shows the loading dialog before calling, which onMessage hides when the 4101 reply arrives.
     */
    private void bindNemo(long requester, String serialNumber, String deviceType) {
        if (getAIDLService() != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().bindNemo(requester, serialNumber, deviceType);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        if (scanView != null) {
            scanView.pause();
        }
        // Set before super.onPause so replies handled from here on are dropped by onMessage.
        paused.set(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (scanView != null) {
            scanView.resume();
            // The preview is restarted on every resume so scanning continues after returning from
            // a launched screen.
            scanView.restartPreview();
        }
        paused.set(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (scanView != null) {
            // The camera is released here, after onPause has only paused the view.
            scanView.closeCamera();
        }
        super.onDestroy();
    }

    private void goNemoDetailActivity(SimpleNemoInfo simpleNemoInfo) {
        Intent intent = new Intent(ScanQrCodeActivity.this, NemoDetailActivity.class);
        // The device info and user are sent as Parcelable extras, with the USERID request type as
        // in the manual-add button.
        intent.putExtra("m_nemo", (Parcelable) simpleNemoInfo);
        intent.putExtra("m_requester_id", getLoginUser().getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
        startActivity(intent);
    }


    private UserProfile getLoginUser() {
        UserProfile userProfile = null;

        try {
            userProfile = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        return userProfile;
    }

    private void alertScanErrorMsg(int message) {
        // Not cancelable, so only the rescan button closes it; that button also restarts the
        // preview, which resumes scanning.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_alert_title)
                .setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.button_text_rescan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        scanView.restartPreview();
                    }
                }).create();
        dialog.show();
    }

    private boolean isExistInLocalNemoCircle(SimpleNemoInfo simpleNemoInfo) {
        try {
            // True when any circle's device number equals the scanned one; false on no match or a
            // RemoteException.
            List<NemoCircle> nemoCircleList = getAIDLService().queryNemoCircle();
            for (NemoCircle nemoCircle : nemoCircleList) {
                if (nemoCircle.getNemo().getNemoNumber().equals(simpleNemoInfo.getNemoNumber())) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onMessage(Message message) {
        // Messages arriving while paused are ignored.
        if (paused.get()) {
            return;
        }
        // 4101 carries the bind outcome: arg1 200 goes to the main screen with a success action,
        // and 400 brings a RestMessage whose error code picks the alert.
        if (4101 == message.what) {
                    hideDialog();
                    if (message.arg1 == 200) {
                        goMainActivity("intent.nemo.bind.success");
                    } else if (message.arg1 == 400) {
                        RestMessage errorMessage = ((RestMessage) message.obj);
                        switch (errorMessage.getErrorCode()) {
                            case 2008:
                                alertScanErrorMsg(R.string.bind_nemo_error_2008);
                                break;
                            case 4001:
                                alertScanErrorMsg(R.string.bind_nemo_error_4001);
                                break;
                            case 4002:
                                alertScanErrorMsg(R.string.bind_nemo_error_4002);
                                break;
                            case 4108:
                                // Error code 4108 shows the two-button prompt in place of a plain
                                // alert, for both bind and number lookup.
                                alertDialogForCrossWorldScan();
                                break;
                            default:
                                alertScanErrorMsg(R.string.bind_nemo_error_unknown);
                                break;
                        }
                    }
        } else if (4064 == message.what) {
                hideDialog();
                if (message.obj instanceof UserProfile) {
                    goContactDetail((UserProfile)message.obj);
                } else if (message.obj instanceof RestMessage) {
                    RestMessage contactMessage = (RestMessage) message.obj;
                    if (contactMessage != null) {
                        if (contactMessage.getErrorCode() == 2070) {
                            alertScanErrorMsg(R.string.prompt_scan_not_found_user);
                        }
                    }
                } else if (message.obj instanceof Exception) {
                    L.e("failure with exception, unknown.", (Exception) message.obj);
                }
        } else if (1006 == message.what) {
            hideDialog();
            finish();
        } else if (4111 == message.what) {
            hideDialog();
            if (message.arg1 == 200) {
                SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) message.obj;
                simpleNemoInfo.setExistInMyNemoCircle(isExistInLocalNemoCircle(simpleNemoInfo));
                goNemoDetailActivity(simpleNemoInfo);
            } else if (message.arg1 == 400) {
                RestMessage errorMessage = ((RestMessage) message.obj);
                switch (errorMessage.getErrorCode()) {
                    case 8001:
                        alertScanErrorMsg(R.string.query_nemo_by_number_error_8001);
                        break;
                    case 8002:
                        alertScanErrorMsg(R.string.query_nemo_by_number_error_8002);
                        break;
                    case 4108:
                        alertDialogForCrossWorldScan();
                        break;
                    default:
                        alertScanErrorMsg(R.string.query_nemo_by_number_error_unknown);
                        break;
                }
            } else {
                alertScanErrorMsg(R.string.query_nemo_by_number_error_unknown);
            }
        }
    }

    private void goContactDetail(UserProfile contact) {
        Intent intent = new Intent(ScanQrCodeActivity.this, ContactDetailActivity.class);
        intent.putExtra("m_contact", (Parcelable) contact);
        // Passes the request type set while parsing: 3 for a cellphone code, 4 for an owner code.
        intent.putExtra("m_requestType", RequestType);
        startActivity(intent);
    }
    
    private void alertDialogForCrossWorldScan() {
        // The first button opens a web page with ACTION_VIEW; the second (cancel) restarts the
        // preview so the user can scan again.
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new NemoPromptDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example/app"));
                        ScanQrCodeActivity.this.startActivity(intent);
                    }
                },
                new NemoPromptDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        scanView.restartPreview();
                    }
                }, getString(R.string.dialog_alert_title),
                getString(R.string.scan_error_4108), R.string.go_download, R.string.action_cancel);
        
    }

}
