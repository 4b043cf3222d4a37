/*
 * Shows one enterprise directory entry, passed as a serializable DepartmentsMumber under
 * M_ENTERPRISE_CONTACT, and offers ways to call it. onCreate branches on the entry's type. Type 0
 * is laid out as a user with phone, email, avatar and a dial number of '9' plus the phone. Any
 * other type is laid out as a device whose icon depends on its client type. When the service is
 * ready the activity fetches the login user, and for type 0 it also requests the user's CMR
 * number, which arrives in onMessage and replaces the dial number. The phone, voice and video
 * actions do nothing when the entry is the logged-in user.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.utils.ByteEncoder;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import android.utils.imagecache.ImageLoader;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import api.IServiceAidl;

public class EnterpriseContactDetailActivity extends BaseMobileActivity {

    private static final String TAG = EnterpriseContactDetailActivity.class.getSimpleName();

    /**
     * Intent extra key under which callers put the serializable DepartmentsMumber.
     */
    public static final String M_ENTERPRISE_CONTACT = "m_enterprise_contact";

    private DepartmentsMumber mEnterpriseContact;

    private ImageView mContactPicture;

    private ImageView mNemoPicture;

    private ImageView mContatctBorder;

    private ImageView mPictureBg;

    private ImageView mPictureBgMark;

    private TextView mUserNameText;

    private TextView mUserPhoneText;

    private TextView mNamePromptText;

    private TextView mPhonePromptText;
    
    private RelativeLayout mDialCmrLayout;
    
    private TextView mCmrNumberTextView;
    
    private UserDevice destNemo;

    /**
     * Number used by the dial_cmr action. For type 0 it starts as '9' plus the phone and is
     * replaced when the service returns a CMR number; for other types it is never set.
     */
    private String dialnumber;

    public ImageLoader imageLoader;

    private NemoAvatarLoader nemoAvatarLoader;
    
    private View mCallButton;

    private TextView contactEmailAddress;

    /**
     * Set in onViewAndServiceReady; until then isMyself returns false.
     */
    private UserProfile loginUser;

    private String dialPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, so it comes ahead of super.onCreate
        // and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_contact_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setTitle("");
        }

        imageLoader = ImageLoader.getInstance();

        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        mEnterpriseContact = (DepartmentsMumber) getIntent().getSerializableExtra(M_ENTERPRISE_CONTACT);

        // Without an entry the screen closes before any view is looked up.
        if (mEnterpriseContact == null) {
            finish();
            return;
        }
        L.i(TAG, "getType : " + mEnterpriseContact.getType() + ", getClientType : " + mEnterpriseContact.getClientType());

        mNamePromptText = (TextView) findViewById(R.id.prompt_name);

        mPhonePromptText = (TextView) findViewById(R.id.prompt_phone);

        mUserNameText = (TextView) findViewById(R.id.contact_name);

        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);

        mContactPicture = (ImageView) findViewById(R.id.contact_capture);
        mContatctBorder = (ImageView) findViewById(R.id.contact_border);

        mNemoPicture = (ImageView) findViewById(R.id.nemo_capture);

        mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);
        mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);
        mDialCmrLayout = (RelativeLayout) findViewById(R.id.dial_cmr);
        mCmrNumberTextView = (TextView) findViewById(R.id.cmr_number);

        contactEmailAddress = (TextView) findViewById(R.id.contact_email_address);
        mCallButton = findViewById(R.id.action_call_gb);
        mCallButton.setOnClickListener((v)->{
            onCallButtonPressed();
        });

        // The literal string "null" counts as no email, along with null and empty. INVISIBLE
        // rather than GONE keeps the rows' space in the layout.
        if (TextUtils.isEmpty(mEnterpriseContact.getEmail()) || "null".equals(mEnterpriseContact.getEmail())){
            findViewById(R.id.layout_email_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.email_divider_line).setVisibility(View.INVISIBLE);
        } else {
            contactEmailAddress.setText(mEnterpriseContact.getEmail());
        }

        if (mEnterpriseContact.getType() == 0) {
            // A char plus a String concatenates, so a phone of "5551234" gives "95551234".
            dialnumber = '9' + mEnterpriseContact.getPhone();
            findViewById(R.id.call_button).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.cmr_number)).setText(dialnumber);
            ((TextView) findViewById(R.id.phone_number)).setText(mEnterpriseContact.getPhone());

            mNamePromptText.setText(R.string.prompt_user_name);
            mUserNameText.setText(mEnterpriseContact.getName());

            mUserPhoneText.setText(mEnterpriseContact.getPhone());
            // The mask view is shown only when an avatar URL is present.
            if (ByteEncoder.isNotEmpty(mEnterpriseContact.getAvatar())) {
                mPictureBgMark.setVisibility(View.VISIBLE);
            }
            imageLoader.displayUrlWithResource(mEnterpriseContact.getAvatar(), mContactPicture,
                    R.drawable.ic_contact_big);
            imageLoader.displayUrlWithResourceTransform(mEnterpriseContact.getAvatar(), mPictureBg,
                    R.drawable.contact_detail_bg, true);

        } else {

            findViewById(R.id.telphone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.dial).setVisibility(View.GONE);
            findViewById(R.id.gap15).setVisibility(View.GONE);
            mContactPicture.setVisibility(View.GONE);
            mContatctBorder.setVisibility(View.GONE);

            mUserNameText.setText(mEnterpriseContact.getName());

            mNemoPicture.setVisibility(View.VISIBLE);
            mUserPhoneText.setText(mEnterpriseContact.getNumber());
            mNamePromptText.setText(R.string.cmr_name);
            mPhonePromptText.setText(R.string.prompt_nemo_number);
            // Client type is checked in order H323, Bruce, TV box; anything else falls back to the
            // avatar loaded by setNemoAvatar.
            if (DeviceType.isH323(mEnterpriseContact.getClientType())) {
                mNemoPicture.setImageResource(R.drawable.ic_h323_big);
                String  number = mEnterpriseContact.getNumber();
                if (!TextUtils.isEmpty(number)){
                    // Everything from the last "##" on is dropped: "1001##2" shows "1001", and
                    // "a##b##c" shows "a##b". An empty or null number is shown unchanged.
                    if (number.contains("##")) {
                        number = number.substring(0, number.lastIndexOf("##"));
                    }
                }
                mUserPhoneText.setText(number);
                setMainDeviceBackgroud();

            } else if (DeviceType.isBruce(mEnterpriseContact.getClientType())) {
                mNemoPicture.setImageResource(R.drawable.ic_me_big);
                setMainDeviceBackgroud();
            } else if (DeviceType.isTVBox(mEnterpriseContact.getClientType())){
                imageLoader.displayResourceWithOptions(mNemoPicture, R.drawable.ic_ce_big, null);
                setMainDeviceBackgroud();
            } else {
                setNemoAvatar();
            }

        }

        // Opens the system dialer with the phone filled in, rather than placing the call directly.
        findViewById(R.id.dial_phone).setOnClickListener((v) -> {
            if (isMyself()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mEnterpriseContact.getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        findViewById(R.id.dial_voice_layout).setOnClickListener((v) -> {
            if (isMyself()) {
                return;
            }
            onCallVoiceButtonPressed();

        });

        findViewById(R.id.dial_video).setOnClickListener((v) -> {
            if (isMyself()) {
                return;
            }
            onCallButtonPressed();
        });

        // This action has no isMyself check and dials dialnumber, which the CMR reply may have
        // replaced.
        findViewById(R.id.dial_cmr).setOnClickListener((v) -> {
            new MakeCallManager(this).call(dialnumber);
        });
    }

    /**
     * Type 0 dials the country code plus the phone, so "44" and "1234" give "441234"; other types
     * dial the device number with no code. Nothing happens when the number is empty.
     */
    private void onCallVoiceButtonPressed() {
        String number;
        String cCode = "";
        if (mEnterpriseContact.getType() == 0){
            number = mEnterpriseContact.getPhone();
            cCode = mEnterpriseContact.getcCode();
        } else {
            number = mEnterpriseContact.getNumber();
        }

        if (ByteEncoder.isNotEmpty(number)) {
            MakeCallManager makeCallManager = new MakeCallManager(this);
            makeCallManager.call(cCode + number, CallMode.CallMode_AudioOnly);
        }
    }

    /**
     * Only type 0 entries can match the login user. Their id string is parsed as a long and
     * compared with the login id, and the result is false until loginUser is set.
     */
    private boolean isMyself() {
        if (mEnterpriseContact.getType() == 0){
            String userId = mEnterpriseContact.getId();
            if (loginUser != null && Long.parseLong(userId) == loginUser.getId()){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        String userId = mEnterpriseContact.getId();
        // Entries without an id skip both the CMR query and the login lookup.
        if (userId == null){
            return;
        }

        if (mEnterpriseContact.getType() == 0){
            try {
                // The CMR number arrives later in onMessage.
                remoteService.queryUserCmr(Long.parseLong(userId));
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        try {
            loginUser = remoteService.getLoginUser();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (mEnterpriseContact.getType() == 0){
            // For the logged-in user's own entry the main call button is hidden.
            if (Long.parseLong(userId) == loginUser.getId()){
                mCallButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same number rule as onCallVoiceButtonPressed, but calls in MakeCallManager's
     * default mode instead of audio only.
     */
    private void onCallButtonPressed() {

        String number;
        String cCode = "";
        if (mEnterpriseContact.getType() == 0){
            number = mEnterpriseContact.getPhone();
            cCode = mEnterpriseContact.getcCode();
        } else {
            number = mEnterpriseContact.getNumber();
        }

        if (ByteEncoder.isNotEmpty(number)) {
            MakeCallManager makeCallManager = new MakeCallManager(this);
            makeCallManager.call(cCode + number);
        }
    }

    private void setMainDeviceBackgroud() {
        mPictureBg.setImageResource(R.drawable.contact_detail_bg);
    }

    private void setNemoAvatar() {
        String avatar = mEnterpriseContact.getAvatar();
        // With an avatar, the header image is loaded from it with a gray placeholder, plus the
        // loader's transformation on API levels above 17. The large picture is loaded from the
        // same URL.
        if (!ByteEncoder.isEmpty(avatar)) {
            mPictureBgMark.setVisibility(View.VISIBLE);
            RequestOptions backgroundOptions = new RequestOptions();
            backgroundOptions.placeholder(R.drawable.bg_contact_top_gray).error(R.drawable.bg_contact_top_gray);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                backgroundOptions.transform(imageLoader.createTransformation());
            }
            imageLoader.displayUrlWithOptions(avatar, mPictureBg, backgroundOptions);

            RequestOptions avatarOptions = new RequestOptions()
                    .transform(new CenterCrop())
                    .placeholder(R.drawable.ic_nemo_big)
                    .error(R.drawable.ic_nemo_big);
            nemoAvatarLoader.loadBigAvatar(this, avatar, mNemoPicture, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
        } else {
            // Without an avatar, both pictures get fixed drawables.
            mNemoPicture.setImageResource(R.drawable.ic_nemo_big);
            mPictureBg.setImageResource(R.drawable.contact_detail_bg);

        }
    }

    @Override
    public void onMessage(Message msgobj) {
        // On a 200 status, a non-empty number replaces dialnumber and shows the dial_cmr row; an
        // empty number leaves things as they were.
        if (4523 == msgobj.what){
            if (msgobj.arg1 == 200){
                String cmrNumber = (String) msgobj.obj;
                if (!cmrNumber.isEmpty()){
                    dialnumber = cmrNumber;
                    mCmrNumberTextView.setText(dialnumber);
                    mDialCmrLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (3003 == msgobj.what) {
            // The call-state message carries the state and reason in its Bundle.
            handleCallStateChanged((CallState) msgobj.getData().getSerializable("state"), msgobj.getData().getString("reason"));
        }
    }

    private void handleCallStateChanged(CallState callState, String reason) {
        // Only a disconnect is reported, by showing its reason as a toast.
        if (callState == CallState.CALL_STATE_DISCONNECTED) {
            AlertUtil.callToaseText(reason);
        }
    }

}
