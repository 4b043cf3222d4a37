/*
 * Runs the screen for opening a meeting space. It applies to join the enterprise stored for the
 * current uid, or submits a new enterprise, then switches among three panels: input controls,
 * success details and a failure notice. Results arrive as Message objects on the Messenger from
 * getMessenger, and OpenMeetingHandler routes each message code to a private method. Most of these
 * forward to CreateEnterprisePresenter, while the open results update the panels here. The
 * presenter supplies the meeting room and the login data through the LoginInfoView callbacks, and
 * these feed the success panel and the phone field. initData uses views that only initView
 * assigns, so it depends on initView running first.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.valvirex.android.R;
import com.valvirex.android.account.LoginInfoView;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.presenter.CreateEnterprisePresenter;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.SpaceResponse;
import com.valvirex.android.rest.model.contact.CompanyResponse;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.net.manager.UrlManager;


import java.util.List;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class OpenMeetingSpaceActivity extends JalrovikBaseActivity implements LoginInfoView, View.OnClickListener {

    private static final String TAG = "OpenMeetingSpaceActivity";
    private EditText etPhoneNumber;
    private EditText etEnterpriseName;
    private RoundedImageView userPicture;
    private TextView tvMeetingNumber;
    private TextView tvMeetingName;
    private TextView tvEnterpriseName;
    private TextView tvSpace;
    private TextView tvActiveEnd;
    private TextView tvEnterpriseInfo;
    private RelativeLayout layoutControl;
    private RelativeLayout layoutOpenFail;
    private NestedScrollView layoutOpenSuccess;
    private ButtonStyle btOpen;
    private ButtonStyle btStartMeeting;
    private RelativeLayout imageClose;
    private ImageLoader imageLoader;
    /**
     * Read in initData and read again on each open click, so a membership change saved in
     * preferences between those points is picked up.
     */
    private boolean isUserInEnterprise;
    private CloudMeetingRoom cloudMeetingRoom;
    private LoginResponse loginResponse;
    private String enterpriseId;
    private String enterpriseName;
    private TextView tvMeetingState;
    /**
     * Set to true only on the create-enterprise path and to false on the apply-to-join path, so
     * the success toast in handleOpenSuccess appears only after creating an enterprise.
     */
    private boolean isShowToast;
    private DisplayMetrics mDisplayMetrics;
    private int screenWidth;
    private int screenHeight;
    private TextView tvOpenInfo;
    private TextView tvFailInfo;
    private CreateEnterprisePresenter mMeetingSpacePresenter;
    private String meetingNumber;


    /**
     * Routes each message code to exactly one activity method and ignores unknown codes; the casts
     * of msg.obj assume the sender attached a Bundle or a List of CompanyResponse for those codes.
     */
    public static class OpenMeetingHandler extends SafeHandler<OpenMeetingSpaceActivity> {

        public OpenMeetingHandler(OpenMeetingSpaceActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(OpenMeetingSpaceActivity ref, Message msg) {
            switch (msg.what) {
                case 5035:
                    ref.createEnterpriseSuccess();
                    break;
                case 5037:
                    ref.createEnterpriseFail((Bundle) msg.obj);
                    break;
                case 5047:
                    ref.enterpriseFuzzyMatchingFail();
                    break;
                case 5046:
                    ref.enterpriseFuzzyMatchingSuccess((List<CompanyResponse>) msg.obj);
                    break;
                case 5050:
                    ref.handleApplySuccess();
                    break;
                case 5051:
                    ref.handleApplyFail((Bundle) msg.obj);
                    break;
                case 5156:
                    // A missing or wrongly typed payload is passed on as null, and
                    // handleOpenSuccess then only closes the wait dialog and rereads the
                    // enterprise name, leaving the panels unchanged.
                    if (msg.obj instanceof SpaceResponse) {
                        ref.handleOpenSuccess((SpaceResponse) msg.obj);
                    } else {
                        ref.handleOpenSuccess(null);
                    }
                    break;
                case 5157:
                    ref.handleOpenFail(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each presenter callback is guarded because mMeetingSpacePresenter stays null until
     * createPresenter has run.
     */
    private void createEnterpriseFail(Bundle msg) {
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.onCreateEnterpriseError(msg);
        }
    }

    private void createEnterpriseSuccess() {
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.onEnterpriseCreated();
        }
    }

    private void enterpriseFuzzyMatchingFail() {
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.dismissPopup();
        }
    }

    private void enterpriseFuzzyMatchingSuccess(List<CompanyResponse> response) {
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.showSearchResults(response);
        }
    }

    private void handleApplyFail(Bundle msg) {
        if (mMeetingSpacePresenter == null) {
            return;
        }
        mMeetingSpacePresenter.onApplyResult(msg);
    }

    private void handleApplySuccess() {
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.showApplySubmittedTip();
        }


    }

    /**
     * The payload is only logged; the user sees the same fixed toast whatever the failure.
     */
    private void handleOpenFail(Object obj) {
        L.i(TAG, "handleOpenFail :" + obj);
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.dismissWaitDialog();
        }
        ToastHelper.showToast(OpenMeetingSpaceActivity.this, "申请开通失败", Toast.LENGTH_SHORT);
    }

    private void handleOpenSuccess(SpaceResponse obj) {
        L.i(TAG, "handleOpenSuccess :" + obj);
        if (mMeetingSpacePresenter != null) {
            mMeetingSpacePresenter.dismissWaitDialog();
        }
        // Read again on each success so the name shown and toasted matches what preferences hold
        // now, not the value cached in initData.
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
        if (obj != null) {
            int count = obj.getCount();
            long expiredTime = obj.getExpireTime();
            String user = obj.getUserName();
            //当空间使用人数为0，或者到过期时间，或者userName非空均说明空间已经不可使用
            if (count == 0 || expiredTime == 0 || !TextUtils.isEmpty(user)) {
                layoutControl.setVisibility(View.GONE);
                layoutOpenSuccess.setVisibility(View.GONE);
                layoutOpenFail.setVisibility(View.VISIBLE);
                // The user name from the response is passed as the format argument of the state
                // message.
                tvMeetingState.setText(getString(R.string.string_meeting_other_tip, obj.getUserName()));
                return;
            }
            layoutControl.setVisibility(View.GONE);
            layoutOpenSuccess.setVisibility(View.VISIBLE);
            layoutOpenFail.setVisibility(View.GONE);
            tvEnterpriseName.setText(enterpriseName);
            tvMeetingNumber.setText(obj.getNumber());
            // The room name is shown only if updateCloudMeetingRoom has supplied a room; otherwise
            // the view keeps whatever text it already had.
            if (cloudMeetingRoom != null) {
                tvMeetingName.setText(cloudMeetingRoom.getDisplayName());

            }
            // The avatar loads only when the presenter has passed a login response with a profile,
            // and the drawable given to the loader is the fallback picture.
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                imageLoader.load(loginResponse.getUserProfile().getProfilePicture(), userPicture,
                        R.drawable.ic_contact_detail_user_capture);
            }
            // The count is turned into a string to fill the space-info format argument.
            String count2 = obj.getCount() + "";
            tvSpace.setText(getString(R.string.string_space_info, count2));
            tvActiveEnd.setText("疫情结束");
            if (isShowToast) {
                ToastHelper.showToast(OpenMeetingSpaceActivity.this, getString(R.string.string_create_success_tip_ok, enterpriseName), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    protected void beforeSetContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A fixed near-black status bar color, used on both branches below.
        int color = Color.rgb(19, 21, 23);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Before Android M the translucent-status flag is cleared and bar-background drawing
            // is enabled so that setStatusBarColor takes effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The base field and the typed field refer to the same presenter; the typed copy lets this
        // class call CreateEnterprisePresenter methods without casting.
        mPresenter = new CreateEnterprisePresenter(this);
        mMeetingSpacePresenter = (CreateEnterprisePresenter) mPresenter;
        return mPresenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_meeting_space;
    }

    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new handler in a new Messenger, with the handler bound to this
        // activity.
        return new Messenger(new OpenMeetingHandler(this));
    }

    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
        // Starts on the input panel, and the open-result callbacks switch to one of the other two.
        layoutControl.setVisibility(View.VISIBLE);
        layoutOpenSuccess.setVisibility(View.GONE);
        layoutOpenFail.setVisibility(View.GONE);
        // Each HTML conversion is wrapped separately so a problem with one string resource does
        // not skip the other or the rest of initData.
        try {
            String opend_msg = getString(R.string.string_info_explain_tip);
            tvOpenInfo.setText(Html.fromHtml(opend_msg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String failed_msg = getString(R.string.describe_fail_explain_tip);
            tvFailInfo.setText(Html.fromHtml(failed_msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a stored enterprise id and membership, the name field is locked to the stored name
        // and opening is enabled. Otherwise the user types a name and the info text is shown.
        if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
            etEnterpriseName.setEnabled(false);
            etEnterpriseName.setText(enterpriseName);
            tvEnterpriseInfo.setVisibility(View.GONE);
            etEnterpriseName.setCursorVisible(false);
            btOpen.setEnabled(true);
        } else {
            tvEnterpriseInfo.setVisibility(View.VISIBLE);
            etEnterpriseName.setCursorVisible(true);
            etEnterpriseName.setEnabled(true);
        }

        if (mMeetingSpacePresenter != null) {
            // Passes the screen size measured in initView together with the name field.
            mMeetingSpacePresenter.initInput(etEnterpriseName, screenWidth, screenHeight, this);
        }
    }

    @Override
    protected void initView() {
        // Screen width and height in pixels come from the default display's metrics and are kept
        // for initData.
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        layoutControl = (RelativeLayout) findViewById(R.id.layout_control);
        layoutOpenSuccess = (NestedScrollView) findViewById(R.id.layout_open_success);
        layoutOpenFail = (RelativeLayout) findViewById(R.id.layout_open_fail);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPhoneNumber.setOnClickListener(this);
        etEnterpriseName = (EditText) findViewById(R.id.et_company);
        etEnterpriseName.setOnClickListener(this);
        btOpen = (ButtonStyle) findViewById(R.id.bt_open);
        btOpen.setOnClickListener(this);
        tvEnterpriseInfo = (TextView) findViewById(R.id.tv_enterprise_info);
        userPicture = (RoundedImageView) findViewById(R.id.user_profile_picture);
        tvMeetingNumber = (TextView) findViewById(R.id.tv_meeting_number);
        tvMeetingName = (TextView) findViewById(R.id.tv_meetingroom_name);
        tvEnterpriseName = (TextView) findViewById(R.id.tv_enterprise);
        tvSpace = (TextView) findViewById(R.id.tv_space);
        tvActiveEnd = (TextView) findViewById(R.id.tv_end_active);
        btStartMeeting = (ButtonStyle) findViewById(R.id.bt_start_meeting);
        btStartMeeting.setOnClickListener(this);
        imageClose = (RelativeLayout) findViewById(R.id.rela_close);
        imageClose.setOnClickListener(this);
        tvMeetingState = (TextView) findViewById(R.id.tv_meeting_info_state);
        tvOpenInfo = (TextView) findViewById(R.id.tv_open_info);
        tvFailInfo = (TextView) findViewById(R.id.tv_open_fail_info);
        // 输入内容非空时才允许开通
        RxTextView.textChanges(etEnterpriseName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    // RxTextView emits the current text when subscribed, so the button starts
                    // disabled while the field is empty, and the setText in initData re-enables
                    // it; whitespace-only input also counts as non-empty.
                    if (sequence.toString().length() > 0) {
                        btOpen.setEnabled(true);
                    } else {
                        btOpen.setEnabled(false);
                    }
                });
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places its cursor normally.
        etEnterpriseName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etEnterpriseName.setCursorVisible(true);
                return false;
            }
        });
        etPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etPhoneNumber.setCursorVisible(true);
                return false;
            }
        });

    }

    @Override
    protected void release() {

    }

    @Override
    protected void updateView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open:
                // Preferences are read again at click time, so the branch reflects the latest
                // stored enterprise state rather than what initData saw.
                enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
                if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
                    // If the presenter or the meeting room is still null on the member path, the
                    // click falls through to break and nothing is sent.
                    if (mMeetingSpacePresenter != null && cloudMeetingRoom != null) {
                        isShowToast = false;
                        meetingNumber = cloudMeetingRoom.getMeetingNumber();
                        mMeetingSpacePresenter.applyJoinEnterprise(meetingNumber, UrlManager.getUid(), enterpriseId, true);
                        return;
                    }
                } else {
                    if (mMeetingSpacePresenter != null) {
                        isShowToast = true;
                        mMeetingSpacePresenter.submitCreateEnterprise();
                    }

                }
                break;
            case R.id.bt_start_meeting:
                // The space screen finishes after launching StartMeetingActivity, so the user does
                // not return to it.
                startActivity(new Intent(this, StartMeetingActivity.class));
                finish();
                break;
            case R.id.rela_close:
                finish();
                break;
            case R.id.et_company:
                etEnterpriseName.requestFocus();
                etEnterpriseName.setCursorVisible(true);
                break;
            case R.id.et_phone_number:
                etPhoneNumber.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCloudMeetingRoom(CloudMeetingRoom cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }


    @Override
    public void updateLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            // A profile that already has a phone number locks the field; an empty one leaves it
            // editable.
            if (StringUtil.isNotBlank(loginResponse.getUserProfile().getCellPhone())) {
                etPhoneNumber.setEnabled(false);
            } else {
                etPhoneNumber.setEnabled(true);
            }
            String cellphone = loginResponse.getUserProfile().getCellPhone();
            // 去掉区号前缀
            if (StringUtil.isNotBlank(cellphone) && cellphone.contains("-")) {
                cellphone = cellphone.substring(cellphone.indexOf("-") + 1);
            }
            etPhoneNumber.setText(cellphone);
        }

    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }
}
