/*
 * After registration, shows a guide screen and sends the user on to a meeting, a QR scan, a sample
 * call, the invitation list or the main screen. onCreate picks one visible layout from the stored
 * national response and wires every button. The skip buttons read friendReqs. That list starts
 * empty and is filled later: onViewAndServiceReady asks the AIDL service to sync friend
 * invitations, and onMessage stores the list carried by a message whose what is 4072. A skip
 * pressed before that reply arrives therefore goes straight to the main screen.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.PermissionUtils;
import com.jalrovik.analytics.AnalyticsHelper;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class GuideAfterRegisterActivity extends BaseMobileActivity {

    private static final String TAG = GuideAfterRegisterActivity.class
            .getSimpleName();
    /**
     * Read from the launching intent in onCreate and shown in cmrNumberView.
     */
    private String cmrNumber;
    private TextView cmrNumberView;

    /**
     * Key and value put on the intents for StartMeetingActivity and QrCodeCaptureActivity, so
     * those screens can tell they were opened from this guide.
     */
    public static final String EXTRA_GUIDE_FROM = "flag_intent_guide_from";
    public static final String GUIDE_FROM_VALUE = "flag_intent_guide";

    public final static String EXTRA_CMR_NUMBER="m_cmr_number";
    private RelativeLayout nationalLayout;
    private RelativeLayout ordinaryLayout;
    private RelativeLayout experienceLayout;
    private TextView nationSkipView;
    private TextView firstDescribeView;
    private TextView secondDescribeView;
    private TextView thirdDescribeView;
    private TextView fourDescribeView;
    private TextView conferenceNumberView;
    private TextView hintView;
    private Button nationalMeetingButton;
    private Button experienceButton;
    private Button skipButton;
    private Button actionButton;
    /**
     * Loaded once in onCreate from UserConfigStore; a null value selects the experience layout.
     */
    private NationalResponse nationalResponse;
    /**
     * Preferences scoped to the current uid; they give the mute-mic and close-camera settings for
     * the sample call and record that a guide call was made.
     */
    private MeetingPreferences callHelper;
    /**
     * Starts as an empty list so onSyncInviteFriendResult can call size() before any reply;
     * onMessage replaces the whole list rather than adding to it.
     */
    private List<FriendReqData> friendReqs = new ArrayList<>();

    /**
     * Copies each FriendReqData into a UserProfile (id, phone, name, picture), putting the message
     * id into extend, which InviteMsgActivity later passes to deleteNotification. It finishes this
     * screen so Back does not return to the guide.
     */
    private void gotoInviteMsgActivity(List<FriendReqData> profiles) {
        Intent intent = new Intent(this, InviteMsgActivity.class);
        List<UserProfile> invites = new ArrayList<>();
        for(FriendReqData friendReqData : profiles){
            UserProfile userProfile = new UserProfile();
            userProfile.setId(friendReqData.getId());
            userProfile.setCellPhone(friendReqData.getCellPhone());
            userProfile.setDisplayName(friendReqData.getDisplayName());
            userProfile.setProfilePicture(friendReqData.getProfilePicture());
            userProfile.setExtend(friendReqData.getMsgId());
            invites.add(userProfile);
        }
        // The cast relies on invites having been created as an ArrayList of a Parcelable type,
        // which putParcelableArrayListExtra needs.
        intent.putParcelableArrayListExtra(InviteMsgActivity.EXTRA_INVITATION_LIST,
                (ArrayList<? extends Parcelable>) invites);
        startActivity(intent);
        finish();
    }

    /**
     * Only starts the sync; the result comes back later through onMessage. On RemoteException the
     * trace is printed and friendReqs stays as it was.
     */
    public void syncFriendRequests(){
        try {
            getAIDLService().syncFriendInvitation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate. From M the bar is white with the
        // light-status-bar flag, so the icons are drawn dark; below M only the white background is
        // set, after clearing translucent status and enabling system bar background drawing, which
        // setStatusBarColor needs to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白底黑字
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_after_register);
        nationalLayout = (RelativeLayout) findViewById(R.id.rela_ational);
        ordinaryLayout = (RelativeLayout) findViewById(R.id.rela_ordinary);
        experienceLayout = (RelativeLayout) findViewById(R.id.rela_experience);
        nationalMeetingButton = (Button) findViewById(R.id.bt_national_meeting);
        conferenceNumberView = (TextView) findViewById(R.id.tv_conference_number);
        experienceButton = (Button) findViewById(R.id.bt_experience);
        firstDescribeView = (TextView) findViewById(R.id.tv_first_describe);
        secondDescribeView = (TextView) findViewById(R.id.tv_second_describe);
        nationSkipView = (TextView) findViewById(R.id.tv_nation_skip);
        thirdDescribeView = (TextView) findViewById(R.id.tv_third_describe);
        fourDescribeView = (TextView) findViewById(R.id.tv_four_describe);
        skipButton = (Button)findViewById(R.id.bt_skip);
        nationalResponse = UserConfigStore.getInstance().getNationalBean();
        callHelper = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        // Only an active event with a non-empty number shows the national layout; an inactive
        // event, an empty number or a null response shows the experience layout. The ordinary
        // layout is hidden in every branch.
        if(nationalResponse != null){
            if(nationalResponse.isActivityStart() && !TextUtils.isEmpty(nationalResponse.getNumber())) {
                nationalLayout.setVisibility(View.VISIBLE);
                ordinaryLayout.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.GONE);
                // Appends the suffix to the count, e.g. a count of 5 shows "5方".
                thirdDescribeView.setText(nationalResponse.getCount()+"方");
                conferenceNumberView.setText(nationalResponse.getNumber());
            }else{
                nationalLayout.setVisibility(View.GONE);
                ordinaryLayout.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.VISIBLE);
            }
        }else {
            nationalLayout.setVisibility(View.GONE);
            ordinaryLayout.setVisibility(View.GONE);
            experienceLayout.setVisibility(View.VISIBLE);
        }

        // getStringExtra returns null when the extra is absent, and length() is called on the
        // result below, so callers must supply EXTRA_CMR_NUMBER.
        cmrNumber = getIntent().getStringExtra(EXTRA_CMR_NUMBER);
        cmrNumberView = (TextView) findViewById(R.id.cmr_number);
        if (cmrNumber.length() > 0) {
            // The two substrings join back into the full string, e.g. "123456" becomes "1" +
            // "23456" = "123456", so the number is shown unchanged.
            cmrNumberView.setText(cmrNumber.substring(0, 1) + cmrNumber.substring(1, cmrNumber.length()));
        } else {
            cmrNumberView.setText("");
        }
        // This button and nationalMeetingButton log the same event and start the same meeting
        // intent, tagged with the guide flag and page_source "login", then finish.
        findViewById(R.id.iknow).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "cmr_first_introduction_join_meeting");
            Intent intent = new Intent(this, StartMeetingActivity.class);
            intent.putExtra(EXTRA_GUIDE_FROM, GUIDE_FROM_VALUE);
            intent.putExtra("page_source", "login");
            startActivity(intent);
            finish();
        });
        // tv_skip and nationSkipView log the same skip event and then route by the current
        // friendReqs.
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "cmr_first_introduction_skip");
            onSyncInviteFriendResult();
        });
        nationSkipView.setOnClickListener(v->{
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "cmr_first_introduction_skip");
            onSyncInviteFriendResult();
        });
        // From M, the camera permission is requested at run time and the scanner opens only when
        // it is granted; a denial does nothing. Below M the scanner opens directly. In both paths
        // a SecurityException from startActivity shows a toast built from the permission tip and
        // the app name instead of crashing.
        findViewById(R.id.bt_nc20_scan).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "cmr_first_introduction_scan");
            // 适配安卓23以后的相机权限问题
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                PermissionUtils.requestCamera(this,
                        authorized -> {
                            if (authorized) {
                                try {
                                    Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                                    intent.putExtra(EXTRA_GUIDE_FROM, GUIDE_FROM_VALUE);
                                    startActivity(intent);
                                    finish();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    ToastHelper.showToast(this, String.format(
                                            this.getString(R.string.permission_camera_and_audio_tips),
                                            this.getString(R.string.app_name)),
                                            Toast.LENGTH_LONG);
                                }
                            }
                        });
            }else{
                try {
                    Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                    intent.putExtra(EXTRA_GUIDE_FROM, GUIDE_FROM_VALUE);
                    startActivity(intent);
                    finish();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, String.format(
                            this.getString(R.string.permission_camera_and_audio_tips),
                            this.getString(R.string.app_name)),
                            Toast.LENGTH_LONG);
                }
            }

        });
        nationalMeetingButton.setOnClickListener(v->{
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "cmr_first_introduction_join_meeting");
            Intent intent = new Intent(this, StartMeetingActivity.class);
            intent.putExtra(EXTRA_GUIDE_FROM, GUIDE_FROM_VALUE);
            intent.putExtra("page_source", "login");
            startActivity(intent);
            finish();
        });
        // tv_skip_main logs its own event; skipButton skips without logging any event.
        findViewById(R.id.tv_skip_main).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(GuideAfterRegisterActivity.this, "experience_page_skip");
            onSyncInviteFriendResult();
        });
        skipButton.setOnClickListener(v->{
            onSyncInviteFriendResult();
        });
        // Marks the guide call in the preferences, then dials the fixed number with the user's mic
        // and camera settings and a tag made of the number plus "_guide". The activity is not
        // finished here.
        experienceButton.setOnClickListener(v->{
            callHelper.setGuideCall(true);
            String cmrNumber = "188188";
            MakeCallManager makeCallManager = new MakeCallManager(GuideAfterRegisterActivity.this);
            makeCallManager.callWithSettings(cmrNumber, callHelper.isEnableMuteMic(), callHelper.isEnableCloseCamera(), false , cmrNumber+"_guide");
        });
    }

    /**
     * Runs once the view and the service are ready, because the sync needs a live AIDL binding.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        syncFriendRequests();
    }

    @Override
    public void onMessage(Message msg) {
        // Only what 4072 with a List payload replaces friendReqs; the element type is not checked
        // by the cast, and any other message is ignored.
        if (4072 == msg.what ) {
            if(msg.obj instanceof List){
                friendReqs =  (List<FriendReqData>)msg.obj;
            }
        }
    }

    /**
     * With two pending requests it opens InviteMsgActivity with both; with none, including when no
     * sync reply has arrived yet, it opens the main screen.
     */
    public void onSyncInviteFriendResult() {
        int inviteCount = friendReqs.size();
        L.i("onSyncInviteFriendResult:inviteCount=" + inviteCount + "  friendReqs:"+ friendReqs);
        if (inviteCount > 0) {
            gotoInviteMsgActivity(friendReqs);
        } else {
            goMainActivity();
        }
    }

    /**
     * Left empty so the Back key does nothing; the buttons are the only way off this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
