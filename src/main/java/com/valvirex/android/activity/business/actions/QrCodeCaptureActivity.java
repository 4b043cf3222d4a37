/*
 * Turns each QR code decoded by the camera capture helper into one app action: binding or looking
 * up a device, opening a contact, a live, vote or web page, sharing a screen over a Wi-Fi access
 * point, adding a device to the user's enterprise, signing in, or confirming a login.
 * onResultCallback picks the action by testing the scanned text against markers in a fixed order.
 * Most actions call the bound AIDL service, and onMessage then reacts to the messages that follow,
 * keyed by msg.what. Fields such as nc20DeviceId, scanDeviceType, params and scanLoginToken carry
 * state from the scan to those handlers, and intentFrom decides where each dialog's exit button
 * leads. The paused flag is set in onPause and cleared in onResume, and onMessage ignores messages
 * while it is set.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.ContactDetailActivity;
import com.valvirex.android.activity.business.NemoDetailActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.activity.login.ScanLoginActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.ScanningSignParams;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.google.gson.Gson;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.model.RemoteType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Registered in initUI as the helper's OnCaptureCallback, so decoded text arrives in
 * onResultCallback, which returns true for every input.
 */
public class QrCodeCaptureActivity extends BaseMobileActivity implements OnCaptureCallback {


    public static final String TAG = "QrCodeCaptureActivity";

    /**
     * Matched anywhere in the scanned text with indexOf. isVoteServiceHost also takes the part
     * before the first '/' of each of the three full prefixes as an accepted domain.
     */
    public static final String LIVE_VOTE_URL = "vendor.example/vote";
    public static final String LIVE_PRE_VOTE_URL = "vendor.example/pre/vote";
    public static final String LIVE_EDU_VOTE_URL = "vendor-edu.example/vote";
    public static final String VOTE_URL = "/vote";

    /**
     * Keys looked up in the decrypted obj= payload by bindNemoDevice. A value runs from just after
     * its key to the end of its '&' part when the payload is split, and to the end of the payload
     * otherwise.
     */
    public static final String KEY_DEVICE_TYPE = "deviceType=";
    public static final String OBJ = "obj=";
    public static final String SN_KEY = "sn=";
    public static final String CONTACT_KEY = "cellphone=";
    public static final String NEMO_NUMBER = "nemoNumber=";
    public static final String NEMO_ONWER = "owner=";

    /**
     * When the caller passes CONTENT_ONLY under INTENT_FROM, only codes that contain
     * AP_SHARE_SCREEN are acted on, and any other code shows the error layout.
     */
    public static final String CONTENT_ONLY = "contentOnly";
    public static final String AP_SHARE_SCREEN = "apsharescreen";
    /**
     * parseQrData fetches a scanned URL that contains QR_CODE_SCANNING_SIGN, with
     * QR_CODE_SCANNING_PLATFORM appended exactly as it stands.
     */
    public static final String QR_CODE_SCANNING_SIGN ="act/signed";
    private static final String QR_CODE_SCANNING_PLATFORM ="?platform=XYAPP";
    /**
     * Request code for the create-enterprise web page. onActivityResult resubmits the pending
     * sign-in only for this code.
     */
    private static final int REQUEST_CODE = 1;

    public static final String INTENT_FROM = "intentFrom";

    /**
     * Everything after this key, to the end of the scanned text, is taken as the live parameter
     * string.
     */
    public static final String LIVE_VIDEO_URL = "liveVideoUrl=";

    /**
     * NC2.0设备id字段
     */
    public static final String NC20_URL_DEVICEID = "androidTouchId=";
    /**
     * NC2.0设备id第二种情况，设备id字段
     */
    public static final String NC20_URL_DEVICEID_SECOND = "id=";
    /**
     * 扫码登陆Token字段
     */
    public static final String SCAN_APP_LOGIN_TOKEN = "k=";
    /**
     * onResultCallback cuts the device id after NC20_URL_DEVICEID with a fixed offset of 15, which
     * is its length, and after NC20_URL_DEVICEID_SECOND with 3. SCAN_DEVICE_TYPE (length 6) and
     * SCAN_DEVICE_TYPE_SECOND (length 3) end the id and start the type. For a login code the token
     * is the text between SCAN_APP_LOGIN_TOKEN and SCAN_APP_LOGIN.
     */
    public static final String SCAN_APP_LOGIN = "&t=login";
    public static final String SCAN_DEVICE_TYPE = "&type=";
    public static final String SCAN_DEVICE_TYPE_SECOND = "&t=";
    /**
     * Codes that contain this marker open in WebPageActivity with &isApp=true appended.
     */
    public static final String SCAN_APP_VOUCHER = "app/webv";

    private SurfaceView surfaceView;
    private ConstraintLayout rootLayout;
    private NoticePermissionView mPermissionView;


    /**
     * nc20DeviceId and scanDeviceType are set when an enterprise device code is scanned and read
     * later, when the device info and bind messages arrive. enterpriseId and nc2DisplayName come
     * from the device info, and enterpriseName comes from the user's enterprise preferences.
     */
    private String nc20DeviceId;
    private String enterpriseId;
    private String nc2DisplayName;
    private String scanDeviceType;
    private String enterpriseName;
    private String qrIntentFrom;
    private CaptureHelper mCaptureHelper;
    /**
     * While paused is set, onMessage ignores every message. scanSucceed is set on each decoded
     * result and cleared whenever a dialog sends the user back to scanning.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    private AtomicBoolean scanSucceed = new AtomicBoolean(false);
    private TextView tvCenterTitle;
    private ImageView imageBackClose;

    /**
     * These keep the values from the last sn= payload. A payload without deviceType= leaves
     * deviceType at its previous value, which is empty at first.
     */
    private String devSN = "";
    private String deviceType = "";
    /**
     * Stays -1 until a payload sets it: 3 for a cellphone= code, 4 for nemoNumber= or owner=. It
     * is passed to ContactDetailActivity as m_requestType.
     */
    private int RequestType;
    /**
     * Replaced only by a List carried in message 4072. onSyncInviteFriendResult uses its size to
     * choose between the invitation screen and the main screen.
     */
    private List<FriendReqData> friendReqs = new ArrayList<>();
    /**
     * AES key loaded in onCreate. parseDecryptString uses it to decrypt obj= payloads.
     */
    private byte[] encryptKey;
    private boolean belongToEnterprice;
    private String intentFrom;
    private ConstraintLayout layoutScreenError;
    private ButtonStyle btRescan;
    private DatabaseAccessor mDBA;
    private boolean userInEnterprise;
    private ViewfinderView viewfinderView;
    private View ivTorch;
    private ProgressDialogFragment dialog;
    private String cloudNumber;
    /**
     * Filled from the bind-success response. cloudNumber, count and limitTime are copied out of it
     * at the same point.
     */
    private NC20Response.AttachedResource attachedResource;
    private String limitTime;
    private String count;
    /**
     * Sign-in request built by parseQrData from the fetched QR data. It is kept so
     * onActivityResult can submit it after the user creates an enterprise.
     */
    private ScanningSignParams params;
    /**
     * Sent as the check-in type of every scan sign-in built by parseQrData.
     */
    private String checkInType = "APPSCAN";
    /**
     * Token cut from a login code. scanQRLoginSuccess hands it to ScanLoginActivity.
     */
    private String scanLoginToken;
    /**
     * Read from the isFromCloud extra. When true, any code that does not decrypt as an obj=
     * payload is returned to the caller unchanged.
     */
    private boolean isFromCloud = false;

    /**
     * Binds the views, builds the capture helper on the surface, viewfinder and torch views,
     * registers this activity as its callback and configures it. onCreate calls this right after
     * setContentView, before intentFrom and mDBA are read. The listeners set here read those
     * fields only when clicked.
     */
    public void initUI() {
        mPermissionView = findViewById(R.id.notice_permission);
        rootLayout = findViewById(R.id.root_layout);
        layoutScreenError = findViewById(R.id.layout_share_screen_error);
        btRescan = findViewById(R.id.bt_rescan);
        tvCenterTitle = findViewById(R.id.tv_centet_title);
        tvCenterTitle.setText(getString(R.string.title_scan_qrcode));
        imageBackClose = findViewById(R.id.image_back_close);
        // A user who came from the guide flow goes on to the invitation or main screen. Any other
        // caller, with or without intentFrom, just finishes.
        imageBackClose.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(intentFrom)) {
                if (intentFrom.equals("flag_intent_guide")) {
                    onSyncInviteFriendResult();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
        surfaceView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);
        ivTorch = findViewById(R.id.ivFlash);


        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView,
                ivTorch);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.a();

        mCaptureHelper.k(true)
                .e(true).a(DecodeFormatManager.QR_CODE_FORMATS)
                .a(FrontLightMode.AUTO)
                .c(45f)
                .a(450f)
                .b(false);

        // Rescan undoes what the content-only error path hides: the error layout goes away, and
        // the torch and viewfinder come back. It then calls the helper the same way onResume does.
        btRescan.setOnClickListener(v -> {
            layoutScreenError.setVisibility(View.GONE);
            ivTorch.setVisibility(View.VISIBLE);
            viewfinderView.setVisibility(View.VISIBLE);

            mCaptureHelper.b();
        });
    }


    /**
     * Only the create-enterprise page returns here. On RESULT_OK the pending params, set earlier
     * by parseQrData, get the enterprise id and name now stored for the login user and are
     * submitted. Any other result shows the sign-in failure dialog with a retry button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginUser().getId());
                String enterpriseName =EnterprisePreferences.getInstance().getEnterpriseName(mDBA.getLoginUser().getId());
                params.setEnterpriseId(enterpriseId);
                params.setEnterpriseName(enterpriseName);
                handleScanningSign(params);
            } else {
                showScanningSignFailDialog(getString(R.string.msg_scanning_sign_fail_content), getString(R.string.retry));
            }

        }
    }

    /**
     * super.onBackPressed runs first. A guide-flow caller is then sent to the invitation or main
     * screen, and with no intentFrom the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(intentFrom)) {
            if (intentFrom.equals("flag_intent_guide")) {
                onSyncInviteFriendResult();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is coloured white before super.onCreate. From API 23 it uses dark status
        // icons; below that, translucency is cleared and the window draws the bar background
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(
                    R.color.WHITE));
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        initUI();
        intentFrom = getIntent().getStringExtra("flag_intent_guide_from");
        qrIntentFrom = getIntent().getStringExtra(INTENT_FROM);
        // RequestType starts at -1, and the AES key and database accessor are prepared here for
        // the scan and message handlers.
        RequestType = -1;
        encryptKey = CryptoUtils.getKey();
        mDBA = new DatabaseAccessor();
        isFromCloud = getIntent().getBooleanExtra("isFromCloud", false);

        // The permission check runs last, after the helper has been built in initUI.
        checkCameraPermission();

    }

    /**
     * When the camera is not allowed, the in-page notice explains why unless the custom permission
     * dialog is shown instead. The system request follows either way, and its callback hides the
     * notice whether or not access was granted.
     */
    private void checkCameraPermission() {
        if (!PermissionUtils.isCameraPermission(this)) {
            if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.CAMERA)) {
                mPermissionView.setTitleAndContent(getString(R.string.str_camera_permission_tip), PermissionUtils.getVideoInfoDescribe(this));
                mPermissionView.setNoticeVisible(true, new String[]{Manifest.permission.CAMERA});
            }
            PermissionUtils.requestCamera(this, granted -> mPermissionView.setNoticeVisible(false, new String[]{Manifest.permission.CAMERA}));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's own onDestroy runs after the activity's, then intentFrom is cleared.
        mCaptureHelper.onDestroy();
        intentFrom = "";
    }

    @Override
    public void onMessage(Message msg) {
        // Messages that arrive while paused are returned from at once, not kept for later, so
        // nothing here reacts to them after onResume.
        if (paused.get()) {
            return;
        }
        // a terminal the cloud bound at once comes as 4111 with Integer 0, as the number screens take it
        if (4101 == msg.what || 4111 == msg.what && msg.obj instanceof Integer) {
            hideDialog();
            if (msg.arg1 == 200) {
                ToastHelper.showToast(QrCodeCaptureActivity.this,
                        (R.string.bind_nemo_succeed), 5000);
                goMainActivity("intent.nemo.bind.success");
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                switch (restMessage.getErrorCode()) {
                    case 4001:
                        alertMsg(R.string.bind_nemo_error_4001,
                                R.string.button_text_rescan);
                        break;
                    case 4002:
                        alertMsg(R.string.bind_nemo_error_4002,
                                R.string.button_text_rescan);
                        break;
                    case 2008:
                        alertMsg(R.string.bind_nemo_error_2008,
                                R.string.button_text_rescan);
                        break;
                    case 4108:
                        alertDialogForCrossWorldScan();
                        break;
                    default:
                        alertMsg(R.string.bind_nemo_error_unknown,
                                R.string.button_text_rescan);
                }

            }
        } else if (4064 == msg.what) {
            hideDialog();
            Object data = msg.obj;
            if (data instanceof UserProfile) {
                goContactDetail((UserProfile) data);
            } else if (data instanceof RestMessage) {
                RestMessage rm = (RestMessage) data;
                if (rm != null && (rm.getErrorCode() == 2070)) {
                    alertMsg(R.string.prompt_scan_not_found_user,
                            R.string.button_text_rescan);
                }
            } else if (data instanceof Exception) {
                Exception e = (Exception) data;
                L.e("failure with exception, unknown.", e);
            }

        } else if (1006 == msg.what) {
            hideDialog();
            finish();
        } else if (4111 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                SimpleNemoInfo snp = (SimpleNemoInfo) msg.obj;
                snp.setExistInMyNemoCircle(snp.isExistInMyNemoCircle() || isExistInLocalNemoCircle(snp));
                goNemoDetailActivity(snp);
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                switch (restMessage.getErrorCode()) {
                    case 8001:
                        alertMsg(R.string.query_nemo_by_number_error_8001,
                                R.string.button_text_rescan);
                        break;
                    case 8002:
                        alertMsg(R.string.query_nemo_by_number_error_8002,
                                R.string.button_text_rescan);
                        break;

                    case 4108:
                        alertDialogForCrossWorldScan();
                        break;
                    default:
                        alertMsg(R.string.query_nemo_by_number_error_unknown,
                                R.string.button_text_rescan);
                }

            } else {
                alertMsg(R.string.query_nemo_by_number_error_unknown,
                        R.string.button_text_rescan);
            }

        } else if (4072 == msg.what) {
            // Only a List is accepted; anything else leaves the previous friendReqs in place.
            Object data = msg.obj;
            if (data instanceof List) {
                friendReqs = (List<FriendReqData>) data;
            }

        } else if (5042 == msg.what) {
            Object data = msg.obj;
            if (data instanceof NC20Response) {
                nc20DeviceInfoSuccess((NC20Response) data);
            } else {
                nc20DeviceInfoSuccess(null);
            }
        } else if (5041 == msg.what) {
            Object data = msg.obj;
            if (data instanceof NC20Response) {
                nc20DeviceInfoFaile((NC20Response) data);
            } else {
                nc20DeviceInfoFaile(null);
            }
        } else if (5044 == msg.what) {
            Object data = msg.obj;
            if (!TextUtils.isEmpty(intentFrom) && intentFrom.equals("enterpriseResource")) {
                Gson gson=new Gson();
                NC20Response scanResult;
                if(data instanceof NC20Response){
                    scanResult=(NC20Response)msg.obj;
                    scanResult.setSuccess(true);
                    scanResult.setDeviceType(scanDeviceType);
                    NC20Response.AttachedResource attachedResource = scanResult.getAttachedResource();
                    if(attachedResource!=null){
                            scanResult.setShowDialog(true);
                    }else{
                        scanResult.setShowDialog(false);
                    }

                }else{
                    scanResult=new NC20Response();
                    scanResult.setShowDialog(false);
                    scanResult.setSuccess(true);
                    scanResult.setDeviceType(scanDeviceType);
                }
                String jsonObject = gson.toJson(scanResult);
                L.i(TAG, "bind device success: " +jsonObject);

                Intent intent = new Intent();
                intent.putExtra("scanResult", jsonObject);
                setResult(2, intent);
                finish();
            } else {
                // Other callers get the success flow, which dismisses the wait dialog and goes to
                // the main screen.
                if (data instanceof NC20Response) {
                    bindNC20DeviceEnterpriseSuccess((NC20Response) msg.obj);
                } else {
                    bindNC20DeviceEnterpriseSuccess(null);
                }
            }

        } else if (5045 == msg.what) {
            Object data = msg.obj;
            if (!TextUtils.isEmpty(intentFrom) && intentFrom.equals("enterpriseResource")) {
                Gson gson=new Gson();
                NC20Response scanResult;
                if (data instanceof NC20Response) {
                    scanResult=(NC20Response)msg.obj;
                    scanResult.setSuccess(false);
                    scanResult.setDeviceType(scanDeviceType);
                    NC20Response.AttachedResource attachedResource = scanResult.getAttachedResource();
                    if(attachedResource!=null){
                        scanResult.setShowDialog(true);
                    }  else{
                        scanResult.setShowDialog(false);
                    }
                }else{
                    scanResult=new NC20Response();
                    scanResult.setShowDialog(false);
                    scanResult.setSuccess(false);
                    scanResult.setDeviceType(scanDeviceType);
                }
                String result = gson.toJson(scanResult);
                L.i(TAG, "bind device faile: " +result);
                Intent intent = new Intent();
                intent.putExtra("scanResult", result);
                setResult(2, intent);
                finish();
            } else {
                if (data instanceof NC20Response) {
                    bindNC20DeviceEnterpriseFail((NC20Response) msg.obj);
                } else {
                    bindNC20DeviceEnterpriseFail(null);
                }
            }

        }else if (5090 == msg.what) {
            L.i(TAG, "签到成功");
            showScanningSignAlert(getString(R.string.msg_scanning_sign_success_content), R.drawable.alert_success_img);
        }else if (5091 == msg.what) {
             L.i(TAG, "签到失败");
             showScanningSignAlert(getString(R.string.msg_scanning_sign_fail), R.drawable.sign_failure_icon);
        }else if (5096 == msg.what) {
            scanQRLoginSuccess();
        }else if (5097 == msg.what) {
            Object data = msg.obj;
            if (data instanceof Bundle) {
                scanQRLoginFail((Bundle) data, null,null);
            } else if (data instanceof Throwable) {
                scanQRLoginFail(null, (Throwable) data,null);
            } else if(data instanceof ErrorDataResponse){
                scanQRLoginFail(null, null,(ErrorDataResponse) data);
            }else {
                scanQRLoginFail(null, null,null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.f();
        // paused is set after the helper call, so onMessage ignores messages until onResume clears
        // it.
        paused.set(true);
    }

    @Override
    public boolean onResultCallback(String result) {
        scanSucceed.set(true);
        L.i(TAG, "onScanResult called, result= " + result);
        // parsed is non-empty only when obj= occurs after the first character and the rest
        // decrypts. Otherwise the plain-text tests below run on the raw result.
        String parsed = parseDecryptString(result);
        L.i("ScanQR onScanResult:" + "parsed: " + parsed);
        if (!TextUtils.isEmpty(parsed)) {
            bindNemoDevice(parsed);
        } else if (isFromCloud && result !=null) {
            Intent intent = new Intent();
            intent.putExtra("scanResult", result);
            setResult(RESULT_OK, intent);
            finish();
        }else if (CONTENT_ONLY.equals(qrIntentFrom)) {
            if (result != null && result.indexOf(AP_SHARE_SCREEN) >= 0 ) {
                if(!PermissionUtils.isLocationPermission(this)){
                    String[] locationPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    if (!PermissionUtils.showCustomPermissionDialog(this, locationPermission)) {
                        mPermissionView.setTitleAndContent(getString(R.string.str_location_permission_tip), getString(R.string.str_location_permission_describe));
                        mPermissionView.setNoticeVisible(true, locationPermission);
                    }
                    // Sharing starts only once location is granted. The notice is hidden either
                    // way, and a refusal leaves the user on this screen.
                    PermissionUtils.requestLocation(this, granted -> {
                        if (granted) {
                            sacnShareScreen(result);
                        }
                        mPermissionView.setNoticeVisible(false, locationPermission);
                    });
                }else{
                    sacnShareScreen(result);
                }
            } else {
                // Any other code shows the error layout and hides the torch and viewfinder until
                // Rescan is tapped.
                layoutScreenError.setVisibility(View.VISIBLE);

                ivTorch.setVisibility(View.GONE);
                viewfinderView.setVisibility(View.GONE);
                mCaptureHelper.f();
            }
        } else {
            String params;
            // Example: for text ending liveVideoUrl=room?id=7&x=2, params is room?id=7&x=2 and
            // joinStr is id=7&x=2. That gives new-live.html?v=R&id=7&x=2&h5versionCode=0 after the
            // H5 header, where R is from 0 to 99998. Without a '?', joinStr stays empty and the
            // URL carries an empty pair between two '&'.
            if (result != null && result.indexOf(LIVE_VIDEO_URL) >= 0) {
                params = result.substring(result.indexOf(LIVE_VIDEO_URL) + LIVE_VIDEO_URL.length());
                L.i("onScanResult live:" + params);
                int random = (new Random()).nextInt(99999);
                if (params != null) {
                    String joinStr = "";
                    if (params.contains("?")) {
                        try {
                            // A parameter string that ends in '?' splits into a single element, so
                            // index 1 throws and joinStr stays empty.
                            joinStr = params.split("\\?")[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, "parse scan result liveVideoUrl error, e is " + e.getMessage());
                        }
                    }
                    String finalUrl = H5PageManager.getInstance().getH5PageUrlHeader() + "new-live.html?v=" + random + "&" + joinStr + "&h5versionCode=" + 0;
                    L.i("onScanResult if live:" + finalUrl);
                    Intent i = new Intent(this, WebBusinessActivity.class);
                    i.putExtra("web_business_url", finalUrl);
                    i.putExtra("web_business_title", getString(R.string.create_nemo_live));
                    startActivity(i);
                    finish();
                }
            } else if (result != null && (result.indexOf(LIVE_VOTE_URL) >= 0 || result.indexOf(LIVE_PRE_VOTE_URL) >= 0 || result.indexOf(LIVE_EDU_VOTE_URL) >= 0 || result.indexOf(VOTE_URL) >= 0) && isVoteServiceHost(result)) {
                Intent i = new Intent(this, WebBusinessActivity.class);
                StringBuffer uri = new StringBuffer();
                uri.append(result);
                uri.append("&h=" + UrlManager.getWebServerHost());
                uri.append("&uid=" + mDBA.getLoginUser().getId());
                uri.append("&sk=" + RestManager.getSecurityKey());
                uri.append("&deviceId=" + mDBA.getLoginDevice().getId());
                uri.append("&deviceType=" + RemoteType.SOFT.getValue());
                uri.append("&locale=" + CommonUtils2.getLanguageLocale());
                uri.append("&scene=" + "scan");
                uri.append("&direction=" + "vertical");
                uri.append("&version=" + VersionUtil.getCodeVersionName());

                // The page title comes from the first keyword found, in this order: answer, sign,
                // evaluation, vote/mobileVote. With none of them it is empty.
                params = "";
                if (result.contains("answer")) {
                    params = getString(R.string.answer);
                } else if (result.contains("sign")) {
                    params = getString(R.string.action_sign);
                } else if (result.contains("evaluation")) {
                    params = getString(R.string.string_evaluation);
                } else if (result.contains("vote/mobileVote")) {
                    params = getString(R.string.string_vote);
                }

                i.putExtra("web_business_url", uri.toString());
                i.putExtra("web_business_title", params);
                L.i("ScanQR onScanResult:" + "LIVE_SIGN_URL: url" + uri.toString());
                startActivity(i);
                finish();
            } else if (result != null && result.indexOf(AP_SHARE_SCREEN) >= 0) {
                // Location is requested only above API 27 (O_MR1). Older devices go straight to
                // sacnShareScreen.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    if (!PermissionUtils.isLocationPermission(this)) {
                        String[] locationPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        if (!PermissionUtils.showCustomPermissionDialog(this, locationPermission)) {
                            mPermissionView.setTitleAndContent(getString(R.string.str_location_permission_tip), getString(R.string.str_location_permission_describe));
                            mPermissionView.setNoticeVisible(true, locationPermission);
                        }
                        PermissionUtils.requestLocation(this, granted -> {
                            if (granted) {
                                sacnShareScreen(result);
                            }
                            mPermissionView.setNoticeVisible(false, locationPermission);
                        });
                    } else {
                        sacnShareScreen(result);
                    }
                } else {
                    sacnShareScreen(result);
                }
            } else if (result != null && result.contains(NC20_URL_DEVICEID) && result.indexOf(NC20_URL_DEVICEID) > 0) {
                if(result.contains(SCAN_DEVICE_TYPE)){
                    nc20DeviceId=result.substring(result.indexOf(NC20_URL_DEVICEID)+15,result.indexOf(SCAN_DEVICE_TYPE));
                    scanDeviceType=result.substring(result.indexOf(SCAN_DEVICE_TYPE)+6);
                }else{
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID) + 15);
                }
                L.i(TAG, "nc20deviceId:" + nc20DeviceId + "scanDeviceType:"+scanDeviceType);
                getNC20DeviceInfo(nc20DeviceId);
            }else if (result != null && result.contains(NC20_URL_DEVICEID_SECOND) && result.indexOf(NC20_URL_DEVICEID_SECOND) > 0 && !result.contains(NC20_URL_DEVICEID) && result.contains(SCAN_DEVICE_TYPE_SECOND) ) {
                if(result.contains(SCAN_DEVICE_TYPE_SECOND)){
                    nc20DeviceId=result.substring(result.indexOf(NC20_URL_DEVICEID_SECOND)+3,result.indexOf(SCAN_DEVICE_TYPE_SECOND));
                    scanDeviceType=result.substring(result.indexOf(SCAN_DEVICE_TYPE_SECOND)+3);
                }else{
                    nc20DeviceId = result.substring(result.indexOf(NC20_URL_DEVICEID_SECOND) + 3);
                }
                getNC20DeviceInfo(nc20DeviceId);
            }else if (!TextUtils.isEmpty(result) && result.contains(QR_CODE_SCANNING_SIGN) ) {
                // Enterprise membership and the enterprise id are read from preferences for the
                // login user now, then passed to parseQrData, which decides after the fetch
                // whether to submit.
                boolean userInEnterprice = EnterprisePreferences.getInstance().isUserInEnterprise(mDBA.getLoginUser().getId());
                parseQrData(result,EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginUser().getId()),userInEnterprice);
            } else if (!TextUtils.isEmpty(result) && result.contains(SCAN_APP_LOGIN)) {
                // Example: text ending k=abc123&t=login gives abc123, the text from k= + 2 up to
                // &t=login.
                scanLoginToken=result.substring(result.indexOf(SCAN_APP_LOGIN_TOKEN)+2,result.indexOf(SCAN_APP_LOGIN));
               L.i(TAG, "scan login token: " +scanLoginToken);
               sacnLoginApi(scanLoginToken);
            } else if (result != null && result.contains(SCAN_APP_VOUCHER)) {
                L.i("ScanQR onScanResult:" + "voucher:url" + result);
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", result + "&isApp=true");
                startActivity(intent);
                finish();
            } else if (result != null && (Patterns.WEB_URL.matcher(result).matches() || URLUtil.isValidUrl(result)) && !result.contains(NC20_URL_DEVICEID) && !result.contains(SCAN_APP_VOUCHER)) {
                Intent i;
                if(result.contains("/live")){
                    i = new Intent(this, WebPageActivity.class);
                    i.putExtra("append_sk", false);
                    i.putExtra("webpageactivity.key.url", result);
                }else{
                   i = new Intent(this, WebBusinessActivity.class);
                    i.putExtra("web_business_url", result);
                }
                L.i("ScanQR onScanResult:" + "LIVE_SIGN_URL: url" + result);
                startActivity(i);
                finish();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.b();
        // The flag is cleared after the helper call, so onMessage handles messages again from this
        // point on.
        paused.set(false);
    }

    /**
     * A URL is accepted when its host equals the configured web server host or is one of the
     * vote-prefix domains or a subdomain of one, all compared in lower case. A URL with no host is
     * rejected. If the server host has no scheme, Uri.parse finds no host, so the text before the
     * first '/' or ':' is used; for example, host:8080/path gives host.
     */
    private boolean isVoteServiceHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String serverHost = UrlManager.getWebServerHost();
        if (!TextUtils.isEmpty(serverHost)) {
            String expected = Uri.parse(serverHost).getHost();
            if (TextUtils.isEmpty(expected)) {
                expected = serverHost.split("[/:]")[0];
            }
            if (host.equals(expected.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        for (String prefix : new String[]{LIVE_VOTE_URL, LIVE_PRE_VOTE_URL, LIVE_EDU_VOTE_URL}) {
            // For a prefix d/vote the domain is d. A host is accepted as d itself or as anything
            // ending in .d, so a host that only ends with the same letters, without the dot, does
            // not pass.
            String domain = prefix.substring(0, prefix.indexOf('/')).toLowerCase(Locale.ROOT);
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses friendReqs as last set by message 4072. When it is non-empty the invitation screen
     * opens; otherwise the main screen opens.
     */
    public void onSyncInviteFriendResult() {
        int inviteCount = friendReqs.size();
        L.i("onSyncInviteFriendResult:" + "inviteCount=" + inviteCount
                + "  friendReqs:" + friendReqs);
        if (inviteCount > 0) {
            gotoInviteMsgActivity(friendReqs);
        } else {
            goMainActivity();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each touch before the activity's default handling, whose result is
        // returned.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * 请求签到二维码数据并提交签到
     */
    private void parseQrData(String url,String enterpriiseId,boolean userInEnterprise) {
        // The GET runs through GeneralHttpManager, and its callbacks run on the main thread. Both
        // a thrown exception and an HTTP error show the server-error dialog with retry.
        Request request = new Request.Builder().url(url+ QR_CODE_SCANNING_PLATFORM).build();
        GeneralHttpManager.getInstance().get(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultHttpObserver<Response>("PARSE_QR_DATA") {
            @Override
            public void onException(Throwable t) {
                L.i(TAG,"onException:: " + t.getMessage());
                showScanningSignFailDialog(getString(R.string.server_inner_error), getString(R.string.retry));
            }

            @Override
            public void onHttpError(HttpException e, String errorData, boolean http) {
                L.i(TAG,"onHttpError:: " + e.getMessage());
                showScanningSignFailDialog(getString(R.string.server_inner_error), getString(R.string.retry));

            }

            @Override
            public void onNext(Response response, boolean success) {
                super.onNext(response, success);
                mCaptureHelper.f();
                // Only a successful response with a body is parsed into params, which then gets
                // the user's id, name, phone and avatar, the enterprise name, check-in scene 2 and
                // the passed enterprise id. A parse error stops here with the failure dialog. The
                // sign-in is sent at once only when the enterprise id is non-empty and the user is
                // in an enterprise; otherwise the create-enterprise dialog is offered.
                if (success && response.isSuccessful() && response.body() != null) {
                    try {
                         String json=response.body().string();
                         L.i(TAG, "json: " + json);
                         params = JsonUtil.toObject(json, ScanningSignParams.class);
                         params.setCheckInType(checkInType);
                         params.setUserId(mDBA.getLoginUser().getId()+"");
                         params.setUserName(mDBA.getLoginUser().getDisplayName());
                         params.setUserPhone(mDBA.getLoginUser().getCellPhone());
                         String enterpriseName= EnterprisePreferences.getInstance().getEnterpriseName(mDBA.getLoginUser().getId());
                         params.setEnterpriseName(enterpriseName);
                         params.setCheckInScenes(2);
                         params.setEnterpriseId(enterpriiseId);
                         params.setUserAvatar(mDBA.getLoginUser().getProfilePicture());

                    } catch (Exception e) {
                        L.i(TAG, "parse qr code error: " + e.getMessage());
                        showScanningSignFailDialog(getString(R.string.msg_scanning_sign_fail), getString(R.string.retry));

                        return;
                    }
                    if(!TextUtils.isEmpty(enterpriiseId) && userInEnterprise){
                        handleScanningSign(params);
                    }else{
                        showCreateEnterpriseDialog();
                    }

                } else {
                    showScanningSignFailDialog(getString(R.string.msg_scanning_sign_fail), getString(R.string.retry));
                }
            }
        });
    }

    /**
     * Shows the loading dialog and asks the service to bind by serial and type. Without a service
     * nothing is shown or sent. bindNemoDevice passes 0 as addMyNemoBySn.
     */
    private void bindNemo(long addMyNemoBySn, String devSN, String deviceType) {
        if (getAIDLService() != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().bindDevice(addMyNemoBySn, devSN, deviceType);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * Returns null unless obj= occurs after the first character. Everything after it is
     * Base64-decoded, AES-decrypted with encryptKey and read as UTF-8. If decoding or decryption
     * fails, b stays null, the String constructor throws, and the second catch sets the result to
     * null. The only results are null or the decrypted text.
     */
    private String parseDecryptString(String result) {
        String parsed = null;
        String encrypted = null;
        byte[] b = null;
        if (result != null && result.indexOf(OBJ) > 0) {
            parsed = result.substring(result.indexOf(OBJ) + OBJ.length());
            try {
                encrypted = parsed;
                byte[] decoded = Base64.decode(encrypted, Base64.DEFAULT);
                b = CryptoUtils.decryptAes(encryptKey, decoded);
            } catch (Exception e) {
                L.e("Base64 dec error", e);
            }
            try {
                parsed = new String(b, "UTF-8");
            } catch (Exception e) {
                L.e("String to byte error", e);
                parsed = null;
            }
        }
        return parsed;
    }

    /**
     * Acts on the first key found in this order: sn=, cellphone=, nemoNumber=, owner=. The sn=
     * case returns after calling bindNemo, with or without a service. The other cases return only
     * after a successful service call. A null payload, a payload with no known key, a missing
     * service or a RemoteException all fall through to the scan-data error alert.
     */
    private void bindNemoDevice(String result) {
        if (result != null) {
            String params;
            if (result.indexOf(SN_KEY) >= 0) { // nemo device type
                if (result.contains(KEY_DEVICE_TYPE)) {
                    // With deviceType= present the payload is split on '&', and each part is
                    // checked for both keys. Example: sn=A1&deviceType=T9 gives devSN A1 and
                    // deviceType T9. A later part with the same key overwrites an earlier one.
                    String[] arrValues = result.split("&");
                    for (int i = 0; i < arrValues.length; i++) {
                        params = arrValues[i];
                        if (params.contains(SN_KEY)) {
                            int index = params.indexOf(SN_KEY) + SN_KEY.length();
                            devSN = params.substring(index);
                        }
                        if (params.contains(KEY_DEVICE_TYPE)) {
                            int index = params.indexOf(KEY_DEVICE_TYPE)
                                    + KEY_DEVICE_TYPE.length();
                            deviceType = params.substring(index);
                        }
                    }
                } else {
                    int index = result.indexOf(SN_KEY) + SN_KEY.length();
                    devSN = result.substring(index);
                }
                L.i("sn:" + devSN + ", deviceType:" + deviceType);
                bindNemo(0, devSN, deviceType);
                return;
            }
            // The value runs to the end of the payload, so any '&' pairs after it become part of
            // the text sent to queryUser.
            if (result.indexOf(CONTACT_KEY) >= 0) {
                RequestType = 3;
                int index = result.indexOf(CONTACT_KEY) + CONTACT_KEY.length();
                params = result.substring(index);
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(params);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.indexOf(NEMO_NUMBER) >= 0) {
                RequestType = 4;
                int index = result.indexOf(NEMO_NUMBER) + NEMO_NUMBER.length();
                params = result.substring(index);
                // The device serial from CommonUtils.getSerialNumber is sent with the scanned
                // number. -1 and false are passed as fixed arguments.
                String hardSn = CommonUtils.getSerialNumber(this);
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().addOrBindNemoByCode(params, -1, hardSn, false);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            } else if (result.indexOf(NEMO_ONWER) >= 0) {
                // Same RequestType as nemoNumber=, but the owner is looked up with queryUser. If
                // ContactDetailActivity opens afterwards, it receives m_requestType 4.
                RequestType = 4;
                int index = result.indexOf(NEMO_ONWER) + NEMO_ONWER.length();
                params = result.substring(index);
                if (getAIDLService() != null) {
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().queryUser(params);
                        return;
                    } catch (RemoteException e) {
                        L.e("aidl error", e);
                    }
                }
            }
        }
        alertMsg(R.string.prompt_scan_data_error, R.string.button_text_rescan);
    }

    private void goContactDetail(UserProfile data) {
        // The scanner is not finished, so going back from the contact page returns to it.
        Intent intent = new Intent(QrCodeCaptureActivity.this,
                ContactDetailActivity.class);
        intent.putExtra("m_contact", (Parcelable) data);
        intent.putExtra("m_requestType",
                RequestType);
        startActivity(intent);
    }

    private void goNemoDetailActivity(SimpleNemoInfo snp) {
        Intent intent = new Intent(this, NemoDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) snp);
        // The requester id comes from getLoginUser, which returns null after a RemoteException.
        intent.putExtra("m_requester_id", getLoginUser().getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
        startActivity(intent);
    }

    /**
     * Returns null when the service call throws RemoteException.
     */
    private UserProfile getLoginUser() {
        UserProfile user = null;
        try {
            user = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        return user;
    }

    private long getCurrentUserId() {
        long id = 0;
        try {
            id = getAIDLService().getLoginUser().getId();
        } catch (RemoteException e1) {
        }
        return id;
    }

    /**
     * Compares the nemo number of each circle's nemo with the scanned one and stops at the first
     * match. A RemoteException ends the search with false.
     */
    private boolean isExistInLocalNemoCircle(SimpleNemoInfo snp) {

        try {
            for (NemoCircle nemoCircle : getAIDLService().listCircles()) {
                if (nemoCircle.getNemo().getNemoNumber()
                        .equals(snp.getNemoNumber())) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 扫码分享屏幕
     *
     * @param result
     */
    private void sacnShareScreen(String result) {
        // A code with no non-empty &ssid= value only shows a notice, whose button returns to
        // scanning. Otherwise ssid and pwd are Base64-decoded, falling back to empty text when
        // that fails. aphost and host are passed unchanged.
        if(TextUtils.isEmpty(StringUtil.getParamValue(result,"&ssid="))){
            showAlertDialog(getString(R.string.dialog_title_scan_to_share),getString(R.string.dialog_content_scan_to_share));
        }else{
            Intent i = new Intent(this, ApShareScreenActivity.class);
            String ssid= Base64Utils2.decodeBase64OrDefault(StringUtil.getParamValue(result,"&ssid="),"");
            String pwd=Base64Utils2.decodeBase64OrDefault(StringUtil.getParamValue(result,"&pwd="),"");
            i.putExtra("EXTRAS_WIFI_AP_SSID", ssid);
            i.putExtra("EXTRAS_WIFI_AP_PWD", pwd);
            i.putExtra("EXTRAS_WIFI_AP_APHOST", StringUtil.getParamValue(result,"&aphost="));
            i.putExtra("EXTRAS_WIFI_AP_HOST", StringUtil.getParamValue(result,"&host="));
            startActivity(i);
            finish();
        }

    }

    /**
     * Passes the enterprise id and display name from the device info to bindNC20ToEnterprise. A
     * null response shows the scan-failed alert with rescan.
     */
    private void nc20DeviceInfoSuccess(NC20Response nc20Response) {
        if (nc20Response != null) {
            enterpriseId = nc20Response.getEnterpriseId();
            nc2DisplayName = nc20Response.getDisplayName();
            bindNC20ToEnterprise(enterpriseId, nc2DisplayName);
        } else {
            alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
        }

    }

    /**
     * 4109 gets its own message with an OK button, 700 gets the server error with rescan, and
     * other codes get the scan-failed alert. A null response shows nothing.
     */
    private void nc20DeviceInfoFaile(NC20Response nc20Response) {
        if (nc20Response != null) {
            switch (nc20Response.getErrorCode()) {
                case 4109://此设备已被其他企业注册
                    alertMsg(R.string.nc20_device_exist_enterprise,R.string.sure);
                    break;
                case 700:
                    alertMsg(R.string.server_inner_error,R.string.button_text_rescan);
                    break;
                default:
                    alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
                    break;
            }

        }
    }


    /**
     * Only asks the service to bind. The wait dialog shown before this call is dismissed in
     * bindNC20DeviceEnterpriseSuccess or bindNC20DeviceEnterpriseFail. Without a service nothing
     * is sent.
     */
    private void bindNC20DeviceToEnterprise(String deviceId, String enterpriseId) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().bindNC20DeviceToEnterprise(deviceId, enterpriseId);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }


    /**
     * No loading dialog is shown for this request. onMessage handles 5042 and 5041.
     */
    private void getNC20DeviceInfo(String deviceId) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().getNC20DeviceInfo(deviceId);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * The progress fragment is built once, made non-cancelable and reused. It is added only when
     * not already added, and commitAllowingStateLoss lets this run even after state has been
     * saved.
     */
    private void showWaitDialog() {
        if (dialog == null) {
            dialog = new ProgressDialogFragment.Builder().setForbidScreenShot(meetingPreference.isForbidScreenshotRecording()).build();
            dialog.setCancelable(false);
        }
        if (!dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog,
                    "bindnc20device").commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        }
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Only a visible dialog is dismissed.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 添加企业硬件 确认dialog
     *
     * @param deviceId
     * @param enterpriseId
     * @param content
     * @param enterpriseName
     */
    private void addNC20Terminal(final String deviceId,
                                 final String enterpriseId, String content,
                                 final String enterpriseName) {

        // The prompt names the user's enterprise and cannot be cancelled. The primary button shows
        // the wait dialog and starts the bind; the secondary button leaves the same way the close
        // button does.
        String bindNC20DeviceEnterprise = getString(R.string.bind_nc20_terminal_enterprise, enterpriseName);

        final DoubleButtonDialog2 exitDialog2 = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_add_terminal_title))
                .setContent(bindNC20DeviceEnterprise)
                .setForbidScreenshot(forbidScreenShot())
                .build();
        exitDialog2.setCancelable(false);

        exitDialog2.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                showWaitDialog();
                bindNC20DeviceToEnterprise(deviceId, enterpriseId);
            }

            @Override
            public void onSecondButtonClicked(Button secondaryButton) {
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        onSyncInviteFriendResult();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(exitDialog2, "Exist");
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void bindNC20ToEnterprise(String enterpriseId,
                                      String nc2DisplayName) {
        // Enterprise membership and name are refreshed from preferences only when a login user
        // exists; otherwise earlier values stay.
        if (mDBA != null && mDBA.getLoginUser()!=null){
            userInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(
                    mDBA.getLoginUser().getId());
            enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(mDBA.getLoginUser().getId());

        }
        // A device that already has an enterprise id gets the already-registered alert. For a
        // device without one, a user in an enterprise is asked to add it to that enterprise. A
        // user in no enterprise is sent to the create-enterprise page, except when intentFrom is
        // non-empty and not the guide flag, in which case nothing happens.
        if (TextUtils.isEmpty(enterpriseId)) {
            if (userInEnterprise) {
                String enterprise_id = EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginUser().getId());
                L.e(TAG, "NC20 enterpriseId:"+enterprise_id);
                addNC20Terminal(nc20DeviceId, enterprise_id, nc2DisplayName,
                        enterpriseName);
            } else {
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        ContactManager.getInstance().openCreateEnterprisePage(this);
                        finish();
                    }
                } else {
                    ContactManager.getInstance().openCreateEnterprisePage(this);
                    finish();
                }
            }
        } else {
            alertMsg(R.string.nc20_device_exist_enterprise,R.string.sure);
        }
    }
    /**
     * 绑定NC20设备成功，跳转主页
     *
     * @param nc20Response
     */
    private void bindNC20DeviceEnterpriseSuccess(NC20Response nc20Response) {
        // Guide-flow callers restart MainActivity in a new, cleared task with a slide-out
        // animation. Callers without intentFrom open MainActivity normally. With any other
        // intentFrom the method only dismisses the wait dialog and keeps the resource fields.
        dismissWaitDialog();
        attachedResource = nc20Response != null ? nc20Response.getAttachedResource() : null;
        L.i(TAG,"attachedResource:"+attachedResource);
        if(attachedResource!=null){
            cloudNumber=attachedResource.getNumber();
            count=attachedResource.getCount();
            limitTime=attachedResource.getLimitTime();
        }
        if (!TextUtils.isEmpty(intentFrom)) {
            if (intentFrom.equals("flag_intent_guide")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("flag_intent_from", "flag_intent_nc20");
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.slide_out_left);
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("flag_intent_from", "flag_intent_nc20");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 绑定NC20设备失败，弹出dialog
     *
     * @param nc20Response
     */
    private void bindNC20DeviceEnterpriseFail(NC20Response nc20Response) {
        // A null response only dismisses the wait dialog. Otherwise 4109 and 700 get the same
        // alerts as in nc20DeviceInfoFaile, and other codes get the add-failed alert.
        dismissWaitDialog();
        if(nc20Response!=null){
            int errorCode=nc20Response.getErrorCode();
            switch (errorCode){
                case 4109://此设备已被其他企业注册
                    alertMsg(R.string.nc20_device_exist_enterprise,R.string.sure);
                    break;
                case 700:
                    alertMsg(R.string.server_inner_error,R.string.button_text_rescan);
                    break;
                default:
                    alertMsg(R.string.add_members_failed, R.string.sure);
                    break;
            }
        }
    }

    /**
     * The first action opens a download page in the browser. Cancel clears scanSucceed and calls
     * the helper, the same reset used after alertMsg.
     */
    private void alertDialogForCrossWorldScan() {
        PromptDialogFragment.show(
                getSupportFragmentManager(),
                () -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://dev.vendor.example/app"))),
                () -> {scanSucceed.set(false);mCaptureHelper.h(); },
                getString(R.string.dialog_alert_title),
                getString(R.string.scan_error_4108),
                R.string.go_download,
                R.string.action_cancel);
    }

    /**
     * The primary button dismisses the alert and resets for another scan. The secondary sends
     * guide callers to the invitation flow and finishes when intentFrom is empty; with any other
     * intentFrom it does nothing. This and the other dialogs here are all added under the tag
     * Exist.
     */
    private void alertMsg(int msgId, int buttonTextId) {
        final DoubleButtonDialog2 alertDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(getString(msgId))
                .setPrimaryButton(getString(buttonTextId))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        alertDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                alertDialog.dismiss();
                scanSucceed.set(false);
                mCaptureHelper.h();
            }

            @Override
            public void onSecondButtonClicked(Button secondaryButton) {
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        onSyncInviteFriendResult();
                    }
                } else {
                    finish();
                }
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(alertDialog, "Exist");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Each request becomes a UserProfile, with the request's message id stored as extend, and the
     * list is sent as invitation_list. The scanner then finishes.
     */
    private void gotoInviteMsgActivity(List<FriendReqData> friendReqData) {
        Intent intent = new Intent(this, InviteMsgActivity.class);
        List<UserProfile> ups = new ArrayList<UserProfile>();
        for (FriendReqData friendReq : friendReqData) {
            UserProfile up = new UserProfile();
            up.setId(friendReq.getId());
            up.setCellPhone(friendReq.getCellPhone());
            up.setDisplayName(friendReq.getDisplayName());
            up.setProfilePicture(friendReq.getProfilePicture());
            up.setExtend(friendReq.getMsgId());
            ups.add(up);
        }
        intent.putParcelableArrayListExtra(
                "invitation_list", (ArrayList) ups);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the token with a fixed second argument. Without a service nothing is sent.
     */
    private void sacnLoginApi(final String token ) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().sacnLoginApi(token,"vendor");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交扫码签到
     */
    private void handleScanningSign(ScanningSignParams params) {
        // Only submits params. Without a service nothing is sent, and onMessage shows the alerts
        // when 5090 or 5091 arrives.
        if (getAIDLService() != null) {
            try {
                getAIDLService().scanningSign(params);
            } catch (RemoteException e) {
                L.i(TAG,"scanningSign error: " +e.getMessage());
            }
        }
    }

    /**
     * The OK button sends guide callers to the main screen and finishes otherwise. The width is
     * set after show to 76% of the display width; for example, 1080 px gives 820 after 820.8 is
     * truncated.
     */
    public void showScanningSignAlert(String content, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_alert_sign_success, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        View btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        goMainActivity();
                    } else {
                        finish();
                    }

                } else {
                    finish();
                }

            }
        });
        TextView title = view.findViewById(R.id.title);
        title.setText(content);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setBackgroundResource(iconId);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            Point size = new Point();
            display.getSize(size);
            lp.width = (int) (size.x * 0.76);
            window.setAttributes(lp);
        }
    }

    /**
     * 显示alert dialog
     * @param title
     * @param content
     */
    private void showAlertDialog( String title, String content) {
        // The button clears scanSucceed and calls the helper for another scan. Closing does
        // nothing more.
        NoticeDialog.show(getSupportFragmentManager(), title, content, getString(R.string.guide_i_got_it), new NoticeDialog.NoticeListener() {
            @Override
            public void onButtonClicked(Button button) {
                scanSucceed.set(false);
                mCaptureHelper.h();
            }

            @Override
            public void onCloseClicked(ImageView imageView) {

            }
        }, "AlertDialog", forbidScreenShot());

    }

    /**
     * The dialog cannot be cancelled and has no close button. Its button always leaves the
     * scanner, to the main screen for guide callers, whatever text it shows.
     */
    private void showScanningSignFailDialog(String content, String buttonText) {
        final NoticeDialog noticeDialog = new NoticeDialog.NoticeDialogBuilder().setTitle(getString(R.string.dialog_alert_title))
                .setContent(content)
                .setButtonText(buttonText)
                .setCloseVisible(false)
                .setForbidScreenshot(forbidScreenShot())
                .build();
        noticeDialog.setCancelable(false);
        noticeDialog.setListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onButtonClicked(Button button) {
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        goMainActivity();
                    } else {
                        finish();
                    }

                } else {
                    finish();
                }
            }

            @Override
            public void onCloseClicked(ImageView imageView) {

            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(noticeDialog, "Exist");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示创建企业dialog
     *
     */

    private void showCreateEnterpriseDialog() {
        // Confirm opens the create-enterprise page from the stored URL config with REQUEST_CODE,
        // so onActivityResult can submit the pending sign-in. With no URL config nothing happens.
        // Cancel leaves the same way the failure dialog does.
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(getString(R.string.msg_scanning_sign_notice))
                .setPrimaryButton(getString(R.string.sure))
                .setSecondButton(getString(R.string.cancel))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
                if (urlBean != null) {
                    Intent intent = new Intent(QrCodeCaptureActivity.this, WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", urlBean.getCreateEntpIndex());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void onSecondButtonClicked(Button secondaryButton) {
                if (!TextUtils.isEmpty(intentFrom)) {
                    if (intentFrom.equals("flag_intent_guide")) {
                        goMainActivity();
                    } else {
                        finish();
                    }

                } else {
                    finish();
                }
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "Exist");
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Exactly one argument is used, checked in the order Bundle, Throwable, response. A Bundle's
     * data is parsed only when isJSON is true. Errors 30001 and 30002 get their own alerts; every
     * other case gets the scan-failed alert, all with a rescan button.
     */
    private void scanQRLoginFail(Bundle data, Throwable e,ErrorDataResponse response) {
        if (data != null) {
            boolean isJson = data.getBoolean("isJSON");
            String errorData = data.getString("data");
            L.i(TAG, "scanQRLoginFail: " + errorData);
            if (isJson) {
                ErrorDataResponse errorDataResponse = JsonUtil.toObject(errorData, ErrorDataResponse.class);
                if (errorDataResponse != null) {
                    int errorCode = errorDataResponse.getErrorCode();
                    switch (errorCode) {
                        case 30001: // Token过期
                            alertMsg(R.string.string_qr_expired, R.string.button_text_rescan);
                            break;
                        case 30002: // Token已用
                            alertMsg(R.string.string_qr_has_used, R.string.button_text_rescan);
                            break;
                        default:
                            alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
                            break;
                    }
                }else{
                    alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
                }
            }else{
                alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
            }
        } else if (e != null) {
            L.i(TAG, "scanQRLoginFail: " + e.getMessage());
            alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
        } else if (response != null) {
            int errorCode = response.getErrorCode();
            switch (errorCode) {
                case 30001: // Token过期
                    alertMsg(R.string.string_qr_expired, R.string.button_text_rescan);
                    break;
                case 30002: // Token已用
                    alertMsg(R.string.string_qr_has_used, R.string.button_text_rescan);
                    break;
                default:
                    alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
                    break;
            }

        }else{
            alertMsg(R.string.scan_faile_tip, R.string.button_text_rescan);
        }

    }

    /**
     * Opens ScanLoginActivity with the token cut in onResultCallback under flag_intent_token, then
     * finishes the scanner.
     */
    private void scanQRLoginSuccess() {
        Intent intent = new Intent(this, ScanLoginActivity.class);
        intent.putExtra("flag_intent_token",scanLoginToken);
        startActivity(intent);
        finish();
    }
}
