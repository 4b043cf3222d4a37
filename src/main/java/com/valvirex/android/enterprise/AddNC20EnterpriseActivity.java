/*
 * Screen that offers to share the user's cloud meeting room invite to WeChat as a mini-program
 * card, or to skip. Intent extras fill a dialog shown on resume. Once the bound service is ready,
 * the login response and cloud meeting room supply the user id, display name and room number, and
 * a share URL is requested. Service replies arrive through onMessage and fill shareUrl, cmrId,
 * cmrNumber and the pending friend requests. Skipping or going back opens the invite list, goes to
 * the main screen or finishes; coming back after a WeChat tap goes to MainActivity.
 */
package com.valvirex.android.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.RequiresApi;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import app.share.ShareUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IwwapiFactory;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.base.utils.StringUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class AddNC20EnterpriseActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Key of the extra put on the MainActivity intent after a WeChat tap; its value there is
     * EXTRA_NC20.
     */
    public static final String EXTRA_FROM = "flag_intent_from";

    public static final String EXTRA_NC20 = "flag_intent_nc20";
    public static final String EXTRA_NC20_DISPLAY_NAME = "flag_intent_NC20DisplayName";

    public static final String EXTRA_DEVICE_TYPE = "flag_intent_deviceType";

    public static final String EXTRA_CLOUD_NUMBER = "flag_intent_cloudNumber";

    /**
     * Count, limit time and cloud number fill the placeholders of the dialog text built in
     * showBindSuccessDialog; EXTRA_IS_SHOW_DIALOG decides whether that dialog is shown at all.
     */
    public static final String EXTRA_COUNT =  "flag_intent_count";
    public static final String EXTRA_LIMIT_TIME = "flag_intent_limitTime";
    public static final String EXTRA_IS_SHOW_DIALOG = "flag_intent_isShowDialog";
    private static final String TAG = "AddNC20EnterpriseActivity";

    private TextView skipView;
    private TextView cloudRoomView;


    private Button weixinInviteButton;
    /**
     * 会议室信息
     */
    private String cloudMeetingNumber;
    /**
     * 会议室激活信息，绑定会议室成功后在弹框中显示
     */
    private String count;
    private String limitTime;
    private AlertDialog presentDialog;
    private String dialogTip;
    private String userSetting;

    private boolean dialogConfirmed;

    private boolean isShowDialog;

    private DatabaseAccessor databaseAccessor;
    /**
     * Set before the share is attempted, so it is true even when shareToWeixin returns early;
     * onRestart then leaves for MainActivity.
     */
    private boolean weixinClicked;
    /**
     * Starts empty and is reset to empty when a reply carries no URL, so shareToWeixin sees a
     * missing URL as an empty one.
     */
    private String shareUrl = "";
    private String nc20DisplayName;
    private String deviceType;
    private String cloudNumber;

    private String guideFrom;
    /**
     * Starts as an empty list so handleInviteResult can run before any friend-request message has
     * arrived; message 4072 replaces it.
     */
    private List<FriendReqData> friendRequests = new ArrayList<>();

    private long userId;


    private String userDisplayName;

    private CloudMeetingRoom cloudMeetingRoom;

    private LoginResponse loginResponse;

    private IWXAPI weixinApi;
    private IWWAPI weworkApi;

    /**
     * Room number and id, first taken from the cloud meeting room and later overwritten by a
     * successful 4611 reply in handleVersionResponse.
     */
    private String cmrNumber;
    private String cmrId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nc20_enterprise);

        skipView = findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        cloudRoomView = findViewById(R.id.tv_cloud_room);

        weixinInviteButton = findViewById(R.id.bt_weixin_invite);
        String language = getResources().getConfiguration().locale.getLanguage();
        // The WeChat button gets a language-specific image and size: 170x95 dp for Chinese, 215x95
        // dp for English; any other language keeps the layout's own size and background.
        if (language.equals("zh")) {
            ViewGroup.LayoutParams params = weixinInviteButton.getLayoutParams();
            params.width = DensityUtils.dip2px(170);
            params.height = DensityUtils.dip2px(95);
            weixinInviteButton.setLayoutParams(params);
            weixinInviteButton.setBackground(getResources().getDrawable(R.drawable.weixin_add_image));
        }else if (language.equals("en")){
            ViewGroup.LayoutParams params = weixinInviteButton.getLayoutParams();
            params.width = DensityUtils.dip2px(215);
            params.height = DensityUtils.dip2px(95);
            weixinInviteButton.setLayoutParams(params);
            weixinInviteButton.setBackground(getResources().getDrawable(R.drawable.weixin_invite_image_enterprise));
        }
        weixinInviteButton.setOnClickListener(this);
        guideFrom = getIntent().getStringExtra("flag_intent_guide_from");

        nc20DisplayName = getIntent().getStringExtra(EXTRA_NC20_DISPLAY_NAME);
        deviceType = getIntent().getStringExtra(EXTRA_DEVICE_TYPE);
        cloudNumber = getIntent().getStringExtra(EXTRA_CLOUD_NUMBER);
        isShowDialog = getIntent().getBooleanExtra(EXTRA_IS_SHOW_DIALOG,false);
        count = getIntent().getStringExtra(EXTRA_COUNT);
        limitTime = getIntent().getStringExtra(EXTRA_LIMIT_TIME);

        databaseAccessor = new DatabaseAccessor();
        // The stored room number is shown at once; onViewAndServiceReady replaces it with the live
        // room's number when a room is returned.
        cloudMeetingNumber = UserConfigStore.getInstance().getTextPreference("cloudMeetingNumber");
        if (!StringUtil.isEmpty(cloudMeetingNumber)) {
            cloudRoomView.setText(cloudMeetingNumber);
        }
        weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        weworkApi = IwwapiFactory.getInstance().getIwwapi();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog shows on a resume while it is not already showing, until its button is
        // pressed. dialogConfirmed lives only in this instance, so a re-created activity shows it
        // again.
        if(!dialogConfirmed && isShowDialog && (presentDialog == null || !presentDialog.isShowing())) {
            showBindSuccessDialog();
        }
    }

    public void showBindSuccessDialog() {
        AlertDialog.Builder presentDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_alert_present_nc20, null);
        TextView describe = view.findViewById(R.id.describe);
        // The tip string takes count, cloudNumber and limitTime as format arguments in that order,
        // and the cloud number inside it is then highlighted in the main blue.
        dialogTip = getString(R.string.nc_bind_success_dialog_tip,count,cloudNumber,limitTime);

        SpannableString spannableString = StringUtil.highlightKeyword(dialogTip, cloudNumber, getResources().getColor(R.color.jalrovik_main_blue));
        describe.setText(spannableString);

        presentDialogBuilder.setView(view);
        // Not cancelable, so back or an outside tap does not close it; only btn_sure dismisses it
        // and marks it confirmed, which stops onResume from showing it again.
        presentDialogBuilder.setCancelable(false);
        presentDialog = presentDialogBuilder.create();
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            presentDialog.dismiss();
            dialogConfirmed = true;
        });
        presentDialog.show();
        Window window = presentDialog.getWindow();
        if (window != null) {
            //设置window背景，替换默认的背景
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            // Example: on a screen 1080 pixels wide the dialog becomes 820 pixels, since 1080 ×
            // 0.76 = 820.8 and the cast drops the fraction.
            Point size = new Point();
            d.getSize(size);
            p.width = (int) (size.x * 0.76);    //宽度设置为屏幕的0.76
            window.setAttributes(p);     //设置生效
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        // With a null service nothing is read, so userId stays 0 and the room fields stay unset.
        if(service != null){
            try {
                loginResponse = service.getLoginResponse();
                cloudMeetingRoom = service.getCmr();
                if (loginResponse != null && loginResponse.getUserProfile() != null) {
                    userSetting = EnterprisePreferences.getInstance().getUserSetting(loginResponse.getUserProfile().getId());
                    userDisplayName = loginResponse.getUserProfile().getDisplayName();
                    userId = loginResponse.getUserProfile().getId();
                }

                if (cloudMeetingRoom != null) {
                    cmrNumber = cloudMeetingRoom.getMeetingNumber();
                    cmrId = cloudMeetingRoom.getId();
                    cloudRoomView.setText(cmrNumber);
                    // The call's result is not used here; shareUrl is set only by the message
                    // handlers below.
                    service.requestCmrShareUrl(cloudMeetingRoom.getId(),cloudMeetingRoom.getMeetingNumber());
                }
                // Runs even without a room, in which case cmrNumber is still null unless a reply
                // has already set it.
                sendMeetingNumber(cmrNumber);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void sendMeetingNumber(String meetingNumber){
        try {
            if (getAIDLService() != null) {
                getAIDLService().sendMeetingNumber(meetingNumber);
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message codes: 4072 carries the pending friend requests, 5028 a copy-link model with a
        // share URL, and 4611 a reply with a status in arg1 and shareUrl, cmrId and cmrNumber in
        // its data; other codes are ignored.
        if (msg.what == 4072) {
            if (msg.obj instanceof List) {
                friendRequests = (List<FriendReqData>) msg.obj;
            }
        } else if (msg.what == 5028) {
            if (msg.obj instanceof CopyLinkContentModel) {
                handleCopyLinkContent((CopyLinkContentModel) msg.obj);
            }
        } else if (msg.what == 4611) {
            handleVersionResponse(msg);
        }
    }

    private void handleCopyLinkContent(CopyLinkContentModel response) {
        if (response != null) {
            shareUrl = response.getShareUrl();
            L.i(TAG, "handleCopyLinkContent, shareUrl : " + shareUrl);
        }
    }

    //获取版本number
    private void handleVersionResponse(final Message msg) {
        // Status 200 fills shareUrl, cmrId and cmrNumber from the data bundle; 403 expects msg.obj
        // to be a RestMessage and only shows a toast for error code 5003; any other status changes
        // nothing.
        if (msg.arg1 == 200) {
            shareUrl = msg.getData().getString("shareUrl");
            if (shareUrl == null) {
                L.e("AddNC20EnterpriseActivity", "share url is null, please check data!");
                shareUrl = "";
            }
            cmrId = msg.getData().getString("cmrId");
            cmrNumber = msg.getData().getString("cmrNumber");
            L.i(getClass().toString(), "onDone: versionResponse:" + shareUrl + "     cmrId:" + cmrId + "   cmrNumber:" + cmrNumber);

        }else if(msg.arg1 == 403){
            RestMessage restMessage = (RestMessage)(msg.obj);
            if (restMessage.getErrorCode() == 5003) {
                ToastUtil.show(this, R.string.error_5003);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:{
                // With a non-empty guideFrom only the value "flag_intent_guide" acts, by opening
                // the invitations or the main screen, and any other value leaves the screen open;
                // with no guideFrom the screen just finishes.
                if(!StringUtil.isEmpty(guideFrom)) {
                    if(guideFrom.equals("flag_intent_guide")){
                        handleInviteResult();
                    }
                }else{
                    finish();
                }
                break;
            }
            case R.id.bt_weixin_invite:{
                weixinClicked = true;
                shareToWeixin();
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the stopped activity restarts, such as on return from WeChat; once the share
        // button has been tapped, the user is sent to MainActivity instead of staying here.
        if (weixinClicked) {
            returnToMainActivity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        guideFrom = getIntent().getStringExtra("flag_intent_guide_from");
        nc20DisplayName = getIntent().getStringExtra(EXTRA_NC20_DISPLAY_NAME);

    }

    private void returnToMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_FROM, EXTRA_NC20);
        // MainActivity gets the source marker, the return time in milliseconds and the click flag,
        // which is always true here because only onRestart calls this, and only after a tap.
        intent.putExtra("flag_intent_weixin_share_time", System.currentTimeMillis());
        intent.putExtra("flag_intent_click_weixin",weixinClicked);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shareToWeixin(){
        L.i(TAG, "shareToWeixin shareUrl="+shareUrl+",cmrNumber=" + cmrNumber);

        boolean weixinAppInstalled = weixinApi.isWXAppInstalled();
        if (!weixinAppInstalled) {
            ToastUtil.show(this, getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }
        // Without a URL or room number no card can be built: the number is sent again, a new share
        // URL is requested if a room is known, and an error toast is shown; nothing is shared on
        // this tap.
        if (StringUtil.isEmpty(shareUrl) || StringUtil.isEmpty(cmrNumber)) {
            try {
                sendMeetingNumber(cmrNumber);
                if (getAIDLService() != null && cloudMeetingRoom != null) {
                    getAIDLService().requestCmrShareUrl(cloudMeetingRoom.getId(),cloudMeetingRoom.getMeetingNumber());
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }

            ToastUtil.show(this, R.string.confluence_error_msg, Toast.LENGTH_SHORT);

        } else {
            //设置分享参数
            String title = getString(R.string.themevalue, userDisplayName);
            String startTime = getString(R.string.my_meeting_time_default);
            // The content is the default time line followed by a line with the room number; the
            // share code is taken from the share URL by ShareUtils.
            String content = getString(R.string.cmr_share_time, startTime);
            content += "\n" + getString(R.string.cmr_share_content, cmrNumber);
            String shareCode = ShareUtils.getFileNameFromUrl(shareUrl);
            L.i(TAG,"shareToWeixin shareCode="+shareCode);
            // A cloud meeting room has no end time; the share URL goes with the card.
            ShareUtils.shareMeetingInviteToMiniProgram(this,getString(R.string.click_join_meeting),content,R.drawable.min_app_bg,title,startTime,"",cmrNumber,shareCode,userDisplayName,userId,shareUrl);
            // The click is reported only when a share was actually handed to ShareUtils.
            reportUserAction("invitation_by_wechat",getString(R.string.invitation_by_weixin),"clicked");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same rule as the skip button, applied after the superclass has handled the back press.
        if(!StringUtil.isEmpty(guideFrom)) {
            if(guideFrom.equals("flag_intent_guide")){
                handleInviteResult();
            }
        }else {
            finish();
        }
    }

    public void handleInviteResult() {
        // friendRequests holds whatever the last 4072 message delivered, or the initial empty
        // list, so with no requests the user goes straight to the main screen.
        int inviteCount = friendRequests.size();
        L.i("onSyncInviteFriendResult:inviteCount=" + inviteCount + "  friendReqs:"+ friendRequests);
        if (inviteCount > 0) {
            openInviteMessages(friendRequests);
        } else {
            goMainActivity();
        }
    }

    private void openInviteMessages(List<FriendReqData> friendRequests) {
        Intent intent = new Intent(AddNC20EnterpriseActivity.this, InviteMsgActivity.class);
        ArrayList<UserProfile> invitations = new ArrayList<UserProfile>();
        // Each request becomes a UserProfile with id, phone, name and picture copied and the
        // message id carried in the extend field, because the invite screen takes a list of
        // profiles under "invitation_list"; this screen then finishes.
        for (FriendReqData req : friendRequests) {
            UserProfile profile = new UserProfile();
            profile.setId(req.getId());
            profile.setCellPhone(req.getCellPhone());
            profile.setDisplayName(req.getDisplayName());
            profile.setProfilePicture(req.getProfilePicture());
            profile.setExtend(req.getMsgId());
            invitations.add(profile);
        }
        intent.putParcelableArrayListExtra("invitation_list", invitations);
        startActivity(intent);
        AddNC20EnterpriseActivity.this.finish();
    }
}
