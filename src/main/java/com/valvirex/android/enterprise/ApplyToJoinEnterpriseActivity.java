/*
 * A screen where a user types a real name and applies to join the enterprise whose id and name
 * arrive as intent extras. The request goes out through the bound AIDL service while a
 * non-cancelable wait dialog is shown. The outcome comes back as a Message to the activity's
 * Messenger and is handled as success or failure. Pending friend invitations arrive separately in
 * onMessage and are kept so that, when the screen was opened from the guide flow, leaving it leads
 * either to the invitation list or to the main screen.
 */
package com.valvirex.android.enterprise;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.UserProfile;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class ApplyToJoinEnterpriseActivity extends BaseMobileActivity implements View.OnClickListener {
    private String from;// 入口来源
    private String enterpriseId;// 申请加入的企业ID
    private String enterpriseName;// 申请加入的企业name
    private ButtonStyle applyButton;//申请加入按钮
    private TextView enterpriseNameView;
    private EditText userNameInput;
    private String inputName;
    private ProgressDialogFragment waitDialog;
    /**
     * Starts as an empty list so onSyncInviteFriendResult can read its size before any invitation
     * message has arrived.
     */
    private List<FriendReqData> friendReqs = new ArrayList<>();
    public static final String EXTRA_ENTERPRISE_ID = "flag_intent_enterpriseId";
    public static final String EXTRA_ENTERPRISE_NAME = "flag_intent_enterpriseName";
    public static final String EXTRA_FROM = "flag_intent_from";
    private static final String TAG = "ApplyToJoinEnterpriseActivity";
    private Messenger messenger;

    /**
     * Created lazily and then reused, so every caller gets the same Messenger bound to one
     * ApplyHandler for this activity.
     */
    @Override
    public Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new ApplyHandler(this));
        }
        return messenger;
    }

    private static final class ApplyHandler extends SafeHandler<ApplyToJoinEnterpriseActivity> {

        private ApplyHandler(ApplyToJoinEnterpriseActivity reference) {
            super(reference);
        }

        /**
         * Code 5050 is handled as a successful application and 5051 as a failure whose Bundle
         * comes in msg.obj; any other code is ignored.
         */
        @Override
        public void handleMessage(ApplyToJoinEnterpriseActivity activity, Message msg) {
            switch (msg.what) {
                case 5050:
                    activity.handleApplySuccess();
                    break;
                case 5051:
                    activity.handleApplyFail((Bundle) msg.obj);
                    break;
            }
        }
    }

    private void handleApplyFail(Bundle data) {
        dismissWaitDialog();
        // The reply body is parsed only when the bundle flags it as JSON; otherwise, or when
        // parsing yields null, the generic failure toast is shown.
        boolean json = data.getBoolean("isJSON");
        String msg = null;
        if (json) {
            msg = data.getString("data");
        }

        NC20Response nc20Response = null;
        if (json && msg != null) {
            nc20Response = new Gson().fromJson(msg, NC20Response.class);
        }
        if (nc20Response != null) {
            // Error codes 3064 and 3065 each get their own message; every other code falls back to
            // the generic failure text.
            if (nc20Response.getErrorCode() == 3064) {
                ToastHelper.showToast(this, R.string.user_apply_has_exit_company_tip, Toast.LENGTH_SHORT);

            } else if (nc20Response.getErrorCode() == 3065) {
                ToastHelper.showToast(this, R.string.user_no_apply_tip, Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showToast(this, R.string.user_apply_fail_tip, Toast.LENGTH_SHORT);
            }

        } else {
            ToastHelper.showToast(this, R.string.user_apply_fail_tip, Toast.LENGTH_SHORT);
        }
    }

    private void handleApplySuccess() {
        // From the guide flow the user moves on to invitations or the main screen; with no source
        // the screen just closes, and with any other non-empty source it stays open. The success
        // toast is shown in every case.
        dismissWaitDialog();
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("flag_intent_guide")) {
                onSyncInviteFriendResult();
            }
        } else {
            finish();
        }
        ToastHelper.showToast(this, R.string.user_apply_success_tip, Toast.LENGTH_SHORT);

    }

    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.dialog_apply_join);

        // A missing EXTRA_FROM leaves from null, which makes back navigation and success simply
        // finish the screen.
        Intent intent = this.getIntent();
        from = intent.getStringExtra(EXTRA_FROM);
        enterpriseId = intent.getStringExtra(EXTRA_ENTERPRISE_ID);
        enterpriseName = intent.getStringExtra(EXTRA_ENTERPRISE_NAME);
        applyButton = (ButtonStyle) findViewById(R.id.bt_apply_join);
        enterpriseNameView = (TextView) findViewById(R.id.tv_enterprise_name);
        userNameInput = (EditText) findViewById(R.id.et_input_user_name);
        applyButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("flag_intent_guide")) {
                        onSyncInviteFriendResult();
                    }
                } else {
                    finish();
                }
            }
        });
        enterpriseNameView.setText(enterpriseName);
        // The cursor is shown only once the field is tapped.
        userNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameInput.setCursorVisible(true);
            }
        });
    }

    private void showWaitDialog() {
        // The dialog is built once and reused on later requests; being non-cancelable keeps the
        // user from leaving it while the request runs.
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(forbidScreenShot())
                    .build();
            waitDialog.setCancelable(false);
        }
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(waitDialog, TAG).commitAllowingStateLoss();
        L.i(TAG, "show wait dialog");
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Dismissal is skipped when the dialog was never created or is not visible, so a reply
        // that comes in without a shown dialog does no harm.
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_apply_join:// 申请加入企业

                // Surrounding spaces are trimmed, so "  Ann " is sent as "Ann" and an input of
                // only spaces counts as blank.
                inputName = userNameInput.getText().toString().trim();
                if (StringUtil.isNotBlank(inputName)) {
                    searchUserByName(inputName);
                } else {
                    ToastHelper.showToast(this, R.string.string_input_realname, Toast.LENGTH_SHORT);
                }

                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // From API 23 the light status bar flag gives dark icons on the white bar; below that the
        // translucent flag is cleared and bar backgrounds are enabled so the colour set afterwards
        // takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        // The window is styled before super.onCreate and before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_join_enterprise);
        initView();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl s) {
        super.onViewAndServiceReady(s);
    }

    private void searchUserByName(String searchName) {
        // With no bound service nothing happens: no dialog is shown and no message is given to the
        // user.
        if (getAIDLService() != null) {
            try {
                showWaitDialog();//显示等待框
                // The request is sent with the trimmed input name and the fixed source
                // "APP_SEARCH"; the result arrives later through the Messenger, not as a return
                // value.
                getAIDLService().applyJoinEnterprise(enterpriseId, searchName, "APP_SEARCH");

            } catch (RemoteException e) {
                e.printStackTrace();
                // On a remote failure the wait dialog fragment is removed at once and the failure
                // toast is shown, since no reply message will come.
                getSupportFragmentManager().beginTransaction().remove(waitDialog).commitAllowingStateLoss();
                ToastHelper.showToast(this, R.string.user_apply_fail_tip, Toast.LENGTH_SHORT);
            }

        }

    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message 4072 replaces the stored invitations only when its payload is a List; any other
        // payload leaves the previous list in place.
        if (4072 == msg.what) {
            if (msg.obj instanceof List) {
                this.friendReqs = (List) msg.obj;
            }
        }
    }

    /**
     * Called when leaving the screen from the guide flow; the invitation count decides the next
     * screen.
     */
    public void onSyncInviteFriendResult() {
        int size = friendReqs.size();
        L.i("onSyncInviteFriendResult:inviteCount=" + size + "  friendReqs:" + friendReqs);
        if (size > 0) {
            gotoInviteMsgActivity(friendReqs);
        } else {
            //没有待处理的邀请，直接进入主界面
            goMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("flag_intent_guide")) {
                onSyncInviteFriendResult();
            }
        } else {
            finish();
        }
    }

    /**
     * Each friend request is copied into a UserProfile, with its message id kept in the extend
     * field, and the list is passed under "invitation_list".
     */
    private void gotoInviteMsgActivity(List<FriendReqData> list) {
        Intent intent = new Intent(this, InviteMsgActivity.class);
        ArrayList<UserProfile> userProfileList = new ArrayList<>();
        for (FriendReqData f : list) {
            UserProfile userProfile = new UserProfile();
            userProfile.setId(f.getId());
            userProfile.setCellPhone(f.getCellPhone());
            userProfile.setDisplayName(f.getDisplayName());
            userProfile.setProfilePicture(f.getProfilePicture());
            userProfile.setExtend(f.getMsgId());
            userProfileList.add(userProfile);
        }
        intent.putParcelableArrayListExtra("invitation_list", userProfileList);
        startActivity(intent);
        // This screen closes after starting the invitation screen, so going back from there does
        // not return here.
        finish();
    }
}
