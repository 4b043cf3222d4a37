/*
 * Shows a contact's detail screen opened from a notification and lets the user act on it: send a
 * friend or bind request, accept a friend request, accept a device-binding request, or change
 * which circles hold the contact. onCreate reads the contact, notification, flag and request type
 * from the intent, then uses the contact's state and the request type to choose which buttons and
 * lists to show. When the remote service is ready, onViewAndServiceReady fills the device and
 * circle lists for the layouts still visible. Button handlers open a loading dialog and call the
 * AIDL service; replies arrive later in onMessage, which closes the dialog, shows toasts and
 * finishes or goes to the main screen.
 */
package com.valvirex.android.activity.business;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;
import android.utils.imagecache.ImageLoader;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.NemoCircleAdapter2;
import com.valvirex.android.adapter.DeviceAdapter;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.valvirex.shared.call.CallMode;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;
import call.policy.CallPolicy;

import java.util.ArrayList;
import java.util.List;

public class NemoNotificationDetailActivity extends BaseMobileActivity {

    private final static String TAG = "NEMO_UI";

    /**
     * Intent extra keys read in onCreate. M_CONTACT must hold a serializable UserProfile or the
     * activity finishes at once; M_HASNEMO defaults to true when absent; M_REQUEST_TYPE defaults
     * to -1, which matches none of the constants below.
     */
    public static final String M_CONTACT = "m_contact";
    public static final String M_HASNEMO = "m_hasnemo";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_NOTIFICATION = "m_notification";
    /**
     * Values for M_REQUEST_TYPE. onCreate compares against REQUEST_TYPE_NEMO_OPT only when the
     * contact state is 4, and against REQUEST_BIND_NEMO only when it is 0; REQUEST_TYPE_CALL and
     * REQUEST_ADD_FRIEND are never compared in this class, so they take the else branches.
     */
    public static final int REQUEST_TYPE_CALL = 1;
    public static final int REQUEST_TYPE_NEMO_OPT = 2;
    public static final int REQUEST_ADD_FRIEND = 3;
    public static final int REQUEST_BIND_NEMO = 4;


    private TextView mUserNameText;

    private TextView mUserPhoneText;

    private TextView mNemoNameText;

    private TextView mNemoNumberText;

    private TextView mNoNemoText;

    private ImageButton mCallButton;

    private Button mAddToFrendsButton;

    private Button mAgreeFrendsButton;

    private Button mSureButton;

    /**
     * 绑定多个nemo 需要发送到请求好友消息时，发送好有请求
     */
    private Button mRequestBindNemoButton;

    private TextView mRequestBindNemoText;

    /**
     * Kept in a field so the confirm callback can dismiss it; showInputDialog and
     * showBindNemoDialog both overwrite it.
     */
    private DialogFragment inputDialog;
    private ImageView mProfilePicture;
    private UserProfile mContact;

    public ImageLoader imageLoader;

    /**
     * Set only in onViewAndServiceReady when getMyDevices returns a non-empty list; while it is
     * null, getMyNemoByDeviceID finds nothing.
     */
    private List<UserDevice> myDevices;

    /**
     * Read only when the state is 4 and the request type is REQUEST_TYPE_NEMO_OPT: false shows the
     * no-device prompt and makes the confirm button just go to the main screen.
     */
    private boolean mHasNemo;
    private Notification mNotification;

    private ListView mNemoList;

    private DeviceAdapter nemoListAdapter;

    private NemoCircleAdapter2 nemoCircleListAdapter;

    /**
     * These list instances are handed to the adapters at construction and again through setModels;
     * onViewAndServiceReady clears and refills them in place rather than replacing them.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<ContactDetailDeviceModel>();

    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<ContactDetailNemoCircleModel>();

    private ListView mNemoCircleList;

    private View mNemoCircleListLayout;

    private View mNemoListLayout;

    /**
     * Number of circle add or remove calls still awaiting a reply. The confirm handler sets it to
     * checked plus unchecked ids; it drops once per RemoteException, per 4123 message and per 4122
     * message with arg1 200, and reaching zero or below closes the loading dialog. Example: 2
     * checked and 1 unchecked give 3; if one add throws it becomes 2, and two successful replies
     * bring it to 0.
     */
    private int mNemoCircleOptCount;

    private int mRequestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemoreq_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The contact is required: without it the activity finishes before any view lookup or
        // listener setup.
        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);
        if ( mContact == null ) {
            finish();
            return;
        }

        // Dereferenced a few lines below to fill the requester name and number, so callers must
        // supply it along with the contact.
        mNotification = (Notification)getIntent().getSerializableExtra(M_NOTIFICATION);
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO,true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        setTitle(mContact.getDisplayName());

        imageLoader = ImageLoader.getInstance();
        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mUserPhoneText = (TextView) findViewById(R.id.contact_detail_user_phone_text);
        mNemoNameText = (TextView) findViewById(R.id.prompt_nemo_name_text);
        mNemoNumberText= (TextView)findViewById(R.id.prompt_nemo_number_text);
        mCallButton = (ImageButton) findViewById(R.id.contact_detail_call_button);
        mSureButton = (Button) findViewById(R.id.contact_detail_sure_button);
        mAddToFrendsButton = (Button) findViewById(R.id.contact_detail_add_button);
        mRequestBindNemoButton = (Button) findViewById(R.id.contact_detail_request_bind_nemo_button);
        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);
        mAgreeFrendsButton = (Button) findViewById(R.id.contact_detail_agree_button);
        mProfilePicture = (ImageView) findViewById(R.id.contact_capture);
        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        TextView nemoListPromptText = (TextView) findViewById(R.id.nemo_list_prompt);
        // Both list prompts use the same format string filled with the contact's display name.
        nemoListPromptText.setText(this.getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoList = (ListView)findViewById(R.id.nemo_list);
        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);
        TextView nemoCircleListPromptText = (TextView) findViewById(R.id.nemocircle_list_prompt);
        nemoCircleListPromptText.setText(this.getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoCircleList = (ListView)findViewById(R.id.nemocircle_list);

        mNemoNameText.setText(mNotification.getRequesterNemoDisplayName());
        mNemoNumberText.setText(mNotification.getRequesterNemoNumber());
        mUserNameText.setText(mContact.getDisplayName());

        // cell phone is stored as "<country code>-<number>"
        String cellPhone = mContact.getCellPhone();
        // Only the part after the first dash is shown: "1-5550100" splits into ["1","5550100"] and
        // shows "5550100". A value with no dash yields one element, so the phone text keeps its
        // layout default; a null phone clears it.
        if(cellPhone != null){
        String[] PhoneNumbers=cellPhone.split("-");
        if(PhoneNumbers.length >= 2 && PhoneNumbers[1] != null)
        {
            mUserPhoneText.setText(PhoneNumbers[1]);
        }}else{
            mUserPhoneText.setText("");
        }

        // Both adapters start on the empty lists; rows appear only after onViewAndServiceReady
        // fills them.
        nemoListAdapter = new DeviceAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new NemoCircleAdapter2(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // The contact's state picks the layout; values other than 4, 0, 1 and 8 attach no
        // listeners and leave every optional button as the layout sets it.
        if ( mContact.getState() == 4 ) {
            mAgreeFrendsButton.setVisibility(View.INVISIBLE);
            // Any other request type in state 4 only attaches the agree-device listener in the
            // else branch; that button's visibility is left to the layout.
            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mSureButton.setVisibility(View.VISIBLE);

                // Without a device there is nothing to assign, so the confirm button only
                // navigates away.
                if (!mHasNemo) {
                    mNoNemoText.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMainActivity();
                        }
                    });
                } else {
                    // Making the circle layout visible here is what makes onViewAndServiceReady
                    // load the circle list.
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked circles get the contact added and unchecked ones get it
                            // removed, one AIDL call per circle id. The counter is set before any
                            // call so replies in onMessage count down from the full total.
                            long[] selectedIds = nemoCircleListAdapter.getCheckedIds();
                            long[] unselectedids = nemoCircleListAdapter.getUncheckedIds();
                            mNemoCircleOptCount = selectedIds.length + unselectedids.length;
                            // With no ids at all, no dialog opens and no call is made.
                            if (mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }

                            if (selectedIds.length > 0) {
                                for (long id : selectedIds) {
                                    try {
                                        getAIDLService().addNemoCircleMember(id, mContact.getId(), "user", null);
                                    } catch (RemoteException e) {
                                        L.e(TAG, "aidl error", e);
                                        mNemoCircleOptCount--;
                                    }
                                }
                            }
                            if (unselectedids.length> 0) {
                                for (long id : unselectedids) {
                                    try {
                                        getAIDLService().deleteNemoCircleMember(id, mContact.getId(), "user");
                                    } catch (RemoteException e) {
                                        L.e(TAG, "aidl error", e);
                                        mNemoCircleOptCount--;
                                    }
                                }
                            }
                            // If every call threw, the counter is already at zero and no reply
                            // will come, so the dialog is closed here with an error toast.
                            // Example: 1 checked, 0 unchecked, the add throws: the count goes 1 to
                            // 0 and the toast shows.
                            if (selectedIds.length + unselectedids.length > 0 && mNemoCircleOptCount <= 0) {
                                hideDialog();
                                ToastUtil.show(NemoNotificationDetailActivity.this, getString(R.string.error_op), 0);
                            }
                        }
                    });
                }
            } else {
                Button agreeBindNemoButton = (Button) findViewById(R.id.contact_detail_agree_nemo_button);
                agreeBindNemoButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onAgreeAddNemosButtonPressed();
                    }
                });
            }
        } else if ( mContact.getState() == 0 ) {

            // State 0 shows one of two request buttons; both open an input dialog that ends in
            // requestAddFriend.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mRequestBindNemoButton.setVisibility(View.VISIBLE);
                setTitle(R.string.prompt_send_requst_bind_nemo_title);
                mRequestBindNemoText.setText(getResources().getString(R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mRequestBindNemoButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindNemoDialog();
                    }
                });
            } else {
                // Hiding the device layout with INVISIBLE keeps onViewAndServiceReady from loading
                // devices, so getCheckedIds reads an empty adapter.
                mAddToFrendsButton.setVisibility(View.VISIBLE);
                mNemoListLayout.setVisibility(View.INVISIBLE);
                mAddToFrendsButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showInputDialog();
                    }
                });
            }
        } else if ( mContact.getState() == 1 ) {

            // The device layout is hidden here too, so the agree call sends whatever ids the empty
            // device adapter reports.
            mAgreeFrendsButton.setVisibility(View.VISIBLE);
            mNemoListLayout.setVisibility(View.INVISIBLE);
            mAgreeFrendsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onAgreeFriendButtonPressed();
                }
            });
        } else if (mContact.getState() == 8) {
            // State 8 shows the device section titled with the notification's title, and
            // onViewAndServiceReady loads devices for it even without the list layout visible.
            Button agreeBindNemoButton = (Button) findViewById(R.id.contact_detail_agree_nemo_button);
            Button backButton = (Button) findViewById(R.id.contact_detail_back);
            agreeBindNemoButton.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.nemo_prompt_of_nemo_number)).setText(getString(R.string.prompt_nemo_list, mNotification.getTitle()));
            findViewById(R.id.layout_device_detail_of_nemo_number_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.view_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.layout_new_invite_msg2)).setText(getString(R.string.new_invite_msg2, mNotification.getRequesteeNemoCircleName()));
            SlipButton addSomeoneHome = (SlipButton) findViewById(R.id.add_someone_home);
            // The switch starts on, matching the agree button being visible; turning it off swaps
            // the agree button for the back button with GONE.
            addSomeoneHome.setChecked(true);
            addSomeoneHome.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checkState) {
                    if(checkState) {
                        agreeBindNemoButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        agreeBindNemoButton.setVisibility(View.GONE);
                    }

                }
            });
            agreeBindNemoButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onAgreeAddNemosButtonPressed();
                }
            });
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }

        // Without a picture URL the layout's image stays in place.
        if (mContact.getProfilePicture() != null) {
            imageLoader.displayUrlWithResource(mContact.getProfilePicture(), mProfilePicture,
                    R.drawable.ic_contact_user_capture_no_border);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        if (mNemoListLayout.getVisibility() == View.VISIBLE || mContact.getState() == 8) {
            try {
                List<UserDevice> devices = remoteService.getMyDevices();
                if ( devices == null || devices.size() == 0) {
                    mNemoListLayout.setVisibility(View.GONE);
                } else {
                    myDevices = devices;
                    nemoListData.clear();
                    for(UserDevice device : devices) {
                        // Every device gets the same true flag when wrapped.
                        ContactDetailDeviceModel deviceModel = new ContactDetailDeviceModel(device, true);
                        nemoListData.add(deviceModel);
                    }
                    nemoListAdapter.setModels(nemoListData);
                }
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
                mNemoListLayout.setVisibility(View.GONE);
            }
        }

        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> circles = remoteService.listCircles();
                if ( circles == null || circles.size() == 0) {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                } else {
                    nemocircleListData.clear();
                    for(NemoCircle circle : circles) {
                        boolean selected = false;
                        // A circle starts selected when any member's user id equals the contact's
                        // id; the inner loop stops at the first match.
                        for(UserNemoCircle userNemoCircle : circle.getUsers()) {
                            if (userNemoCircle.getUser().getId() == mContact.getId()) {
                                selected = true;
                                break;
                            }
                        }
                        ContactDetailNemoCircleModel circleModel = new ContactDetailNemoCircleModel(circle, selected);
                        nemocircleListData.add(circleModel);
                    }
                    nemoCircleListAdapter.setModels(nemocircleListData);
                }
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
                mNemoCircleListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  根据设备id获取当前用户的设备
     */
    private UserDevice getMyNemoByDeviceID(long id) {
        // Linear search by id; returns null when devices never loaded, the list is empty, or no id
        // matches.
        if(myDevices == null || myDevices.size() == 0)
            return null;

        for(UserDevice device : myDevices){
            if(device.getId() == id)
                return device;
        }

        return null;
    }

    /**
     * Opens the loading dialog, then looks up the requestee device among the user's own devices to
     * get its number, and sends the agreement with the notification's request type and requester
     * id. A missing device closes the dialog at once with an error toast and sends nothing.
     */
    private void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            UserDevice device = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (device == null) {
                hideDialog();
                ToastUtil.show(this, getString(R.string.error_op), 0);
                return;
            }
            String deviceNumber = device.getNemoNumber();
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), deviceNumber, mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            L.e(TAG, "aidl error", e);
        }
    }

    /**
     * Sends the contact id as a string with the ids checked in the device adapter; the reply
     * arrives as message 4066.
     */
    private void onAgreeFriendButtonPressed() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().agreeFriendReq(String.valueOf(mContact.getId()), nemoListAdapter.getCheckedIds());
        } catch (RemoteException e) {
            L.e(TAG, "aidl error", e);
        }
    }

    /**
     * Dials the contact's stored cell phone string as is, using tel mode when the call policy
     * allows it and audio-video otherwise.
     */
    private void onCallButtonPressed() {
        CallPolicy callPolicy = new CallPolicy(this);
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (callPolicy.isTelEnabled()) {
            callMode = CallMode.CallMode_Tel;
        }
        MakeCallManager callManager = new MakeCallManager(this);
        callManager.call(mContact.getCellPhone(), callMode);
    }

    /**
     * Asks for a verification message; on confirm the dialog is dismissed and the text goes out as
     * a friend request with the checked device ids and no privacy settings.
     */
    private void showInputDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), text -> {
            inputDialog.dismiss();
            requestAddFriend(mContact.getId(), text, nemoListAdapter.getCheckedIds(), null);
        },null, R.string.prompt_apply_for_verification_title, R.string.prompt_apply_for_verification_content, 1);
    }
    /**
     * Same flow as showInputDialog with bind titles and text; it also goes through
     * requestAddFriend, so its reply arrives as message 4065.
     */
    private void showBindNemoDialog() {
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), text -> {
            inputDialog.dismiss();
            requestAddFriend(mContact.getId(), text, nemoListAdapter.getCheckedIds(), null);
        },null, R.string.prompt_apply_for_bind_nemo_title, R.string.prompt_apply_for_bindnemo_content, 1);
    }

    /**
     * The reply comes back in onMessage as code 4065, which closes this dialog and, on a null
     * payload, reports success and goes to the main screen.
     */
    private void requestAddFriend(long contactId, String message, long[] nemoIds,
                NemoPrivacy nemoPrivacy) {
        try {
            getAIDLService().addFriend(contactId, message, nemoIds, nemoPrivacy);

            // The loading dialog is shown only after the call returns without a RemoteException.
            // On an exception a failure toast is shown instead.
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            L.e(TAG, "aidl error", e);
            ToastUtil.show(this, "add friend fail", 0);
        }
    }

    /**
     * Called only for a successful 4065 reply, after the dialog is closed.
     */
    private void addFriendSent() {
        ToastUtil.show(this, R.string.prompt_add_friend_request_sent);
        goMainActivity();
    }

    /**
     * Asks for confirmation with the friend name in the prompt; only on confirm does it open the
     * loading dialog and ask the service to remove the current contact. The result arrives as
     * message 4103; a RemoteException closes the dialog with a failure toast instead.
     */
    private void removeFriend(String friendName, long friendId) {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), () -> {
                    try {
                        popupDialog(R.string.loading);
                        getAIDLService().removeFriend(mContact.getId());
                    } catch (RemoteException e) {
                        L.e(TAG, "aidl error", e);
                        hideDialog();
                        ToastUtil.show(this, R.string.prompt_friend_removed_failed);
                    }
                }, null,
                getString(R.string.dialog_alert_title),
                getString(R.string.prompt_sure_delete, friendName),
                R.string.action_delete, R.string.action_cancel );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 starts removal; every item, including that one, still reaches the superclass.
        switch (item.getItemId()) {
            case 1:
                removeFriend(mContact.getDisplayName(), mContact.getId());
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onMessage(Message msg) {
        // friend request sent
        if (4065 == msg.what) {
            hideDialog();
            // A null payload means success; a RestMessage carries an error code mapped to a toast,
            // with unknown codes getting a generic failure; an Exception payload is only logged.
            if (msg.obj == null) {
                addFriendSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage message = (RestMessage) msg.obj;
                if ( message != null ) {
                    switch (message.getErrorCode()) {
                        case 3060:
                            ToastUtil.show(this, "Already be friends", 0);
                            break;
                        case 3061:
                            ToastUtil.show(this, "Invalid user id", 0);
                            break;
                        case 7003:
                            ToastUtil.show(this, getString(R.string.error_7003), 0);
                            break;
                        default:
                            ToastUtil.show(this, "add friend fail", 0);
                            break;
                    }
                }
            }else if (msg.obj instanceof Exception){
                L.e("failure with exception, unknown.", (Exception)msg.obj);
            }
        // friend deleted
        } else if (4103 == msg.what) {
            hideDialog();
            // 200 closes the screen after a toast; 400 shows the failure toast; any other value
            // only closes the dialog.
            if (msg.arg1 == 200) {
                ToastUtil.show(this, R.string.prompt_friend_removed);
                finish();
            } else if (msg.arg1 == 400) {
                ToastUtil.show(this, R.string.prompt_friend_removed_failed);
            }
        // friend request agreed
        } else if (4066 == msg.what) {
            hideDialog();
            // 200 closes the screen; 400 reads a RestMessage from obj and maps its error code to a
            // toast; any other value shows a generic agree error.
            if (msg.arg1 == 200) {
                finish();
            } else if ( msg.arg1 == 400 ) {
                RestMessage rm = (RestMessage) msg.obj;
                switch(rm.getErrorCode()) {
                    case 3061:
                        ToastUtil.show(this, "Invalid user id.", 0);
                        break;
                    case 2062:
                        ToastUtil.show(this, "No valid friend request.", 0);
                        break;
                    case 7003:
                        ToastUtil.show(this, getString(R.string.error_7003), 0);
                        break;
                    default:
                        ToastUtil.show(this, getString(R.string.error_op), 0);
                        break;
                }
            } else {
                ToastUtil.show(this, "Agree error.", 0);
            }
        } else if (4070 == msg.what) {
            // Only a 400 result shows a toast here, reusing the friend-removal failure text.
            hideDialog();
            if (msg.arg1 == 400) {
                ToastUtil.show(this, R.string.prompt_friend_removed_failed);
            }
        // nemo circle member removed
        } else if (4123 == msg.what) {
            // Each removal reply counts down whatever its arg1; the one that brings the counter to
            // zero closes the dialog, confirms and goes to the main screen.
            mNemoCircleOptCount--;
            if( mNemoCircleOptCount <= 0) {
                hideDialog();
                ToastUtil.show(this, R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        // nemo circle member added
        } else if ( 4122 == msg.what ) {
            // Only a 200 counts down. A 400 or other result closes the dialog and shows a failure
            // toast without touching the counter; e.g. with two adds, one 400 and one 200 leave it
            // at 1, so no completion toast or navigation follows.
            if ( msg.arg1 == 200) {
                mNemoCircleOptCount--;
                if( mNemoCircleOptCount <= 0) {
                    hideDialog();
                    ToastUtil.show(this, R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if ( msg.arg1 == 400 ) {
                hideDialog();
                RestMessage rm = (RestMessage) msg.obj;
                if (rm.getErrorCode() != 7003) {
                    ToastUtil.show(this, getString(R.string.add_members_failed), 0);
                } else {
                    ToastUtil.show(this, getString(R.string.error_7003), 0);
                }
            } else {
                hideDialog();
                ToastUtil.show(this, getString(R.string.add_members_failed), 0);
            }
        }
    }
}
