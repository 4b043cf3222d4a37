/*
 * Shows one contact's profile and offers a single action chosen by the contact's state and the
 * intent's request type: calling, editing which circles the contact is in, sending a friend or
 * bind request, accepting a friend request, or accepting a device request. onCreate reads the
 * intent extras, shows the matching button and wires its handler. onViewAndServiceReady fills the
 * device and circle lists from the service once it is available. Handlers call that service
 * without waiting for a result. onMessage then receives each reply by msg.what, hides the loading
 * dialog, and shows a toast or leaves the screen. mNemoCircleOptCount is shared by the circle Sure
 * handler and onMessage so the screen closes only after every add or remove has reported back.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.utils.image.ImageLoader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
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
import com.valvirex.dragoon.adapter.NemoCircleListAdapter;
import com.valvirex.dragoon.adapter.NemoListAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.shared.call.CallMode;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import api.IServiceAidl;
import call.policy.CallPolicy;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseMobileActivity {
    public static final int REQUEST_ADD_FRIEND = 3;

    /**
     * Besides its request-code role, this value is compared with mRequestType, so an intent
     * carrying request type 4 shows the bind-request button for a state-0 contact.
     */
    public static final int REQUEST_BIND_NEMO = 4;

    /**
     * Key of the serializable UserProfile extra; when it is absent onCreate finishes at once.
     */
    public static final String M_CONTACT = "m_contact";

    /**
     * Key of the Notification extra; the state-8 branch and onAgreeAddNemosButtonPressed
     * dereference it, so that path needs it.
     */
    public static final String M_NOTIFICATION = "m_notification";

    /**
     * Boolean extra that defaults to true when absent; it is only consulted for a state-4 contact
     * opened with REQUEST_TYPE_NEMO_OPT.
     */
    public static final String M_HASNEMO = "m_hasnemo";
    /**
     * Int extra that defaults to -1. That default matches no request type, so a state-4 contact
     * falls to the call branch and a state-0 contact falls to the add-friend branch.
     */
    public static final String M_REQUEST_TYPE = "m_requestType";
    /**
     * Any request type other than REQUEST_TYPE_NEMO_OPT, this one and the -1 default included,
     * shows the call button for a state-4 contact.
     */
    public static final int REQUEST_TYPE_CALL = 1;
    public static final int REQUEST_TYPE_NEMO_OPT = 2;
    private ImageButton mCallButton;

    private Button mSureButton;

    private Button mAddToFrendsButton;

    private Button mAgreeFrendsButton;

    private Button mRequestBindNemoButton;

    private ListView mNemoList;

    private View mNemoListLayout;

    private View mNemoCircleListLayout;

    private ListView mNemoCircleList;

    NemoListAdapter nemoListAdapter;

    NemoCircleListAdapter nemoCircleListAdapter;

    /**
     * Backing list handed to nemoListAdapter. onViewAndServiceReady refills it in place, so the
     * adapter and this field always refer to the same list.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<ContactDetailDeviceModel>();

    /**
     * Backing list for the circle adapter. Each model pairs a circle with whether this contact is
     * already a member, which lets the adapter report added and removed ids.
     */
    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<ContactDetailNemoCircleModel>();

    private ImageView mProfilePicture;

    private TextView mUserNameText;

    private TextView mUserPhoneText;

    private TextView mRequestBindNemoText;

    private TextView mNoNemoText;

    /**
     * Holds the profile from the intent. It is non-null in every method that runs after onCreate
     * returns normally, and every branch and menu decision reads its state.
     */
    UserProfile mContact;
    private Notification mNotification;
    private int mRequestType;

    /**
     * Cached result of getMyDevices, set only when that list is non-empty. getMyNemoByDeviceID
     * searches it to turn the notification's device id into a device.
     */
    private List<UserDevice> myDevices;

    private boolean mHasNemo;

    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // Finishing and returning here leaves every view field null, which is why
        // onViewAndServiceReady checks mContact before touching views.
        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);
        if (mContact == null) {
            finish();
            return;
        }
        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        setTitle(mContact.getDisplayName());

        imageLoader = ImageLoader.getInstance();

        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mUserPhoneText = (TextView) findViewById(R.id.contact_detail_user_phone_text);
        mCallButton = (ImageButton) findViewById(R.id.contact_detail_call_button);
        mSureButton = (Button) findViewById(R.id.contact_detail_sure_button);
        mAddToFrendsButton = (Button) findViewById(R.id.contact_detail_add_button);
        mRequestBindNemoButton = (Button) findViewById(R.id.contact_detail_request_bind_nemo_button);
        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);
        mAgreeFrendsButton = (Button) findViewById(R.id.contact_detail_agree_button);
        mProfilePicture = (ImageView) findViewById(R.id.contact_capture);
        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        TextView nemoListPrompt = (TextView) findViewById(R.id.nemo_list_prompt);
        // Both list prompts use the same prompt_nemo_list string filled with the contact's display
        // name.
        nemoListPrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoList = (ListView) findViewById(R.id.nemo_list);
        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);

        TextView nemoCircleListPrompt = (TextView) findViewById(R.id.nemocircle_list_prompt);
        nemoCircleListPrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoCircleList = (ListView) findViewById(R.id.nemocircle_list);

        mUserNameText.setText(mContact.getDisplayName());
        // The cell phone is stored as "<prefix>-<number>"; only the number part is shown.
        if (mContact.getCellPhone() != null) {
            String parts[] = mContact.getCellPhone().split("-");
            // With no "-" the split gives one element, so the text view keeps its layout text. For
            // "a-b-c" only "b" is shown.
            if (parts.length >= 2 && parts[1] != null)
                mUserPhoneText.setText(parts[1]);
        } else {
            mUserPhoneText.setText("");
        }

        // Each adapter is built on the list object that onViewAndServiceReady later clears and
        // refills.
        nemoListAdapter = new NemoListAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new NemoCircleListAdapter(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // Only states 4, 0, 1 and 8 are handled. For any other state no action button is revealed
        // and no handler is wired.
        if (mContact.getState() == 4) {
            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mSureButton.setVisibility(View.VISIBLE);
                // Without a device the circle list stays hidden, and Sure only returns to the main
                // screen.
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
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The adapter reports circles newly ticked and circles newly unticked
                            // relative to the membership flags set in onViewAndServiceReady.
                            long[] addedIds = nemoCircleListAdapter.getSelectedIds();
                            long[] removedIds = nemoCircleListAdapter.getRemovedIds();

                            // One reply is expected per service call, and onMessage decrements
                            // this count on each one. For example, 2 added and 1 removed gives 3,
                            // and the dialog closes only after the third reply. When the count is
                            // 0, no dialog appears and nothing is sent.
                            mNemoCircleOptCount = addedIds.length + removedIds.length;
                            if (mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }
                            if (addedIds.length > 0) {
                                for (long circleId : addedIds) {
                                    try {
                                        getAIDLService().addMemberToNemoCircle(circleId, mContact.getId(), "user", null);
                                    } catch (RemoteException e) {
                                        L.e("NEMO_UI", "aidl error", e);
                                        // A call that throws never produces a reply, so it is
                                        // subtracted here. The loop still goes on with the
                                        // remaining circles.
                                        mNemoCircleOptCount--;
                                        hideDialog();
                                        ToastUtils.showNetworkError();
                                    }
                                }
                            }
                            if (removedIds.length > 0) {
                                for (long circleId : removedIds) {
                                    try {
                                        getAIDLService().deleteMemberToNemoCircle(
                                                circleId,
                                                mContact.getId(),
                                                "user");
                                    } catch (RemoteException e) {
                                        L.e("NEMO_UI", "aidl error", e);
                                        mNemoCircleOptCount--;
                                        hideDialog();
                                        ToastUtils.showNetworkError();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                mCallButton.setVisibility(View.VISIBLE);
                mCallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        try {
                            // A RemoteException from isCallAvailable is ignored, and the call goes
                            // ahead.
                            if (!getAIDLService().isCallAvailable()) {
                                ToastUtils.showNetworkError();
                                return;
                            }
                        } catch (RemoteException e) {
                        }
                        onCallButtonPressed();
                    }
                });
            }
        } else if (mContact.getState() == 0) {
            // This branch compares the request type with REQUEST_BIND_NEMO rather than with a
            // REQUEST_TYPE_ constant.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mRequestBindNemoButton.setVisibility(View.VISIBLE);
                this.setTitle(R.string.prompt_send_requst_bind_nemo_title);
                mRequestBindNemoText.setText(getResources().getString(R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mRequestBindNemoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The bind dialog ends in the same sendFriendRequest call as the
                        // add-friend dialog, with different title and prompt text.
                        showBindNemoDialog();
                    }
                });
            } else {
                mAddToFrendsButton.setVisibility(View.VISIBLE);
                // onViewAndServiceReady loads devices only while this layout is VISIBLE or the
                // state is 8. Hiding it here therefore leaves the device list empty on this path,
                // and getSelectedIds reads from that empty list.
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
            mAgreeFrendsButton.setVisibility(View.VISIBLE);
            // As in the add-friend branch, hiding the layout stops the device list from loading,
            // so acceptFriendRequest receives the ids selected in an unfilled list.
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
            // State 8 needs mNotification: its title, circle name and device id are all read on
            // this path.
            final Button agreeAddNemosButton = (Button) findViewById(R.id.contact_detail_agree_nemo_button);
            final Button backButton = (Button) findViewById(R.id.contact_detail_back);
            agreeAddNemosButton.setVisibility(View.VISIBLE);
            // This single local is reused to reveal three separate views one after another.
            View deviceDetailOfNemoNumberLayout = findViewById(R.id.layout_device_detail_of_nemo_number);
            deviceDetailOfNemoNumberLayout.setVisibility(View.VISIBLE);
            TextView nemoPrompt = (TextView) findViewById(R.id.nemo_prompt_of_nemo_number);
            nemoPrompt.setText(getString(R.string.prompt_nemo_list, mNotification.getTitle()));
            deviceDetailOfNemoNumberLayout = findViewById(R.id.layout_device_detail_of_nemo_number_prompt);
            deviceDetailOfNemoNumberLayout.setVisibility(View.VISIBLE);
            deviceDetailOfNemoNumberLayout = findViewById(R.id.view_device_detail_of_nemo_number);
            deviceDetailOfNemoNumberLayout.setVisibility(View.VISIBLE);

            TextView newInviteMsg2 = (TextView) findViewById(R.id.layout_new_invite_msg2);
            newInviteMsg2.setText(getString(R.string.new_invite_msg2,
                                            mNotification.getRequesteeNemoCircleName()));
            SlipButton addSomeonetToHome = (SlipButton) findViewById(R.id.add_someone_home);
            // The switch starts checked, so the accept button shows first. Turning the switch off
            // swaps accept for back, so exactly one of the two is visible.
            addSomeonetToHome.setChecked(true);
            addSomeonetToHome.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checkState) {
                    if (checkState) {
                        agreeAddNemosButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        agreeAddNemosButton.setVisibility(View.GONE);
                    }
                }
            });
            agreeAddNemosButton.setOnClickListener(new View.OnClickListener() {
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
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onBackPressed();
                }
            });
        }
        // The image loads only when a picture is set. The drawable is passed to the loader
        // together with the image URL.
        if (mContact.getProfilePicture() != null) {
            imageLoader.displayImage(BitmapUtils.toPictureUrl(mContact.getProfilePicture()), mProfilePicture, R.drawable.ic_contact_user_capture_no_border);
        }
    }

    /**
     * The base class calls this with the bound service. The mContact check covers the case where
     * onCreate finished early and left the views unset.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl mAidlService) {
        if (mContact == null) {
            return;
        }
        // State 8 loads devices even when the list layout is hidden, because accepting the request
        // must look up the notification's device in myDevices.
        if (mNemoListLayout.getVisibility() == View.VISIBLE || mContact.getState() == 8) {
            try {
                // This local shadows the field, and the field is assigned only on a non-empty
                // result. An empty result therefore leaves myDevices unchanged, and the lookup
                // returns null.
                List<UserDevice> myDevices = mAidlService.getMyDevices();

                if (myDevices == null || myDevices.size() == 0) {
                    mNemoListLayout.setVisibility(View.GONE);
                }
                else {
                    this.myDevices = myDevices;
                    nemoListData.clear();
                    for (UserDevice userDevice : myDevices) {
                        ContactDetailDeviceModel model = new ContactDetailDeviceModel(
                                userDevice, true);
                        nemoListData.add(model);
                    }
                    nemoListAdapter.setData(nemoListData);
                }
            } catch (RemoteException e) {
            }
        }

        // This layout becomes visible only in the state-4 circle-editing path when the contact has
        // a device, so circles load only there.
        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> myNemoCircles = mAidlService.getMyNemoCircles();

                if (myNemoCircles == null || myNemoCircles.size() == 0) {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                }
                else {
                    this.nemocircleListData.clear();
                    for (NemoCircle circle : myNemoCircles) {
                        boolean isThisUserAddedToNemoCircle = false;
                        // A linear scan of the circle's members sets the flag. For example, if the
                        // contact is in circle A but not in B, the models are (A, true) and (B,
                        // false).
                        for (UserNemoCircle member : circle.getUsers()) {
                            if (member.getUser().getId() == mContact.getId()) {
                                isThisUserAddedToNemoCircle = true;
                                break;
                            }
                        }

                        ContactDetailNemoCircleModel model = new ContactDetailNemoCircleModel(circle, isThisUserAddedToNemoCircle);
                        nemocircleListData.add(model);
                    }
                    nemoCircleListAdapter.setData(nemocircleListData);
                }
            } catch (RemoteException e) {
            }
        }
    }
    /**
     * Linear search through the cached devices. It returns null when the cache is unset or empty,
     * or when no id matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceId) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        }
        for (UserDevice device : myDevices) {
            if (device.getId() == deviceId) {
                return device;
            }
        }
        return null;
    }

    /**
     * The loading dialog appears first. If the notification's device is not among this user's
     * devices, the dialog is hidden and an error toast replaces the request.
     */
    final void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            UserDevice device = getMyNemoByDeviceID(mNotification
                    .getRequesteeNemoDeviceId());
            if (device == null) {
                hideDialog();
                VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT));
                return;
            }
            String nemoNumber = device.getNemoNumber();
            // The device's number is sent, not its id, together with the notification's request
            // type and requester. A RemoteException is only logged.
            getAIDLService().acceptNemoRequest(
                    mNotification.getNemoRequestType(), nemoNumber,
                    mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * The contact id is sent as a string, along with the device ids selected in the list. The
     * reply comes back through onMessage.
     */
    final void onAgreeFriendButtonPressed() {
        try {
            popupDialog(R.string.loading);
            String contactId = String.valueOf(mContact.getId());
            getAIDLService().acceptFriendRequest(contactId, nemoListAdapter.getSelectedIds());
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * CallPolicy picks telephone mode when isCallByTel is true; otherwise the call is audio-video.
     * The full cell phone string is dialled, prefix included, unlike the number shown on screen.
     */
    final void onCallButtonPressed() {
        CallPolicy help = new CallPolicy(this);
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (help.isCallByTel()) {
            callMode = CallMode.CallMode_Tel;
        }
        new MakeCallManager(this).call(mContact.getCellPhone(),callMode);


    }

    /**
     * Item id of the delete entry, matched in onOptionsItemSelected.
     */
    private static final int ACTIONBAR_DELETE_CONTACT = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only state-4 contacts get the "more" submenu. The menu is cleared first so that repeated
        // prepare calls do not stack duplicate entries.
        if (mContact.getState() == 4) {
            menu.clear();
            SubMenu subMenu = menu.addSubMenu(R.string.more);
            MenuItem delItem = subMenu.add(0, ACTIONBAR_DELETE_CONTACT, 0, getString(R.string.delete_contact));
            delItem.setIcon(R.drawable.action_item_delete_contact);
            // getItem returns the item that anchors the submenu, which gets the "more" icon and
            // always shows in the action bar.
            MenuItem item = subMenu.getItem();
            item.setIcon(R.drawable.action_item_more);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Removal is sent only after the user confirms the prompt, and it uses mContact's id. A
     * RemoteException hides the dialog and shows the failure toast; otherwise the result comes
     * back through onMessage.
     */
    private void removeFriend(String userName, final long userId) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new NemoPromptDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        try {
                            popupDialog(R.string.loading);
                            getAIDLService().removeFriend(mContact.getId());
                        } catch (RemoteException e) {
                            L.e("NEMO_UI", "aidl error", e);
                            hideDialog();
                            ToastUtils.showToast(R.string.prompt_friend_removed_failed);
                        }
                    }
        },
                null,
                getString(R.string.dialog_alert_title),
                getString(R.string.prompt_sure_delete, userName),
                R.string.action_delete,
                R.string.action_cancel);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // GrowingIO's VdsAgent is notified on entry, then given the result that super returns.
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
        case ACTIONBAR_DELETE_CONTACT:
            removeFriend(mContact.getDisplayName(), mContact.getId());
            break;
        default:
            break;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Kept in a field so the callback can dismiss it. The add-friend and bind dialogs share it.
     */
    DialogFragment inputDialog;

    /**
     * The text the user types becomes the request message, sent with the selected device ids and
     * no privacy setting.
     */
    final void showInputDialog() {
        inputDialog = NemoInputDialog.showInputDialog(
                getFragmentManager(),
                new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(String result) {
                        inputDialog.dismiss();
                        requestAddFriend(mContact.getId(), result, nemoListAdapter.getSelectedIds(), null);
                    }
                },
                null,
                R.string.prompt_apply_for_verification_title,
                R.string.prompt_apply_for_verification_content,
                InputType.TYPE_CLASS_TEXT);
    }

    final void showBindNemoDialog() {
        inputDialog = NemoInputDialog.showInputDialog(
                getFragmentManager(),
                new NemoInputDialog.InputCallback() {
                    @Override
                    public void onCallback(String result) {
                        inputDialog.dismiss();
                        requestAddFriend(mContact.getId(), result, nemoListAdapter.getSelectedIds(), null);
                    }
                },
                null,
                R.string.prompt_apply_for_bind_nemo_title,
                R.string.prompt_apply_for_bindnemo_content,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The request is sent before the loading dialog is shown. If the send throws, no dialog was
     * opened, and only a network-error toast appears.
     */
    final void requestAddFriend(long userId, String message, long[] nemos, NemoPrivacy privacy) {
        try {
            getAIDLService().sendFriendRequest(userId, message, nemos, privacy);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Runs when the 4065 reply carries no object, which onMessage treats as success.
     */
    private void addFriendSent() {
        ToastUtils.showToast(R.string.prompt_add_friend_request_sent);
        goMainActivity();
    }

    /**
     * Number of outstanding circle add or remove calls. The Sure handler sets it, failed remote
     * calls decrement it, and the 4122 and 4123 replies in onMessage decrement it.
     */
    int mNemoCircleOptCount;

    /**
     * Each msg.what is tested by its own if, so a message runs only the block with the matching
     * code. arg1 is compared with 200 and 400.
     */
    @Override
    public void onMessage(Message msg) {
        if (4065 == msg.what) {
            hideDialog();
            // A null obj counts as success. A RestMessage maps known error codes to toasts. An
            // Exception is only logged, and the dialog was already hidden above.
            if (msg.obj == null) {
                addFriendSent();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage err = (RestMessage) msg.obj;
                if (err != null) {
                    switch (err.getErrorCode()) {
                        case 3061:
                            VdsAgent.showToast(Toast.makeText(this, "Invalid user id", Toast.LENGTH_SHORT));
                            break;
                        case 3060:
                            VdsAgent.showToast(Toast.makeText(this, "Already be friends", Toast.LENGTH_SHORT));
                            break;
                        case 7003:
                            VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                            break;
                        default:
                            VdsAgent.showToast(Toast.makeText(this, "add friend fail", Toast.LENGTH_SHORT));
                            break;
                    }
                        
                }
            } else if (msg.obj instanceof Exception) {
                Exception ex = (Exception) msg.obj;
                L.e("failure with exception, unknown.", ex);
            }
        }
        // 200 shows a toast and closes the screen, and 400 shows the failure toast. Any other arg1
        // only hides the dialog.
        if (4103 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                ToastUtils.showToast(R.string.prompt_friend_removed);
                finish();
            } else if (msg.arg1 == 400) {
                ToastUtils.showToast(R.string.prompt_friend_removed_failed);
            }

        }
        // 200 closes the screen. 400 reads an error code from obj to choose the toast, and any
        // other arg1 gives a generic "Agree error." toast.
        if (4066 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                finish();
            } else if (msg.arg1 == 400) {
                RestMessage err = (RestMessage) msg.obj;
                switch (err.getErrorCode()) {
                    case 3061:
                        VdsAgent.showToast(Toast.makeText(this, "Invalid user id.", Toast.LENGTH_SHORT));
                        break;
                    case 2062:
                        VdsAgent.showToast(Toast.makeText(this, "No valid friend request.", Toast.LENGTH_SHORT));
                        break;
                    case 7003:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                        break;
                    default:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT));
                        break;
                }
            } else {
                VdsAgent.showToast(Toast.makeText(this, "Agree error.", Toast.LENGTH_SHORT));
            }
        }

        //remove friend
        if (4070 == msg.what) {
            // Only a 400 produces feedback here; other results just hide the dialog.
            hideDialog();
            if (msg.arg1 == 400) {
                ToastUtils.showToast(R.string.prompt_friend_removed_failed);
            }
        }
        
        if (4123 == msg.what) {
            // This branch decrements whatever arg1 holds. At zero or below, the screen shows the
            // done toast and returns to the main screen, so a count of 3 needs three such replies.
            mNemoCircleOptCount--;
            if (mNemoCircleOptCount <= 0) {
                hideDialog();
                ToastUtils.showToast(R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        }
        if (4122 == msg.what) {
            // Only a 200 decrements. A 400 hides the dialog and toasts the error without
            // decrementing. For example, with a count of 2, a 400 followed by a 200 leaves the
            // count at 1, so the screen stays open.
            if (msg.arg1 == 200) {
                mNemoCircleOptCount--;
                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    ToastUtils.showToast(R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if (400 == msg.arg1) {
                hideDialog();
                RestMessage err = (RestMessage) msg.obj;
                switch (err.getErrorCode()) {
                    case 7003:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT));
                        break;
                    default:
                        VdsAgent.showToast(Toast.makeText(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT));
                        break;
                }
            } else {
                hideDialog();
                VdsAgent.showToast(Toast.makeText(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT));
            }
            
        }
    }
}
