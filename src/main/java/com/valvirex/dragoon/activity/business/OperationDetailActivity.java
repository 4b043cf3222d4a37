/*
 * Shows a detail screen for either a user or a Nemo device taken from the launching intent, and
 * lets the viewer run one circle operation picked by the intent's request type: adding a user or
 * Nemo to a circle, sending a friend or Nemo request, or changing a member's PRIVACY rule.
 * onCreate picks the subject type, binds the views, and sets the button text and visibility.
 * onViewAndServiceReady then fills the text fields and reads the stored privacy flag from the
 * circle through the AIDL service. Each operation wraps mPrivacy, which the slip switch writes, in
 * a single PRIVACY rule and sends it through the service. onMessage receives the asynchronous
 * results and either finishes the screen or reports the error code.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Bundle;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.utils.BlurTask;
import android.utils.StringDefaults;
import android.utils.image.ImageLoadCallback;
import android.utils.image.ImageLoader;
import android.utils.image.NemoAvatarLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.shared.call.CallMode;
import api.IServiceAidl;
import call.policy.CallPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * The Add friend and Add Nemo mode
 */
public class OperationDetailActivity extends BaseMobileActivity {
    /**
     * Request types are compared against the M_REQUEST_TYPE extra. A missing extra gives -1, which
     * matches none of them, so no branch in onCreate sets the button text and
     * onOperationButtonPressed does nothing.
     */
    public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE = 1;            // Add a Nemo or Add user to circle
    public static final int REQUEST_TYPE_DEL_NEMO_CIRCLE = 2;
    public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE = 3;
    public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE = 4;
    public static final int REQUEST_TYPE_OPT_USER_AUTH = 5;
    public static final int REQUEST_TYPE_OPT_NEMO_AUTH = 6;

    /**
     * Intent extra keys. M_USER, M_NEMO and M_REQUEST_NEMO are read as Serializable, while
     * M_NEMO_INFO and M_DEVICE_NEMO_CIRCLE are read as Parcelable, so callers must put each one
     * with the matching type.
     */
    public static final String M_USER = "m_user";
    public static final String M_NEMO = "m_nemo";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_NEMO_INFO = "m_nemoInfo";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_MODE_READ = "m_mode_read_only";
    public static final String M_IS_SELF = "m_is_self";
    public static final String M_IS_ADMIN = "m_is_admin";
    public static final String M_IS_VIEWANDCALL = "m_is_view_call";
    public static final String M_DEVICE_NEMO_CIRCLE = "m_deviceNemoCircle";


    /**
     * Which subject the screen shows. It is USER whenever an M_USER profile is present, otherwise
     * NEMO when either a device or a nemo info extra is present.
     */
    private enum Type {
        USER, NEMO
    }

    private ImageView mPictureBg;
    private ImageView mContactPicture;
    private ImageView mContatctBorder;
    ImageView mNemoPicture;
    private ImageView mPictureBgMark;
    private ImageView mManagerPicture;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private TextView mCircleNameText;
    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    private TextView mNemoManager;
    private TextView mPermissionPrompt;
    private Button mOperationButton;
    private SlipButton mInCircleSlip;
    private Type mType;
    private LinearLayout mNemoManagerLayout;
    /**
     * Device ids sent with a friend request. onCreate adds only the requesting device's id, so
     * getNemosId returns a one-element array.
     */
    private List<Long> mNemoIds = new ArrayList<>();

    /**
     * Set by addNemo when the target Nemo number belongs to one of the login user's own devices.
     * addNemoSent reads it to pick the success toast.
     */
    private boolean isMyNemo = false;
    /**
     * When true, the end of onCreate hides both the authority area and the operation button,
     * overriding the request-type settings.
     */
    private boolean mReadOnly = false;
    public ImageLoader imageLoader;
    NemoAvatarLoader nemoAvatarLoader;

    UserProfile mUser;
    UserDevice mDevice;
    UserDevice mMyDevice;
    SimpleNemoInfo mNemoInfo;
    int mRequestType;
    /**
     * True only for the OPT_USER_AUTH and OPT_NEMO_AUTH request types. While it is set, every slip
     * toggle sends the privacy change at once instead of waiting for the button.
     */
    boolean mOpterationPermission = false;
    /**
     * Current privacy switch state. It starts false, the slip listener updates it, and for the OPT
     * types onViewAndServiceReady replaces it with the value stored in the circle.
     */
    Boolean mPrivacy = false;
    /**
     * Built by onOperationButtonPressed for a friend request and read later in the input dialog
     * callback, so it must be set before that dialog is shown.
     */
    NemoPrivacy mRule;
    /**
     * Holds the last shown input dialog so that its own callback can dismiss it before sending the
     * request.
     */
    DialogFragment inputDialog;

    /**
     * Both this and mLoginUser are loaded in onViewAndServiceReady and stay null if the service
     * call fails; addNemo then treats the device list as empty.
     */
    private List<UserDevice> mUserDevices;
    private UserProfile mLoginUser;
    /**
     * Circle to query for stored privacy values; it is -1 when the extra is missing.
     */
    private long mCircleId;
    private LinearLayout mAnthorityOperationArea;
    private View mCallButton;
    private boolean isSelf = false;
    private boolean isAdmin = false;
    private boolean isViewAndCall = false;
    private DeviceNemoCircle deviceNemoCircle;
    private NemoCircle nemoCircle;

    /**
     * Reads every extra, picks mType, binds views and listeners, and maps the request type to
     * button text, button visibility and permission mode. Text that needs the service is filled
     * later, in onViewAndServiceReady.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_detail);

        imageLoader = ImageLoader.getInstance();

        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);
        mDevice = (UserDevice) getIntent().getSerializableExtra(M_NEMO);
        mMyDevice = (UserDevice) getIntent().getSerializableExtra(M_REQUEST_NEMO);
        mNemoInfo = (SimpleNemoInfo) getIntent().getParcelableExtra(M_NEMO_INFO);
        mReadOnly = getIntent().getBooleanExtra(M_MODE_READ, false);
        isSelf = getIntent().getBooleanExtra(M_IS_SELF, false);
        isAdmin = getIntent().getBooleanExtra(M_IS_ADMIN, false);
        isViewAndCall = getIntent().getBooleanExtra(M_IS_VIEWANDCALL, false);
        deviceNemoCircle = getIntent().getParcelableExtra(M_DEVICE_NEMO_CIRCLE);
        // A user profile takes precedence: if both a user and a device are passed, the screen is
        // treated as a user.
        if (mUser != null) {
            mType = Type.USER;
        } else {
            if ((mDevice != null || mNemoInfo != null)) {
                mType = Type.NEMO;
            } else if (mUser == null && mDevice == null && mNemoInfo == null) {
                // With no subject at all, the activity finishes. mType stays null, so neither the
                // USER nor the NEMO setup branch below runs.
                finish();
            }
        }
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        // Both values default to -1 when their extras are absent.
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, -1);
        // The requesting device id becomes the only entry of mNemoIds, which requestAddFriend
        // later sends as the device list.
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
        // In view-and-call mode the authority area shows only to an admin who is not viewing
        // themselves, and the call button only for a user who is not self. For example,
        // isSelf=false, isAdmin=true and a user subject make both visible. Outside this mode the
        // area always shows and the call button is hidden.
        if (isViewAndCall) {
            mAnthorityOperationArea.setVisibility((!isSelf & isAdmin) ? View.VISIBLE : View.GONE);
            mCallButton.setVisibility((mUser == null || isSelf) ? View.GONE : View.VISIBLE);
        } else {
            mAnthorityOperationArea.setVisibility(View.VISIBLE);
            mCallButton.setVisibility(View.GONE);
        }
        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RemoteException from the availability check is swallowed, and the call still
                // goes ahead.
                try {
                    if (!getAIDLService().isCallAvailable()) {
                        ToastUtils.showCallUnavailable();
                        return;
                    }
                } catch (RemoteException e) {
                    //ignore
                }
                onCallButtonPressed();
            }
        });

        mCircleNameText = (TextView) findViewById(R.id.circle_name);
        if (mMyDevice != null) {
            mCircleNameText.setText(getResources().getString(R.string.prompt_permission_circle_name, mMyDevice.getDisplayName()));
        }
        // For a user with a picture, the same URL is loaded twice: once as the avatar and once as
        // the header background, which is blurred when loaded.
        if (mType == Type.USER && mUser.getProfilePicture() != null) {
            imageLoader.displayImage(BitmapUtils.getImageUrl(mUser.getProfilePicture()), mContactPicture,
                    R.drawable.ic_contact_user_capture_no_border);
            imageLoader.displayImage(BitmapUtils.getImageUrl(mUser.getProfilePicture()), mPictureBg,
                    R.drawable.bg_contact_top_gray, new ImageLoadCallback<ImageView>() {
                        @Override
                        public void onLoaded(String url, final ImageView view, final Bitmap bitmap) {
                            // On API levels above 17 the loaded bitmap goes through a BlurTask and
                            // its result is shown. Older levels show the bitmap unchanged.
                            if (Build.VERSION.SDK_INT > 17) {
                                new BlurTask(getApplicationContext(), 20) {
                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        view.setImageBitmap(bitmap);
                                    }
                                }.execute(new Bitmap[]{bitmap});
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });

        } else if ((mType == Type.NEMO)) {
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
        // mPrivacy is still false here. For the OPT types the stored value is applied once the
        // service is ready.
        mInCircleSlip.setChecked(mPrivacy);
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // mPrivacy always tracks the switch, but a request goes out only in permission
                // mode. In the add and request modes the value is sent later, when the button is
                // pressed.
                mPrivacy = CheckState;
                if (mOpterationPermission) {
                    CommunityRules[] rules = new CommunityRules[]{new CommunityRules()};
                    rules[0].setAuthName("PRIVACY");
                    rules[0].setAuthValue(mPrivacy);
                    // OPT_NEMO_AUTH targets the device id with type "nemo". Every other permission
                    // case targets the user id with type "user".
                    if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
                        requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);
                    } else {
                        requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);
                    }
                }
            }
        });
        // The add and request types show the button with a matching label. The OPT types make it
        // INVISIBLE, which keeps its layout space, because their changes are sent straight from
        // the slip switch.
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
        // Read-only mode runs last, so it overrides any visibility set above.
        if (mReadOnly) {
            mAnthorityOperationArea.setVisibility(View.GONE);
            mOperationButton.setVisibility(View.GONE);
        }
    }

    private void saveOrUpdateCallRecord(CallRecord record) {
        // The save is attempted only when getAIDLService returns a service. A RemoteException is
        // caught here, so the caller never sees it.
        if (getAIDLService() != null) {
            try {
                getAIDLService().saveOrUpdateCallRecord(record);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * Uses telephone mode when CallPolicy reports it, otherwise audio and video. It dials
     * mUser's cell phone, which fits with the call button only being visible when mUser is set.
     */
    final void onCallButtonPressed() {
        final CallPolicy vServerClient = new CallPolicy(OperationDetailActivity.this);
        CallMode mode = CallMode.CallMode_AudioVideo;
        // Telephone mode replaces the audio and video default only when CallPolicy reports tel
        // call mode.
        if (vServerClient.isTelCallMode()) {
            mode = CallMode.CallMode_Tel;
        }
        new MakeCallManager(OperationDetailActivity.this).call(mUser.getCellPhone(), mode);
    }

    /**
     * Runs once the service is bound. It fills the name, number, title and manager fields for the
     * subject, then loads the user's devices, the login user and the circle, and copies the shown
     * member's stored privacy into mPrivacy and the slip switch.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        if (mType == Type.NEMO) {
            // For a device, the manager is looked up through the service by the device's user
            // profile id. If that lookup fails or returns null, the admin name from
            // deviceNemoCircle is used when one was passed.
            if (mDevice != null) {
                String nemoNumber = mDevice.getNemoNumber();
                String nemoName = mDevice.getDisplayName();
                UserProfile managerDevice = null;
                try {
                    managerDevice = getAIDLService().getContactById(mDevice.getUserProfileID());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                setTitle(mDevice.getDisplayName());
                if (managerDevice != null) {
                    imageLoader.displayImage(BitmapUtils.getImageUrl(managerDevice.getProfilePicture()), mManagerPicture,
                            R.drawable.ic_contact_user_capture_no_border);
                    mNemoManager.setText(managerDevice.getDisplayName());
                } else if (deviceNemoCircle != null) {
                    mNemoManager.setText(deviceNemoCircle.getAdminDisplayName());
                }
                mUserNameText.setText(nemoName);
                String nemoNumberDisplay = nemoNumber;
                // An empty device number falls back to the number in deviceNemoCircle. If that is
                // absent too, the empty value is shown.
                if (TextUtils.isEmpty(nemoNumber)) {
                    if (deviceNemoCircle != null) {
                        nemoNumberDisplay = deviceNemoCircle.getNemoNumber();
                    }
                }
                mUserPhoneText.setText(nemoNumberDisplay);
            } else if (mNemoInfo != null) {
                String nemoNumber = mNemoInfo.getNemoNumber();
                String circleName = mNemoInfo.getCircleName();
                String admin = mNemoInfo.getAdmin();
                setTitle(mNemoInfo.getCircleName());
                if (mNemoInfo.getAdminPicture() != null) {
                    imageLoader.displayImage(BitmapUtils.getImageUrl(mNemoInfo.getAdminPicture()),
                            mManagerPicture, R.drawable.ic_contact_user_capture_no_border);
                }
                mNemoManager.setText(admin);
                mUserNameText.setText(circleName);
                mUserPhoneText.setText(nemoNumber);
            }
        } else if (mType == Type.USER) {
            mUserNameText.setText(mUser.getDisplayName());
            setTitle(mUser.getDisplayName());
            String cellPhone = mUser.getCellPhone();
            // Only the part after the first "-" is shown; for example "86-5551234" displays
            // "5551234". A number without a dash leaves the text unchanged, and a null number
            // clears it.
            if (cellPhone != null) {
                String[] split = cellPhone.split("-");
                if (split.length >= 2 && split[1] != null) {
                    mUserPhoneText.setText(split[1]);
                }
            } else {
                mUserPhoneText.setText("");
            }
        }
        // Each service read has its own try block, so one failure does not skip the others; a
        // failed read leaves its field null.
        try {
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
        // Finds the shown member inside the circle to load its stored privacy flag. Entries with a
        // null user or device are skipped, and without a matching entry mPrivacy keeps its current
        // value.
        if (nemoCircle != null) {
            if (mRequestType == REQUEST_TYPE_OPT_USER_AUTH) {
                for (UserNemoCircle up : nemoCircle.getUsers()) {
                    if (up.getUser() == null) {
                        L.e("up.getUser() is null !, up:" + up);
                        continue;
                    }
                    if (up.getUser().getId() == mUser.getId()) {
                        mPrivacy = up.getPrivacy();
                        mInCircleSlip.setChecked(mPrivacy);
                    }
                }
            } else if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
                for (DeviceNemoCircle ud : nemoCircle.getNemos()) {
                    if (ud.getDevice() == null) {
                        L.e("ud.getDevice() is null !, ud:" + ud);
                        continue;
                    }
                    if (ud.getDevice().getId() == mDevice.getId()) {
                        mPrivacy = ud.getPrivacy();
                        mInCircleSlip.setChecked(mPrivacy);
                    }
                }
            }
        }
    }

    /**
     * Unboxes mNemoIds into a primitive array in the same order, as the service call requires.
     */
    public long[] getNemosId() {
        long[] nemos = new long[mNemoIds.size()];
        for (int i = 0; i < mNemoIds.size(); i++) {
            nemos[i] = mNemoIds.get(i);
        }
        return nemos;
    }

    /**
     * The loading dialog appears only if the service call returns without an exception. A
     * RemoteException shows a failure toast instead.
     */
    final void requestAddFriend(long userId, String note,
                                long[] nemos, NemoPrivacy authorities) {
        try {
            getAIDLService().requestAddFriend(userId, note, nemos, authorities);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            Toast.makeText(this, "add friend fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request is sent with the DEVICEID request type. A RemoteException is swallowed, and no
     * loading dialog is shown in that case.
     */
    final void requestAddNemo(long userProfileID, String note, String nemoNumber,
                              CommunityRules[] rules) {
        try {
            getAIDLService().requestAddNemo(userProfileID, note, nemoNumber, Notification.NemoRequestType.DEVICEID.getType(), rules);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
        }
    }

    /**
     * The text typed into the dialog becomes the request note. The friend request then uses the
     * mRule prepared in onOperationButtonPressed.
     */
    private void showAddFriendInputDialog() {
        inputDialog = NemoInputDialog.showInputDialog(getFragmentManager(), new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(String cont) {
                        inputDialog.dismiss();
                        requestAddFriend(mUser.getId(), cont, getNemosId(), mRule);
                    }
                }, null, R.string.prompt_apply_for_verification_title,
                R.string.prompt_apply_for_verification_content_mgr,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The rules array is captured for the callback. The Nemo number comes from mNemoInfo first and
     * from mDevice only when no nemo info was passed.
     */
    private void showAddNemoInputDialog(final CommunityRules[] rules) {
        inputDialog = NemoInputDialog.showInputDialog(getFragmentManager(), new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(String cont) {
                        inputDialog.dismiss();
                        String nemoNumber = null;
                        if (mNemoInfo != null) {
                            nemoNumber = mNemoInfo.getNemoNumber();
                        } else if (mDevice != null) {
                            nemoNumber = mDevice.getNemoNumber();
                        }
                        requestAddNemo(mMyDevice.getId(),
                                cont,
                                nemoNumber,
                                rules);
                    }
                }, null,
                R.string.prompt_apply_for_verification_title,
                R.string.prompt_apply_nemo_for_verification_content,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * No loading dialog is shown for privacy changes; a RemoteException only shows a toast.
     */
    final void requestOptPrivacy(long adminDeviceId, String type, long selecId, CommunityRules[] rules) {
        try {
            getAIDLService().optPrivacy(adminDeviceId, type, selecId, rules);
        } catch (RemoteException e) {
            Toast.makeText(this, "Opt failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loading dialog is shown before the call and hidden again only if the call throws.
     * Otherwise it stays open until a result arrives. The member is the device for NEMO and the
     * user for USER.
     */
    private void addMember(CommunityRules[] rules) {
        final long targetId;
        final String type;
        popupDialog(R.string.loading);
        if (mType == Type.NEMO) {
            targetId = mDevice.getId();
            type = "nemo";
        } else {
            targetId = mUser.getId();
            type = "user";
        }
        try {
            getAIDLService().addNemoCircleMember(mMyDevice.getId(), targetId, type, rules);
        } catch (RemoteException e) {
            hideDialog();
            Toast.makeText(this, "add nemo failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the target number matches, ignoring case, one of the login user's devices owned by that
     * user, the request is sent at once with an empty note and isMyNemo is set. Otherwise an input
     * dialog asks for a note. A null device list or login user skips the match and always shows
     * the dialog.
     */
    private void addNemo(final CommunityRules[] rules) {
        String nemoNumber = null;
        if (mNemoInfo != null) {
            nemoNumber = mNemoInfo.getNemoNumber();
        } else if (mDevice != null) {
            nemoNumber = mDevice.getNemoNumber();
        }
        for (UserDevice device : mUserDevices != null && mLoginUser != null ? mUserDevices : new ArrayList<UserDevice>()) {
            if (device.getNemoNumber().equalsIgnoreCase(nemoNumber) && device.getUserProfileID() == mLoginUser.getId()) {
                requestAddNemo(mMyDevice.getId(), "", nemoNumber, rules);
                isMyNemo = true;
                break;
            }
        }
        if (!isMyNemo) {
            showAddNemoInputDialog(rules);
        }
    }

    /**
     * Each branch wraps mPrivacy in a single PRIVACY rule. ADD_NEMO_CIRCLE sends a Nemo subject to
     * addNemo and a user to addMember. A friend request instead builds a NemoPrivacy that maps the
     * requesting device id to the rule list, then asks for a note.
     */
    final void onOperationButtonPressed() {
        if (mRequestType == REQUEST_TYPE_ADD_NEMO_CIRCLE) {
            CommunityRules[] rules = new CommunityRules[]{new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            if (mType == Type.NEMO) {
                addNemo(rules);
            } else {
                addMember(rules);
            }
        } else if (mRequestType == REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE) {
            CommunityRules rules = new CommunityRules();
            rules.setAuthName("PRIVACY");
            rules.setAuthValue(mPrivacy);
            List<CommunityRules> ruleList = new ArrayList<>();
            ruleList.add(rules);
            mRule = new NemoPrivacy();
            mRule.put(mMyDevice.getId(), ruleList);
            showAddFriendInputDialog();
        } else if (mRequestType == REQUEST_TYPE_OPT_USER_AUTH) {
            CommunityRules[] rules = new CommunityRules[]{new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), "user", mUser.getId(), rules);
        } else if (mRequestType == REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE) {
            CommunityRules[] rules = new CommunityRules[]{new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            addNemo(rules);
        } else if (mRequestType == REQUEST_TYPE_OPT_NEMO_AUTH) {
            CommunityRules[] rules = new CommunityRules[]{new CommunityRules()};
            rules[0].setAuthName("PRIVACY");
            rules[0].setAuthValue(mPrivacy);
            requestOptPrivacy(mMyDevice.getId(), "nemo", mDevice.getId(), rules);
        }
    }

    /**
     * Closes the screen once the friend request was accepted for sending.
     */
    private void addFriendSent() {
        ToastUtils.showToast(R.string.prompt_add_friend_request_sent);
        finish();
    }

    private void optMemeberAuthSuccess() {
    }
    
    /**
     * The toast depends on whether addNemo matched one of the login user's own devices; the screen
     * closes either way.
     */
    private void addNemoSent() {
        if (isMyNemo) {
            ToastUtils.showToast(R.string.prompt_add_nemo_same_owner);
        } else {
            ToastUtils.showToast(R.string.prompt_add_nemo_request_sent);
        }
        finish();
    }

    /**
     * The avatar comes from the device first and from the nemo info second. The foreground Nemo
     * picture loads only after the background image has loaded. With no avatar, a default icon and
     * a built-in background are shown instead.
     */
    private void setNemoAvatar() {
        String avatar = "";
        if (mDevice != null && !StringDefaults.isEmpty(mDevice.getAvatar())) {
            avatar = mDevice.getAvatar();
        } else if (mNemoInfo != null && !StringDefaults.isEmpty(mNemoInfo.getNemoAvatar())) {
            avatar = mNemoInfo.getNemoAvatar();
        }
        if (!StringDefaults.isEmpty(avatar)) {
            final String nemoAvatar = avatar;
            imageLoader.displayImage(avatar, mPictureBg,
                    R.drawable.bg_contact_top_gray, new ImageLoadCallback<ImageView>() {
                        @Override
                        public void onLoaded(String url, final ImageView view, final Bitmap bitmap) {
                            if (Build.VERSION.SDK_INT > 17) {
                                new BlurTask(getApplicationContext(), 20) {
                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        view.setImageBitmap(bitmap);
                                    }
                                }.execute(new Bitmap[]{bitmap});
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                            nemoAvatarLoader.loadAvatar(
                                    OperationDetailActivity.this,
                                    nemoAvatar, mNemoPicture,
                                    R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
                        }
                    });

        } else {
            mNemoPicture.setImageResource(R.drawable.ic_nemo_online);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // An inSampleSize of 8 decodes the background at one eighth of its width and height,
            // which is one sixty-fourth of the pixels.
            opt.inSampleSize = 8;
            Bitmap bmp = BitmapFactory.
                    decodeResource(getResources(), R.drawable.bg_nemocircle_setting, opt);
            mPictureBg.setImageBitmap(bmp);
        }
    }

    /**
     * Dispatches on msg.what. A branch treats success either as a null obj or as arg1 equal to
     * 200. A RestMessage error is mapped by its code to a navigation, dialog or toast. An
     * Exception obj is passed to L.e.
     */
    @Override
    public void onMessage(Message msg) {
        if (4065 == msg.what) {
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rmsg = (RestMessage) msg.obj;
                if (rmsg != null) {
                    switch (rmsg.getErrorCode()) {
                        case 5001:
                            goMainActivity();
                            break;
                        case 3060:
                            Toast.makeText(this, "Already be friends",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 3061:
                            Toast.makeText(this, "Invalid user id",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 7003:
                            NemoPromptDialog.showPromptDialog(getFragmentManager(),
                                    null,
                                    null,
                                    getString(R.string.dialog_alert_title),
                                    getString(R.string.error_7003),
                                    R.string.sure,
                                    0);
                            break;
                        default:
                            Toast.makeText(this, "add friend fail",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4124 == msg.what) {
            // This branch does not hide a dialog, which matches requestOptPrivacy never showing
            // one.
            if (msg.arg1 == 200) {
                optMemeberAuthSuccess();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rmsg = (RestMessage) msg.obj;
                if (rmsg != null) {
                    switch (rmsg.getErrorCode()) {
                        case 5001:
                            goMainActivity();
                            break;
                        default:
                            Toast.makeText(this, "Opt failed",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4109 == msg.what) {
            // This branch and the next one hide the loading dialog first, so the dialog closes on
            // success and on failure alike.
            hideDialog();
            if (msg.arg1 == 200) {
                addNemoSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rmsg = (RestMessage) msg.obj;
                if (rmsg != null) {
                    switch (rmsg.getErrorCode()) {
                        case 5001:
                            goMainActivity();
                            break;
                        case 4108:
                            ErrorDialogHelper.showErrorDialog(this, getFragmentManager(),
                                    getString(R.string.scan_error_4108));
                            break;
                        default:
                            Toast.makeText(this, "add nemo failed",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4122 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                // On success the screen closes without a toast.
                finish();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rmsg = (RestMessage) msg.obj;
                if (rmsg != null) {
                    switch (rmsg.getErrorCode()) {
                        case 5001:
                            goMainActivity();
                            break;
                        case 7003:
                            Toast.makeText(this, getString(R.string.error_7003),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(this, "add nemo failed",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        }
    }
}
