/*
 * Shows the signed-in user's profile and lets them change the display name, picture, phone binding
 * and password, check email and face-info state, and log out. Most account data comes from the
 * bound service returned by getAIDLService. Its replies arrive later as Message objects in
 * onMessage, which reloads the screen through loadUserInfo, shows error toasts or moves to a login
 * screen. A picture change goes from a bottom sheet to the gallery (request 2) or the camera
 * (request 1), then to CommonUtils.cropJpeg, and a bitmap that comes back under request 3 is
 * uploaded. Fields such as identify, faceImageUrl and virtualCellPhone are filled by these async
 * paths and read later by click handlers, so taps made before the data arrives do less or nothing.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.face.FaceCollectionActivity;
import com.valvirex.android.activity.login.InputChangedPwdActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.activity.login.OtherLoginActivity;
import com.valvirex.android.activity.login.SetEmailActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.gson.JsonObject;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.UrlManager;


import api.IServiceAidl;

import app.server.AppConfigManager;
import com.jalrovik.analytics.AnalyticsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;


import okhttp3.Response;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Unit;
import org.jetbrains.annotations.Nullable;

/**
 * Builds on BaseMobileActivity for the service handle, the progress dialog
 * (popupDialog/hideDialog), screenshot policy and the onServiceConnected, onMessage and
 * onViewAndServiceReady callbacks it overrides.
 */
public class UserProfileActivity extends BaseMobileActivity {

    /**
     * A fixed name means every camera capture reuses one file in the app's external "image"
     * directory; fromCamera deletes and recreates it before each shot.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    public static final String SHOW_SELECT_PICTURE = "UserProfileActivity.show.select.picture";

    /**
     * Request code for the phone-change result; onActivityResult reads the "NEW_PHONE" extra when
     * this code comes back.
     */
    public static final int RESULT_CODE_CHANGE_PHONE = 1000;

    private TextView userMail;

    private TextView mProfileName;

    private TextView mProfilePhone;

    private ImageView mProfilePicture;

    private ImageLoader imageLoader;

    /**
     * Set by fromCamera, used again when request 1 returns to build the URI to crop, and deleted
     * once a request 3 result arrives.
     */
    private File tempFile;

    /**
     * Gates message 4083: onMessage acts on it only while this is true, and getAndSet(false)
     * clears it, so at most one such message is handled each time the flag is set.
     */
    private AtomicBoolean handleChangePwdMessage = new AtomicBoolean(false);

    private String TAG = UserProfileActivity.class.getSimpleName();

    /**
     * True only when the "loginMode" preference equals "loginModeOther" at creation; it decides
     * which login screen the logout message opens.
     */
    private boolean isOtherLogin;

    /**
     * Value of the "loginOther" preference, read only in other-login mode and compared in the
     * logout branch of onMessage to pick the "other_login_from" extra.
     */
    private String otherLoginType;

    private DevicePreferences preference;

    /**
     * Read per user id from MeetingPreferences in onCreate; the shown code only logs it when
     * logout completes.
     */
    private String loginFrom;

    private TextView bindPhone;

    private PermissionRequester rxPermissions;

    private View rootView;

    private NoticePermissionView mPermissionView;

    private TextView tvCenterTitle;

    private ImageView imageBackClose;

    private BottomSheetDialog bottomSheetDialog;

    /**
     * Updated by message 5200; the phone row's tap handler and the bind-phone label both check it
     * together with the modify-phone customization flag.
     */
    private boolean virtualCellPhone = false;

    private String mPassword;

    private View layoutProfilePhone;

    private InputDialogFragment passwordDialog;

    /**
     * The login profile's cell phone, set by loadUserInfo; it stays null until then, so the
     * password row ignores taps and AccountInfoActivity gets a null account.
     */
    private String identify;

    /**
     * Empty or null means no face image is recorded; updateFaceImageState turns that into the "not
     * set" label.
     */
    private String faceImageUrl;

    private InputDialogFragment nameDialog;

    private TextView faceStateTv;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On M and newer, a white status bar with LIGHT_STATUS_BAR gives dark icons. On older
        // versions the translucent flag is cleared and system-bar background drawing is turned on
        // so setStatusBarColor takes effect, which is why the method needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));// 设置状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));// 设置状态栏颜色
        }
        // Every findViewById below depends on this layout being set first; called earlier they
        // would return null.
        setContentView(R.layout.activity_user_profile);

        rootView = findViewById(R.id.root_layout);
        mPermissionView = (NoticePermissionView) findViewById(R.id.notice_permission);
        layoutProfilePhone = findViewById(R.id.layout_profile_phone);
        bindPhone = (TextView) findViewById(R.id.bind_phone);

        tvCenterTitle = (TextView) findViewById(R.id.tv_centet_title);
        tvCenterTitle.setText(getString(R.string.profile));
        imageBackClose = (ImageView) findViewById(R.id.image_back_close);
        imageBackClose.setOnClickListener((v) -> finish());
        mProfileName = (TextView) findViewById(R.id.profile_name);
        mProfilePhone = (TextView) findViewById(R.id.profile_phone);
        mProfilePicture = (ImageView) findViewById(R.id.user_profile_picture);
        userMail = (TextView) findViewById(R.id.email_state);
        imageLoader = ImageLoader.getInstance();
        rxPermissions = new PermissionRequester(this);

        loginFrom =
            new MeetingPreferences(this, String.valueOf(UrlManager.getUid())).getLoginFrom();
        Intent intent = getIntent();
        boolean toSelectPicture = intent.getBooleanExtra(SHOW_SELECT_PICTURE, false);
        findViewById(R.id.layout_profile_pic).setOnClickListener((v) -> showSelectCaptureDialog());
        findViewById(R.id.layout_profile_qrcode).setOnClickListener((v) -> goQRCodeActivity());
        View faceLayout = findViewById(R.id.layout_upload_face_info);
        // The same customization flag also controls, further down, whether getFaceImageUrl is
        // called, so a hidden row never triggers a network fetch.
        faceLayout.setVisibility(CustomizationPreferences.getInstance().getEnableSetFaceInfo() ? View.VISIBLE : View.GONE);
        faceLayout.setOnClickListener(v -> {
            Intent faceUploadIntent = new Intent(UserProfileActivity.this, FaceCollectionActivity
                    .class);
            faceUploadIntent.putExtra("faceImageUrl",this.faceImageUrl);
            startActivity(faceUploadIntent);
        });

        faceStateTv = (TextView) findViewById(R.id.face_info_state);
        findViewById(R.id.logout_btn).setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(UserProfileActivity.this,"user_profile_logout");
            logoutPrompt();
        });

        // The enable flags only control whether a row reacts (setEnabled), while the show flags
        // control visibility; the two are set independently, so a row can be visible yet disabled.
        boolean enableChangePassword = CustomizationPreferences.getInstance().getEnableChangePassword();
        boolean enableChangeMail = CustomizationPreferences.getInstance().getEnableChangeMail();
        boolean enableChangeName = CustomizationPreferences.getInstance().getEnableChangeName();

        boolean showChangePassword =
            CustomizationPreferences.getInstance().getShowPassword();

        boolean showChangeMail = CustomizationPreferences.getInstance().getShowMailbox();
        boolean showChangeName = CustomizationPreferences.getInstance().getShowUserName();

        //其他方式登录时，隐藏修改密码并禁用修改邮箱
        preference = new DevicePreferences(this);
        String mode = preference.getString("loginMode");
        // Other-login mode overrides the customization values: the mail row is disabled and the
        // password row is hidden whatever the flags say.
        if (!TextUtils.isEmpty(mode) && "loginModeOther".equals(mode)) {
            otherLoginType = preference.getString("loginOther");
            isOtherLogin = true;
            enableChangeMail = false;
            showChangePassword = false;
        }

        LinearLayout mChangeName = (LinearLayout) findViewById(R.id.layout_profile_name);
        mChangeName.setEnabled(enableChangeName);
        mChangeName.setVisibility( showChangeName? View.VISIBLE : View.GONE);
        mChangeName.setOnClickListener((v) -> showInputDisplayNameDialog());

        RelativeLayout viewById = (RelativeLayout) findViewById(R.id.layout_profile_password);
        viewById.setEnabled(enableChangePassword);
        viewById.setVisibility(showChangePassword ? View.VISIBLE : View.GONE);
        viewById.setOnClickListener((v) -> {
            // Does nothing until loadUserInfo has filled identify, so taps made before the service
            // answers are dropped.
            if(!TextUtils.isEmpty(identify)){
                Intent intent1 = new Intent(UserProfileActivity.this, InputChangedPwdActivity.class);
                intent1.putExtra("phone", identify);
                startActivity(intent1);
            }
        });

        UserProfile loginUser = new DatabaseAccessor().getLoginUser();
        // Runs after the visibility set above, so a temporary user always sees the password row,
        // even when customization or other-login mode hid it.
        if(loginUser != null && loginUser.isTempUser()){
            viewById.setVisibility(View.VISIBLE);
        }

        TextView emailMessage = (TextView) findViewById(R.id.email_message);
        LinearLayout mChangeEmail = (LinearLayout) findViewById(R.id.layout_profile_email);

        mChangeEmail.setEnabled(enableChangeMail);
        mChangeEmail.setVisibility(showChangeMail ? View.VISIBLE : View.GONE);
        // The email hint text follows only the show flag, not the enable flag or other-login mode.
        emailMessage.setVisibility(showChangeMail ? View.VISIBLE : View.GONE);
        mChangeEmail.setOnClickListener(
                (v) -> startActivity(new Intent(UserProfileActivity.this, SetEmailActivity.class)));

        if (CustomizationPreferences.getInstance().getEnableSetFaceInfo()) {
            getFaceImageUrl();
        }

        // The picture bottom sheet is built once here; showSelectCaptureDialog only shows it
        // again.
        initBottomInviteDialog();
        // throttleFirst keeps the first tap and drops any others within one second, so a double
        // tap cannot open two dialogs or two screens.
        RxView.clicks(layoutProfilePhone).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Unit>) unit -> {
                    // Password verification is needed only when the account's phone is virtual
                    // (message 5200) and customization allows changing it; any other case just
                    // opens the account-info screen.
                    if (virtualCellPhone && CustomizationPreferences.getInstance().getEnableModifyPhone()) {
                        showVerifyPswDialog();
                    } else {
                        Intent intent1 = new Intent(UserProfileActivity.this, AccountInfoActivity.class);
                        intent1.putExtra("account", identify);
                        startActivity(intent1);
                    }
                });
    }

    /**
     * Uses the face URL cached in UserConfigStore first and asks the server only when that value
     * is empty. A successful reply is cached, so later onStart calls read the value without a
     * request. The local url is passed only to the observer's constructor.
     */
    private void getFaceImageUrl() {
        String url = UrlManager.getInstance().getFaceImageUrl(UrlManager.getUid());
        faceImageUrl = UserConfigStore.getInstance().getFaceImageUrl();
        if (TextUtils.isEmpty(faceImageUrl)){
            AccountRestApi.getInstance().fetchNetToolServerPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultHttpObserver<Response>(url) {
                @Override
                public void onNext(Response response, boolean timeout) {
                    super.onNext(response, timeout);
                    // Only a 200 reply is parsed: the body becomes a Gson JsonObject and its "url"
                    // member becomes faceImageUrl. Reading the body can throw IOException, which
                    // is printed and leaves the label unchanged.
                    if (response.code() == 200) {
                        try {
                            JsonObject jsonObject = JsonUtil.toObject(response.body().string(), JsonObject.class);
                            if (jsonObject != null){
                                faceImageUrl = jsonObject.get("url").getAsString();
                                UserConfigStore.getInstance().setFaceImageUrl(faceImageUrl);
                                updateFaceImageState();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (response != null && response.body() != null) {
                        L.i(TAG, "httpError: " + response.body().toString());
                        response.body().close();
                    }
                }
            });
        }
    }

    private void goQRCodeActivity() {
        Intent intent = new Intent(this, UserProfileQRCodeActivity.class);
        startActivity(intent);
    }

    private void goChangePwdActivity() {
        Intent intent = new Intent(this, InputChangedPwdActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing when the service is not bound yet; onViewAndServiceReady calls this again once
     * it is. The login response gives the user's id (0 when its profile is null), and the full
     * contact record looked up by that id supplies the name, picture and email. A RemoteException
     * is logged and leaves the views as they were.
     */
    private void loadUserInfo() {
        String displayName = "";
        if (getAIDLService() != null) {
            try {
                LoginResponse response = getAIDLService().getLoginResponse();
                if (response != null) {
                    UserProfile tempProfile = response.getUserProfile();
                    UserProfile profile = getAIDLService().getContactById(tempProfile == null ? 0 :tempProfile.getId());
                    if (profile == null) {
                        displayName = "";
                    } else {
                        displayName = profile.getDisplayName();
                    }
                    // The name text is replaced only with a non-empty value, so an empty reply
                    // keeps whatever was shown before.
                    if (profile != null && !TextUtils.isEmpty(displayName)) {
                        if (mProfileName != null) {
                            mProfileName.setText(displayName);
                        }
                    }
                    // The phone comes from the login profile, not the contact record, and is kept
                    // in identify for the password and account-info screens.
                    identify = tempProfile == null ? null : tempProfile.getCellPhone();
                    if (identify != null) {
                        // Shows the part after the first dash when there is one: "44-12345" splits
                        // into ["44","12345"] and shows "12345", while "12345" has no dash and is
                        // shown whole.
                        String[] identifys = identify.split("-");
                        if (null != identifys && identifys.length >= 2 && identifys[1] != null) {
                            if (mProfilePhone != null) {
                                mProfilePhone.setText(identifys[1]);
                            }
                        } else {
                            if (mProfilePhone != null){
                                mProfilePhone.setText(identifys[0]);
                            }
                        }
                    }

                    // A non-null picture URL is loaded with the default contact drawable as
                    // placeholder; otherwise that drawable is loaded directly.
                    if (profile != null && profile.getProfilePicture() != null) {
                        if (mProfilePicture != null){
                            L.i(TAG, "getProfilePicture():" + profile.getProfilePicture());
                            imageLoader.load(profile.getProfilePicture(), mProfilePicture,
                                    R.drawable.ic_contact_detail_user_capture);
                        }
                    } else {
                        if (mProfilePicture != null){
                            imageLoader.load(R.drawable.ic_contact_detail_user_capture, mProfilePicture);
                        }
                    }

                    // Three email states: no profile or an empty address shows "not set", a
                    // validated address is shown as is, and an unvalidated one shows the "not
                    // validate" text instead of the address.
                    if (profile == null || TextUtils.isEmpty(profile.getEmail())) {
                        L.i("show user email");
                        if (userMail != null) {
                            userMail.setText(getResources().getString(R.string.jalrovik_text_email_not_set));
                        }
                    } else {
                        if (profile.isValidate()) {
                            if (profile.getEmail() != null && userMail != null)
                                userMail.setText(profile.getEmail());
                        } else {
                            if (userMail != null) {
                                userMail.setText(getResources().getString(R.string.jalrovik_text_email_not_validate));
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Called with the "NEW_PHONE" extra returned under RESULT_CODE_CHANGE_PHONE; shows the number
     * and hides the bind-phone prompt.
     */
    private void updateUIChangePhone(String newPhone) {
        mProfilePhone.setVisibility(View.VISIBLE);
        bindPhone.setVisibility(View.GONE);
        mProfilePhone.setText(newPhone);
    }

    @Override
    protected void onServiceConnected(IServiceAidl iService) {
        // The base class handles the connection first, then this screen asks the service to run
        // accountDeleteUserCheck; a RemoteException is only printed.
        super.onServiceConnected(iService);

        try {
            getAIDLService().accountDeleteUserCheck();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on msg.what for replies posted back from the service. Each branch falls through
     * to super.onMessage at the end, so the base class sees every message too, including the ones
     * handled here.
     */
    @Override
    protected void onMessage(Message msg) {
        // For 4067, arg1 200 reloads the profile, and 400 with a RestMessage maps error codes 3063
        // and 3069 to the two name-change toasts; any other code is ignored without a message.
        if (msg.what == 4067) {
            hideDialog();
            int result = msg.arg1;
            if (result == 200) {
                loadUserInfo();
            } else if (result == 400) {
                Object data = msg.obj;
                if (data instanceof RestMessage) {
                    RestMessage message = (RestMessage) data;

                    switch (message.getErrorCode()) {
                        case 3063:
                            ToastHelper.showShortToast(this,
                                R.string.prompt_for_change_d_name_failed);
                            break;
                        case 3069:
                            ToastHelper.showShortToast(this, R.string.string_not_change_name);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (msg.what == 4086) {
            L.i(TAG, "BS_LOGOUT loginFrom: " + loginFrom);
            hideDialog();
            if (isOtherLogin) {
                Intent intent = new Intent(this, OtherLoginActivity.class);
                if ("loginModeOther".equals(otherLoginType)) {
                    intent.putExtra("other_login_from", "LOGIN_ACCOUNT");
                } else {
                    intent.putExtra("other_login_from", "LOGIN_SSO");
                }
                intent.putExtra("action", "other_logout");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("intent_flag_out_from", false);
                startActivity(loginIntent);
            }
            // Clears the login mode after the new screen is started, so the next profile screen no
            // longer treats the session as other-login.
            preference.saveString("loginMode","");
            finish();
        } else if (msg.what == 4094) {
            // For 4094 the spinner is closed and a logout-failure toast is shown; msg.obj is only
            // logged.
            hideDialog();
            ToastHelper.showShortToast(this, R.string.logout_failure);
            L.i(TAG, "logout failure : " + msg.obj);
        } else if (msg.what == 4068) {
            // For 4068 with arg1 200, msg.obj holds the new picture URL. It is cached, the view's
            // pending load is cleared before loading the new URL so the old image is not kept, and
            // the same URL is fetched into the base64 cache.
            hideDialog();
            if (msg.arg1 == 200) {
                String url = msg.obj.toString();
                UserConfigStore.getInstance().setUserPictureUrl(url);
                imageLoader.clear(mProfilePicture);
                imageLoader.load(url, mProfilePicture, 0);
                downProfileImage(url);
            } else {
                ToastHelper.showShortToast(this, R.string.upload_picture_failure);
            }
        } else if (msg.what == 4083) {
            // Handled only while handleChangePwdMessage is set: arg1 200 opens the change-password
            // screen, and error code 2013 under arg1 400 shows the check-password failure toast.
            if (handleChangePwdMessage.getAndSet(false)) {
                hideDialog();
                if (msg.arg1 == 200) {
                    goChangePwdActivity();
                } else if (msg.arg1 == 400) {
                    Object obj = msg.obj;
                    if (obj instanceof RestMessage) {
                        RestMessage message = (RestMessage) obj;
                        if ((message.getErrorCode() == 2013)) {
                            ToastHelper.showShortToast(this,
                                R.string.prompt_for_check_pwd_failed);
                        }
                    }
                }
            }
        } else if (msg.what == 4062) {
            loadUserInfo();
        } else if (msg.what == 5200) {
            Object obj = msg.obj;
            if (obj instanceof Boolean) {
                virtualCellPhone = (boolean) obj;
                if (virtualCellPhone && CustomizationPreferences.getInstance().getEnableModifyPhone()) {
                    bindPhone.setVisibility(View.VISIBLE);
                } else {
                    bindPhone.setVisibility(View.GONE);
                }
            }
        }

        super.onMessage(msg);
    }

    /**
     * Downloads the picture on the OkHttp callback thread, reads the body in 2048-byte chunks into
     * memory and stores it as a data URI. NO_WRAP keeps the Base64 on one line, and the prefix
     * always says PNG whatever the real format is. A failure at any step leaves the stored value
     * unchanged, and the stream is closed in finally.
     */
    private void downProfileImage(String url) {
        if (TextUtils.isEmpty(url)) return;
        AppConfigManager.getInstance().requestUrl(url, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                L.i(TAG, "downProfileImage fali: " + e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {

                byte[] buf = new byte[2048];
                int len = 0;
                InputStream is = null;
                ByteArrayOutputStream fos = new ByteArrayOutputStream();
                try {
                    is = response.body().byteStream();
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    String base64 = Base64.encodeToString(fos.toByteArray(), Base64.NO_WRAP);
                    String profilePictureBase64 = "data:image/png;base64," + base64;
                    UserConfigStore.getInstance().setUserPictureBase64(profilePictureBase64);
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Lets any app that handles ACTION_PICK return one image; the result comes back under request
     * code 2.
     */
    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Asks a camera app to write the photo to tempFile and return under request code 1. The extras
     * for front camera, autofocus and screen mode are only hints that the camera app may read.
     */
    private void fromCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);//设置为前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 非全屏
        intent.putExtra("showActionIcons", false);
        // The old file is deleted and an empty one is created, so a cancelled capture cannot leave
        // an earlier photo to be cropped; a failure to create it is only printed.
        tempFile = new File(this.getExternalFilesDir("image"), PHOTO_FILE_NAME);
        if (tempFile.exists()) {
            L.i("delete temp file");
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Both branches put the same output URI; on N and newer the read-grant flag is also set,
        // and setFlags replaces any flags the intent already had.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(this, tempFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(this, tempFile));
        }

        startActivityForResult(intent, 1);
    }

    /**
     * Handles four request codes: 2 (gallery), 1 (camera), 3 (cropped bitmap) and
     * RESULT_CODE_CHANGE_PHONE. The gallery and crop paths check only that data is non-null, not
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    CommonUtils.cropJpeg(this, uri, "type_gallery");
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = FileUtils.getFileUri(this, tempFile);
                // The camera photo is sent to crop only when external storage is mounted;
                // otherwise a storage-not-found toast is shown and the photo is not used.
                if (hasSdcard() && tempFile != null && uri != null) {
                    CommonUtils.cropJpeg(this, uri, "type_camera");
                } else {
                    ToastHelper.showShortToast(this, R.string.sdcard_not_found);
                }
            }
        } else if (requestCode == 3) {
            if (data != null) {
                // The cropped bitmap is read from the "data" extra and turned into bytes. The
                // spinner opens before the upload call, and onMessage's 4068 branch closes it and
                // applies the returned URL or shows a failure toast.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    byte[] bytes = BitmapUtil.toByteArray(bitmap);
                    if (bytes != null) {
                        try {
                            popupDialog(R.string.uploading_picture);
                            getAIDLService().uploadProfilePicture(bytes);
                        } catch (RemoteException e) {
                            L.e(TAG, e);
                        }
                    }
                }
            }
            // The temp camera file is deleted after any request 3 result, whether or not an upload
            // started; a failed delete is only logged.
            if (tempFile != null && (!tempFile.delete())) {
                L.e("del file error");
            }

        } else if (RESULT_CODE_CHANGE_PHONE == requestCode) {
            if (data != null) {
                String newPhone = data.getStringExtra("NEW_PHONE");
                updateUIChangePhone(newPhone);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage makes the camera result unusable.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void showErrorTips(String errorHint) {
        ToastHelper.showShortToast(this, errorHint);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void logoutPrompt() {
        // Confirmation before logout: only the primary button logs out, and the second button just
        // lets the dialog close.
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
            .setTitle(getString(R.string.dialog_alert_title))
            .setContent((CharSequence) getString(R.string.logout_prompt))
            .setForbidScreenshot(forbidScreenShot())
            .build();
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                logout();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });
        FragmentTransaction fragmentTransaction =
            getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "Exist");
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // where a plain commit would throw; the dialog may then be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * The spinner is opened before the call; it is closed by onMessage when a 4086 (success) or
     * 4094 (failure) reply arrives. A RemoteException is only logged and leaves the spinner open.
     */
    private void logout() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().logout();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Pre-fills the dialog with the name on screen or, when that is empty, the service's login
     * user. Any exception there, including an unbound service, is logged and leaves the field
     * empty.
     */
    private void showInputDisplayNameDialog() {

        String getName = null;

        if (!TextUtils.isEmpty(mProfileName.getText().toString())) {
            getName = mProfileName.getText().toString();
        } else {
            try {
                getName = getAIDLService().getLoginUser().getDisplayName();
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }

        final String name = getName;
        // Input is limited to 40 characters, emoji are filtered, and the allowed character set
        // comes from the meeting preferences.
        nameDialog = new InputDialogFragment.InputDialogBuilder()
            .setInputText(name)
            .setTitle(getString(R.string.prompt_for_change_d_name_title))
            .setInputHint(getString(R.string.prompt_for_change_d_name_content))
            .setInputType(InputType.TYPE_CLASS_TEXT)
            .setSupportCharacters(meetingPreference.getDisplayNameSupportCharacters())
            .setFilterEmoji(true)
                .setMaxLength(40)
            .setForbidScreenShot(forbidScreenShot())
            .build();
        nameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String newName) {
                // An empty name is rejected locally with a toast, so no service call is made.
                if (TextUtils.isEmpty(newName)) {
                    ToastHelper.showShortToast(UserProfileActivity.this,
                        R.string.string_name_not_empty);
                } else {
                    try {
                        // The rename request goes to the service, and its 4067 reply reloads the
                        // profile or shows a name-change error.
                        getAIDLService().updateDisplayName(newName);
                        popupDialog(R.string.loading);
                    } catch (RemoteException e) {
                        L.e(TAG, e);
                    }
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }

        });
        // Not cancelable, so only the two buttons can close the dialog.
        nameDialog.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(nameDialog, "ChangeName");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds a new masked-password dialog each time; checkPassword calls this again after a failed
     * attempt, so the user gets a fresh, empty prompt.
     */
    private void showVerifyPswDialog() {

        passwordDialog = new InputDialogFragment.InputDialogBuilder()
                .setTitle(getString(R.string.verify_password_title))
                .setInputHint(getString(R.string.verify_password_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setMaxLength(40)
                .setForbidScreenShot(forbidScreenShot())
                .build();
        passwordDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String text) {
                checkPassword(text);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });
        passwordDialog.setCancelable(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(passwordDialog, "VerifyPassword");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the user id, the raw input, the stored login public key and the encrypted hash from
     * formatPublicKey. Only error code 200 opens UpdatePhoneActivity. Every other listed code, an
     * unknown code or a result that is not an ErrorDataResponse shows a toast and reopens the
     * password prompt.
     */
    private void checkPassword(String input) {
        AccountApi.getInstance().verifyPassword(UrlManager.getUid(), input,
                AppConfigPreference.getInstance().getRsaPublicKeyLogin(),
                formatPublicKey(input), result -> {
                    if (result instanceof ErrorDataResponse) {
                        ErrorDataResponse errorDataResponse = (ErrorDataResponse) result;
                        switch (errorDataResponse.getErrorCode()) {
                            case 200:
                                hideInputMethod();
                                Intent intent = new Intent(this, UpdatePhoneActivity.class);
                                startActivity(intent);
                                break;
                            case 700:
                                showErrorTips(getString(R.string.http_connect_failure_exception));
                                showVerifyPswDialog();
                                break;
                            case 2012:
                                showErrorTips(getString(R.string.account_not_exist));
                                showVerifyPswDialog();
                                break;
                            case 2013:
                                showErrorTips(getString(R.string.invalid_password));
                                showVerifyPswDialog();
                                break;
                            case 2090:
                                showErrorTips(getString(R.string.http_connect_failure_exception));
                                showVerifyPswDialog();
                                break;
                            case 1000007:
                                // Code 1000007 makes reGetLoginPublicKey run, and only if it
                                // reports success is the same input checked again, with
                                // formatPublicKey rereading the key; if it fails, nothing is shown
                                // and the prompt is not reopened.
                                reGetLoginPublicKey(isSucc -> {
                                    if (isSucc) {
                                        checkPassword(input);
                                    }
                                    return null;
                                });
                                break;
                            case 1000017:
                                showErrorTips(getString(R.string.password_wrong_cross));
                                showVerifyPswDialog();
                                break;
                            default:
                                showErrorTips(getString(R.string.http_connect_failure_exception));
                                showVerifyPswDialog();
                                break;
                        }
                    } else {
                        showErrorTips(getString(R.string.http_connect_failure_exception));
                        showVerifyPswDialog();
                    }
                    return null;
                });
    }

    @Nullable
    private String formatPublicKey(String input) {
        String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        return RSAUtil.encryptByPublicKey(CryptoUtils.sha512(input.trim()), publicKey);
    }

    /**
     * Builds the picture-source sheet. Below M, camera and gallery start at once. On M and newer,
     * a held permission starts them at once. Otherwise the permission is requested, with the
     * notice banner shown first only when showCustomPermissionDialog returns false. The banner is
     * hidden again in the callback, and the source opens only if permission is granted.
     */
    private void initBottomInviteDialog() {
        bottomSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(this, R.layout.dialog_select_user_head_item, null);
        bottomSheetDialog.setContentView(contentView);
        contentView.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isCameraPermission(this)) {
                    fromCamera();
                } else {
                    if (PermissionUtils.showCustomPermissionDialog(UserProfileActivity.this,
                            Manifest.permission.CAMERA)) {
                        PermissionUtils.requestCamera(this, isGranted -> {
                            if (isGranted) {
                                fromCamera();
                            }
                            mPermissionView.setNoticeVisible(false,
                                    new String[]{Manifest.permission.CAMERA});
                        });
                    } else {
                        mPermissionView.setTitleAndContent(getString(R.string.str_camera_permission_tip),
                                PermissionUtils.getVideoInfoDescribe(this));
                        mPermissionView.setNoticeVisible(true,
                                new String[]{Manifest.permission.CAMERA});
                        PermissionUtils.requestCamera(this, isGranted -> {
                            if (isGranted) {
                                fromCamera();
                            }
                            mPermissionView.setNoticeVisible(false,
                                    new String[]{Manifest.permission.CAMERA});
                        });
                    }
                }
            } else {
                fromCamera();
            }

            // The sheet closes right after the tap in every path, even while a permission request
            // is still pending.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isStoragePermission(this)) {
                    fromGallery();
                } else {
                    // The gallery path asks for both read and write external storage, and the same
                    // array is used for the request and to show or hide the notice banner.
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (PermissionUtils.showCustomPermissionDialog(UserProfileActivity.this,
                            permissions)) {
                        PermissionUtils.requestStorage(this, true, isGranted -> {
                            if (isGranted) {
                                fromGallery();
                            }
                            mPermissionView.setNoticeVisible(false, permissions);
                        });
                    } else {
                        mPermissionView.setTitleAndContent(getString(R.string.str_picture_info),
                                PermissionUtils.getAlbumInfoDescribe(this));
                        mPermissionView.setNoticeVisible(true, permissions);
                        PermissionUtils.requestStorage(this, true, isGranted -> {
                            if (isGranted) {
                                fromGallery();
                            }
                            mPermissionView.setNoticeVisible(false, permissions);
                        });
                    }
                }
            } else {
                fromGallery();
            }

            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * The null check covers calls made before onCreate has built the sheet.
     */
    private void showSelectCaptureDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    /**
     * The label depends only on whether faceImageUrl is empty, not on whether the URL still works.
     */
    private void updateFaceImageState() {
        if (TextUtils.isEmpty(faceImageUrl)) {
            faceStateTv.setText(R.string.jalrovik_text_face_info_not_set);
        } else {
            faceStateTv.setText(R.string.jalrovik_text_face_info_set);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl iService) {
        // Covers the first load when the service binds after onStart, because loadUserInfo does
        // nothing while the service is unavailable.
        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, so changes made on screens opened from
        // here show on return. The face URL is reread from the cache so a value stored since, such
        // as by getFaceImageUrl, updates the label.
        loadUserInfo();
        faceImageUrl = UserConfigStore.getInstance().getFaceImageUrl();
        updateFaceImageState();
    }
}
