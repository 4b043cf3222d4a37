/*
 * Shows a detail screen for either a user profile or a nemo device, chosen from the intent extras,
 * and lets the viewer add that subject to the requesting device's circle, invite it, change its
 * PRIVACY rule, or call the user. onCreate reads the extras, fixes mType and mRequestType, and
 * sets up views, labels and listeners. onViewAndServiceReady later fills in names, numbers and
 * owner data, and loads the circle's stored privacy through the AIDL service. Button and switch
 * presses build PRIVACY rules from mPrivacy and send asynchronous service requests. Their results
 * come back to onMessage, which branches on msg.what and hides the loading dialog, shows a toast
 * or prompt, or finishes the screen.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.widget.SlipButton;
import com.valvirex.shared.call.CallMode;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import io.jalrovik.rtc.XYRTCEngineFactory;
import api.IServiceAidl;
import call.policy.CallPolicy;

import java.util.ArrayList;
import java.util.List;

public class OperationDetailActivity extends BaseMobileActivity {

    /**
     * Request-type codes passed under M_REQUEST_TYPE. In onCreate each handled code picks the
     * button label and visibility, and onOperationButtonPressed picks the action from it; the two
     * AUTH codes also make switch changes take effect at once.
     */
    public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE = 1;
    public static final int REQUEST_TYPE_DEL_NEMO_CIRCLE = 2;
    public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE = 3;
    public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE = 4;
    public static final int REQUEST_TYPE_OPT_USER_AUTH = 5;
    public static final int REQUEST_TYPE_OPT_NEMO_AUTH = 6;

    /**
     * Intent extra keys read in onCreate: M_USER, M_NEMO and M_REQUEST_NEMO carry Serializable
     * objects, M_NEMO_INFO and M_DEVICE_NEMO_CIRCLE carry Parcelable ones, and the rest carry
     * booleans or numbers.
     */
    public static final String M_USER = "m_user";
    public static final String M_NEMO = "m_nemo";
    public static final String M_NEMO_INFO = "m_nemoInfo";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_MODE_READ = "m_mode_read_only";
    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_IS_SELF = "m_is_self";
    public static final String M_IS_ADMIN = "m_is_admin";
    public static final String M_IS_VIEWANDCALL = "m_is_view_call";
    public static final String M_DEVICE_NEMO_CIRCLE = "m_deviceNemoCircle";

    /**
     * The user being shown; when it is non-null the screen is Type.USER, even if device extras are
     * also present.
     */
    private UserProfile mUser;

    private View mCallButton;
    private ImageView mContactPicture;
    private ImageView mContatctBorder;
    private ImageView mNemoPicture;
    private ImageView mPictureBg;
    private ImageView mPictureBgMark;
    private ImageView mManagerPicture;
    private TextView mPermissionPrompt;
    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private TextView mNemoManager;
    private TextView mCircleNameText;
    /**
     * Second source of a nemo's number, name, admin and avatar, used when mDevice is null.
     */
    private SimpleNemoInfo mNemoInfo;
    /**
     * Set by addNemo when the nemo is one of the login user's own devices; addNemoSent picks its
     * toast text from it, and nothing here resets it.
     */
    private boolean isMyNemo = false;
    private LinearLayout mNemoManagerLayout;
    private LinearLayout mAnthorityOperationArea;
    /**
     * The NemoInputDialog currently shown; the input callbacks dismiss it through this field, so
     * each show method assigns it when it creates the dialog.
     */
    private DialogFragment inputDialog;
    private Button mOperationButton;
    private SlipButton mInCircleSlip;

    /**
     * The PRIVACY value to send: it starts false, follows every switch change, and for the AUTH
     * request types is overwritten from the circle data in onViewAndServiceReady.
     */
    private Boolean mPrivacy = false;
    private UserDevice mDevice;
    /**
     * Fallback for the admin name and the nemo number when the owner lookup fails or the device
     * has no number.
     */
    private DeviceNemoCircle deviceNemoCircle;
    /**
     * Circle queried in onViewAndServiceReady; it is -1 when the extra is absent.
     */
    private long mCircleId;
    /**
     * Device ids sent with a friend request; onCreate adds only the requesting device's id.
     */
    private List<Long> mNemoIds = new ArrayList<>();
    private int mRequestType;
    private Type mType;
    /**
     * Privacy map built just before the friend input dialog opens; the dialog's callback reads it
     * when the request is sent.
     */
    private NemoPrivacy mRule;
    /**
     * Null until onViewAndServiceReady loads them, or if that service call throws; addNemo reads
     * both.
     */
    private List<UserDevice> mUserDevices;
    /**
     * The requesting device; its id is the device argument of every add and privacy request.
     */
    private UserDevice mMyDevice;
    private UserProfile mLoginUser;
    private boolean mReadOnly = false;
    /**
     * True only for the two AUTH request types; then each switch change is sent at once instead of
     * waiting for a button press.
     */
    private boolean mOpterationPermission = false;
    private boolean isSelf = false;
    private boolean isAdmin = false;
    private boolean isViewAndCall = false;
    public ImageLoader imageLoader;
    /**
     * Circle loaded by id in onViewAndServiceReady; its member lists supply the current privacy
     * value.
     */
    private NemoCircle nemoCircle;

    private NemoAvatarLoader nemoAvatarLoader;

    @Override
    @RequiresApi (api = android.os.Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 23 and up the status bar is white with dark icons. Below that, the translucent
        // flag is cleared and bar backgrounds are enabled so the white color applies;
        // setStatusBarColor needs API 21, matching the annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        setContentView(R.layout.activity_operation_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imageLoader = ImageLoader.getInstance();
        // Subject and requester come from the intent; a missing extra gives null, false or the
        // given default.
        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);
        mDevice = (UserDevice) getIntent().getSerializableExtra(M_NEMO);
        mMyDevice = (UserDevice) getIntent().getSerializableExtra(M_REQUEST_NEMO);
        mNemoInfo = (SimpleNemoInfo) getIntent().getParcelableExtra(M_NEMO_INFO);

        mReadOnly = getIntent().getBooleanExtra(M_MODE_READ, false);
        isSelf = getIntent().getBooleanExtra(M_IS_SELF, false);
        isAdmin = getIntent().getBooleanExtra(M_IS_ADMIN, false);
        isViewAndCall = getIntent().getBooleanExtra(M_IS_VIEWANDCALL, false);
        deviceNemoCircle = getIntent().getParcelableExtra("m_deviceNemoCircle");

        // The type is decided by which extras are present, and the user wins over the device data;
        // with none of them the activity asks to finish.
        if (mUser != null) {
            mType = Type.USER;
        } else if (mDevice != null || mNemoInfo != null) {
            mType = Type.NEMO;
        } else {
            finish();
        }
        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        // Both default to -1. A request type of -1 matches no branch below, so the operation
        // button keeps its layout defaults.
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, -1);

        // The requesting device's id becomes the single entry that getNemosId later returns for
        // friend requests.
        mNemoIds.add(mMyDevice.getId());

        mNamePromptText = (TextView) findViewById(R.id.prompt_name);
        mPhonePromptText = (TextView) findViewById(R.id.prompt_phone);
        mUserNameText = (TextView) findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);
        mNemoManager = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mContactPicture = (ImageView) findViewById(R.id.contact_capture);
        mContatctBorder = (ImageView) findViewById(R.id.contact_border);
        mNemoPicture = (ImageView) findViewById(R.id.nemo_capture);
        mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);
        mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);
        mPermissionPrompt = (TextView) findViewById(R.id.permission_prompt);
        mManagerPicture = (ImageView) findViewById(R.id.manager_capture);
        mNemoManagerLayout = (LinearLayout) findViewById(R.id.nemo_manager);
        mAnthorityOperationArea = (LinearLayout) findViewById(R.id.anthority_operation);
        mCallButton = findViewById(R.id.call_button);

        // In view-and-call mode the authority area shows only for an admin viewing someone else,
        // and the call button only for another user, never for a nemo. For example, isAdmin true
        // and isSelf false with mUser set shows both. Outside this mode the area is always shown
        // and the call button hidden.
        if (isViewAndCall) {
            mAnthorityOperationArea.setVisibility((isAdmin & !isSelf) ? View.VISIBLE : View.GONE);
            mCallButton.setVisibility((mUser != null && !isSelf) ? View.VISIBLE : View.GONE);
        } else {
            mAnthorityOperationArea.setVisibility(View.VISIBLE);
            mCallButton.setVisibility(View.GONE);
        }

        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A call is refused with the no-network alert while the engine's WS connection is
                // down.
                if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
                    AlertUtil.alertNoNetwork();
                    return;
                }
                onCallButtonPressed();
            }
        });

        mCircleNameText = (TextView) findViewById(R.id.circle_name);
        // The circle label shows the requesting device's display name inside a formatted string.
        if (mMyDevice != null) {
            String circleName = mMyDevice.getDisplayName();
            mCircleNameText.setText(getResources().getString(R.string.prompt_permission_circle_name,
                circleName));
        }

        // For a user, the profile picture loads twice: sharp into the contact view, and blurred
        // into the background. The blur is applied only above API 17. With no picture, both views
        // keep their layout images.
        if (mType == Type.USER) {
            if (mUser.getProfilePicture() != null) {
                imageLoader.load(mUser.getProfilePicture(), mContactPicture, R.drawable.ic_contact_user_capture_no_border);
                RequestOptions builder = new RequestOptions();
                builder.placeholder(R.drawable.bg_contact_top_gray).error(R.drawable.bg_contact_top_gray);
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    builder.transform(imageLoader.getDefaultBlur());
                }
                imageLoader.load(mUser.getProfilePicture(), mPictureBg, builder);
            }
        } else if (mType == Type.NEMO) {

            mPhonePromptText.setText(R.string.prompt_nemo_number);
            mNamePromptText.setText(R.string.prompt_nemo_name);
            mNemoManagerLayout.setVisibility(View.VISIBLE);
            mNemoPicture.setVisibility(View.VISIBLE);
            setNemoAvatar();
            mContatctBorder.setVisibility(View.GONE);
            mContactPicture.setVisibility(View.GONE);
            mPictureBgMark.setVisibility(View.GONE);
        }

        mOperationButton = (Button) findViewById(R.id.operation_button);
        mOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperationButtonPressed();
            }
        });

        mInCircleSlip = (SlipButton) findViewById(R.id.add_someone_in_circle);
        // The switch starts from mPrivacy, which is false here; onViewAndServiceReady may update
        // it later for the AUTH types.
        mInCircleSlip.setChecked(mPrivacy);
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {

                // mPrivacy always tracks the switch, but a request goes out only in AUTH modes.
                // The target is the nemo for OPT_NEMO_AUTH and the user otherwise.
                mPrivacy = checkState;
                if (mOpterationPermission) {
                    CommunityRules[] rules = new CommunityRules[1];
                    rules[0] = new CommunityRules();
                    rules[0].setAuthName("PRIVACY");
                    rules[0].setAuthValue(mPrivacy);
                    if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
                        requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);
                    } else {
                        requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);
                    }
                }
            }
        });

        // The add and invite types show the button with a matching label. The AUTH types keep it
        // INVISIBLE, so it still takes space, and enable immediate switch updates.
        if (mRequestType == REQUEST_TYPE_ADD_NEMO_CIRCLE) {
            if (mType == Type.NEMO) {
                mOperationButton.setText(R.string.add_nemo);
            } else if (mType == Type.USER) {
                mOperationButton.setText(R.string.nemo_circle_add_mem);
            }
            mOperationButton.setVisibility(View.VISIBLE);
            mInCircleSlip.setChecked(mPrivacy);
        } else if (mRequestType == REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE) {
            mOperationButton.setText(R.string.send_invite);
            mOperationButton.setVisibility(View.VISIBLE);
            mInCircleSlip.setChecked(mPrivacy);
        } else if (mRequestType == REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE) {
            mOperationButton.setText(R.string.add_nemo);
            mOperationButton.setVisibility(View.VISIBLE);
            mInCircleSlip.setChecked(mPrivacy);
        } else if (mRequestType == REQUEST_TYPE_OPT_USER_AUTH) {
            mOperationButton.setText(R.string.sure);
            mOperationButton.setVisibility(View.INVISIBLE);
            mOpterationPermission = true;
        } else if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
            mOperationButton.setText(R.string.sure);
            mOperationButton.setVisibility(View.INVISIBLE);
            mOpterationPermission = true;
        }

        // Read-only mode overrides all of the above and removes both the authority area and the
        // operation button.
        if (mReadOnly) {
            mAnthorityOperationArea.setVisibility(View.GONE);
            mOperationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch wraps mPrivacy in a one-element PRIVACY rule. Adding to a circle routes nemos
     * to addNemo and users to addMember. A friend invite stores the rule in mRule, keyed by the
     * requesting device id, and waits for a nickname from the input dialog. The AUTH types send
     * the rule directly.
     */
    private void onOperationButtonPressed() {
        if (mRequestType == REQUEST_TYPE_ADD_NEMO_CIRCLE) {
            CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);

            if (mType == Type.NEMO) {

                addNemo(rules);
            } else {
                addMember(rules);
            }
        } else if (mRequestType == REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE) {
            CommunityRules rule = new CommunityRules();
            rule.setAuthName("PRIVACY");
            rule.setAuthValue(mPrivacy);
            List<CommunityRules> list = new ArrayList<>();
            list.add(rule);
            mRule = new NemoPrivacy();
            mRule.put(mMyDevice.getId(), list);
            showAddFriendInputDialog();
        } else if (mRequestType == REQUEST_TYPE_OPT_USER_AUTH) {
            CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);
        } else if (mRequestType == REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE) {
            CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            addNemo(rules);
        } else if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
            CommunityRules[] rules = new CommunityRules[1];
            rules[0] = new CommunityRules();
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);
        }
    }

    /**
     * The loading dialog goes up before the call and is hidden here only on RemoteException;
     * otherwise the result handling in onMessage hides it. The target id and type follow mType.
     */
    private void addMember(CommunityRules[] rules) {
        popupDialog(R.string.loading);
        long targetId = -1L;
        String targetType = null;
        if (mType == Type.NEMO) {
            targetId = mDevice.getId();
            targetType = "nemo";
        } else {
            targetId = mUser.getId();
            targetType = "user";
        }
        try {
            getAIDLService().addNemoCircleMember(mMyDevice.getId(), targetId,
                targetType, rules);

        } catch (RemoteException e) {
            hideDialog();
            ToastHelper.showToast(this, "add nemo failed", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The number comes from mNemoInfo before mDevice. If a device of the login user has that
     * number (case-insensitive) and the matching owner id, the request goes out at once with an
     * empty nickname and isMyNemo is set; the loop stops at the first match. Otherwise the user is
     * asked for a nickname first.
     */
    private void addNemo(CommunityRules[] rules) {
        String nemoNumber = null;
        if (mNemoInfo != null) {
            nemoNumber = mNemoInfo.getNemoNumber();
        } else if (mDevice != null) {
            nemoNumber = mDevice.getNemoNumber();
        }
        // mUserDevices and mLoginUser are only filled in onViewAndServiceReady; without them the
        // note dialog is shown.
        for (UserDevice ud : mUserDevices != null && mLoginUser != null ? mUserDevices : new ArrayList<UserDevice>()) {
            if (ud.getNemoNumber().equalsIgnoreCase(nemoNumber)
                && ud.getUserProfileID() == mLoginUser.getId()) {
                requestAddNemo(mMyDevice.getId(), "", nemoNumber,
                    rules);
                isMyNemo = true;
                break;
            }
        }
        if (!isMyNemo) {
            showAddNemoInputDialog(rules);
        }
    }

    private void requestOptPrivacy(long deviceId, String targetType, long targetId,
        CommunityRules[] rules) {
        // Unlike the add requests, this shows no loading dialog, so there is none to hide
        // afterwards.
        try {
            getAIDLService().requestOptPrivacy(deviceId, targetType, targetId, rules);
        } catch (RemoteException e) {
            ToastHelper.showToast(this, "Opt failed", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Tel mode from CallPolicy replaces the default audio-video call. The stored cell phone is
     * dialled in full, unlike the display, which shows only the part after '-'.
     */
    private void onCallButtonPressed() {
        CallPolicy callPolicy = new CallPolicy(this);
        // Audio-video is the default mode, replaced only when the policy enables tel.
        CallMode callmode = CallMode.CallMode_AudioVideo;

        if (callPolicy.isTelEnabled()) {
            callmode = CallMode.CallMode_Tel;
        }
        MakeCallManager makeCallManager = new MakeCallManager(this);
        makeCallManager.call(mUser.getCellPhone(), callmode);
    }

    /**
     * Unboxes mNemoIds into a primitive array in list order; with the one id added in onCreate,
     * this returns an array of length 1.
     */
    public long[] getNemosId() {
        long[] nemosId = new long[mNemoIds.size()];

        for (int i = 0; i < mNemoIds.size(); i++) {
            nemosId[i] = mNemoIds.get(i);
        }
        return nemosId;
    }

    /**
     * Four msg.what codes are handled and any other is ignored. Success is a null obj in the first
     * branch and arg1 == 200 in the others. Errors arrive as a RestMessage code, and 5001 always
     * leads to goMainActivity. An Exception obj is only logged.
     */
    @Override
    public void onMessage(Message msg) {
        if (4065 == msg.what) {
            // The first branch always hides the loading dialog first; a null obj means success, so
            // addFriendSent shows its toast and closes the screen.
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    int errorCode = rm.getErrorCode();
                    switch (errorCode) {
                        case 3060:
                            // already be friends

                            ToastHelper
                                .showToast(this, "Already be friends", Toast.LENGTH_SHORT);
                            break;
                        case 3061:
                            // invalid user id
                            ToastHelper.showToast(this, "Invalid user id", Toast.LENGTH_SHORT);

                            break;
                        case 5001:
                            goMainActivity();
                            break;
                        case 7003:
                            // Here code 7003 appears as a modal prompt with a single confirm
                            // button, while the last branch shows the same text as a toast.
                            PromptDialogFragment.show(getSupportFragmentManager(), null, null,
                                getString(R.string.dialog_alert_title),
                                getString(R.string.error_7003),
                                R.string.sure, 0);
                            break;
                        default:

                            ToastHelper
                                .showToast(this, "add friend fail", Toast.LENGTH_SHORT);
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4124 == msg.what) {
            if (msg.arg1 == 200) {
                optMemeberAuthSuccess();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    int errorCode = rm.getErrorCode();
                    switch (errorCode) {
                        case 5001:
                            goMainActivity();
                            break;
                        default:
                            ToastHelper.showToast(this, "Opt failed", Toast.LENGTH_SHORT);
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4109 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                // On success, addNemoSent chooses between the same-owner text and the request-sent
                // text using isMyNemo.
                addNemoSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    int errorCode = rm.getErrorCode();
                    switch (errorCode) {
                        case 4108:
                            // Code 4108 offers a download prompt: confirm opens a browser VIEW
                            // intent on a fixed address, and cancel only closes the prompt.
                            PromptDialogFragment.show(getSupportFragmentManager(),
                                new PromptDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onButtonClicked() {
                                        Intent downloadIntent =
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                "http://downloads.example/app"));
                                        startActivity(downloadIntent);
                                    }
                                }, new PromptDialogFragment.ButtonClickListener() {

                                    /**
                                     * 点击取消的回调
                                     */
                                    @Override
                                    public void onButtonClicked() {
                                    }
                                }, getString(R.string.dialog_alert_title),
                                getString(R.string.scan_error_4108), R.string.go_download,
                                R.string.action_cancel);
                            break;
                        case 5001:
                            goMainActivity();
                            break;
                        default:
                            ToastHelper.showToast(this, "add nemo failed", Toast.LENGTH_SHORT);
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4122 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                // On success this branch closes the screen directly, without a toast.
                finish();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    int errorCode = rm.getErrorCode();
                    switch (errorCode) {
                        case 5001:
                            goMainActivity();
                            break;
                        case 7003:
                            ToastHelper.showToast(this,
                                getString(R.string.error_7003),
                                Toast.LENGTH_SHORT);
                            break;
                        default:
                            ToastHelper.showToast(this, "add nemo failed", Toast.LENGTH_SHORT);
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        }
    }

    private void optMemeberAuthSuccess() {
    }

    private void addFriendSent() {
        // Shows the request-sent toast, then closes the screen.
        ToastHelper.showShortToast(this, R.string.prompt_add_friend_request_sent);
        finish();
    }

    private void addNemoSent() {
        // isMyNemo selects the message: a device owned by the login user gets the same-owner text,
        // any other gets the request-sent text. The screen then closes either way.
        if (isMyNemo) {
            ToastHelper.showShortToast(this, R.string.prompt_add_nemo_same_owner);
        } else {
            ToastHelper.showShortToast(this, R.string.prompt_add_nemo_request_sent);
        }
        finish();
    }

    private void requestAddFriend(long userId, String nickName, long[] devices,
        NemoPrivacy rule) {
        try {
            getAIDLService().addFriend(userId, nickName, devices,
                rule);
            // The loading dialog pops only after the service call returns, so a RemoteException
            // leaves no dialog to hide and only shows the toast.
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            ToastHelper.showToast(this, "add friend fail", Toast.LENGTH_SHORT);
        }
    }

    private void requestAddNemo(long deviceId, String nickName, String nemoNumber,
        CommunityRules[] rules) {
        try {
            // The nemo is identified by its number with the DEVICEID request type; as in
            // requestAddFriend, the loading dialog appears only after the call returns.
            getAIDLService().addNemoByNumber(deviceId, nickName, nemoNumber,
                Notification.NemoRequestType.DEVICEID.getType(), rules);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {

        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Display data is filled in by type first. Then the device list, login user and circle are
        // loaded, and for the AUTH types the circle's stored privacy sets the switch. Each failing
        // service call leaves its field null.
        if (mType == Type.NEMO) {
            if (mDevice != null) {
                String number = mDevice.getNemoNumber();
                String nemoName = mDevice.getDisplayName();
                UserProfile ownerInfo = null;
                try {
                    // The owner is looked up by the device's user profile id; a RemoteException
                    // leaves ownerInfo null, and the admin name from deviceNemoCircle is used
                    // instead.
                    ownerInfo = getAIDLService().getContactById(mDevice.getUserProfileID());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                setTitle(mDevice.getDisplayName());
                if (ownerInfo != null) {
                    imageLoader.load(ownerInfo.getProfilePicture(), mManagerPicture,
                            R.drawable.ic_contact_user_capture_no_border);
                    mNemoManager.setText(ownerInfo.getDisplayName());
                } else {
                    if (deviceNemoCircle != null) {
                        mNemoManager.setText((deviceNemoCircle.getAdminDisplayName()));
                    }
                }
                mUserNameText.setText(nemoName);
                // An empty device number falls back to the number in deviceNemoCircle when that
                // extra was given.
                if (TextUtils.isEmpty(number)) {
                    if (deviceNemoCircle != null) {
                        number = deviceNemoCircle.getNemoNumber();
                    }
                }
                mUserPhoneText.setText(number);
            } else if (mNemoInfo != null) {
                // For SimpleNemoInfo the circle name serves as the nemo name and the admin as the
                // manager; the admin picture loads only when it is non-null.
                String number = mNemoInfo.getNemoNumber();
                String nemoName = mNemoInfo.getCircleName();
                String ownerName = mNemoInfo.getAdmin();
                setTitle(mNemoInfo.getCircleName());
                if (mNemoInfo.getAdminPicture() != null) {
                    imageLoader.load(mNemoInfo.getAdminPicture(), mManagerPicture,
                        R.drawable.ic_contact_user_capture_no_border);
                }
                mNemoManager.setText(ownerName);
                mUserNameText.setText(nemoName);
                mUserPhoneText.setText(number);
            }
        } else if (mType == Type.USER) {
            mUserNameText.setText(mUser.getDisplayName());
            setTitle(mUser.getDisplayName());
            // The stored phone is split at '-' and only the second part is shown, so "x-123" shows
            // "123". A value without '-' gives one part and leaves the text unchanged, and null
            // clears it.
            String phoneNumber = mUser.getCellPhone();
            if (phoneNumber != null) {
                String[] phone = phoneNumber.split("-");
                if (phone.length >= 2) {
                    if (phone[1] != null) {
                        mUserPhoneText.setText(phone[1]);
                    }
                }

            } else {
                mUserPhoneText.setText("");
            }
        }

        try {
            // addNemo reads these two fields to tell whether the nemo belongs to the login user.
            mUserDevices = getAIDLService().getMyDevices();
        } catch (RemoteException e) {

        }

        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {

        }
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {

        }
        // Without a circle, for example when the lookup for id -1 returns nothing, the switch
        // keeps its current mPrivacy value.
        if (nemoCircle == null) {
            return;
        }

        if (mRequestType == REQUEST_TYPE_OPT_USER_AUTH) {
            // Scans the circle's users for the shown user's id; an entry with a null user is
            // logged and skipped, and if the id appears more than once, the last match wins.
            for (UserNemoCircle up : nemoCircle.getUsers()) {
                if (null == up.getUser()) {
                    L.e("up.getUser() is null !, up:" + up);
                } else {
                    if (up.getUser().getId() == mUser.getId()) {
                        mPrivacy = up.getPrivacy();
                        mInCircleSlip.setChecked(mPrivacy);
                    }
                }
            }
        } else if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
            // Same scan over the circle's nemos, matched by device id.
            for (DeviceNemoCircle ud : nemoCircle.getNemos()) {
                if (null == ud.getDevice()) {
                    L.e("ud.getDevice() is null !, ud:" + ud);
                } else {
                    if (ud.getDevice().getId() == mDevice.getId()) {
                        mPrivacy = ud.getPrivacy();
                        mInCircleSlip.setChecked(mPrivacy);
                    }
                }
            }
        }
    }

    /**
     * The avatar URL comes from mDevice first, then mNemoInfo. With a URL, the blurred background
     * loads first, and only once it is ready does the big avatar load into the nemo picture. If
     * the background fails, the nemo picture is left as it was. Both listeners return false, so
     * Glide still sets the result on its target.
     */
    private void setNemoAvatar() {

        String url = "";
        if (mDevice != null && !TextUtils.isEmpty(mDevice.getAvatar())) {
            url = mDevice.getAvatar();
        } else if (mNemoInfo != null && !TextUtils.isEmpty(mNemoInfo.getNemoAvatar())) {
            url = mNemoInfo.getNemoAvatar();
        }
        if (!TextUtils.isEmpty(url)) {
            final String nemoAvatar = url;

            RequestOptions builder = new RequestOptions();
            builder.placeholder(R.drawable.bg_contact_top_gray).error(R.drawable.bg_contact_top_gray);
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.transform(imageLoader.getDefaultBlur());
            }
            // blurred background first, then the avatar itself once it is ready
            imageLoader.load(nemoAvatar, mPictureBg, builder,
                    new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    nemoAvatarLoader.loadBigAvatar(OperationDetailActivity.this, nemoAvatar,
                            mNemoPicture, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                            boolean isFirstResource) {
                    return false;
                }
            });

        } else {
            // Without a URL, the default nemo icon is shown and the background is decoded with
            // inSampleSize 8. Each side is divided by 8, giving 1/64 of the pixels: a 1080x1920
            // source decodes to 135x240.
            mNemoPicture.setImageResource(R.drawable.ic_nemo_online);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bmp = BitmapFactory
                .decodeResource(getResources(), R.drawable.bg_nemocircle_setting, options);
            mPictureBg.setImageBitmap(bmp);
        }
    }

    /**
     * The callback dismisses the dialog, then sends the shown user's id, the entered nickname, the
     * getNemosId array and the mRule built in onOperationButtonPressed.
     */
    private void showAddFriendInputDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(),
            new NemoInputDialog.InputCallback() {
                @Override
                public void onCallback(String text) {
                    inputDialog.dismiss();
                    String nickName = text;
                    long userId = mUser.getId();
                    long[] devices = getNemosId();
                    NemoPrivacy rule = mRule;
                    requestAddFriend(userId, nickName, devices, rule);
                }
            }, null, R.string.prompt_apply_for_verification_title,
            R.string.prompt_apply_for_verification_content_mgr, 0x01);
    }

    /**
     * The rules array is captured from addNemo. The number is resolved again when the callback
     * runs, with mNemoInfo still taking precedence over mDevice.
     */
    private void showAddNemoInputDialog(CommunityRules[] rules) {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(),
            new NemoInputDialog.InputCallback() {
                @Override
                public void onCallback(String text) {
                    inputDialog.dismiss();
                    String nickName = text;
                    String nemoNumber = null;
                    if (mNemoInfo != null) {
                        nemoNumber = mNemoInfo.getNemoNumber();
                    } else if (mDevice != null) {
                        nemoNumber = mDevice.getNemoNumber();
                    }
                    requestAddNemo(mMyDevice.getId(), nickName, nemoNumber, rules);
                }
            }, null, R.string.prompt_apply_for_verification_title,
            R.string.prompt_apply_nemo_for_verification_content, 0x01);
    }

    /**
     * Kind of subject the screen shows, set once in onCreate from which extras are present.
     */
    private enum Type {
        USER,
        NEMO
    }

}
