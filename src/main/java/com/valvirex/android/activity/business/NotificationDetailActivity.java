/*
 * Shows one nemo link request and lets the user agree to it. onCreate reads the notification, the
 * requesting user and an avatar URL from the intent. It picks a NEMO or USER layout from the
 * request type and wires the privacy switch and the agree button. Once the service is ready the
 * user's own devices are loaded. Pressing agree shows a loading dialog and sends the agreement for
 * the requestee device found among those devices. The service answers with message 4110, which
 * closes the screen on success or reports the error.
 */
package com.valvirex.android.activity.business;

import android.graphics.Bitmap;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;
import android.utils.ByteEncoder;
import android.utils.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.android.utils.SlipButton;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NotificationDetailActivity extends BaseMobileActivity{

    /**
     * Intent extra keys; NewMsgsActivity starts this screen with M_USER, M_NOTIFICATION and
     * M_NEMO_AVATAR.
     */
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_USER = "m_user";
    public static final String M_NEMO_INFO = "m_nemoInfo";
    public static final String M_NEMO_AVATAR = "m_nemo_avatar";
    public static final String M_REQUESTER_ID = "m_requesterId";
    public static final String M_REQUESTEE_ID = "m_requesteeId";
    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_REQUEST_NEMO = "m_requestNemo";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_NEMO = "m_nemo";
    public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE = 1;//添加
    public static final int REQUEST_TYPE_DEL_NEMO_CIRCLE = 2;//解绑

    public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE = 3;//成为朋友
    public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE = 4;//绑定nemo到朋友圈
    public static final int REQUEST_TYPE_OPT_USER_AUTH = 5;
    public static final int REQUEST_TYPE_OPT_NEMO_AUTH = 6;

    /**
     * logger tag
     */
    private static final String TAG = "NotificationDetailActiv";

    /**
     * Read from the intent in onCreate; the agree path reads it, and the 8003 reply handler edits
     * it in place.
     */
    private Notification mNotification;

    private UserProfile mUser;

    private SimpleNemoInfo mNemoInfo;

    private UserDevice mMyDevice;

    /**
     * Filled in onViewAndServiceReady, and null until then or if that call fails;
     * getMyNemoByDeviceID treats null like an empty list.
     */
    private List<UserDevice> myDevices;

    private String mNemoAvatar;

    private UserDevice mDevice;
    //申请者id
    private Long mRequesterId;
    //被申请者id
    private Long mRequesteeId;

    private Button mButton;

    /**
     * Set in onCreate from the request type; it stays null when the type is neither DEVICEID nor
     * USERID.
     */
    private Type mType;

    /**
     * head picture
     */
    private ImageView mNemoPicture;
    private ImageView mManagerPicture;
    private ImageView mContactPicture;
    private ImageView mContatctBorder;
    private ImageView mPictureBg;
    private ImageView mPictureBgMark;
    private TextView mPermissionPrompt;
    private LinearLayout mNemoManagerLayout;
    private TextView mNemoManager;

    private TextView mNamePromptText;
    private TextView mUserNameText;

    private TextView mPhonePromptText;
    private TextView mUserPhoneText;

    private TextView mNemoNameText;
    private TextView mNemoNumberText;
    private TextView mCircleNameText;

    private int mRequestType;
    SlipButton mInCircleSlip;

    private DialogFragment inputDialog;

    private NemoPrivacy mRule;

    /**
     * Starts from the notification's privacy flag, follows the switch, and is sent as the PRIVACY
     * rule value when the user agrees.
     */
    private Boolean mPrivacy = false;

    private NemoAvatarLoader nemoAvatarLoader;
    //使用imageloader显示图片
    public ImageLoader imageLoader;

    private NemoCircle nemoCircle;

    /**
     * getNemosId turns this list into a primitive array.
     */
    private List<Long> mNemoIds = new ArrayList<>();
    private long mCircleId;

    private enum Type {
        USER,
        NEMO
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
        mPrivacy = mNotification.isPrivacy();//滑动控件的状态
        mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);

        mNemoAvatar = ByteEncoder.valueOrDefault((Object) getIntent().getStringExtra(M_NEMO_AVATAR), "");

        // agreeNemoRequest searches the user's devices for this same requestee device id.
        mRequesteeId = mNotification.getRequesteeNemoDeviceId();

        mRequesterId = mNotification.getRequesterId();

        mNamePromptText = (TextView) findViewById(R.id.prompt_name);//用户昵称
        mUserNameText = (TextView) findViewById(R.id.contact_name);

        mPhonePromptText = (TextView) findViewById(R.id.prompt_phone);//用户手机号
        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);

        mContactPicture = (ImageView) findViewById(R.id.contact_capture);//用户头像

        mManagerPicture = (ImageView) findViewById(R.id.manager_capture);//管理员头像

        mContactPicture = (ImageView) findViewById(R.id.contact_capture);

        mContatctBorder = (ImageView) findViewById(R.id.contact_border);//头像边框

        mNemoPicture = (ImageView) findViewById(R.id.nemo_capture);//nemo头像

        mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);//头像背景图片

        mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);//头像背景蒙版

        mPermissionPrompt = (TextView) findViewById(R.id.permission_prompt);//权限提示信息

        mNemoManagerLayout = (LinearLayout) findViewById(R.id.nemo_manager);//nemo管理员模块
        mNemoManager = (TextView) findViewById(R.id.contact_detail_user_name_text);

        mInCircleSlip = (SlipButton) findViewById(R.id.add_someone_in_circle);//权限滑动控件
        mInCircleSlip.setChecked(mPrivacy);//设置滑动控件的状态
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                mPrivacy = checkState;//监听并记录滑动控件的状态
            }
        });

        mCircleNameText = (TextView) findViewById(R.id.circle_name);//显示朋友圈名称

        if (mNotification != null) {
            mCircleNameText.setText(
                    getResources().getString(R.string.prompt_permission_circle_name, mNotification.getRequesteeNemoCircleName()));
        }

        // DEVICEID requests show the requester circle's name and nemo number, and USERID requests
        // show the title and the user's phone. Any other type leaves mType null, so neither
        // picture branch below runs, though the agree button is still shown.
        if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            mUserNameText.setText(mNotification.getRequesterNemoCircleName());//用户昵称
            mUserPhoneText.setText(mNotification.getRequesterNemoNumber());//用户手机号
            mType = Type.NEMO;
        } else if (mNotification.getNemoRequestType().equals(Notification.NemoRequestType.USERID.getType())) {
            mUserNameText.setText(mNotification.getTitle());//用户昵称
            mUserPhoneText.setText(mUser.getCellPhone());//用户手机号
            mType = Type.USER;

        }

        //用户操作layout
        mButton = (Button) findViewById(R.id.operation_button);

        mButton.setText(R.string.agree);

        mButton.setVisibility(View.VISIBLE);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperationButtonPressed();
            }
        });

        /**
         * Nemo
         */
        if (mType == Type.NEMO) {
            //设置头像默认背景
            mNemoPicture.setVisibility(View.VISIBLE);
            // The nemo layout hides the contact picture, its border and the dark mask, and shows
            // the manager row with the requesting user's name and picture.
            mContatctBorder.setVisibility(View.GONE);
            mContactPicture.setVisibility(View.GONE);
            mPictureBgMark.setVisibility(View.GONE);
            mButton.setText(R.string.agree_link_nemo);

            mPhonePromptText.setText(R.string.prompt_nemo_number);
            mNamePromptText.setText(R.string.prompt_nemo_name);

            mNemoManagerLayout.setVisibility(View.VISIBLE);
            mNemoManager.setText(mUser.getDisplayName());

            //获取管理员头像
            imageLoader.displayUrlWithResource(mUser.getProfilePicture(),
                    mManagerPicture, R.drawable.ic_contact_user_capture_no_border);

            //显示nemo头像
            if (!ByteEncoder.isNullOrEmpty(mNemoAvatar)) {
                // With an avatar URL the background is loaded first; the transformation is added
                // only above API 17 (JELLY_BEAN_MR1).
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.bg_contact_top_gray)
                        .error(R.drawable.bg_contact_top_gray);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    options.transform(imageLoader.createTransformation());
                }
                //nemo头像的背景
                imageLoader.displayUrlWithOptionsAndListener(mNemoAvatar, mPictureBg
                        , options, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The same URL goes into the foreground nemo picture only after
                                // the background succeeds, with the online icon as placeholder and
                                // error image; if the background fails, the foreground is not
                                // loaded. Returning false from both callbacks lets Glide still set
                                // the result or error drawable on the target.
                                imageLoader.displayUrlWithPlaceholderAndError(
                                        mNemoAvatar, mNemoPicture, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
                                return false;
                            }
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        });
            } else {
                // Without an avatar both pictures get fixed drawables.
                mNemoPicture.setImageResource(R.drawable.ic_nemo_online);
                mPictureBg.setImageResource(R.drawable.bg_nemocircle_setting);
            }

            /**
             * user
             */
        } else if (mType == Type.USER) {
            //USER头像
            imageLoader.displayUrlWithResource(mUser.getProfilePicture(),
                    mContactPicture, R.drawable.ic_contact_user_capture_no_border);
            // For a user request the profile picture fills the contact picture and also, with the
            // same options as the nemo case, the background.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.bg_contact_top_gray)
                    .error(R.drawable.bg_contact_top_gray);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                options.transform(imageLoader.createTransformation());
            }
            //user头像的背景
            imageLoader.displayUrlWithOptions(mUser.getProfilePicture(),
                     mPictureBg, options);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // A RemoteException is only logged and leaves myDevices null, so a later agree finds no
        // device and calls nothing.
        try {
            //Get my devices
            myDevices = service.getMyDevices();
        } catch (RemoteException ex) {
            L.e(TAG, ex);
        }
    }

    /**
     * Unboxes each id in list order; an empty list gives a zero-length array.
     */
    public long[] getNemosId() {
        long[] ids = new long[mNemoIds.size()];
        for (int i = 0; i < mNemoIds.size(); i++) {
            ids[i] = mNemoIds.get(i);
        }
        return ids;
    }

    /**
     * A linear search by device id; it returns null when devices are not loaded, the list is empty
     * or nothing matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceID) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        }

        for (UserDevice device : myDevices) {
            if (device.getId() == deviceID) {
                return device;
            }
        }

        return null;
    }

    /**
     * 同意Nemo附属请求。
     */
    private void agreeNemoRequest() {
        //权限数据
        CommunityRules[] rules = new CommunityRules[1];
        // A single PRIVACY rule carries the switch state at the moment the button is pressed.
        rules[0] = new CommunityRules();
        rules[0].setAuthName("PRIVACY");
        rules[0].setAuthValue(mPrivacy);

        // The request's requestee device must be one of this user's devices; the service receives
        // that device's nemo number, not its id.
        UserDevice myNemo = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());

        // Without a matching device the method returns without calling the service.
        if (myNemo == null) {
            return;
        }

        String remoteNemoNumber = myNemo.getNemoNumber();
        // The reply comes later as message 4110; only a RemoteException is handled here, with the
        // generic error toast.
        try {
            //请求绑定nemo到朋友圈
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(),
                    remoteNemoNumber, mNotification.getRequesterId(), rules);
        } catch (RemoteException ex) {
            L.e(TAG, ex);
            hideDialog();
            ToastUtil.show(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
        }
    }

    private void onOperationButtonPressed() {
        // The loading dialog is hidden when message 4110 arrives or when the service call fails.
        popupDialog(R.string.loading);
        agreeNemoRequest();
    }

    @Override
    public void onMessage(Message msg) {
        // Only 4110 is handled, and the dialog is hidden before any outcome. HTTP 200 closes the
        // screen, HTTP 400 reads the error code from the RestMessage in msg.obj, and any other
        // status shows a fixed failure text.
        switch (msg.what) {
            case 4110:
                hideDialog();
                if (msg.arg1 == HttpURLConnection.HTTP_OK) {
                    finish();
                } else if (msg.arg1 == HttpURLConnection.HTTP_BAD_REQUEST) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    int errorCode = restMessage.getErrorCode();
                    switch (errorCode) {
                        // 8004 and 8005 only show a toast and keep the screen open for another
                        // try.
                        case 8004:
                            ToastUtil.show(this, "Invalid nemo request type", Toast.LENGTH_SHORT);
                            break;

                        case 8005:
                            ToastUtil.show(this, "Invalid nemo request", Toast.LENGTH_SHORT);
                            break;

                        case 8003:
                            try {
                                // notification is the same object as mNotification, so these edits
                                // change the field too before it is sent to the service.
                                Notification notification = mNotification;
                                notification.setType("NEMO_REQ_FINISHED");
                                notification.setReadStatus(1);
                                notification.setActionText("");
                                notification.setContent(getString(R.string.prompt_nemo_connect_succed,
                                        mNotification.getRequesteeNemoCircleName()));//成功邀请
                                notification.setDisplayActionButton(false);
                                notification.setNeedSysNotify(true);
                                // The notification is rewritten as a finished request: marked
                                // read, with no action button and content naming the requestee
                                // circle. It is then saved through the service, and the screen
                                // closes even if that save throws.
                                getAIDLService().updateNotificationToHasFinished(notification);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            finish();
                            break;

                        case 4108:
                            // 4108 shows a dialog with its own error text instead of a toast.
                            RequestNemoUtils.alertDialogForCrossWorld(this, getSupportFragmentManager(),
                                    getString(R.string.scan_error_4108));
                            break;

                        default:
                            ToastUtil.show(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
                            break;
                    }
                } else {
                    ToastUtil.show(this, "Agree error.", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
