/*
 * Shows a screen for a phone number with no matching user, and offers to invite that person by
 * WeChat share or by SMS. onCreate reads the phone, an optional contact name, a device and a flag
 * from the intent, and the privacy switch keeps mPrivacy up to date. Either invite button records
 * a pending invitation in saveInviteFriend before leaving for the share target. When the activity
 * starts again, onStart asks for confirmation, and confirming sends the recorded phone, device ids
 * and privacy rules through the AIDL service. onMessage reacts to a single error code with a
 * toast.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.thirdparty.ShareHelper;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoListAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class SearchNotFoundActivity extends BaseMobileActivity {

    /**
     * Intent extra keys that callers use to pass the device, phone, contact name and the flag that
     * chooses the invitation text.
     */
    public static final String M_REQUEST_NEMO = "m_device";
    public static final String M_PHONE = "m_phone";
    public static final String M_NAME = "m_name";
    public static final String M_IN_DIFFENT_WORLD = "m_in_diffent_world";

    String phone;
    /**
     * Empty until onViewAndServiceReady fills it from the login profile, so an invitation built
     * before then uses the unfilled value.
     */
    String userName = "";
    String inviteContact;
    /**
     * Holds the device ids as they were when the invitation was saved, and inviteFriend sends
     * these.
     */
    private long[] inviteCheckNemo;
    /**
     * Set by saveInviteFriend and cleared by both dialog buttons. It decides whether onStart shows
     * the dialog and whether inviteFriend sends anything.
     */
    boolean hadSendInvitation = false;
    private boolean isPhoneContact ;
    boolean mInDiffentWorld;

    private String name;
    private UserDevice device;

    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    private TextView mPermissionPrompt;
    private RelativeLayout weixinInviteLayout;
    private RelativeLayout SMSInviteLayout;
    private ListView mNemoList;

    /**
     * Mirrors the slip switch. It is read only when an invitation is saved, so changes made after
     * that do not reach the stored rule.
     */
    Boolean mPrivacy = false;

    private SlipButton mInCircleSlip;
    private NemoPrivacy mRules;
    /**
     * Holds only the single device id added in onCreate, and getNemosId turns it into an array.
     */
    private List<Long> mPrivacyNemoId = new ArrayList<Long>();
    private NemoListAdapter nemoListAdapter;
    private View mNemoListLayout;
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<ContactDetailDeviceModel>();
    private TextView mCircleNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_not_found);

        phone = getIntent().getStringExtra(M_PHONE);
        name = getIntent().getStringExtra(M_NAME);
        // A contact name in the intent marks the number as coming from the phone's contacts, which
        // changes the name prompt.
        isPhoneContact = name != null ;

        device = getIntent().getParcelableExtra(M_REQUEST_NEMO);
        mInDiffentWorld = getIntent().getBooleanExtra(M_IN_DIFFENT_WORLD, false);
        // Seeds the id list with the device's id, so every invitation covers exactly that one
        // device.
        mPrivacyNemoId.add(device.getId());
        mNamePromptText = (TextView) findViewById(R.id.search_not_found_name);
        mPhonePromptText = (TextView) findViewById(R.id.search_not_found_phone);
        mNemoList = (ListView) findViewById(R.id.nemo_list);
        mPermissionPrompt = (TextView) findViewById(R.id.permission_prompt);
        mInCircleSlip = (SlipButton)findViewById(R.id.add_someone_in_circle);
        // Starts the switch in the off position to match the initial mPrivacy value.
        mInCircleSlip.setChecked(mPrivacy);
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean paramBoolean) {
                mPrivacy = paramBoolean;
            }
        });
        weixinInviteLayout = (RelativeLayout) findViewById(R.id.weixin_invite);
        weixinInviteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                String invit_body;
                // The flag picks one of two message templates. Both are formatted with userName
                // and followed by the invite link.
                if (mInDiffentWorld){
                    invit_body = getResources().getString(R.string.office_invit_body_not_regist , userName) + ApiUris.getInviteUri().toString();
                }else{
                    invit_body = getResources().getString(R.string.office_invit_body_not_open_office , userName) + ApiUris.getInviteUri().toString();
                }
                // With no phone, nothing is recorded and no share is opened.
                if (phone != null) {
                    // Recorded before sharing, so that when this activity starts again onStart
                    // finds hadSendInvitation set.
                    saveInviteFriend(phone, getNemosId());
                    ShareHelper.shareToWeixin(SearchNotFoundActivity.this, R.drawable.ic_weixin_share, false, ApiUris.getInviteUri().toString(),
                            getString(R.string.app_name),invit_body);
                }
            }
        });

        SMSInviteLayout = (RelativeLayout) findViewById(R.id.SMS_invite);
        SMSInviteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                String invit_body = null;
                if (mInDiffentWorld){
                    invit_body = getResources().getString(R.string.office_invit_body_not_regist  , userName) + ApiUris.getInviteUri().toString();
                }else{
                    invit_body = getResources().getString(R.string.office_invit_body_not_open_office , userName) + ApiUris.getInviteUri().toString();
                }
                // Both invite paths save the same pending invitation, so the dialog on return
                // works the same way for SMS and WeChat.
                if (phone == null || invit_body == null) return;
                saveInviteFriend(phone, getNemosId());
                ShareHelper.sendSms(SearchNotFoundActivity.this, phone,invit_body);
            }
        });
        nemoListAdapter = new NemoListAdapter(SearchNotFoundActivity.this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        if (isPhoneContact) {
            // This branch runs only when a name exists, so the name-formatted contact prompt is
            // the one shown.
            mNamePromptText.setText(isPhoneContact ? getResources().getString(R.string.search_not_found_name_contact, name)
                    : getResources().getString(R.string.search_not_found_name_unknown));

        } else {
            mNamePromptText.setText(
                    mInDiffentWorld ? R.string.search_user_not_open_office_account : R.string.search_not_found_name_unknown);
        }
        mPhonePromptText.setText(getResources().getString(R.string.search_not_found_phone, phone));
        mCircleNameText = (TextView)findViewById(R.id.circle_name);
        // The circle label is filled only when a device was passed in.
        if (device != null){
            mCircleNameText.setText(getResources().getString(R.string.prompt_permission_circle_name, device.getDisplayName()));
        }

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Takes the user's display name for the invitation text. A failed remote call is only
        // logged and leaves userName unchanged.
        if (service != null) {
            LoginResponse loginResponse = null;

            try {
                loginResponse = getAIDLService().getLoginResponse();
            } catch (RemoteException e) {
                L.d("getLoginResponse exception" + e);
            }
            if (loginResponse != null) {
                userName = loginResponse.getUserProfile().getDisplayName();
            }

        }
    }

    private void showInvitationAlert() {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            public void onButtonClicked() {
                // inviteFriend runs before the flag is cleared because it checks
                // hadSendInvitation. Clearing the flag first would send nothing.
                SearchNotFoundActivity.this.inviteFriend();
                SearchNotFoundActivity.this.hadSendInvitation = false;
                SearchNotFoundActivity.this.inviteContact = "";
                goMainActivity();
            }
        }, new NemoPromptDialog.ButtonClickListener() {
            public void onButtonClicked() {
                // Cancelling drops the pending invitation, so the next onStart shows no dialog and
                // nothing is sent.
                SearchNotFoundActivity.this.hadSendInvitation = false;
                SearchNotFoundActivity.this.inviteContact = "";
            }
        }, getString(R.string.prompt_invite_friend_title), getString(R.string.prompt_invite_friend, phone), R.string.sure,
                R.string.cancel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the share screen: ask whether to send the invitation
        if (hadSendInvitation) {
            showInvitationAlert();
        }
    }

    public long[] getNemosId() {
        // Unboxes each stored id into a primitive array. For example, a list holding 42 gives
        // {42}.
        long[] checkNemos = new long[this.mPrivacyNemoId.size()];
        for (int i = 0; i < this.mPrivacyNemoId.size(); i++) {
            checkNemos[i] = (long) this.mPrivacyNemoId.get(i);
        }
        return checkNemos;
    }

    final void saveInviteFriend(String invitePhoneExt, long[] checkNems) {
        this.inviteContact = invitePhoneExt;
        this.inviteCheckNemo = checkNems;
        this.hadSendInvitation = true;
        // Builds one rule named PRIVACY with the switch value at this moment, stored under the
        // device id in a new NemoPrivacy that replaces any earlier one.
        CommunityRules rules = new CommunityRules();
        rules.setAuthName("PRIVACY");
        rules.setAuthValue(mPrivacy);
        List<CommunityRules> communityRules = new ArrayList();
        communityRules.add(rules);
        this.mRules = new NemoPrivacy();
        this.mRules.put(device.getId(), communityRules);
    }

    final void inviteFriend() {
        // Sends only while an invitation is pending and has a contact. A RemoteException is only
        // logged, so the user sees no error from this call.
        if (this.hadSendInvitation && this.inviteContact != null) {
            try {
                getAIDLService().inviteFriend(this.inviteContact, this.inviteCheckNemo, this.mRules);
            } catch (RemoteException e) {
                L.d("inviteFriend exception" + e);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Messages whose what is not 4071 are ignored.
        if (4071 != msg.what) {
            return;
        }
        // With arg1 of 400, obj carries a RestMessage. Only error code 3100 produces a toast, and
        // other codes are silently dropped.
        if (msg.arg1 == 400) {
            RestMessage errorMessage = (RestMessage) msg.obj;
            switch (errorMessage.getErrorCode()) {
                case 3100:
                    ToastUtils.showToast(R.string.invite_frend_error_3100);
                    break;
                default:
                    break;
            }
        }
    }
}
