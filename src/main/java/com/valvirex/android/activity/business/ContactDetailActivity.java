/*
 * Shows one contact's profile and offers a single action, chosen from the contact's state value
 * and the request type passed in the intent: a call, editing circle membership, sending a friend
 * or bind request, agreeing to a friend request, or agreeing to a device-add request that comes
 * from a notification. onCreate picks the branch and wires the buttons. onViewAndServiceReady
 * fills the device and circle lists, but only for layouts that branch left visible. Each action
 * calls the AIDL service and shows a loading dialog, and onMessage handles the replies by message
 * code: it hides the dialog, shows a toast, and then finishes or moves to the main activity.
 * Circle edits count their pending replies in mNemoCircleOptCount and finish when the count
 * reaches zero.
 */
package com.valvirex.android.activity.business;

import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.DeviceAdapter;
import com.valvirex.android.adapter.NemoCircleAdapter2;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.widget.SlipButton;
import com.valvirex.shared.call.CallMode;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import api.IServiceAidl;
import call.policy.CallPolicy;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseMobileActivity {

    /**
     * Intent extra keys read in onCreate: the contact, an optional notification, a has-device flag
     * and a request type.
     */
    public static final String M_CONTACT = "m_contact";

    public static final String M_NOTIFICATION = "m_notification";

    public static final String M_HASNEMO = "m_hasnemo";

    public static final String M_REQUEST_TYPE = "m_requestType";

    // 呼叫请求类型
    public static final int REQUEST_TYPE_CALL = 1;

    // REQUEST_TYPE_NEMO_OPT 请求类型
    public static final int REQUEST_TYPE_NEMO_OPT = 2;

    // REQUEST_ADD_FRIEND 请求类型
    public static final int REQUEST_ADD_FRIEND = 3;
    // request bind nemo 请求类型
    public static final int REQUEST_BIND_NEMO = 4;

    private TextView mUserNameText;

    private TextView mUserPhoneText;

    private ImageButton mCallButton;

    private Button mSureButton;

    private Button mAddToFrendsButton;
    private Button mAgreeFrendsButton;
    private Button mRequestBindNemoButton;
    private TextView mRequestBindNemoText;

    private ImageView mProfilePicture;

    /**
     * Defaults to true when the extra is absent, so the circle list is shown unless a caller
     * passes false.
     */
    private boolean mHasNemo;

    private TextView mNoNemoText;

    public ImageLoader imageLoader;

    private UserProfile mContact;
    private Notification mNotification;
    /**
     * Set to -1 when the extra is absent, which matches none of the request type constants, so the
     * default branches are taken.
     */
    private int mRequestType;

    // 好友的nemo列表
    private ListView mNemoList;

    // 好友nemo列表 layout
    private View mNemoListLayout;

    private ListView mNemoCircleList;

    private View mNemoCircleListLayout;

    /**
     * The same list object is given to nemoListAdapter; onViewAndServiceReady clears it, refills
     * it and hands it back to the adapter.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<ContactDetailDeviceModel>();

    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<ContactDetailNemoCircleModel>();

    /**
     * Set only when the service returns a non-empty device list; getMyNemoByDeviceID searches it.
     */
    private List<UserDevice> myDevices;

    /**
     * Circle add and delete calls still awaiting a reply; onMessage decrements it and leaves the
     * screen when it reaches zero or below.
     */
    private int mNemoCircleOptCount;

    private DeviceAdapter nemoListAdapter;

    private NemoCircleAdapter2 nemoCircleListAdapter;

    /**
     * Kept in a field so the dialog's own callback can dismiss it before sending the request.
     */
    private androidx.fragment.app.DialogFragment inputDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From M onward, the light-status-bar flag draws dark icons on the white bar. On older
        // versions the translucent flag is cleared and system bar backgrounds are enabled, because
        // setStatusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_contact_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);

        // A missing contact ends setup at once; onViewAndServiceReady checks the same null case
        // and returns early.
        if (mContact == null) {
            finish();
            return;
        }

        // May be null; only the state 8 branch reads it.
        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);

        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);

        setTitle(mContact.getDisplayName());

        imageLoader = ImageLoader.getInstance();

        mUserNameText = findViewById(R.id.contact_detail_user_name_text);
        mUserPhoneText = findViewById(R.id.contact_detail_user_phone_text);
        mCallButton = findViewById(R.id.contact_detail_call_button);
        mSureButton = findViewById(R.id.contact_detail_sure_button);
        mAddToFrendsButton = findViewById(R.id.contact_detail_add_button);
        mRequestBindNemoButton = findViewById(R.id.contact_detail_request_bind_nemo_button);
        mRequestBindNemoText = findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = findViewById(R.id.no_nemo_prompt);
        mAgreeFrendsButton = findViewById(R.id.contact_detail_agree_button);
        mProfilePicture = findViewById(R.id.contact_capture);

        mNemoListLayout = findViewById(R.id.nemo_list_layout);

        TextView nemoListPrompt = findViewById(R.id.nemo_list_prompt);
        nemoListPrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));

        mNemoList = (ListView) findViewById(R.id.nemo_list);

        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);

        TextView nemoCircleListPrompt = findViewById(R.id.nemocircle_list_prompt);
        nemoCircleListPrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));

        mNemoCircleList = findViewById(R.id.nemocircle_list);

        mUserNameText.setText(mContact.getDisplayName());

        // Shows the part after the first dash, so "ab-12345" displays "12345" and "a-b-c" displays
        // "b". A number with no dash splits into a single element and leaves the field untouched.
        String cellPhone = mContact.getCellPhone();
        if (cellPhone != null) {
            String[] split = cellPhone.split("-");
            if (split.length >= 2 && split[1] != null) {
                mUserPhoneText.setText(split[1]);
            }
        } else {
            mUserPhoneText.setText("");
        }
        nemoListAdapter = new DeviceAdapter(this, nemoListData);

        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new NemoCircleAdapter2(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // Each state value selects one set of visible buttons. A state outside 4, 0, 1 and 8 shows
        // no action button at all.
        if (mContact.getState() == 4) {
            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mSureButton.setVisibility(View.VISIBLE);
                // Without a device, the confirm button only returns to the main activity.
                if (!mHasNemo) {
                    mNoNemoText.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(v -> goMainActivity());
                } else {
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);

                    // Each checked circle gets an add call and each unchecked circle gets a delete
                    // call. Their total is stored first so that onMessage knows how many replies
                    // to wait for. Example: 2 checked and 1 unchecked gives a count of 3, and the
                    // screen closes after the third reply. A total of zero sends nothing and shows
                    // no dialog.
                    mSureButton.setOnClickListener(v -> {
                        long[] checkedIds = nemoCircleListAdapter.getCheckedIds();
                        long[] uncheckedIds = nemoCircleListAdapter.getUncheckedIds();
                        mNemoCircleOptCount = checkedIds.length + uncheckedIds.length;
                        if (mNemoCircleOptCount > 0) {
                            popupDialog(R.string.loading);
                        }
                        if (checkedIds.length > 0) {
                            for (long id : checkedIds) {
                                try {
                                    getAIDLService().addNemoCircleMember(id, mContact.getId(), "user", null);
                                } catch (RemoteException e) {
                                    // A failed remote call hides the dialog and shows a toast, but
                                    // the loop goes on with the remaining ids.
                                    hideDialog();
                                    ToastHelper.showToast(ContactDetailActivity.this,
                                            getString(R.string.add_members_failed), Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        if (uncheckedIds.length > 0) {
                            for (long id : uncheckedIds) {
                                try {
                                    getAIDLService().deleteNemoCircleMember(id, mContact.getId(), "user");
                                } catch (RemoteException e) {
                                    hideDialog();
                                    ToastHelper.showToast(ContactDetailActivity.this,
                                            getString(R.string.error_op), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    });
                }
            } else {
                mCallButton.setVisibility(View.VISIBLE);
                mCallButton.setOnClickListener(v -> {
                    // Calls only while the RTC engine's WebSocket is connected; otherwise an alert
                    // about no network is shown.
                    if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
                        AlertUtil.alertNoNetwork();
                    } else {
                        onCallButtonPressed();
                    }
                });
            }

        } else if (mContact.getState() == 0) {
            // The bind request and the plain friend request both end in requestAddFriend; they
            // differ only in the title, the prompt text and the dialog strings.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mRequestBindNemoButton.setVisibility(View.VISIBLE);

                setTitle(R.string.prompt_send_requst_bind_nemo_title);

                mRequestBindNemoText.setText(
                        getResources().getString(R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mRequestBindNemoButton.setOnClickListener(v -> showBindNemoDialog());
            } else {
                mAddToFrendsButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than VISIBLE means onViewAndServiceReady skips loading devices
                // for this screen, so the checked device ids sent later come from an empty list.
                mNemoListLayout.setVisibility(View.INVISIBLE);

                mAddToFrendsButton.setOnClickListener(v -> showInputDialog());
            }
        } else if (mContact.getState() == 1) {
            mAgreeFrendsButton.setVisibility(View.VISIBLE);
            mNemoListLayout.setVisibility(View.INVISIBLE);

            mAgreeFrendsButton.setOnClickListener(v -> onAgreeFriendButtonPressed());
        } else if (mContact.getState() == 8) {
            // onViewAndServiceReady also checks for state 8, so that myDevices is loaded for the
            // agree handler.
            onCreateForAddDevice(savedInstanceState);
        }
        // When there is no picture URL, the layout's default image stays in place.
        if (mContact.getProfilePicture() != null) {
            imageLoader.load(mContact.getProfilePicture(), mProfilePicture,
                    R.drawable.ic_contact_user_capture_no_border);
        }
    }

    /**
     * Sets up the device-add request screen from the notification's title and circle name. The
     * slip switch starts checked, so the agree button shows first; turning it off swaps in the
     * back button, and turning it on swaps them back.
     */
    private void onCreateForAddDevice(Bundle savedInstanceState) {

        Button agreeNemosButton = findViewById(R.id.contact_detail_agree_nemo_button);
        Button backButton = findViewById(R.id.contact_detail_back);
        agreeNemosButton.setVisibility(View.VISIBLE);

        View nemoNumberListLayout = findViewById(R.id.layout_device_detail_of_nemo_number);
        nemoNumberListLayout.setVisibility(View.VISIBLE);

        TextView nemoPrompt = findViewById(R.id.nemo_prompt_of_nemo_number);
        // Reads the notification without a null check, so this branch depends on the caller
        // passing M_NOTIFICATION.
        nemoPrompt.setText(getString(R.string.prompt_nemo_list, mNotification.getTitle()));

        View nemoNumberListPromptLayout = findViewById(R.id.layout_device_detail_of_nemo_number_prompt);
        nemoNumberListPromptLayout.setVisibility(View.VISIBLE);

        View nemoListlayout = findViewById(R.id.view_device_detail_of_nemo_number);
        nemoListlayout.setVisibility(View.VISIBLE);

        TextView promptTV = findViewById(R.id.layout_new_invite_msg2);

        promptTV.setText(getString(R.string.new_invite_msg2, mNotification.getRequesteeNemoCircleName()));
        SlipButton addNemoSlipBtn = findViewById(R.id.add_someone_home);
        addNemoSlipBtn.setChecked(true);

        addNemoSlipBtn.setOnChangedListener(checkState -> {
            if (checkState) {
                agreeNemosButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                agreeNemosButton.setVisibility(View.GONE);
            }

        });

        agreeNemosButton.setOnClickListener((v) -> {
            onAgreeAddNemosButtonPressed();
        });
        backButton.setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    /**
     * Finds the device named in the notification among the user's own devices so that its number
     * can be sent. If the devices were not loaded or none matches, the dialog is hidden and an
     * error toast shown. On a RemoteException the loading dialog stays up.
     */
    private void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            UserDevice ud = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (ud == null) {
                hideDialog();
                ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
                return;
            }
            String requesteeNemoNumber = ud.getNemoNumber();
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), requesteeNemoNumber,
                    mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * Linear search by id; returns null for a null or empty list and when no device matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceId) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        }

        for (UserDevice ud : myDevices) {
            if (ud.getId() == deviceId) {
                return ud;
            }
        }

        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads each list only if its layout is visible at this point, which is decided by the branch
     * taken in onCreate. An empty or null result hides that layout with GONE.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl serviceAidl) {
        if (mContact == null) {
            return;
        }

        // State 8 also loads devices even though its list layout is not shown, because
        // onAgreeAddNemosButtonPressed looks them up in myDevices.
        if (mNemoListLayout.getVisibility() == View.VISIBLE
                || mContact.getState() == 8) {

            try {
                List<UserDevice> devices = serviceAidl.getMyDevices();

                if (devices != null && devices.size() != 0) {
                    myDevices = devices;

                    nemoListData.clear();

                    for (UserDevice d : devices) {

                        ContactDetailDeviceModel deviceModel = new ContactDetailDeviceModel(d, true);

                        nemoListData.add(deviceModel);
                    }

                    nemoListAdapter.setModels(nemoListData);
                } else {
                    mNemoListLayout.setVisibility(View.GONE);
                }

            } catch (RemoteException e1) {

            }
        }
        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> circles = serviceAidl.listCircles();

                if (circles != null && circles.size() != 0) {
                    nemocircleListData.clear();

                    for (NemoCircle circle : circles) {
                        boolean isChecked = false;
                        // A circle starts checked when the contact is already one of its users.
                        for (UserNemoCircle ud : circle.getUsers()) {
                            if (ud.getUser().getId() == mContact.getId()) {
                                isChecked = true;
                                break;
                            }
                        }

                        ContactDetailNemoCircleModel userModel = new ContactDetailNemoCircleModel(circle, isChecked);

                        nemocircleListData.add(userModel);
                    }

                    nemoCircleListAdapter.setModels(nemocircleListData);
                } else {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                }

            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Asks for confirmation first; on confirm it shows the loading dialog and sends the removal,
     * and the reply is handled by case 4103 in onMessage.
     */
    private void removeFriend(String friendName, long contactId) {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {
            try {
                popupDialog(R.string.loading);
                getAIDLService().removeFriend(mContact.getId());
            } catch (RemoteException e) {
                hideDialog();
                ToastHelper.showShortToast(ContactDetailActivity.this, R.string.prompt_friend_removed_failed);
            }
        }, null, getString(R.string.dialog_alert_title),
                getString(R.string.prompt_sure_delete, friendName), R.string.action_delete, R.string.action_cancel);
    }

    /**
     * Uses telephone mode when the call policy allows it, otherwise audio-video, and passes the
     * stored cell phone string whole, dash included.
     */
    private void onCallButtonPressed() {
        CallPolicy callPolicy = new CallPolicy(this);
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (callPolicy.isTelEnabled()) {
            callMode = CallMode.CallMode_Tel;
        }
        new MakeCallManager(this).call(mContact.getCellPhone(), callMode);
    }

    /**
     * Only state 4 contacts get the More submenu; its item id 1 is the one matched in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mContact.getState() == 4) {
            menu.clear();

            SubMenu morOptionsMenu = menu.addSubMenu(R.string.more);

            morOptionsMenu.add(
                    Menu.NONE,
                    1,
                    0,
                    getString(R.string.delete_contact))
                    .setIcon(R.drawable.action_item_delete_contact);

            android.view.MenuItem subMenu = morOptionsMenu.getItem();
            subMenu.setIcon(R.drawable.action_item_more);
            subMenu.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 1) {
            removeFriend(mContact.getDisplayName(), mContact.getId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessage(Message message) {
        // Reply codes from the service. Most cases hide the loading dialog first and then read
        // arg1 as a status code or obj as the result.
        switch (message.what) {
            // 添加好友
            case 4065:
                hideDialog();
                // A null obj means the friend request succeeded. A RestMessage carries an error
                // code, each mapped to its own toast. An Exception is only logged.
                if (null == message.obj) {
                    addFriendSent();
                } else if (message.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) message.obj;
                    if (restMessage != null) {
                        switch (restMessage.getErrorCode()) {
                            case 3060:

                                ToastHelper.showToast(this, "Already be friends", Toast.LENGTH_SHORT);

                                break;
                            case 3061:

                                ToastHelper.showToast(this, "Invalid user id", Toast.LENGTH_SHORT);

                                break;
                            case 7003:

                                ToastHelper.showToast(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);

                                break;
                            default:
                                ToastHelper.showToast(this, "add friend fail", Toast.LENGTH_SHORT);

                                break;
                        }
                    }
                } else if (message.obj instanceof Exception) {
                    L.e("failure with exception, unknown.", (Exception) message.obj);
                }
                break;
            // 删除好友
            case 4103:
                hideDialog();
                // 200 finishes the screen and 400 shows a toast; any other status only hides the
                // dialog.
                if (message.arg1 == 200) {
                    ToastHelper.showShortToast(this, R.string.prompt_friend_removed);
                    finish();
                } else if (message.arg1 == 400) {
                    ToastHelper.showShortToast(this, R.string.prompt_friend_removed_failed);
                }
                break;
            // 同意好友请求
            case 4066:
                hideDialog();
                if (message.arg1 == 200) {
                    finish();
                } else if (message.arg1 == 400) {

                    // With status 400 the obj is cast to RestMessage without a type check.
                    RestMessage restMessage = (RestMessage) message.obj;
                    switch (restMessage.getErrorCode()) {
                        case 2062:
                            ToastHelper.showToast(this, "No valid friend request.", Toast.LENGTH_SHORT);
                            break;
                        case 7003:
                            ToastHelper.showToast(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);
                            break;
                        case 3061:
                            ToastHelper.showToast(this, "Invalid user id.", Toast.LENGTH_SHORT);
                            break;
                        default:
                            ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
                            break;
                    }
                } else {
                    ToastHelper.showToast(this, "Agree error.", Toast.LENGTH_SHORT);
                }
                break;
            case 4070:
                hideDialog();
                if (message.arg1 == 400) {
                    ToastHelper.showShortToast(this, R.string.prompt_friend_removed_failed);
                }
                break;
            case 4123:
                // Every reply to this code decrements the count, whatever its status.
                --mNemoCircleOptCount;
                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    ToastHelper.showShortToast(this, R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
                break;

            case 4122:
                int status = message.arg1;
                // Only a 200 status counts toward completion. Any other status hides the dialog
                // and shows a toast without changing the count.
                if (status == 200) {
                    --mNemoCircleOptCount;
                    if (mNemoCircleOptCount <= 0) {
                        hideDialog();
                        ToastHelper.showShortToast(this, R.string.prompt_nemocircle_opt_done);
                        goMainActivity();
                    }
                } else if (status == 400) {
                    hideDialog();
                    RestMessage restMessage = (RestMessage) message.obj;
                    if (restMessage.getErrorCode() == 7003) {
                        ToastHelper.showToast(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.showToast(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT);
                    }
                } else {
                    hideDialog();
                    ToastHelper.showToast(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the contact id as a decimal string together with the ids of the devices checked in the
     * device list.
     */
    private void onAgreeFriendButtonPressed() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().agreeFriendReq("" + mContact.getId(), nemoListAdapter.getCheckedIds());
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    private void addFriendSent() {
        ToastHelper.showShortToast(this, R.string.prompt_add_friend_request_sent);

        goMainActivity();
    }

    private void requestAddFriend(long userId, String comment, long[] selectedNemoDeviceIds,
                                  NemoPrivacy nemoPrivacy) {
        try {
            // The loading dialog opens only after the remote call returns. If the call throws, no
            // dialog or toast appears.
            getAIDLService().addFriend(userId, comment, selectedNemoDeviceIds, nemoPrivacy);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {

        }
    }

    /**
     * The typed text becomes the request comment, and privacy is passed as null.
     */
    private void showBindNemoDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), (text) -> {
            inputDialog.dismiss();
            requestAddFriend(mContact.getId(), text, nemoListAdapter.getCheckedIds(), null);
        }, null, R.string.prompt_apply_for_bind_nemo_title, R.string.prompt_apply_for_bindnemo_content,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The same request as showBindNemoDialog, with the verification title and content strings.
     */
    private void showInputDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), (text) -> {
            inputDialog.dismiss();
            requestAddFriend(mContact.getId(), text, nemoListAdapter.getCheckedIds(), null);
        }, null, R.string.prompt_apply_for_verification_title, R.string.prompt_apply_for_verification_content,
                InputType.TYPE_CLASS_TEXT);
    }
}
