/*
 * Registers an account for a phone number whose verification code was already checked, using a
 * display name and password typed here; the phone number and code arrive as intent extras. The
 * complete button turns on only when both fields hold text. A click checks the password, makes
 * sure an RSA login public key is cached, and sends the bound service a request carrying a SHA-512
 * hash of the password encrypted with that key. Results come back through onMessage: message 4080
 * stores the login response and refreshes server config, and message 4087 uses that stored
 * response to request the national-day gift. Message 5093 or 5094 then leads to
 * navigateAfterLogin, which opens either the guide page for the first cloud meeting room or the
 * main screen; the mainLaunched flag keeps any later message from opening a second screen.
 */
package com.valvirex.android.activity.login;

import com.jalrovik.analytics.AnalyticsHelper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.enterprise2.RestErrorHandler;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CmrPreference;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.PasswordView;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import api.IServiceAidl;



import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 用户输入用户名和密码，完成注册
 */
public class FillUserInfoActivity extends BaseMobileActivity {

    /**
     * Intent extra key read in onCreate; its value goes into the registration request along with
     * the phone number.
     */
    public static final String EXTRA_VERIFICATION_CODE = "flag_intent_verificationCode";

    private static final String TAG = "fillUserInfoActivity";
    /**
     * onActivityResult compares against the literal 1, not this constant; the gallery uses literal
     * 2 and the branch that deletes the temp photo uses literal 3.
     */
    public static final int REQUEST_CAMERA = 1;
    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    public static final String EXTRA_PHONE = "flag_intent_phone";

    private PasswordView passwordView;
    private EditText accountInput;
    private ButtonStyle completeButton;
    private ProgressDialogFragment waitDialog;
    private int inviteCount;
    /**
     * Set only by fromCamera when external storage is mounted; read again by the result branches
     * for codes 1 and 3.
     */
    private File tempPhotoFile;
    private Handler handler;
    private DatabaseAccessor databaseAccessor;
    private LoginResponse loginResponse;

    private String deviceModel;
    private String serialNumber;
    private String phoneNumber;
    private String verificationCode;
    private String password;
    private String displayName;

    /**
     * Set to true before any navigation starts, so that later messages (4520, 5093, 5094) cannot
     * open the guide or main screen a second time.
     */
    private boolean mainLaunched = false;

    /**
     * Set when either the gift response (5093) or the gift failure (5094) arrives; message 4520
     * does nothing until it is set.
     */
    private boolean nationalResponseReceived;

    private CmrPreference guidePreferences;
    /**
     * Scratch list used only to build the filter array in setupAccountFilters, and emptied
     * afterwards.
     */
    private List<InputFilter> inputFilters = new ArrayList<>();

    /**
     * Checks each inserted chunk as a whole against allowedCharsPattern. Returning null keeps the
     * chunk and returning "" drops it, so a paste holding one disallowed character is rejected
     * entirely, with a toast. An empty source, as when deleting, always passes.
     */
    private final InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence nameEditor, int start, int end, Spanned dest, int dstart, int dend) {
            if (nameEditor.toString().isEmpty()) {
                return null;
            }
            if (!allowedCharsPattern.matcher(nameEditor).matches()) {
                ToastHelper.showShortToast(FillUserInfoActivity.this, R.string.no_support_emotion);
                return "";
            }
            return null;
        }
    };

    /**
     * Assigned in setupAccountFilters before nameFilter is installed on the field; nameFilter
     * would hit a null pattern if any input arrived before that.
     */
    private Pattern allowedCharsPattern;
    private RestErrorHandler restErrorHandler = new RestErrorHandler();

    /**
     * A failed gift request still counts as a received response, so the flow goes on to navigation
     * instead of stalling.
     */
    private void onNationalActiveFailed(Object obj) {
        nationalResponseReceived = true;
        L.i(TAG, "nationalActiveFail");
        navigateAfterLogin();
    }

    /**
     * When external storage is mounted, asks the camera to write the full-size image to
     * temp_photo.jpg at the storage root through a URI from FileUtils. Without storage the intent
     * carries no output extra.
     */
    private void fromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (hasSdcard()) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
            Uri outputUri = FileUtils.getFileUri(this, tempPhotoFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Request code 2 is the one onActivityResult treats as a gallery pick.
     */
    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }


    /**
     * Copies each friend request into a UserProfile, putting the message id in the extend field,
     * and sends the list as "invitation_list". finish() removes this screen so Back does not
     * return to the form.
     */
    private void gotoInviteMsgActivity(List<FriendReqData> friendReqDataList) {
        Intent intent = new Intent(FillUserInfoActivity.this, InviteMsgActivity.class);

        ArrayList<UserProfile> userProfileArrayList = new ArrayList<>();
        for (FriendReqData friendReqData : friendReqDataList) {
            UserProfile userProfile = new UserProfile();
            userProfile.setId(friendReqData.getId());
            userProfile.setCellPhone(friendReqData.getCellPhone());
            userProfile.setDisplayName(friendReqData.getDisplayName());
            userProfile.setProfilePicture(friendReqData.getProfilePicture());
            userProfile.setExtend(friendReqData.getMsgId());
            userProfileArrayList.add(userProfile);
        }

        intent.putParcelableArrayListExtra("invitation_list", userProfileArrayList);
        startActivity(intent);
        finish();
    }

    /**
     * 判断是否存在SD卡
     *
     * @return
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as present; for example, a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The RSA key is fetched only when none is cached, and registration then continues inside the
     * callback. A null result shows a network toast; a non-null result whose string is empty
     * neither registers nor shows a toast.
     */
    private void fetchPublicKeyAndRegister() {
        if (TextUtils.isEmpty(AppConfigPreference.getInstance().getRsaPublicKeyLogin())) {
            AccountApi.getInstance().getRsaPublicKey(data -> {
                if(data != null){
                    String key = data.toString();
                    if(!TextUtils.isEmpty(key)) {
                        AppConfigPreference.getInstance().setRsaPublicKeyLogin(key);
                        registerAccount();
                    }
                }else{
                    ToastHelper.showShortToast(FillUserInfoActivity.this, R.string.http_connect_failure_exception);
                }
                return null;
            });
        } else {
            registerAccount();
        }
    }

    /**
     * Builds a character-class regex from the server-configured display-name characters. The
     * ";"-separated pieces are joined inside "[" and "]+$", so "a-z;0-9" becomes "[a-z0-9]+$".
     * When nothing is configured, a built-in set is used instead.
     */
    private void setupAccountFilters() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        String regex = meetingPreference.getDisplayNameSupportCharacters();
        if (!TextUtils.isEmpty(regex)) {
            String xyRegexArray[] = regex.split(";");
            for (int i = 0; i < xyRegexArray.length; i++) {
                sb.append(xyRegexArray[i]);
            }
            // With matcher().matches(), "+$" requires every character of the chunk to belong to
            // the class.
            sb.append("]+$");
            String xyRegex = sb.toString();
            // CASE_INSENSITIVE together with UNICODE_CASE also accepts the other case of listed
            // letters; for example, listing ä lets Ä through too.
            allowedCharsPattern = Pattern.compile(xyRegex, Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);

        } else {
            allowedCharsPattern = Pattern.compile("[\\u0041-\\u005A" + //大写
                    "\\u0061-\\u007A" + //小写
                    "\\u0030-\\u0039" + //数字
                    "\\u4E00-\\u9FA5" + //汉字
                    "\\u002e" +         //.
                    "\\u002d" +         //-
                    "\\u005F" +         //_
                    "\\u00e4" +         //ä
                    "\\u00d6" +         //Ö
                    "\\u00f6" +         //ö
                    "\\u00dc" +         //Ü
                    "\\u00fc" +         //ü
                    "\\u1e9e" +         //ẞ
                    "\\u00df" +         //ß
                    "\\u00d1" +         //Ñ
                    "\\u00f1" +         //ñ
                    "\\u0020" +         //半角空格
                    "\\u0030" +         //0
                    "\\u00A0]+$",       //不间断空格
                    Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
        }
        // setFilters replaces any filters set on the field earlier. nameFilter is added first, so
        // it runs before the 40-character length cap.
        inputFilters.add(nameFilter);
        inputFilters.add(new InputFilter.LengthFilter(40));
        InputFilter[] filters = new InputFilter[inputFilters.size()];
        accountInput.setFilters(inputFilters.toArray(filters));
        // Emptying the list means a second call would not install each filter twice.
        inputFilters.clear();
    }

    /**
     * Reads a flag from the MMKV store and records the login mode. The meeting-room guide is tried
     * only when no user database existed before login, nothing has been launched yet, and the
     * guide page is enabled in client config; otherwise the main screen opens at most once.
     */
    private void navigateAfterLogin() {
        boolean isCreatedDb = MmkvUtils.getMmkv(this, "isUserDbCreatedBeforeLogin").getBoolean("isUserDbCreatedBeforeLogin", false);
        L.i(TAG, "isUserDbCreatedBeforeLogin:" + isCreatedDb);

        new DevicePreferences(this).saveString("loginMode", "loginModeXy");
        if (!isCreatedDb && !mainLaunched && ClientConfig.getShowGuideCallPage()) {
            checkFirstMeetingRoom();
        } else {
            if (!mainLaunched) {
                mainLaunched = true;
                dismissWaitDialog();
                goMainActivity();
            }
        }
    }

    /**
     * Asks the service for the cached cloud meeting room. When there is none yet, it starts a sync
     * for the logged-in user id and opens no screen here; message 4520 checks the room again
     * later. When a room exists, the guide opens with its meeting number.
     */
    private void checkFirstMeetingRoom() {
        try {
            CloudMeetingRoom meetingRoom = getAIDLService().getCmr();
            L.i(TAG, "first cmr:" + meetingRoom);
            if (meetingRoom == null) {
                MeetingManager.getInstance().syncCloudMeetingRooms(
                        databaseAccessor.getLoginResponse().getUserProfile().getId());
            } else {
                dismissWaitDialog();
                mainLaunched = true;
                openGuideAfterRegister(meetingRoom.getMeetingNumber());
                // Stores the meeting number in the guide preferences right after the guide is
                // opened.
                guidePreferences.setNumber(meetingRoom.getMeetingNumber());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            mainLaunched = true;
            dismissWaitDialog();
            goMainActivity();
        }


    }

    /**
     * Does nothing, not even showing the dialog, when the service is not bound yet. It reads both
     * fields again, builds the request, hashes the password with SHA-512, encrypts the hash with
     * the cached RSA key and sends the key along with it. The result arrives later as message
     * 4080.
     */
    private void registerAccount() {
        if (getAIDLService() != null) {
            showWaitDialog();
            password = passwordView.getText().toString();
            displayName = accountInput.getText().toString();

            DevicePreferences devicePrefs = new DevicePreferences(this);
            RegistLoginParams request = new RegistLoginParams(phoneNumber, verificationCode, serialNumber, deviceModel, 1,
                    devicePrefs.getCpuFrequency(), devicePrefs.getCpuCoreCount(), 1);


            RegistLoginParams.User user = new RegistLoginParams.User();
            user.setCellPhone(phoneNumber);
            user.setDisplayName(displayName);
            String rsaPublicKeyLogin = AppConfigPreference.getInstance().getRsaPublicKeyLogin();

            // Only the RSA-encrypted hash is placed in the request; the plain password is not.
            String sha512 = CryptoUtils.sha512(password);
            String encryptPassword = RSAUtil.encryptByPublicKey(sha512, rsaPublicKeyLogin);

            request.setInitPassword(false);
            request.setEnhancePassword(true);
            request.setPubKey(rsaPublicKeyLogin);
            request.setEncryptPassword(encryptPassword);


            request.setUser(user);
            request.setFromNormalRegistLogin(true);

            try {
                getAIDLService().registLogin(request);
            } catch (RemoteException e) {
                e.printStackTrace();
                // Flushes the add transaction committed in showWaitDialog, so the dialog is
                // attached before it is dismissed. waitDialog is non-null here because
                // showWaitDialog ran earlier in this method.
                getSupportFragmentManager().executePendingTransactions();
                waitDialog.dismissAllowingStateLoss();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        }

    }


    private void showAccountDeletedDialog() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.account_has_been_deleted),
                getString(R.string.delete_account_register_fail), getString(R.string.dialog_alert_Known),
                null, "showRegisteredLockDialog", forbidScreenShot());
    }

    /**
     * Creates the dialog once and reuses it. It is non-cancelable, so the user cannot act during
     * the request, and the isAdded check stops it being added twice.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
            builder.setForbidScreenShot(forbidScreenShot());
            waitDialog = builder.build();
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, "FillUserInfoActivity").commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        }
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Dismisses the dialog only while it is visible; if it was never created or is not
        // visible, the call only logs.
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    public void requestLoginRetry() {
        try {
            getAIDLService().retryLogin();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A gallery pick hands the chosen URI to the cropper tagged "type_gallery"; a null intent
        // or URI is ignored.
        if (requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();

                if (uri != null) {

                    CommonUtils.cropJpeg(this, uri, "type_gallery");
                }
            }
        } else if (requestCode == 1) {
            // The camera was given EXTRA_OUTPUT, so the photo is read from tempPhotoFile rather
            // than from the result intent. The storage check is repeated because storage can be
            // unmounted in the meantime.
            if (resultCode == RESULT_OK) {
                // no data
                if (hasSdcard()) {
                    Uri uri = FileUtils.getFileUri(this, tempPhotoFile);
                    CommonUtils.cropJpeg(this, uri, "type_camera");
                } else {
                    ToastHelper.showToast(this, R.string.sdcard_not_found, 0);
                }
            }
        } else if (requestCode == 3) {
            if (data != null) {
                Bitmap photo = data.getParcelableExtra("data");
            }
            // If tempPhotoFile was never set, as on the gallery path, the resulting
            // NullPointerException is caught here and only logged.
            try {
                tempPhotoFile.delete();
            } catch (Exception e) {
                L.e("del file error", e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);

        // Both branches make the status bar white; on M and later the light-status-bar flag also
        // makes its icons dark. setStatusBarColor needs Lollipop, which is why the method carries
        // the annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_fill_userinfo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        guidePreferences = new CmrPreference(this);

        handler = new Handler();
        databaseAccessor = new DatabaseAccessor();
        accountInput = findViewById(R.id.et_account);
        // Must run after accountInput is assigned, because it installs filters on that field.
        setupAccountFilters();

        passwordView = findViewById(R.id.et_password);
        completeButton = findViewById(R.id.bt_complete);
        inviteCount = 0;

        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE);
        verificationCode = getIntent().getStringExtra(EXTRA_VERIFICATION_CODE);
        // Every edit to either field recomputes the button state, so both watchers are needed.
        // Each watcher also copies the other field's current text into displayName or password.
        RxTextView.textChanges(passwordView.getEditText()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<CharSequence>) cs -> {
            String nameStr = accountInput.getText().toString();
            displayName = nameStr;
            if (StringUtil.isNotBlank(nameStr) && cs.toString().length() > 0) {
                completeButton.setEnabled(true);
            } else {
                completeButton.setEnabled(false);
            }
        });

        RxTextView.textChanges(accountInput).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<CharSequence>) cs -> {
            String psw = passwordView.getText();
            password = psw;
            if (StringUtil.isNotBlank(psw) && cs.toString().length() > 0) {
                completeButton.setEnabled(true);
            } else {
                completeButton.setEnabled(false);
            }
        });

        // 完成
        completeButton.setOnClickListener(view -> {
            AnalyticsHelper.onEvent(this, "register_set_info2_complete");
            hideInputMethod();
            password = passwordView.getText();
            displayName = accountInput.getText().toString();

            // A password of only whitespace is rejected before the password rules are checked.
            if (password.trim().length() <= 0) {
                ToastHelper.showShortToast(this, R.string.string_space_input_tip);
            } else if (CheckUtil.isInvalidPassword(password)) {
                ToastHelper.showShortToast(this, R.string.srt_password_new_rule_toast);
            } else {
                fetchPublicKeyAndRegister();
            }
        });

        // Brand and model are joined with no separator; for example, brand "abc" and model "M1"
        // give "abcM1".
        deviceModel = Build.BRAND + Build.MODEL;
        serialNumber = CommonUtils.getSerialNumber(this);
        loadUiConfigResource();
    }

    @Override
    public void onMessage(Message message) {
        int what = message.what;
        // Message 4080 carries the registration outcome: an Exception, a RestMessage error, a
        // LoginResponse, or anything else, which gets a generic network toast. Whatever the
        // outcome, the button is re-enabled afterwards.
        if (4080 == what) {
            Object obj = message.obj;
            if (obj instanceof Exception) {
                dismissWaitDialog();
                showNetworkError((Exception) obj);
            } else if (obj instanceof RestMessage) {
                dismissWaitDialog();
                handleRestError((RestMessage) obj);
            } else if (obj instanceof LoginResponse) {
                // Kept in a field so that message 4087 can read the user id from it.
                loginResponse = (LoginResponse) obj;
                applyLoginResponse(loginResponse);
            } else {
                dismissWaitDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
            completeButton.setEnabled(true);

        } else if (4087 == what) {
            requestNationalDayConfig(loginResponse);
        } else if (what == 4520) {
            // Acts only after a gift response has arrived and before any screen has opened. It
            // checks the meeting room a second time.
            if (nationalResponseReceived && !mainLaunched) {
                try {
                    CloudMeetingRoom cmr = getAIDLService().getCmr();
                    L.i(TAG, "second cmr:" + cmr);
                    // A null room, or the guide page being turned off, sends the user to the main
                    // screen instead.
                    if (cmr != null && !mainLaunched && ClientConfig.getShowGuideCallPage()) {
                        mainLaunched = true;
                        dismissWaitDialog();
                        openGuideAfterRegister(cmr.getMeetingNumber());
                    } else {
                        mainLaunched = true;
                        dismissWaitDialog();
                        goMainActivity();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (what == 5093) {
            // A payload that is not a NationalResponse is passed on as null, so navigation still
            // goes ahead; only a real response is stored.
            Object obj = message.obj;
            if (obj instanceof NationalResponse) {
                onNationalResponse((NationalResponse) obj);
            } else {
                onNationalResponse(null);
            }
        } else if (what == 5094) {
            onNationalActiveFailed(message.obj);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundWarnToast();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
    }

    public void selectCapture(View v) {
        String[] selectItems = new String[]{getResources().getString(R.string.from_camera) + "::1",
                getResources().getString(R.string.from_local_gallery) + "::2"};
        new PopupUpSelect(this, selectItems, position -> {
            if (position == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestCamera(this, isGranted -> {
                        if (isGranted) {
                            fromCamera();
                        }
                    });
                } else {
                    fromCamera();
                }
            } else if (position == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestStorage(this, true, isGranted -> {
                        if (isGranted) {
                            fromGallery();
                        }
                    });
                } else {
                    fromGallery();
                }
            }
        }, null);
    }

    /**
     * Sets the novice-guidance flag and asks the service to refresh server config; a remote
     * failure is only logged. The loginResponse parameter is not read.
     */
    public void applyLoginResponse(LoginResponse loginResponse) {
        DevicePreferences preferences = new DevicePreferences(this);
        preferences.setNoviceGuidance(true);

        // update server config
        try {
            getAIDLService().fetchServerConfig(true, true);
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    public void openGuideAfterRegister(String cmrNumber) {
        Intent intent = new Intent(this,
                GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number", cmrNumber);
        startActivity(intent);
    }

    private void onNationalResponse(NationalResponse nationalResponse) {
        nationalResponseReceived = true;
        if (nationalResponse != null) {
            UserConfigStore.getInstance().setNationalBean(nationalResponse);
        }

        navigateAfterLogin();
    }

    public void showNetworkError(Exception ex) {
        AlertUtil.alertNoNetwork();
    }

    /**
     * 统一处理错误码
     */
    public void handleRestError(RestMessage res) {
        // The shared handler shows the error and returns a code. 200 ends handling here, and
        // 1000007 makes it fetch the login public key again, with a callback that does nothing.
        int resultCode = restErrorHandler.handleError(this, res, forbidScreenShot());
        if (resultCode == 200) {
            return;
        } else if (resultCode == 1000007) {
            reGetLoginPublicKey(it -> null);
        }
    }

    /**
     * When the response or its user profile is null, no request is sent and no failure message is
     * raised.
     */
    public void requestNationalDayConfig(LoginResponse loginResponse) {
        try {
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                long userId = loginResponse.getUserProfile().getId();
                getAIDLService().nationalActiveGift(userId, "NATIONAL_DAY");
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
            onNationalActiveFailed(e);
        }
    }

    /**
     * Stores the count. Any pending request opens the invite screen, which also finishes this one;
     * otherwise the main screen opens.
     */
    public void handleFriendRequests(List<FriendReqData> friendReqDataList) {
        inviteCount = friendReqDataList.size();
        if (inviteCount > 0) {
            gotoInviteMsgActivity(friendReqDataList);
        } else {
            goMainActivity();
        }
    }

}
