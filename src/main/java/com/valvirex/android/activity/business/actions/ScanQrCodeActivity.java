/*
 * Turns a scanned QR code into a follow-up action: opening a web page, starting screen sharing
 * over a Wi-Fi access point, looking up a user, or querying and binding a device. onCreate
 * connects the capture fragment's callback to onScanResult. onScanResult first tries to
 * Base64-decode and AES-decrypt an "obj=" payload; decrypted text goes to bindNemoDevice, and
 * otherwise the raw text is matched against URL and parameter markers in a fixed order. Device and
 * user requests go to the object from getAIDLService, and their replies arrive later in onMessage,
 * keyed by msg.what. Fields such as nc20DeviceId, scanDeviceType, enterpriseName and intentFrom
 * carry state from a request to its reply, and intentFrom also decides how the screen is left.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.util.Base64;
import android.util.Patterns;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.Base64Utils2;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.ContactDetailActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.enterprise.AddNC20EnterpriseActivity;
import com.valvirex.android.enterprise.CreateEnterpriseActivity;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.valvirex.shared.DeviceType;
import com.common.zxing.CaptureFragment;
import com.google.gson.Gson;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.net.manager.RestManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanQrCodeActivity extends BaseMobileActivity {
    private static final String TAG = "ScanQrCodeActivity";
    /**
     * Markers found with indexOf or contains in the scanned or decrypted text. Each ends in '=',
     * so the value is the text after the marker; for example "sn=AB12" yields "AB12".
     */
    public static final String SN_KEY = "sn=";
    public static final String CONTACT_KEY = "cellphone=";
    public static final String NEMO_NUMBER = "nemoNumber=";
    public static final String NEMO_ONWER = "owner=";
    public static final String AP_SHARE_SCREEN = "apsharescreen";
    public static final String KEY_DEVICE_TYPE = "deviceType=";
    /**
     * isLiveVoteUrl splits this at the first slash: the part before it is matched as the host or a
     * parent domain, and the rest is matched as a path prefix.
     */
    public static final String LIVE_VOTE_URL="jalrovik.com/vote";
    public static final String NC20_URL_DEVICEID="androidTouchId=";
    public static final String NC20_URL_DEVICEID_SECOND="id=";
    /**
     * These include the leading '&'. The device id is the text between the id marker and this
     * separator, and the type is everything after the separator.
     */
    public static final String SCAN_DEVICE_TYPE="&type=";
    public static final String SCAN_DEVICE_TYPE_SECOND="&t=";
    public static final String LIVE_VIDEO_URL="liveVideoUrl=";
    public static final String LIVE_PRE_VOTE_URL= "jalrovik.com/pre/vote";

    /**
     * parseDecryptString only accepts this marker at an index above 0, so text that starts with
     * "obj=" is not decrypted.
     */
    public static final String OBJ = "obj=";
    private Button nemoNotHandyTextView = null;
    /**
     * Stays -1 until a cellphone scan sets it to 3 or a nemoNumber/owner scan sets it to 4;
     * goContactDetail passes it on.
     */
    private int RequestType;
    private DatabaseAccessor mDBA;
    /**
     * Set in onPause and cleared in onResume. onMessage ignores every message while it is true, so
     * replies that arrive in the background are never acted on.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Key from CryptoUtils.getKey, read only by parseDecryptString.
     */
    private byte[] encryptKey;
    private String devSN = "";
    private String deviceType = "";
    /**
     * Starts empty and is replaced whenever a 4072 message carries a List.
     * onSyncInviteFriendResult uses its size to choose the next screen.
     */
    private List<FriendReqData> friendReqs = new ArrayList<FriendReqData>();
    /**
     * Dialogs call restartScan(0L) on it to resume scanning after an error.
     */
    private CaptureFragment captureFragment;
    private String enterpriseId;
    private String enterpriseName;
    private boolean userInEnterprise;
    /**
     * Set by onScanResult before getNC20DeviceInfo is called, and read again when the info reply
     * reaches bindNC20ToEnterprise.
     */
    private String nc20DeviceId;
    /**
     * Read from the launching intent. "flag_intent_guide", "enterpriseResource" or an empty value
     * each lead to a different exit path.
     */
    private String intentFrom;
    private String nc2DisplayName;
    /**
     * Filled by bindNC20DeviceEnterpriseSuccess, which copies its number, count and limit time
     * into the three fields below for the next screen.
     */
    private NC20Response.AttachedResource attachedResource;
    private String cloudNumber;
    private String count;
    private String limitTime;
    /**
     * Set only when the scanned id text contains a type separator; otherwise it keeps its earlier
     * value, which starts as null.
     */
    private String scanDeviceType;
    private boolean belongToEnterprice;
    /**
     * Created lazily by showWaitDialog and reused afterwards.
     */
    private ProgressDialogFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        intentFrom=getIntent().getStringExtra("flag_intent_guide_from");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        RequestType = -1;
        // The key must be loaded before any scan result arrives, because parseDecryptString uses
        // it.
        encryptKey = CryptoUtils.getKey();
        mDBA = new DatabaseAccessor();
        // The platform fragment manager is used here, while the dialogs below use the support
        // fragment manager.
        captureFragment = (CaptureFragment) getFragmentManager().findFragmentById(R.id.capture_fragment);
        // 扫描二维码回调

        captureFragment.setOnScanResultListener(result -> {
            onScanResult(result);
        });
        nemoNotHandyTextView = (Button) findViewById(R.id.scan_view_button);

        // Manual alternative to scanning: opens AddNemoActivity for the current user id, which is
        // 0 when no login user can be read.
        nemoNotHandyTextView.setOnClickListener((View.OnClickListener) v -> {
            Intent intent = new Intent(this, AddNemoActivity.class);
            intent.putExtra("m_requester_id", getCurrentUserId());
            intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
            startActivity(intent);
        });


        // In the guide flow, leaving goes through onSyncInviteFriendResult so pending friend
        // requests are shown; any other caller just finishes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtil.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")){
                        onSyncInviteFriendResult();
                    }else {
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });

    }

    /**
     * getLoginUser returns null when the remote call fails, and this then yields 0.
     */
    private long getCurrentUserId() {
        UserProfile loginUser = getLoginUser();
        return loginUser != null ? loginUser.getId() : 0;
    }

    /**
     * Example: for "x?obj=ABCD", the substring "ABCD" is Base64-decoded and then AES-decrypted
     * with encryptKey. Any exception in either step leaves byteString null, so the method returns
     * null and the caller treats the text as unencrypted.
     */
    private String parseDecryptString(String scanResult) {

        String parsedString = null;
        byte[] byteString = null;
        if (scanResult != null && scanResult.indexOf(OBJ) > 0) {

            // Takes everything up to the end of the string, so any parameters after the payload
            // become part of the Base64 input.
            String ss = scanResult.substring(scanResult.indexOf(OBJ) + OBJ.length());
            try {

                byte[] dec = Base64.decode(ss, Base64.DEFAULT);
                byteString = CryptoUtils.decryptAes(encryptKey, dec);

            } catch (Exception e) {
                L.e("Base64 dec error", e);
            }

            if (byteString != null) {
                try {
                    parsedString = new String(byteString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    L.e("String to byte error", e);
                }
            }
        }

        return parsedString;
    }

    private void onScanResult(String result) {

        L.i(TAG, "onScanResult called, result= " + result);
        String parsed = parseDecryptString(result);
        L.i("ScanQR onScanResult:parsed: " + parsed);
        // An empty or null decrypt result sends the raw text through the branches below in order.
        // The first match wins, so a text that fits several patterns takes the earliest one.
        if (StringUtil.isEmpty(parsed)) {
            if (result != null && result.indexOf(LIVE_VIDEO_URL) >= 0) {
                String tmp = result.substring(result.indexOf(LIVE_VIDEO_URL) + LIVE_VIDEO_URL.length());
                L.i("onScanResult live:" + tmp);
                Random random = new Random();
                // Random value from 0 to 99998, appended as the v parameter.
                int xid = random.nextInt(99999);
                if (null != tmp) {
                    String params = "";
                    if (tmp.contains("?")) {
                        try {
                            final String[] split = tmp.split("\\?");
                            // Only the text between the first and second '?' is kept as params.
                            params = split[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, "parse scan result liveVideoUrl error, e is " + e.getMessage());
                        }
                    }
                    tmp = H5PageManager.getInstance().getH5PageUrlHeader() + "new-live.html?v=" + xid + "&" + params;
                    L.i("onScanResult if live:" + tmp);
                    Intent intent = new Intent(this, com.valvirex.android.activity.business.actions.WebBusinessActivity.class);
                    intent.putExtra("web_business_url", tmp);
                    intent.putExtra("web_business_title", "新建直播");
                    startActivity(intent);
                    finish();
                }
            } else if (result != null && (isLiveVoteUrl(result, LIVE_VOTE_URL) || isLiveVoteUrl(result, LIVE_PRE_VOTE_URL))) {
                Intent intent = new Intent(this, com.valvirex.android.activity.business.actions.WebBusinessActivity.class);
                // The scanned URL is kept as it is, and the host, user id, security key, device id
                // and soft device type are appended as extra '&' parameters.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(result);

                String live_sign_url = UrlManager.getDefaultHost();
                long uid = mDBA.getLoginUser().getId();
                String sk = RestManager.getSecurityKey();
                long deviceId = mDBA.getLoginDevice().getId();

                stringBuffer.append("&h=" + live_sign_url);
                stringBuffer.append("&uid=" + uid);
                stringBuffer.append("&sk=" + sk);
                stringBuffer.append("&deviceId=" + deviceId);
                stringBuffer.append("&deviceType=" + DeviceType.SOFT.getValue());
                String title = "";
                // "answer" is checked before "sign", so a URL containing both gets the answer
                // title. A URL with neither gets an empty title.
                if (result.contains("answer")){
                    title = getString(R.string.answer);
                } else if (result.contains("sign")){
                    title = getString(R.string.action_sign);
                }
                intent.putExtra("web_business_url", stringBuffer.toString());
                intent.putExtra("web_business_title",title);
                L.i("ScanQR onScanResult:" + "LIVE_SIGN_URL: url" + result);
                startActivity(intent);
                finish();
            } else if (result != null && result.indexOf(AP_SHARE_SCREEN) >= 0) {

                // The parameter is looked up as "&ssid=", so it must follow an '&'. Without it, a
                // notice dialog is shown, and its button restarts the scan.
                if (StringUtil.isEmpty(StringUtil.getParamValue(result, "&ssid="))) {
                    showAlertDialog(getString(R.string.dialog_title_scan_to_share), getString(R.string.dialog_content_scan_to_share));
                } else {

                    Intent intent = new Intent(this, com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity.class);
                    // ssid and pwd are Base64-decoded with an empty-string fallback; aphost and
                    // host are passed undecoded.
                    intent.putExtra("EXTRAS_WIFI_AP_SSID", Base64Utils2.decodeBase64OrDefault(StringUtil.getParamValue(result, "&ssid="), ""));
                    intent.putExtra("EXTRAS_WIFI_AP_PWD", Base64Utils2.decodeBase64OrDefault(StringUtil.getParamValue(result, "&pwd="), ""));
                    intent.putExtra("EXTRAS_WIFI_AP_APHOST", StringUtil.getParamValue(result, "&aphost="));
                    intent.putExtra("EXTRAS_WIFI_AP_HOST", StringUtil.getParamValue(result, "&host="));
                    startActivity(intent);
                    finish();
                }
            } else if (null != result && result.contains(NC20_URL_DEVICEID) && result.indexOf(NC20_URL_DEVICEID) > 0) {
                if (result.contains(SCAN_DEVICE_TYPE)) {
                    // Example: "...androidTouchId=123&type=7" gives id "123" and type "7".
                    // Everything after "&type=" becomes the type, including any later parameters.
                    // The device info reply comes back as message 5042 or 5041.
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID) + NC20_URL_DEVICEID.length(), result.indexOf(SCAN_DEVICE_TYPE));
                    scanDeviceType = result.substring(result.indexOf(SCAN_DEVICE_TYPE) + SCAN_DEVICE_TYPE.length());
                } else {
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID) + NC20_URL_DEVICEID.length());
                }

                L.i(TAG, "nc20deviceId:" + nc20DeviceId + "scanDeviceType:" + scanDeviceType);
                getNC20DeviceInfo(nc20DeviceId);
            } else if (null != result && result.contains(NC20_URL_DEVICEID_SECOND)
                    && result.indexOf(NC20_URL_DEVICEID_SECOND) > 0 && !result.contains(NC20_URL_DEVICEID)
                    && result.contains(SCAN_DEVICE_TYPE_SECOND)) {
                if (result.contains(SCAN_DEVICE_TYPE_SECOND)) {
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID_SECOND) + NC20_URL_DEVICEID_SECOND.length(), result.indexOf(SCAN_DEVICE_TYPE_SECOND));
                    scanDeviceType = result.substring(result.indexOf(SCAN_DEVICE_TYPE_SECOND) + SCAN_DEVICE_TYPE_SECOND.length());
                } else {
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID_SECOND) + NC20_URL_DEVICEID_SECOND.length());
                }
                getNC20DeviceInfo(nc20DeviceId);
            } else if (result != null && (Patterns.WEB_URL.matcher(result).matches()||URLUtil.isValidUrl(result))&&!result.contains(NC20_URL_DEVICEID)) {
                if (isTrustedWebUrl(result)) {
                    Intent intent = new Intent(this, com.valvirex.android.activity.business.actions.WebBusinessActivity.class);
                    intent.putExtra("web_business_url", result);
                    L.i("ScanQR onScanResult:" + "LIVE_SIGN_URL: url" + result);
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtil.show(this,getString(R.string.string_invalid_code));
                    finish();
                }
            } else {
                // Unrecognised text gets an error dialog whose primary button rescans.
                alertMsg(R.string.prompt_scan_data_error, R.string.button_text_rescan);
            }
        } else {
            // Decrypted payloads are handled only as device or user parameters, never as URLs.
            bindNemoDevice(parsed);
        }

    }

    private static boolean isLiveVoteUrl(String url, String marker) {
        Uri uri = parseHttpUri(url.trim());
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        int slash = marker.indexOf('/');
        String domain = marker.substring(0, slash);
        String markerPath = marker.substring(slash);
        String host = uri.getHost().toLowerCase();
        boolean hostMatches = host.equals(domain) || host.endsWith("." + domain);
        return hostMatches && path.startsWith(markerPath);
    }

    private static boolean isTrustedWebUrl(String url) {
        String trimmed = url.trim();
        // A scheme is prepended when the text has none, so bare text such as "m.example.com/x"
        // still parses with a host. Without it, parseHttpUri would reject the text.
        Uri uri = parseHttpUri(trimmed.contains("://") ? trimmed : "http://" + trimmed);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Accepts one domain and its subdomains, or one exact short-link host, but for that host
        // only paths beginning with "/s".
        return host.equals("jalrovik.com") || host.endsWith(".jalrovik.com")
                || (host.equals("w.url.cn") && path.startsWith("/s"));
    }

    /**
     * Parses text that contains no backslash into a Uri with a host and an http or https scheme;
     * returns null otherwise.
     */
    private static Uri parseHttpUri(String text) {
        if (text.indexOf('\\') >= 0) {
            return null;
        }
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        // Both a scheme and a host are needed, so relative text or schemes other than http and
        // https yield null.
        if (scheme == null || uri.getHost() == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        return uri;
    }

    /**
     * The button resumes scanning immediately. The close icon's callback is empty.
     */
    private void showAlertDialog(String title, String msg) {
        NoticeDialog.show(
            getSupportFragmentManager(),
            title,
            msg,
            getString(R.string.guide_i_got_it),
            new NoticeDialog.ClickListener() {
                @Override
                public void onButtonClicked(Button button) {
                    captureFragment.restartScan(0L);
                }

                @Override
                public void onCloseClicked(ImageView button) {

                }
            },
            "AlertDialog", forbidScreenShot());
    }


    /**
     * Only sends the request; the reply arrives in onMessage as 5042 (info) or 5041 (failure). If
     * the service is null or throws RemoteException, nothing further happens and no dialog is
     * shown.
     */
    private void getNC20DeviceInfo(@NonNull String nc20DeviceId) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().getNC20DeviceInfo(nc20DeviceId);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * The reply arrives in onMessage as 5044 or 5045.
     */
    private void bindNC20DeviceToEnterprise(@NonNull String nc20DeviceId, @NonNull String enterpriseId) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().bindNC20DeviceToEnterprise(nc20DeviceId, enterpriseId);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * Asks for confirmation before binding. The dialog cannot be cancelled, so one of its two
     * buttons must be chosen. The primary button shows the wait dialog and then requests the bind.
     * The second button leaves by the same rule as the toolbar navigation.
     */
    private void addNC20Terminal(@NonNull final String nc20DeviceId, @NonNull final String enterpriseId, final String displayName,
                                 @NonNull String enterpriseName) {
        String message = getString(R.string.bind_nc20_terminal_enterprise, enterpriseName);
        final DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_add_terminal_title)).setContent(message).build();
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
               showWaitDialog();
               bindNC20DeviceToEnterprise(nc20DeviceId,enterpriseId);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if(!StringUtil.isEmpty(intentFrom)){
                    if (intentFrom.equals("flag_intent_guide")){
                        onSyncInviteFriendResult();
                    }else {
                        finish();
                    }
                }else{
                    finish();
                }

            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "Exist");
        // Allowing state loss lets the dialog be added even if a reply arrives after the activity
        // state was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Markers are tried in the order sn, cellphone, nemoNumber, owner. Each branch that sends a
     * request returns. A null service, a RemoteException or a missing marker falls through to the
     * error dialog at the end. The sn branch returns even when bindNemo could not reach the
     * service.
     */
    private void bindNemoDevice(String scanResult) {

        if (scanResult != null) {
            if (scanResult.indexOf(SN_KEY) >= 0) {
                if (scanResult.contains(KEY_DEVICE_TYPE)) {
                    // Example: "sn=AB12&deviceType=3" splits on '&' into two parts, giving devSN
                    // "AB12" and deviceType "3". Without the deviceType marker, devSN is
                    // everything after "sn=".
                    String[] strings = scanResult.split("&");
                    for (int i = 0; i < strings.length; i++) {
                        String s = strings[i];
                        if (s.contains(SN_KEY)) {
                            devSN = s.substring(s.indexOf(SN_KEY) + SN_KEY.length());
                        }
                        if (s.contains(KEY_DEVICE_TYPE)) {
                            deviceType = s.substring(s.indexOf(KEY_DEVICE_TYPE) + KEY_DEVICE_TYPE.length());
                        }
                    }
                } else {
                    devSN = scanResult.substring(scanResult.indexOf(SN_KEY) + SN_KEY.length());
                    deviceType = "";
                }
                L.i("sn:" + devSN + ", deviceType:" + deviceType);
                bindNemo(0, devSN, deviceType);
                return;
            } else if (scanResult.indexOf(CONTACT_KEY) >= 0) {

                RequestType = 3;
                // The phone is the rest of the text after the marker. queryUser replies with
                // message 4064.
                String phone = scanResult.substring(scanResult.indexOf(CONTACT_KEY) + CONTACT_KEY.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(phone);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (scanResult.indexOf(NEMO_NUMBER) >= 0) {
                RequestType = 4;
                String nemoNumber = scanResult.substring(scanResult.indexOf(NEMO_NUMBER) + NEMO_NUMBER.length());
                // This device's serial number is sent with -1 and false. The reply arrives as
                // message 4111.
                String sn = CommonUtils.getSerialNumber(this);
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().addOrBindNemoByCode(nemoNumber, -1, sn, false);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (scanResult.indexOf(NEMO_ONWER) >= 0) {
                RequestType = 4;
                String nemoOwner = scanResult.substring(scanResult.indexOf(NEMO_ONWER) + NEMO_ONWER.length());
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(nemoOwner);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            }
        }

        alertMsg(R.string.prompt_scan_data_error, R.string.button_text_rescan);
    }

    /**
     * Called with ownerId 0 from bindNemoDevice. The reply arrives as message 4101, which hides
     * the loading dialog.
     */
    private void bindNemo(long ownerId, String devSN, String devType) {

        if (getAIDLService() != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().bindDevice(ownerId, devSN, devType);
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

        paused.set(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused.set(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing intentFrom makes any later use of this instance take the default exit path.
        intentFrom="";
    }

    /**
     * Does not finish, so going back returns to this screen.
     */
    private void goNemoDetailActivity(SimpleNemoInfo simpleNemoInfo) {

        Intent intent = new Intent(ScanQrCodeActivity.this, com.valvirex.android.activity.business.NemoDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) simpleNemoInfo);
        intent.putExtra("m_requester_id", getLoginUser().getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
        startActivity(intent);
    }

    /**
     * Returns null when the remote call fails. It does not check whether getAIDLService itself
     * returned null.
     */
    private UserProfile getLoginUser() {

        try {
            return getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        return null;
    }

    /**
     * Only the primary button label is set. That button dismisses the dialog and resumes scanning;
     * the second button leaves by the same rule as the toolbar navigation.
     */
    private void alertMsg(int prompt, int button) {

        final DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(getString(prompt)).setPrimaryButton(getString(button)).build();
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                dialog.dismiss();
                captureFragment.restartScan(0L);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                if(!StringUtil.isEmpty(intentFrom)){
                    if (intentFrom.equals("flag_intent_guide")){
                        onSyncInviteFriendResult();
                    }else {
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "Exist");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Matches circles by nemo number against the locally listed circles. Returns false when the
     * remote call fails.
     */
    private boolean isExistInLocalNemoCircle(SimpleNemoInfo nemoInfo) {

        try {
            List<NemoCircle> nemoCircles = getAIDLService().listCircles();
            for (int i = 0; i < nemoCircles.size(); i++) {
                if (nemoCircles.get(i).getNemo().getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onMessage(Message msg) {

        // Messages received while paused are dropped, not queued.
        if (paused.get()) {
            return;
        }
        if (4101 == msg.what) {

            hideDialog();
            // arg1 200 shows a toast for 5000 and goes to the main screen. arg1 400 chooses a
            // dialog by error code, and 4108 gets the download prompt. Any other arg1 only hides
            // the loading dialog.
            if (msg.arg1 == 200) {

                ToastUtil.show(this, R.string.bind_nemo_succeed, 5000);
                goMainActivity("intent.nemo.bind.success");
            } else if (msg.arg1 == 400) {

                RestMessage restMessage = (RestMessage)msg.obj;
                switch (restMessage.getErrorCode()) {
                    case 4001:
                        alertMsg(R.string.bind_nemo_error_4001, R.string.button_text_rescan);
                        break;
                    case 2008:
                        alertMsg(R.string.bind_nemo_error_2008, R.string.button_text_rescan);
                        break;
                    case 4002:
                        alertMsg(R.string.bind_nemo_error_4002, R.string.button_text_rescan);
                        break;
                    case 4108:
                        alertDialogForCrossWorldScan();
                        break;
                    default:
                        alertMsg(R.string.bind_nemo_error_unknown, R.string.button_text_rescan);
                        break;
                }
                return;
            }
        } else if (4064 == msg.what) {

            hideDialog();
            // A UserProfile opens contact details, and RestMessage error 2070 shows the not-found
            // dialog. Other results hide the loading dialog without showing anything else.
            if (msg.obj instanceof UserProfile) {
                UserProfile userProfile = (UserProfile)msg.obj;
                goContactDetail(userProfile);
            }
            else if (msg.obj instanceof RestMessage) {

                RestMessage restMessage = (RestMessage)msg.obj;
                if (restMessage != null && restMessage.getErrorCode() == 2070) {
                    alertMsg(R.string.prompt_scan_not_found_user, R.string.button_text_rescan);
                }
            }
            else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception)msg.obj);
            }
            return;
        } else if (1006 == msg.what) {

            hideDialog();
            finish();
            return;
        } else if (4111 == msg.what) {

            hideDialog();
            if (msg.arg1 == 200) {

                SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                // The device counts as already in a circle if the server says so or if the local
                // circle list contains its number.
                simpleNemoInfo.setExistInMyNemoCircle(simpleNemoInfo.isExistInMyNemoCircle() || isExistInLocalNemoCircle(simpleNemoInfo));
                goNemoDetailActivity(simpleNemoInfo);
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage)msg.obj;
                switch (restMessage.getErrorCode()){
                    case 8001 :
                        alertMsg(R.string.query_nemo_by_number_error_8001,R.string.button_text_rescan);
                        break;
                    case 8002 :
                        alertMsg(R.string.query_nemo_by_number_error_8002,R.string.button_text_rescan);
                        break;
                    case 4108:
                        alertDialogForCrossWorldScan();
                        break;
                    default:
                        alertMsg(R.string.query_nemo_by_number_error_unknown,R.string.button_text_rescan);
                        break;
                }
            } else {
                alertMsg(R.string.query_nemo_by_number_error_unknown,R.string.button_text_rescan);
            }

        } else if (4072 == msg.what) {
            // Only a List payload replaces the stored friend requests; any other payload keeps the
            // previous list.
            if(msg.obj instanceof List) {
                friendReqs = (List<FriendReqData>) msg.obj;
            }
        } else if (msg.what == 5042){
            if (msg.obj instanceof NC20Response){
                nc20DeviceInfoSuccess((NC20Response)msg.obj);
            }else{
                nc20DeviceInfoSuccess(null);
            }
        }else if (msg.what == 5041){
            if (msg.obj instanceof NC20Response){
                nc20DeviceInfoFaile((NC20Response)msg.obj);
            }else {
                nc20DeviceInfoFaile(null);
            }
        }else if (msg.what == 5044){ //nc20 bind enterprise success
            Object obj = msg.obj;
            // When started for "enterpriseResource", the outcome goes back to the caller as JSON
            // under "scanResult" with result code 2. success is true, and showDialog is true only
            // when an attached resource exists. Other callers go to the regular success flow.
            if (!StringUtil.isEmpty(intentFrom) && intentFrom.equals("enterpriseResource")){
                Gson gson = new Gson();
                NC20Response nc20Response;
                if (obj instanceof NC20Response){
                    nc20Response = (NC20Response)msg.obj;
                    nc20Response.setSuccess(true);
                    nc20Response.setDeviceType(scanDeviceType);
                    if (nc20Response.getAttachedResource()!=null){
                        nc20Response.setShowDialog(true);
                    }else{
                        nc20Response.setShowDialog(false);
                    }
                }else {
                    nc20Response = new NC20Response();
                    nc20Response.setShowDialog(false);
                    nc20Response.setSuccess(true);
                    nc20Response.setDeviceType(scanDeviceType);
                }
                String scanResult = gson.toJson(nc20Response);
                L.i(TAG,"bind device success: "+scanResult);
                Intent intent = new Intent();
                intent.putExtra("scanResult",scanResult);
                setResult(2, intent);
                finish();
            }else{
                if (obj instanceof NC20Response) {
                    bindNC20DeviceEnterpriseSuccess((NC20Response)msg.obj);
                }else {
                    bindNC20DeviceEnterpriseSuccess(null);
                }
            }
        }else if (msg.what == 5045){ //nc20 bind enterprise faile
            Object obj = msg.obj;
            // Same result shape as 5044, but with success set to false.
            if (!StringUtil.isEmpty(intentFrom) && intentFrom.equals("enterpriseResource")){
                Gson gson = new Gson();
                NC20Response nc20Response;
                if (obj instanceof NC20Response){
                    nc20Response = (NC20Response)msg.obj;
                    nc20Response.setSuccess(false);
                    nc20Response.setDeviceType(scanDeviceType);
                    if (nc20Response.getAttachedResource()!=null){
                        nc20Response.setShowDialog(true);
                    }else{
                        nc20Response.setShowDialog(false);
                    }
                }else {
                    nc20Response = new NC20Response();
                    nc20Response.setShowDialog(false);
                    nc20Response.setSuccess(false);
                    nc20Response.setDeviceType(scanDeviceType);
                }
                String scanResult = gson.toJson(nc20Response);
                L.i(TAG,"bind device faile: "+scanResult);
                Intent intent = new Intent();
                intent.putExtra("scanResult",scanResult);
                setResult(2, intent);
                finish();
            }else{
                if (obj instanceof NC20Response) {
                    bindNC20DeviceEnterpriseFail((NC20Response)msg.obj);
                }else {
                    bindNC20DeviceEnterpriseFail(null);
                }
            }
        }
    }

    /**
     * A null reply shows the scan-failure dialog. Otherwise the enterprise id and display name
     * from the reply decide the next step in bindNC20ToEnterprise.
     */
    private void nc20DeviceInfoSuccess(NC20Response obj) {
        if (obj != null) {
            NC20Response response = obj;
            enterpriseId = response.getEnterpriseId();
            nc2DisplayName = response.getDisplayName();
            //nc20 bind to enterprise
            bindNC20ToEnterprise(enterpriseId, nc2DisplayName);
        }else{
            alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
        }
    }

    /**
     * A null reply shows nothing. Error 4109 shows the already-exists text, 700 shows the
     * server-error text, and any other code shows the scan-failure text.
     */
    private void nc20DeviceInfoFaile(NC20Response obj) {
        if (obj != null) {
            NC20Response nc20Response = obj;
           switch (nc20Response.getErrorCode()){
               case 4109:
                   alertMsg(R.string.nc20_device_exist_enterprise, R.string.sure);
                   break;
               case 700:
				alertMsg(R.string.server_inner_error, R.string.button_text_rescan);
				   break;
			   default:
				   alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
                   break;
           }
        }
    }

    /**
     * The toast appears only when no attached resource came back. The guide flow and an empty
     * intentFrom both open AddNC20EnterpriseActivity with flag_intent_isShowDialog, which is true
     * when a resource exists. Any other non-empty intentFrom only dismisses the wait dialog.
     */
    private void bindNC20DeviceEnterpriseSuccess(NC20Response obj) {
        dismissWaitDialog();
        attachedResource = obj != null ? obj.getAttachedResource() : null;
        L.i(TAG, "attachedResource:" + attachedResource);
        if (attachedResource != null) {
            cloudNumber = attachedResource.getNumber();
            count = attachedResource.getCount();
            limitTime = attachedResource.getLimitTime();
        } else {
            ToastUtil.show(this, getString(R.string.nc20_bind_success,enterpriseName), 0);
        }
        if (!StringUtil.isEmpty(intentFrom)) {
            //intent from guide
            if (intentFrom.equals("flag_intent_guide")) {
                Intent intent = new Intent(ScanQrCodeActivity.this, AddNC20EnterpriseActivity.class);
                intent.putExtra("flag_intent_guide_from",
                      intentFrom );
                intent.putExtra("flag_intent_NC20DisplayName", nc2DisplayName);
                intent.putExtra("flag_intent_deviceType", scanDeviceType);
                intent.putExtra("flag_intent_from", "flag_intent_nc20");
                if (attachedResource != null) {
                    intent.putExtra("flag_intent_isShowDialog", true);
                    intent.putExtra("flag_intent_cloudNumber", cloudNumber);
                    intent.putExtra("flag_intent_count", count);
                    intent.putExtra("flag_intent_limitTime", limitTime);
                } else {
                    intent.putExtra("flag_intent_isShowDialog", false);
                }
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(ScanQrCodeActivity.this, AddNC20EnterpriseActivity.class);
            intent.putExtra("flag_intent_NC20DisplayName", nc2DisplayName);
            intent.putExtra("flag_intent_deviceType", scanDeviceType);
            intent.putExtra("flag_intent_from", "flag_intent_nc20");
            if (attachedResource != null) {
                intent.putExtra("flag_intent_isShowDialog", true);
                intent.putExtra("flag_intent_cloudNumber", cloudNumber);
                intent.putExtra("flag_intent_count", count);
                intent.putExtra("flag_intent_limitTime", limitTime);
            } else {
                intent.putExtra("flag_intent_isShowDialog", false);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * A null reply only dismisses the wait dialog. Unknown codes use the add-members-failed text.
     */
    private void bindNC20DeviceEnterpriseFail(NC20Response obj) {
        dismissWaitDialog();
        if (obj != null) {
            NC20Response response = obj;
            switch (response.getErrorCode()) {
                case 4109:
                    alertMsg(R.string.nc20_device_exist_enterprise, R.string.sure);
                    break;
                case 700:
                    alertMsg(R.string.server_inner_error, R.string.button_text_rescan);
                    break;
                default:
                    alertMsg(R.string.add_members_failed, R.string.sure);
                    break;
            }
        }
    }

    /**
     * Reads enterprise membership and enterprise name for the login user from preferences. If no
     * login user is available, userInEnterprise keeps its earlier value, which starts as false. An
     * empty enterprise id opens the confirmation dialog for a member user, or
     * CreateEnterpriseActivity for a non-member. A non-empty id shows the same dialog as error
     * 4109.
     */
    private void bindNC20ToEnterprise(String enterpriseId, String nc2DisplayName) {
        if (mDBA != null && mDBA.getLoginUser() != null) {
            userInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(mDBA.getLoginUser().getId());
            enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(mDBA.getLoginUser().getId());
        }
        if (StringUtil.isEmpty(enterpriseId)) {
            if (userInEnterprise) {
                String enterpriseId1 = EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginUser().getId());
                L.e(TAG, "NC20 enterpriseId:" + enterpriseId1);
                addNC20Terminal(nc20DeviceId,enterpriseId1,nc2DisplayName,enterpriseName);
            } else {
                // A non-empty intentFrom other than the guide flag leads to no screen change here.
                if (!StringUtil.isEmpty(intentFrom)){
                    if (intentFrom.equals("flag_intent_guide")){
                        Intent intent = new Intent(ScanQrCodeActivity.this, CreateEnterpriseActivity.class);
                        intent.putExtra("flag_intent_guide_from", intentFrom);
                        intent.putExtra("flag_intent_NC20DevieId", nc20DeviceId);
                        intent.putExtra("flag_intent_NC20DisplayName", nc2DisplayName);
                        intent.putExtra("flag_intent_NC20DeviceType",scanDeviceType);
                        intent.putExtra("flag_intent_from", "flag_intent_nc20");
                        startActivity(intent);
                        finish();
                    }
                }else{

                    Intent intent = new Intent(ScanQrCodeActivity.this, CreateEnterpriseActivity.class);
                    intent.putExtra("flag_intent_NC20DevieId", nc20DeviceId);
                    intent.putExtra("flag_intent_NC20DisplayName", nc2DisplayName);
                    intent.putExtra("flag_intent_NC20DeviceType",scanDeviceType);
                    intent.putExtra("flag_intent_from", "flag_intent_nc20");
                    startActivity(intent);
                    finish();
                }
            }
        } else {
              alertMsg(R.string.nc20_device_exist_enterprise,R.string.sure);
        }
    }

    private void goContactDetail(UserProfile userProfile) {
        Intent intent = new Intent(ScanQrCodeActivity.this, ContactDetailActivity.class);
        intent.putExtra("m_contact", (Parcelable) userProfile);
        intent.putExtra("m_requestType", RequestType);
        startActivity(intent);
    }

    /**
     * The first action opens a fixed web address through an ACTION_VIEW intent. The second action
     * resumes scanning.
     */
    private void alertDialogForCrossWorldScan() {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), () -> {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://vendor.example/app")));
        }, () -> {
            captureFragment.restartScan(0L);
        }, getString(R.string.dialog_alert_title), getString(R.string.scan_error_4108), R.string.go_download,
        R.string.action_cancel);
    }

    @Override
    public void onBackPressed() {
        // Runs super first. The guide flow then also calls onSyncInviteFriendResult. An empty
        // intentFrom calls finish as well, and other values rely on super alone.
        super.onBackPressed();
        if(!StringUtil.isEmpty(intentFrom)) {
            if (intentFrom.equals("flag_intent_guide")){
                onSyncInviteFriendResult();
            }
        }else{
            finish();
        }
    }

    public void onSyncInviteFriendResult() {

        // Uses whatever list the last 4072 message delivered. If none arrived, the list is empty
        // and the main screen is chosen.
        int inviteCount = friendReqs.size();
        L.i("onSyncInviteFriendResult:inviteCount=" + inviteCount + "  friendReqs:" + friendReqs);
        if (inviteCount > 0) {
            // 到申请接受/拒绝页面
            gotoInviteMsgActivity(friendReqs);
        } else {
            // 到首页
            goMainActivity();
        }
    }


    /**
     * Copies each request into a UserProfile, carrying the message id in the extend field, then
     * finishes this screen.
     */
    private void gotoInviteMsgActivity(List<FriendReqData> friendReqs) {

        Intent intent = new Intent(this, InviteMsgActivity.class);
        List<UserProfile> uPs = new ArrayList<UserProfile>();
        for (FriendReqData req : friendReqs) {
            UserProfile u = new UserProfile();
            u.setId(req.getId());
            u.setCellPhone(req.getCellPhone());
            u.setDisplayName(req.getDisplayName());
            u.setProfilePicture(req.getProfilePicture());
            u.setExtend(req.getMsgId());
            uPs.add(u);
        }
        intent.putParcelableArrayListExtra("invitation_list", (ArrayList<? extends Parcelable>) uPs);
        startActivity(intent);
        finish();
    }

    private void showWaitDialog(){
        // Built once and reused. The isAdded check below stops the same fragment from being shown
        // twice while a bind is in progress.
        if (dialog == null) {
            dialog = new ProgressDialogFragment.Builder().build();
            dialog.setCancelable(false);
        }
        if (dialog.isAdded()) {
            return;
        }
        dialog.show(getSupportFragmentManager(), "bindnc20device");
        L.i(TAG, "show wait dialog");
    }

    public void dismissWaitDialog(){
        L.i(TAG, "dismiss wait dialog");
        // Dismisses only when the dialog is visible, and allows state loss so a reply that arrives
        // after the state was saved does not fail here.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
