/*
 * Shows a contact's details reached from a notification and lets the user act on it. onCreate
 * reads the contact, the notification, the has-nemo flag and the request type from the intent,
 * then uses the contact's state and the request type to choose which buttons, prompts and lists
 * are shown and wired. Once the service is available, onViewAndServiceReady fills the device list
 * and the circle list, but it checks the visibility that onCreate left to decide which lists to
 * load. Button handlers call the AIDL service and pop a loading dialog. Results come back through
 * onMessage, which hides the dialog, shows a toast and may finish or return to the main activity.
 * mNemoCircleOptCount is shared between the circle save click and onMessage so the flow ends only
 * when the awaited replies have been counted down.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.utils.image.ImageLoader;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.business.MakeCallManager;
import api.IServiceAidl;
import com.valvirex.dragoon.core.RecentAdapter;
import com.valvirex.dragoon.core.DeviceListAdapter;
import com.valvirex.shared.call.CallMode;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import call.policy.CallPolicy;

import java.util.ArrayList;
import java.util.List;

public class NemoNotificationDetailActivity extends BaseMobileActivity {

    /**
     * Intent extra keys read in onCreate. M_CONTACT is required, because a missing contact
     * finishes the activity before any view is wired.
     */
    public final static String M_CONTACT = "m_contact";
    public final static String M_HASNEMO = "m_hasnemo";
    public final static String M_NOTIFICATION = "m_notification";
    public final static String M_REQUEST_TYPE = "m_requestType";
    /**
     * Values for the M_REQUEST_TYPE extra. A missing extra reads as -1, which matches none of
     * these, so the state's default branch is used.
     */
    public final static int REQUEST_TYPE_CALL = 1;
    public final static int REQUEST_TYPE_NEMO_OPT = 2;
    public final static int REQUEST_ADD_FRIEND = 3;
    public final static int REQUEST_BIND_NEMO = 4;

    /**
     * Contact taken from the intent. Its id is the user id passed to every friend and circle
     * service call in this activity.
     */
    UserProfile mContact;
    private TextView mUserNameText;
    private TextView mNemoNameText;
    private TextView mUserPhoneText;
    private TextView mNemoNumberText;

    private ListView mNemoList;

    private View mNemoListLayout;
    private ListView mNemoCircleList;
    private View mNemoCircleListLayout;
    private Button mSureButton;

    private Button mAddToFrendsButton;
    private Button mAgreeFrendsButton;
    private Button mRequestBindNemoButton;
    private ImageButton mCallButton;
    private TextView mRequestBindNemoText;
    private TextView mNoNemoText;

    /**
     * Defaults to true when the extra is absent. It is read only in the state 4,
     * REQUEST_TYPE_NEMO_OPT branch, where it chooses between the no-nemo prompt and the circle
     * list.
     */
    private boolean mHasNemo;
    /**
     * Number of circle add or remove calls still waiting for a reply. It is set when the sure
     * button is clicked and lowered for each call that throws and for each counted reply in
     * onMessage. The flow ends once it reaches zero or below.
     */
    int mNemoCircleOptCount;
    private Notification mNotification;

    private int mRequestType;

    /**
     * Backing lists given to the adapters while they are still empty. onViewAndServiceReady clears
     * and refills them in place, then hands them back through setData.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<>();
    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<>();

    private ImageView mProfilePicture;
    public ImageLoader imageLoader;

    DeviceListAdapter nemoListAdapter;
    RecentAdapter nemoCircleListAdapter;
    /**
     * Devices from the last successful fetch, kept so getMyNemoByDeviceID can find the device
     * named in the notification. It stays null until a fetch returns at least one device.
     */
    private List<UserDevice> myDevices;
    /**
     * Holds the open input dialog so its callback can dismiss it. Both showInputDialog and
     * showBindNemoDialog reassign it.
     */
    DialogFragment inputDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemoreq_detail);

        // Without a contact nothing can be shown. The return keeps the rest of onCreate from
        // running against a null contact after finish.
        mContact = (UserProfile)getIntent().getSerializableExtra(M_CONTACT);
        if (mContact == null) {
            finish();
            return;
        }
        mNotification = (Notification)getIntent().getSerializableExtra(M_NOTIFICATION);
        // A missing has-nemo flag counts as true, and a missing request type counts as -1.
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);

        setTitle(mContact.getDisplayName());

        imageLoader = ImageLoader.getInstance();

        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mUserPhoneText = (TextView) findViewById(R.id.contact_detail_user_phone_text);
        mNemoNameText = (TextView) findViewById(R.id.prompt_nemo_name_text);
        mNemoNumberText = (TextView) findViewById(R.id.prompt_nemo_number_text);
        mCallButton = (ImageButton) findViewById(R.id.contact_detail_call_button);
        mSureButton = (Button) findViewById(R.id.contact_detail_sure_button);
        mAddToFrendsButton = (Button) findViewById(R.id.contact_detail_add_button);
        mRequestBindNemoButton= (Button) findViewById(R.id.contact_detail_request_bind_nemo_button);
        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);
        mAgreeFrendsButton = (Button) findViewById(R.id.contact_detail_agree_button);
        mProfilePicture = (ImageView) findViewById(R.id.contact_capture);
        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        ((TextView)findViewById(R.id.nemo_list_prompt)).setText(
                getString(R.string.prompt_nemo_list, mContact.getDisplayName()));

        mNemoList = (ListView) findViewById(R.id.nemo_list);

        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);
        ((TextView)findViewById(R.id.nemocircle_list_prompt)).setText(
                getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoCircleList = (ListView) findViewById(R.id.nemocircle_list);

        // The prompt texts come from the notification, while the name and phone fields below come
        // from the contact.
        mNemoNameText.setText(mNotification.getRequesterNemoDisplayName());
        mNemoNumberText.setText(mNotification.getRequesterNemoNumber());
        mUserNameText.setText(mContact.getDisplayName());
        // The phone is split on dashes and only the second piece is shown, so "86-12345" shows
        // "12345". A value without a dash gives one piece and leaves the text as it was. A null
        // phone clears the field.
        String sPhone = mContact.getCellPhone();
        if (sPhone != null) {
            String[] mPhone = sPhone.split("-");
            if (mPhone.length >= 2 && mPhone[1] != null) {
                mUserPhoneText.setText(mPhone[1]);
            }
        } else {
            mUserPhoneText.setText("");
        }

        // The adapters are attached now with empty lists, so the views exist before
        // onViewAndServiceReady loads any data.
        nemoListAdapter = new DeviceListAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new RecentAdapter(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // The contact's state picks the layout. States 4, 0, 1 and 8 each wire their own buttons,
        // and any other state leaves the screen without action handlers.
        if (mContact.getState() == 4) {
            mAgreeFrendsButton.setVisibility(View.INVISIBLE);
            // With REQUEST_TYPE_NEMO_OPT, the sure button either just leaves, when there is no
            // nemo, or saves circle membership changes. Any other request type in this state only
            // attaches a listener to the agree-nemo button and does not change that button's
            // visibility.
            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mSureButton.setVisibility(View.VISIBLE);
                if (!mHasNemo) {
                    mNoNemoText.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            goMainActivity();
                        }
                    });
                } else {
                    // Making the circle layout visible here is what causes onViewAndServiceReady
                    // to load the circle list later.
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The adapter reports which circles were added or removed. Their total
                            // sets how many replies onMessage must count before the flow is done.
                            long [] addedIds = nemoCircleListAdapter.getAddedIds();
                            long [] removedIds = nemoCircleListAdapter.getRemovedIds();
                            // For example, 2 added and 1 removed gives 3. If one call throws, the
                            // count drops to 2, and onMessage finishes after the second counted
                            // reply.
                            mNemoCircleOptCount = addedIds.length + removedIds.length;
                            // The loading dialog appears only when there is something to send, so
                            // a click with no changes shows nothing.
                            if (mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }
                            // Added circles are sent first, then removed ones. A call that throws
                            // a RemoteException no longer counts as pending, and the loop still runs.
                            if (addedIds.length > 0) {
                                for (long nemoCircleId : addedIds) {
                                    try {
                                        getAIDLService().addNemoCircleMember(nemoCircleId,
                                                mContact.getId(), "user", null);
                                    } catch (RemoteException e) {
                                        L.e("NEMO_UI", "aidl error", e);
                                        mNemoCircleOptCount--;
                                    }
                                }
                            }
                            if (removedIds.length > 0) {
                                for (long nemoCircleId : removedIds) {
                                    try {
                                        getAIDLService().deleteNemoCircleMember(nemoCircleId, mContact.getId(), "user");
                                    } catch (RemoteException e) {
                                        L.e("NEMO_UI", "aidl error", e);
                                        mNemoCircleOptCount--;
                                    }
                                }
                            }
                            // Reaching zero here means every call threw, so no reply will arrive
                            // to hide the dialog. Checking the original total keeps a click with
                            // no changes from showing an error.
                            if (mNemoCircleOptCount <= 0 && addedIds.length + removedIds.length > 0) {
                                hideDialog();
                                ToastUtils.showToast(R.string.error_op);
                            }
                        }
                    });
                }
            } else {
                ((Button)findViewById(R.id.contact_detail_agree_nemo_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onAgreeAddNemosButtonPressed();
                    }
                });
            }
        } else if (mContact.getState() == 0) {
            // A bind request shows the bind button and its prompt in place of the add-friend
            // button. Both paths end in requestAddFriend, with the text the user typed as the
            // invite message.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mRequestBindNemoButton.setVisibility(View.VISIBLE);
                setTitle(R.string.prompt_send_requst_bind_nemo_title);
                mRequestBindNemoText.setText(getResources().getString(R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mRequestBindNemoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        showBindNemoDialog();
                    }
                });
            } else {
                mAddToFrendsButton.setVisibility(View.VISIBLE);
                // INVISIBLE is not VISIBLE, so onViewAndServiceReady skips the device fetch for
                // this state.
                mNemoListLayout.setVisibility(View.INVISIBLE);
                mAddToFrendsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showInputDialog();
                    }
                });
            }
        } else if (mContact.getState() == 1) {

            // As in state 0, the device list is made INVISIBLE, so onViewAndServiceReady does not
            // fetch devices for it.
            mAgreeFrendsButton.setVisibility(View.VISIBLE);
            mNemoListLayout.setVisibility(View.INVISIBLE);

            mAgreeFrendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onAgreeFriendButtonPressed();
                }
            });
        } else if (mContact.getState() == 8) {
            // Both buttons are final so the switch listener below can toggle them. The switch
            // starts checked, which matches the agree button being the visible one.
            final Button agreeButton = (Button) findViewById(R.id.contact_detail_agree_nemo_button);
            final Button backButton = (Button) findViewById(R.id.contact_detail_back);
            agreeButton.setVisibility(View.VISIBLE);

            // The extra device detail views are shown only in this state, and the notification's
            // title and circle name fill their prompts.
            findViewById(R.id.layout_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.nemo_prompt_of_nemo_number)).setText(
                    getString(R.string.prompt_nemo_list, mNotification.getTitle()));
            findViewById(R.id.layout_device_detail_of_nemo_number_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.view_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.layout_new_invite_msg2)).setText(
                    getString(R.string.new_invite_msg2, mNotification.getRequesteeNemoCircleName()));
            SlipButton addSomeOneHome = (SlipButton) findViewById(R.id.add_someone_home);

            addSomeOneHome.setChecked(true);
            // The switch swaps between the agree button and the back button, so only one of the
            // two actions is on screen at a time.
            addSomeOneHome.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (CheckState) {
                        agreeButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        agreeButton.setVisibility(View.GONE);
                    }
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onAgreeAddNemosButtonPressed();
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    onBackPressed();
                }
            });

        }

        // A picture is loaded only when the contact has one. The drawable passed to displayImage
        // is given alongside the built URL.
        if (null != mContact.getProfilePicture()) {
            imageLoader.displayImage(BitmapUtils.buildPictureUrl(mContact.getProfilePicture()),
                    mProfilePicture, R.drawable.ic_contact_user_capture_no_border);
        }
    }

    /**
     * Receives the bound service and loads list data. It depends on the visibility that onCreate
     * set, so it relies on onCreate's branches having run first.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl mAIDLService) {

        // State 8 loads devices even when the device list layout is not visible, because
        // onAgreeAddNemosButtonPressed needs myDevices to find the requested device.
        if (mNemoListLayout.getVisibility() == View.VISIBLE || mContact.getState() == 8) {
            try {
                List<UserDevice> mDevices = mAIDLService.getMyDevices();
                // An empty result or a thrown RemoteException hides the device list and leaves
                // myDevices unchanged, so a later agree lookup finds no device and shows an error
                // toast.
                if (mDevices != null && mDevices.size() != 0) {
                    myDevices = mDevices;
                    nemoListData.clear();
                    for(UserDevice item : mDevices) {
                        // Each device is wrapped with the flag true.
                        ContactDetailDeviceModel tmpModel = new ContactDetailDeviceModel(item, true);
                        nemoListData.add(tmpModel);
                    }
                    nemoListAdapter.setData(nemoListData);
                } else {
                    mNemoListLayout.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
                L.e("NEMO_UI", "aidl error", e);
                mNemoListLayout.setVisibility(View.GONE);
            }
        }

        // Circles are loaded only when onCreate showed the circle layout, which happens only in
        // the state 4, REQUEST_TYPE_NEMO_OPT branch with a nemo.
        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> mNemoCircles = mAIDLService.queryNemoCircle();
                if (mNemoCircles != null && mNemoCircles.size() != 0) {
                    nemocircleListData.clear();
                    for(NemoCircle item : mNemoCircles) {
                        // A circle starts checked when the contact is already among its users,
                        // matched by id, so the list opens showing current membership.
                        boolean checked = false;
                        for (UserNemoCircle userNemoCircle : item.getUsers()) {
                            if (userNemoCircle.getUser().getId() == mContact.getId()) {
                                checked = true;
                                break;
                            }
                        }
                        ContactDetailNemoCircleModel tmpModel =
                                new ContactDetailNemoCircleModel(item, checked);
                        nemocircleListData.add(tmpModel);
                    }
                    nemoCircleListAdapter.setData(nemocircleListData);
                } else {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
                L.e("NEMO_UI", "aidl error", e);
                mNemoCircleListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search by id over the cached devices. It returns null when the cache is null or
     * empty, or when no device matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceId) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        }
        for (UserDevice item : myDevices) {
            if (item.getId() == deviceId) {
                return item;
            }
        }
        return null;
    }
    //共建共享账号被邀请时，点击同意按钮执行的操作
    final void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            UserDevice device = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (device == null) {
                hideDialog();
                ToastUtils.showToast(R.string.error_op);
                return;
            }
            String nemo = device.getNemoNumber();
            getAIDLService().replyNemoRequest(mNotification.getNemoRequestType(), nemo, mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * Sends the agreement with the ids the device list adapter reports as selected. The outcome
     * arrives later in onMessage.
     */
    final void onAgreeFriendButtonPressed() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().agreeFriendReq(String.valueOf(mContact.getId()),nemoListAdapter.getSelectedDeviceIds());
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * Uses a telephone call when the policy allows it and an audio-video call otherwise. The
     * contact's full cell phone string, prefix included, is the number passed.
     */
    private void onCallButtonPressed() {
        CallPolicy vultureHelper = new CallPolicy(this);
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (vultureHelper.isTelEnabled()) {
            callMode = CallMode.CallMode_Tel;
        }
        new MakeCallManager(this).call(mContact.getCellPhone(), callMode);
    }

    /**
     * 弹出输入验证框.
     */
   final void showInputDialog() {
        // The entered text becomes the invite message. The dialog is dismissed before the request
        // is sent.
        inputDialog =
                NemoInputDialog.showInputDialogWithPrompt(getFragmentManager(), new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(final String input) {
                        inputDialog.dismiss();
                        requestAddFriend(mContact.getId(), input, nemoListAdapter.getSelectedDeviceIds(),null/*null代表使用默认设置*/);
                    }
                }, null, R.string.prompt_apply_for_verification_title,
                        R.string.prompt_apply_for_verification_content, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 弹出输入绑定账号验证框.
     */
    final void showBindNemoDialog() {
        // Same flow as showInputDialog, with the bind title and content strings. The text entered
        // still goes to requestAddFriend.
        inputDialog =
                NemoInputDialog.showInputDialogWithPrompt(getFragmentManager(), new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(final String input) {
                        inputDialog.dismiss();
                        requestAddFriend(mContact.getId(), input, nemoListAdapter.getSelectedDeviceIds(),null/*null代表使用默认设置*/);
                    }
                }, null, R.string.prompt_apply_for_bind_nemo_title,
                        R.string.prompt_apply_for_bindnemo_content, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The loading dialog is shown only after addFriend returns without throwing. onMessage handles
     * the service's result and hides the dialog.
     */
    final void requestAddFriend(long nemoKitId,String inviteMessage, long []sharedNemoDeviceIds, NemoPrivacy privacy){
        try {
            getAIDLService().addFriend(nemoKitId, inviteMessage, sharedNemoDeviceIds, privacy);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
        }
    }

    /**
     * 请求添加好友返回
     */
    private void addFriendSent() {
        // Called from onMessage when the reply carries no payload. It confirms the sent request,
        // then leaves for the main activity.
        ToastUtils.showToast(R.string.prompt_add_friend_request_sent);
        goMainActivity();
    }

    /**
     * Asks for confirmation first. Only the confirm button shows the loading dialog and calls the
     * service with mContact's id.
     */
    private void removeFriend(String userName, final long userId) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            @Override
            public void onButtonClicked() {
                try {
                    popupDialog(R.string.loading);
                    // When the call throws, no reply will come back to hide the dialog, so it is
                    // hidden here along with a failure toast.
                    getAIDLService().removeFriend(mContact.getId());
                } catch (RemoteException e) {
                    L.e("NEMO_UI", "aidl error", e);
                    hideDialog();
                    ToastUtils.showToast(R.string.prompt_friend_removed_failed);
                }
            }
        }, null, getString(R.string.dialog_alert_title), getString(
                R.string.prompt_sure_delete, userName),
                R.string.action_delete, R.string.action_cancel);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Menu item id 1 opens the remove-friend confirmation. The super call still runs for
            // every item, and its result is returned.
            case 1:
                removeFriend(mContact.getDisplayName(), mContact.getId());
                break;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onMessage(Message msg) {
        // For 4065, a null payload counts as success, a RestMessage payload has its error code
        // mapped to a toast, and an Exception payload is only logged. The dialog is hidden in all
        // three cases.
        if (4065 == msg.what) {
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage exception = (RestMessage) msg.obj;
                if(exception != null) {
                    switch (exception.getErrorCode()) {
                        case 3060:
                            VdsAgent.showToast(Toast.makeText(this, "Already be friends", Toast.LENGTH_SHORT));
                            break;
                        case 3061:
                            VdsAgent.showToast(Toast.makeText(this, "Invalid user id", Toast.LENGTH_SHORT));
                            break;
                        case 7003:
                            VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                            break;
                        default:
                            VdsAgent.showToast(Toast.makeText(this, "add friend fail", Toast.LENGTH_SHORT));
                    }
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (4103 == msg.what) {
            // For 4103, arg1 200 shows the removed toast and finishes, and 400 shows a failure
            // toast. Any other status only hides the dialog.
            hideDialog();
            if (msg.arg1 == 200 ) {//delete success
                ToastUtils.showToast(R.string.prompt_friend_removed);
                finish();
            } else if (msg.arg1 == 400) {
                ToastUtils.showToast(R.string.prompt_friend_removed_failed);
            }
        } else if (4066 == msg.what) {
            // For 4066, 200 finishes the activity and 400 maps the RestMessage error code to a
            // toast. Any other status shows a generic agree error.
            hideDialog();
            if (msg.arg1 == 200) {
                finish();
            } else if (msg.arg1 == 400) {//bad request.
                RestMessage exception = (RestMessage) msg.obj;
                switch (exception.getErrorCode()) {
                    case 2062:
                        VdsAgent.showToast(Toast.makeText(this, "No valid friend request.", Toast.LENGTH_SHORT));
                        break;
                    case 3061:
                        VdsAgent.showToast(Toast.makeText(this, "Invalid user id.", Toast.LENGTH_SHORT));
                        break;
                    case 7003:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                        break;
                    default:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_op),Toast.LENGTH_SHORT));
                        break;

                }
            } else {
                VdsAgent.showToast(Toast.makeText(this, "Agree error.", Toast.LENGTH_SHORT));
            }
        }
        else if (4070 == msg.what) {
            // For 4070, the dialog is always hidden, and a failure toast appears only for status
            // 400.
            hideDialog();
            if (msg.arg1 == 400) {
                ToastUtils.showToast(R.string.prompt_friend_removed_failed);
            }
        }else if(4123 == msg.what) {
            // For 4123, each message counts one circle reply whatever its arg1 is. When the count
            // reaches zero or below, the flow ends and goes to the main activity.
            mNemoCircleOptCount--;
            if (mNemoCircleOptCount <= 0) {
                hideDialog();
                ToastUtils.showToast(R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        } else if (4122 == msg.what) {
            // For 4122, only status 200 lowers the count. A 400 or any other status hides the
            // dialog and shows a failure toast, but leaves the count unchanged.
            if (msg.arg1 == 200) {
                mNemoCircleOptCount--;
                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    ToastUtils.showToast(R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if (msg.arg1 == 400) {//bad request.
                hideDialog();
                RestMessage exception = (RestMessage) msg.obj;
                switch (exception.getErrorCode()) {
                    case 7003:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                        break;
                    default:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.add_members_failed),
                                Toast.LENGTH_SHORT));
                        break;

                }
            } else {
                hideDialog();
                VdsAgent.showToast(Toast.makeText(this, getString(R.string.add_members_failed),
                        Toast.LENGTH_SHORT));
            }
        }
    }

}
