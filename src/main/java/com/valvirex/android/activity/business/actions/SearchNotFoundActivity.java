/*
 * Shows a not-found screen for a searched phone number and lets the user invite that person by
 * Weixin share or SMS, with access to one device. onCreate reads the phone, the optional contact
 * name, the device and a flag from the launching intent, then fills in the prompts. Each invite
 * click first records the contact, the device ids and a privacy rule built from the current switch
 * state, then leaves the app to share. When the activity starts again with a recorded invite,
 * onStart asks for confirmation, and only a confirm sends it through the AIDL service. The user's
 * display name used in the share text is read from the login response once the service is ready.
 */
package com.valvirex.android.activity.business.actions;

import android.content.res.Resources;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;
import app.share.ShareUtils;
import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.DeviceAdapter;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.view.widget.SlipButton;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * could not find the nemo
 */

public class SearchNotFoundActivity extends BaseMobileActivity {


    /**
     * Intent extra keys read in onCreate: the phone number, the contact name, the device
     * parcelable and the flag that picks which prompt and share text to use.
     */
    public static final String M_PHONE = "m_phone";
    public static final String M_NAME = "m_name";
    public static final String M_REQUEST_NEMO = "m_device";
    public static final String M_IN_DIFFENT_WORLD = "m_in_diffent_world";


    private String phone;
    private String name;
    private UserDevice device;
    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    private RelativeLayout weixinInviteLayout;
    private RelativeLayout SMSInviteLayout;

    private TextView mPermissionPrompt;

    private ListView mNemoList;

    private View mNemoListLayout;

    private TextView mCircleNameText;

    private String userName;
    private DeviceAdapter nemoListAdapter;
    private List<ContactDetailDeviceModel> nemoListData;

    /**
     * Set by saveInviteFriend when a share is launched and cleared by either dialog button; while
     * it is true, every onStart shows the confirmation dialog again.
     */
    private boolean hadSendInvitation = false;

    /**
     * Contact, device id array and privacy rules captured at share time; inviteFriend sends these
     * stored values, so toggling the switch after sharing does not change the invite.
     */
    private String inviteContact;
    private long[] inviteCheckNemo;
    private NemoPrivacy mRules;

    private boolean mInDiffentWorld;

    /**
     * Current state of the in-circle switch, false at first, copied into the PRIVACY rule when an
     * invite is saved.
     */
    private Boolean mPrivacy = false;

    /**
     * Ids offered to the invitee; onCreate adds the requested device's id, the only entry this
     * class ever adds.
     */
    private List<Long> mPrivacyNemoId = new ArrayList<>();
    private SlipButton mInCircleSlip;
    private boolean isPhoneContact;

    public SearchNotFoundActivity() {
        nemoListData = new ArrayList<>();
    }

    private void inviteFriend() {
        // Nothing is sent unless an invite was recorded; the confirm button calls this before it
        // clears the flag, so swapping that order would make this return early.
        if (!hadSendInvitation || inviteContact == null) {
            return;
        }
        try {
            getAIDLService().inviteFriend(inviteContact,
                    inviteCheckNemo, mRules);
        } catch (RemoteException e) {
            L.d("inviteFriend exception" + e);
        }
    }

    /**
     * Records the invite for the later confirmation and builds a new NemoPrivacy with one entry:
     * the requested device's id mapped to a single PRIVACY rule holding mPrivacy. For example,
     * with the switch on the result is {deviceId: [PRIVACY=true]}, and any earlier saved rules are
     * replaced.
     */
    private void saveInviteFriend(String contact, long[] checkedNemo) {
        this.inviteContact = contact;
        this.inviteCheckNemo = checkedNemo;
        this.hadSendInvitation = true;
        List<CommunityRules> communityRules = new ArrayList<>();
        CommunityRules mCommunityRules = new CommunityRules();
        mCommunityRules.setAuthName("PRIVACY");
        mCommunityRules.setAuthValue(mPrivacy);
        communityRules.add(mCommunityRules);
        mRules = new NemoPrivacy();

        mRules.put(device.getId(), communityRules);
    }

    /**
     * Shows a two-button prompt that names the phone number. Confirm sends the stored invite,
     * clears it and goes to the main activity; cancel only clears it so the dialog is not shown on
     * the next start.
     */
    private void showInvitationAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                new PromptDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        inviteFriend();
                        hadSendInvitation = false;
                        inviteContact = "";
                        goMainActivity();
                    }
                }, new PromptDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClicked() {
                        hadSendInvitation = false;
                        inviteContact = "";
                    }
                }, getString(R.string.prompt_invite_friend_title), getString
                        (R.string.prompt_invite_friend, phone), R.string.sure, R.string.cancel);
    }

    /**
     * Unboxes mPrivacyNemoId into a new long array in list order, the form that inviteFriend
     * passes to the service.
     */
    public long[] getNemosId() {
        long[] nemos = new long[mPrivacyNemoId.size()];
        for (int index = 0; index < mPrivacyNemoId.size(); index++) {
            nemos[index] = mPrivacyNemoId.get(index);
        }
        return nemos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_not_found);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        phone = getIntent().getStringExtra(M_PHONE);

        name = getIntent().getStringExtra(M_NAME);

        // A name extra marks the number as coming from the phone contacts and selects the contact
        // prompt further down.
        isPhoneContact = name != null;

        device = getIntent().getParcelableExtra(M_REQUEST_NEMO);

        mInDiffentWorld = getIntent().getBooleanExtra(M_IN_DIFFENT_WORLD, false);
        // The device extra must be present, since its id is read here directly.
        mPrivacyNemoId.add(device.getId());
        mNamePromptText = (TextView) findViewById(R.id.search_not_found_name);

        mPhonePromptText = (TextView) findViewById(R.id.search_not_found_phone);

        mNemoList = (ListView) findViewById(R.id.nemo_list);
        mPermissionPrompt = (TextView) findViewById(R.id.permission_prompt);
        mInCircleSlip = (SlipButton) findViewById(R.id.add_someone_in_circle);

        // The switch starts at mPrivacy (false), and its listener keeps the field in step with the
        // user's choice.
        mInCircleSlip.setChecked(mPrivacy);
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                mPrivacy = CheckState;
            }
        });


        weixinInviteLayout = (RelativeLayout) findViewById(R.id.weixin_invite);
        weixinInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareDescription = "";
                // The flag picks the not-registered text over the not-opened text. Both insert
                // userName, which is only filled after onViewAndServiceReady, then append the app
                // download URL.
                if (mInDiffentWorld) {
                    Resources res = getResources();
                    shareDescription = res.getString(R.string.office_invit_body_not_regist, userName) + UrlManager.getInstance().getAppDownloadUrl();
                } else {
                    Resources res = getResources();
                    shareDescription = res.getString(R.string.office_invit_body_not_open_office, userName) + UrlManager.getInstance().getAppDownloadUrl();
                }
                // Without a phone number nothing is recorded or shared.
                if (phone == null) {
                    return;
                }
                // The invite is saved before the share leaves the app, so onStart finds
                // hadSendInvitation set when the user returns.
                saveInviteFriend(phone, getNemosId());
                ShareUtils.shareToWeixin(SearchNotFoundActivity.this, R.drawable.ic_weixin_share, false, UrlManager.getInstance().getAppDownloadUrl(), getString(R.string.app_name), shareDescription);
            }
        });

        SMSInviteLayout = (RelativeLayout) findViewById(R.id.SMS_invite);
        SMSInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareDescription = "";
                if (mInDiffentWorld) {
                    Resources res = getResources();
                    shareDescription = res.getString(R.string.office_invit_body_not_regist, userName) + UrlManager.getInstance().getAppDownloadUrl();
                } else {
                    Resources res = getResources();
                    shareDescription = res.getString(R.string.office_invit_body_not_open_office, userName) + UrlManager.getInstance().getAppDownloadUrl();
                }
                if (phone == null || shareDescription == null) {
                    return;
                }
                // Same order as the Weixin path: save first, then hand the number and text to the
                // SMS app.
                saveInviteFriend(phone, getNemosId());
                ShareUtils.sendSms(SearchNotFoundActivity.this, phone, shareDescription);
            }
        });

        nemoListAdapter = new DeviceAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);
        // With a contact name the prompt names the contact; otherwise the flag chooses between the
        // not-opened-account prompt and the unknown-name prompt.
        if (isPhoneContact) {

            mNamePromptText.setText(isPhoneContact == true ? getResources().getString(R.string.search_not_found_name_contact, name) : getResources().getString(R.string.search_not_found_name_unknown));
        } else {
            mNamePromptText.setText(mInDiffentWorld == true ? R.string.search_user_not_open_office_account : R.string.search_not_found_name_unknown);
        }
        mPhonePromptText.setText(getResources().getString(R.string.search_not_found_phone, phone));

        mCircleNameText = (TextView) findViewById(R.id.circle_name);
        if (device != null) {
            mCircleNameText.setText(getResources().getString(R.string.prompt_permission_circle_name, device.getDisplayName()));
        }

    }

    @Override
    public void onMessage(Message msg) {
        // Only message 4071 is handled. When arg1 is 400 and the RestMessage in obj carries
        // business code 3100, a specific toast is shown; all other messages and codes are ignored.
        switch (msg.what) {
            case 4071:
                int errorCode = msg.arg1;
                if (errorCode == 400) {
                    RestMessage message = (RestMessage) msg.obj;
                    int errorBizCode = message.getErrorCode();
                    if (errorBizCode == 3100) {
                        ToastHelper.showShortToast(this, R.string.invite_frend_error_3100);
                    }
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the share app, so the confirmation
        // appears once the user comes back.
        if (hadSendInvitation) {
            showInvitationAlert();
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl mAIDLService) {
        // A null service leaves userName null, and the share texts are then built with that null
        // value.
        if (mAIDLService == null) {
            return;
        }
        LoginResponse loginResponse = null;
        try {
            loginResponse = getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
            //ignore
        }
        // If the remote call failed, loginResponse stays null and userName is left unchanged.
        if (loginResponse != null) {
            userName = loginResponse.getUserProfile().getDisplayName();
        }
    }
}
