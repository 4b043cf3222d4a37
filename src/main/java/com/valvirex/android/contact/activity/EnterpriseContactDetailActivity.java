/*
 * Shows one enterprise contact passed in the launching Intent and lets the user phone, audio-call
 * or video-call it, call its number from the dial_cmr row, follow or unfollow it, and, for super
 * admins, remove it from the enterprise. onCreate fills the views, with a different layout for
 * type 0 contacts than for the others, and wires every click listener. Later onViewAndServiceReady
 * uses the service interface to load login data, request the contact's number for the dial_cmr row
 * and set userProfile, which isSelf needs. Service results come back asynchronously as Message
 * codes in onMessage. Follow state and follow request results arrive through ContactManager's
 * observable followState and resultCode.
 */
package com.valvirex.android.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.contact.EnterpriseError;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.shared.call.CallMode;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class EnterpriseContactDetailActivity extends BaseMobileActivity {

    private static final String TAG = EnterpriseContactDetailActivity.class.getSimpleName();
    /**
     * Intent key for the Serializable DepartmentsMumber to show; the activity finishes at once
     * when it is absent.
     */
    public static final String EXTRA_ENTERPRISE_CONTACT = "m_enterprise_contact";
    private ImageView closeButton;
    private View callButton;
    private DepartmentsMumber contact;
    private RelativeLayout dialPhoneLayout;
    private ImageView backgroundImage;
    private ImageView backgroundBlackImage;
    private UserProfile userProfile;
    private ProgressDialogFragment waitDialog;
    private Gson gson;
    public ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private ImageView contactCapture;
    private ImageView contactBorder;
    private ImageView nemoCapture;
    private TextView deleteUserButton;
    private TextView promptName;
    private TextView promptPhone;
    private TextView contactName;
    private TextView contactPhone;
    private TextView positionText;
    private TextView emailText;
    private TextView tempUserText;
    private DatabaseAccessor databaseAccessor;
    private LoginResponse loginResponse;
    private RelativeLayout positionLayout;
    private Switch favouriteSwitch;
    /**
     * Holds exactly one id, the shown contact's: it is cleared and refilled on each delete click
     * and passed whole to removeUserFromEnterprise.
     */
    private List<String> selectedIds = new ArrayList<>();
    private TextView cmrNumberText;
    /**
     * Set to "9" plus the phone for type 0 contacts in onCreate, then replaced by the number
     * carried by message 4523; the dial_cmr click calls whatever value it holds at that moment.
     */
    private String cmrNumber;
    private String pendingNumber;
    private RelativeLayout cmrLayout;
    private Toolbar toolbar;
    private ContactManager favouriteViewModel;
    /**
     * True only after a follow toggle made by a user tap, so a 4100 result reverts the switch only
     * for a request the user made; every 4100 result resets it.
     */
    private boolean favouriteRequested = false;
    private UserDevice userDevice;
    private View phoneLine;
    /**
     * Both flags are read once in onCreate for the current uid: canRemoveUser gates the delete
     * button, isPhoneHidden hides the phone row for every contact.
     */
    private boolean canRemoveUser;
    private boolean isPhoneHidden;
    private MeetingPreferences callCapabilities;
    /**
     * Both values are read from MeetingPreferences in onCreate and passed unchanged to every
     * callWithSettings call made here.
     */
    private boolean startWithMicOn;
    private boolean startWithCameraOn;

    /**
     * Only a type 0 contact can be the signed-in user. userProfile is set only in
     * onViewAndServiceReady; before that no contact counts as self. A non-numeric id makes parseLong
     * throw.
     */
    private boolean isSelf() {
        return contact.getType() == 0 && userProfile != null
                && Long.parseLong(contact.getId()) == userProfile.getId();
    }

    /**
     * Type 0 contacts are dialled by phone plus country code, all others by their number with no
     * code. A contact whose hide field is "PHONE" is dialled without the code; otherwise, with
     * cCode "+1" and phone "5550100", the call goes to "+15550100". A blank number places no call
     * and shows nothing.
     */
    private void makeAudioCall() {
        String number = "";
        String cCode = "";
        if(this.contact.getType() == 0) {
             number = this.contact.getPhone();
             cCode = this.contact.getCCode();
        }else{
            number = this.contact.getNumber();
        }

        if (StringUtil.isNotBlank(number)) {
            if (contact != null && "PHONE".equals(contact.getHide())) {
                new MakeCallManager(this).call(number, CallMode.CallMode_AudioOnly);
            }else{
                new MakeCallManager(this).call(TextUtils.isEmpty(cCode) ? number : cCode + number, CallMode.CallMode_AudioOnly);
            }
        }
    }

    /**
     * The primary (remove) button runs removeUser with the id already put in selectedIds. The
     * second button has an empty handler. commitAllowingStateLoss lets the dialog be added even
     * after the state is saved, where commit would throw, at the cost of the dialog not being
     * restored.
     */
    private void showDeleteConfirm() {
        DoubleButtonDialog2.DoubleButtonDialogBuilder builder = new DoubleButtonDialog2.DoubleButtonDialogBuilder();
        builder.setSureButtonBg(R.drawable.uikit_bg_red_style_button);
        builder.setTitle(getString(R.string.delete_from_enterprise_user));
        builder.setContent(getString(R.string.confirm_delete_user, contact.getName()));
        builder.setPrimaryButton(getString(R.string.remove_string));
        builder.setForbidScreenshot(forbidScreenShot());

        DoubleButtonDialog2 dialog = builder.build();
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                removeUser();
            }

            @Override
            public void onSecondButtonClicked(Button secondButton) {
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "Exist");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The wait dialog is shown before the remote call because the result comes back later as
     * message 5116 or 5117, whose handlers dismiss it. With no service nothing happens, and a
     * RemoteException is only printed.
     */
    private void removeUser() {
        if (getAIDLService() != null) {
            try {
                showWaitDialog();
                getAIDLService().removeUserFromEnterprise(selectedIds);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setDefaultBackground() {
        backgroundImage.setImageResource(R.drawable.contact_detail_bg);
    }

    /**
     * Picks the number the same way as makeAudioCall, but joins code and number with a dash unless
     * the code already contains one. With cCode "+1" and number "5550100" the target is
     * "+1-5550100"; with cCode "1-" it is "1-5550100". Hidden or code-less contacts get the bare
     * number.
     */
    private void onCallButtonPressed(){
        String number = "";
        String cCode = "";
        if(this.contact.getType() == 0) {
            number = this.contact.getPhone();
            cCode = this.contact.getCCode();
        }else{
            number = this.contact.getNumber();
        }

        if (StringUtil.isNotBlank(number)) {
            if (contact != null && "PHONE".equals(contact.getHide())) {
                new MakeCallManager(this).callWithSettings(number, startWithMicOn, startWithCameraOn);
            } else if (TextUtils.isEmpty(cCode)) {
                new MakeCallManager(this).callWithSettings(number, startWithMicOn, startWithCameraOn);
            } else {
                new MakeCallManager(this).callWithSettings(cCode.contains("-") ? cCode + number : cCode + "-" + number
                        , startWithMicOn, startWithCameraOn);
            }
        }
    }

    /**
     * The translucent flags are cleared because they override setStatusBarColor, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for that colour to take effect. LAYOUT_STABLE
     * keeps insets fixed while the content is laid out under the bar.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Draw under status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * With an avatar, the image is loaded blurred into the header background and shown round in
     * nemoCapture, and the dark overlay is made visible. The blur transform is applied only above
     * API 17; the placeholder and error drawables are set either way. Without an avatar, both
     * views get default drawables.
     */
    private void setNemoAvatar(){
        String avatar = contact.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            backgroundBlackImage.setVisibility(View.VISIBLE);
            RequestOptions blur = new RequestOptions();
            blur.placeholder(R.drawable.bg_contact_top_gray).error(R.drawable.bg_contact_top_gray);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                blur.transform(imageLoader.getDefaultBlur());
            }
            imageLoader.load(avatar, backgroundImage, blur);

            RequestOptions options = new RequestOptions();
            options.transform(new CircleCrop()).placeholder(R.drawable.ic_nemo_big);
            options.error(R.drawable.ic_nemo_big);
            nemoAvatarLoader.loadBigAvatar(this, avatar, nemoCapture, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
        } else {
            nemoCapture.setImageResource(R.drawable.ic_nemo_big);
            backgroundImage.setImageResource(R.drawable.contact_detail_bg);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window.requestFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_contact_detail);
        contact = (DepartmentsMumber) getIntent().getSerializableExtra(EXTRA_ENTERPRISE_CONTACT);
        // Every later step reads contact, so the activity closes before touching any view when the
        // extra is missing.
        if(contact == null){
            finish();
            return;
        }
        L.i(TAG, contact.toString());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backgroundImage = (ImageView) findViewById(R.id.bg_Operation_background);
        backgroundBlackImage = (ImageView) findViewById(R.id.bg_Operation_background_black);

        closeButton = (ImageView) findViewById(R.id.image_close);
        closeButton.setVisibility(View.VISIBLE);
        setTransparentStatusBar();
        closeButton.setOnClickListener(view -> finish());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
            getSupportActionBar().setTitle("");
        }

        // Call preferences are stored per user, keyed by the current uid as a string.
        callCapabilities = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        startWithMicOn = callCapabilities.isEnableMuteMic();
        startWithCameraOn = callCapabilities.isEnableCloseCamera();

        databaseAccessor = new DatabaseAccessor();
        gson = new Gson();
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        canRemoveUser = UserConfigStore.getInstance().isSuperAdmin(UrlManager.getUid());
        isPhoneHidden = EnterprisePreferences.getInstance().isHidePhone(UrlManager.getUid());
        promptName = (TextView) findViewById(R.id.prompt_name);
        promptPhone = (TextView) findViewById(R.id.prompt_phone);
        contactName = (TextView) findViewById(R.id.contact_name);
        contactPhone = (TextView) findViewById(R.id.contact_phone);
        contactCapture = (ImageView) findViewById(R.id.contact_capture);
        contactBorder = (ImageView) findViewById(R.id.contact_border);
        nemoCapture = (ImageView) findViewById(R.id.nemo_capture);
        deleteUserButton = (TextView) findViewById(R.id.tv_delete_user);
        cmrLayout = (RelativeLayout) findViewById(R.id.dial_cmr);
        cmrNumberText = (TextView) findViewById(R.id.cmr_number);
        dialPhoneLayout = (RelativeLayout) findViewById(R.id.dial_phone);
        phoneLine = findViewById(R.id.view_phone_line);
        positionLayout = (RelativeLayout) findViewById(R.id.rela_position);
        positionText = (TextView) findViewById(R.id.tv_position);
        //用户是否用临时使用缩写
        tempUserText = (TextView) findViewById(R.id.tv_user_temp);
        favouriteSwitch = (Switch) findViewById(R.id.switch_favourite);
        emailText = (TextView) findViewById(R.id.contact_email_address);

        callButton = findViewById(R.id.action_call_gb);
        callButton.setOnClickListener(v -> onCallButtonPressed());

        // The literal text "null" counts as no email. In that case the whole email row is removed,
        // but the divider is only made INVISIBLE, so its space stays.
        if(!TextUtils.isEmpty(contact.getEmail()) && !"null".equals(contact.getEmail())){
            emailText.setText(contact.getEmail());
        }else{
            findViewById(R.id.layout_email_container).setVisibility(View.GONE);
            findViewById(R.id.email_divider_line).setVisibility(View.INVISIBLE);
        }

        // Type 0 contacts get memberType 0 and others memberType 1. That value is later sent to
        // followContact and in the follow request body.
        if (contact.getType() == 0) {
            contact.setMemberType(0);
            // The number shown in the dial_cmr row starts as "9" plus the phone, e.g. phone
            // "5550100" gives "95550100", until message 4523 replaces it.
            cmrNumber = "9" + contact.getPhone();
            findViewById(R.id.call_button).setVisibility(View.GONE);
            TextView number = (TextView) findViewById(R.id.cmr_number);
            number.setText(cmrNumber);
            ((TextView) findViewById(R.id.phone_number)).setText(contact.getPhone());

            promptName.setText(R.string.prompt_user_name);
            contactName.setText(contact.getName());
            contactPhone.setText(contact.getPhone());

            // The dark overlay is shown only when there is an avatar, yet both image loads still
            // run with an empty avatar and fall back to the given drawables.
            if(StringUtil.isNotBlank(contact.getAvatar())){
                backgroundBlackImage.setVisibility(View.VISIBLE);
            }
            imageLoader.load(contact.getAvatar(), contactCapture, R.drawable.ic_contact_big);
            imageLoader.load(contact.getAvatar(), backgroundImage, R.drawable.contact_detail_bg, true);
        } else {
            contact.setMemberType(1);
            findViewById(R.id.telphone_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.dial).setVisibility(View.GONE);
            findViewById(R.id.gap15).setVisibility(View.GONE);
            contactCapture.setVisibility(View.GONE);
            contactBorder.setVisibility(View.GONE);
            contactName.setText(contact.getName());
            nemoCapture.setVisibility(View.VISIBLE);
            contactPhone.setText(contact.getNumber());
            promptName.setText(R.string.cmr_name);
            promptPhone.setText(R.string.prompt_nemo_number);
            // The client type chooses the icon: H323, Bruce and TVBox clients get fixed drawables
            // and the default background, and any other type loads its avatar through
            // setNemoAvatar.
            if(RemoteType.isH323(contact.getClientType())){
                nemoCapture.setImageResource(R.drawable.ic_h323_big);
                String number=contact.getNumber();
                // H323 numbers are cut at the last "##", so "1234##56" is shown as "1234"; the
                // stored number and the number used for calls stay untouched.
                if(!TextUtils.isEmpty(number) && number.contains("##")){
                    number=number.substring(0,number.lastIndexOf("##"));
                }
                contactPhone.setText(number);
                setDefaultBackground();

            }else if(RemoteType.isBruce(contact.getClientType())){
                nemoCapture.setImageResource(R.drawable.ic_me_big);
                setDefaultBackground();

            }else if(RemoteType.isTVBox(contact.getClientType())){
                imageLoader.load(nemoCapture,R.drawable.ic_ce_big,null);
                setDefaultBackground();

            }else{
                setNemoAvatar();
            }
        }

        // The phone row is hidden when the user-level preference hides phones or when this
        // contact's hide field is "PHONE"; only when neither applies is it shown.
        if (isPhoneHidden){
            dialPhoneLayout.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
        }else if (contact != null && "PHONE".equals(contact.getHide())) {
            dialPhoneLayout.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
        }else{
            dialPhoneLayout.setVisibility(View.VISIBLE);
            phoneLine.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(contact.getPosition())) {
            positionLayout.setVisibility(View.GONE);
        } else {
            positionLayout.setVisibility(View.VISIBLE);
            positionText.setText(contact.getPosition());
        }

        // A positive expiration time marks a temporary user; onMessage also keeps the dial_cmr row
        // hidden for such contacts.
        if (contact.getExpirationTime() > 0L) {
            tempUserText.setText(getString(R.string.str_user_tmp));
        }

        // Opens the system dialer with a tel: URI instead of calling directly. The resolveActivity
        // check avoids ActivityNotFoundException when no app handles it and shows the
        // grant_make_call toast instead. isSelf stays false until onViewAndServiceReady has set
        // userProfile.
        findViewById(R.id.dial_phone).setOnClickListener(view -> {
            if (!isSelf()) {
                try {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + contact.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                    } else {
                        ToastHelper.showToast(this,getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastHelper.showShortToast(this, R.string.make_call_hint_call_self);
            }
        });
        // A self tap here is ignored without a toast, unlike the phone and video rows.
        findViewById(R.id.dial_voice_layout).setOnClickListener(view -> {
            if (!isSelf()) {
                makeAudioCall();
            }
        });
        findViewById(R.id.dial_video).setOnClickListener(view -> {
            if (!isSelf()) {
                onCallButtonPressed();
            } else {
                ToastHelper.showShortToast(this, R.string.make_call_hint_call_self);
            }
        });
        // Calls cmrNumber without an isSelf check.
        findViewById(R.id.dial_cmr).setOnClickListener(view -> {
            new MakeCallManager(this).callWithSettings(cmrNumber, startWithMicOn, startWithCameraOn);
        });
        deleteUserButton.setOnClickListener(view -> {
            selectedIds.clear();
            selectedIds.add(contact.getId());
            showDeleteConfirm();
        });

        // followContact asks for the current follow state, and the observer mirrors it into the
        // switch. That programmatic setChecked fires the change listener, but isPressed is false
        // then, so no request is sent.
        favouriteViewModel = ContactManager.getInstance();
        favouriteViewModel.followContact(contact.getId(), contact.getMemberType());
        favouriteViewModel.followState.observe(this, follows -> favouriteSwitch.setChecked(follows));
        // Only a user tap sends a request, whose body is {"followType": 1 or 0, "body":
        // [{"memberId": id, "memberType": 0 or 1}]}, with 1 when the switch is now on.
        favouriteSwitch.setOnCheckedChangeListener((buttonView, isFollowed) -> {
            if (favouriteSwitch.isPressed()) {
                favouriteRequested = true;
                HashMap hashMap = new HashMap();
                contact.getMemberType();
                hashMap.put("memberId", contact.getId());
                hashMap.put("memberType", contact.getMemberType());
                List list = new ArrayList<Map>();
                list.add(hashMap);
                Map<String, Object> params = new HashMap<>();
                params.put("followType", isFollowed ? 1 : 0);
                params.put("body", list);

                favouriteViewModel.updateFavouriteContact(RequestBodies.create(params));
            }
        });
        // -1 flips the switch back to its previous state and shows a connection error. 4100 turns
        // the switch off with the limit_favourites toast, but only for a user-made request. These
        // setChecked calls are not pressed, so they send nothing.
        favouriteViewModel.resultCode.observe(this, resultCode -> {
            if (resultCode == -1) {
                favouriteSwitch.setChecked(!favouriteSwitch.isChecked());
                ToastHelper.showShortToast(getApplicationContext(), R.string.http_connect_failure_exception);
            } else if (resultCode == 4100) {
                if (favouriteRequested) {
                    favouriteSwitch.setChecked(false);
                    ToastHelper.showShortToast(getApplicationContext(), R.string.limit_favourites);
                }
                favouriteRequested = false;
            }
        });
    }

    @Override
    public void onMessage(Message message) {
        // 4523 with arg1 200 carries the dial_cmr number as a String. An empty string leaves the
        // row as it was. A temporary user always ends with the row hidden, even after a number
        // arrives.
        if(4523 == message.what){
            if(message.arg1 == 200){
                cmrNumber = (String) message.obj;
                if(!cmrNumber.isEmpty()){
                    cmrNumberText.setText(cmrNumber);
                    cmrLayout.setVisibility(View.VISIBLE);
                }
                if(contact.getExpirationTime() > 0){
                    cmrLayout.setVisibility(View.GONE);
                }
            }
        }else if(3003 == message.what){
            handleCallState((MeetingStateInfo) message.obj);
        }else if(5116 == message.what){
            onRemoveUserSucceeded(message.obj);
        }else if(5117 == message.what){
            if(message.obj instanceof Bundle){
                onRemoveUserFailed((Bundle) message.obj, null);
            }else if(message.obj instanceof Throwable){
                onRemoveUserFailed(null, (Throwable) message.obj);
            }

        }
    }

    /**
     * A null id returns early and leaves userProfile null, so isSelf stays false and the call
     * button stays visible.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl serviceAidl) {
        String id = contact.getId();
        if (id == null) {
            return;
        }
        if(contact.getType() == 0){
            // queryUserCmr takes the id parsed as a long; its answer is handled as message 4523 in
            // onMessage.
            try {
                loginResponse = serviceAidl.getLoginResponse();
                serviceAidl.queryUserCmr(Long.parseLong(id));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //自己不显示"删除该用户"
            if(canRemoveUser){
                if (contact.getId().equals(String.valueOf(loginResponse.getUserProfile().getId()))) {
                    deleteUserButton.setVisibility(View.GONE);
                } else {
                    deleteUserButton.setVisibility(View.VISIBLE);
                }
            }else{
                deleteUserButton.setVisibility(View.GONE);
            }
        }
        try {
            userProfile = serviceAidl.getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The signed-in user's own type 0 entry loses the video call button.
        if(contact.getType() == 0 && Long.parseLong(id) == userProfile.getId()){
            callButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the wait dialog, confirms with a toast and closes the detail screen, since the
     * shown user has been removed.
     */
    private void onRemoveUserSucceeded(Object object){
        dismissWaitDialog();
        L.i(TAG, "removeUserSuccess: " + object);
        ToastHelper.showToast(this,R.string.remove_user_success, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * A Bundle is parsed into EnterpriseError only when its isJSON flag is set. Error code 1001
     * shows request_error, while any other code or an unparsed body shows remove_user_fail. A
     * Throwable is logged and also shows remove_user_fail. When both are null, only the dialog is
     * dismissed.
     */
    private void onRemoveUserFailed(Bundle data, Throwable throwable){
        dismissWaitDialog();
        if(data != null){
            boolean isJson = data.getBoolean("isJSON");
            String result = data.getString("data");
            L.i(TAG, "removeUserFail: " + result);
            EnterpriseError error = null;
            if (isJson) {
                error = gson.fromJson(result, EnterpriseError.class);
            }
            if (error != null) {
                if(error.getErrorCode() == 1001){
                    ToastHelper.showToast(this, R.string.request_error, Toast.LENGTH_SHORT);
                }else{
                    ToastHelper.showToast(this,R.string.remove_user_fail, Toast.LENGTH_SHORT);
                }
            } else {
                ToastHelper.showToast(this,R.string.remove_user_fail, Toast.LENGTH_SHORT);
            }
        }
        if(throwable != null){
            L.i(TAG, "1001: " + throwable.getMessage());
            ToastHelper.showToast(this, R.string.remove_user_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The dialog is created once and reused. The isAdded check matters because adding a fragment
     * that is already added throws IllegalStateException, for example on a second removal attempt
     * while the first is pending.
     */
    private void showWaitDialog() {
        if(waitDialog == null){
             waitDialog = new ProgressDialogFragment.Builder()
                .setForbidScreenShot(forbidScreenShot()).build();
             waitDialog.setCancelable(true);
        }
        if(waitDialog.isVisible() || waitDialog.isAdded()){
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(waitDialog,"EnterpriseContactDetailActivity");
        transaction.commitAllowingStateLoss();
        L.i(TAG, "show wait dialog");
    }

    /**
     * Dismisses only while the dialog is visible; a dialog that was never created or is not
     * visible is left alone.
     */
    public void dismissWaitDialog(){
        L.i(TAG, "dismiss wait dialog");
        if(waitDialog != null && waitDialog.isVisible()){
            waitDialog.dismissAllowingStateLoss();
        }
    }

    private void handleCallState(MeetingStateInfo meetingStateInfo) {
        // Only the "CALL_STATE_DISCONNECTED" reason is shown to the user; every other call state,
        // and a null info, is ignored.
        if (meetingStateInfo != null && "CALL_STATE_DISCONNECTED".equals(meetingStateInfo.reason)) {
            AlertUtil.callToaseText(meetingStateInfo.reason);
        }
    }
}
