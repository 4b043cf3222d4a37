/*
 * Runs one screen that either creates a new enterprise or unit, or renames the current one,
 * depending on the entry-source extra. Text typed into the name field is debounced and sent
 * through the bound AIDL service as a fuzzy search, and the matches fill a drop-down popup;
 * choosing a match marks the name as registered. Create, rename and NC20 device-binding requests
 * go out through the same service. Their results come back as Messages to CreateEnterpriseHandler,
 * which calls the matching success or failure method here. After a successful create the activity
 * refreshes enterprise state through several service calls, then shows a result view or moves to
 * another screen according to the entry source. The create button does nothing until
 * onViewAndServiceReady has set activityReady and filled the admin profile fields.
 */
package com.valvirex.android.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.activity.login.InviteMsgActivity;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.EnterpriseManager2;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.EnterpriseParams;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.contact.CompanyResponse;
import com.valvirex.android.rest.model.contact.EnterpriseError;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import com.valvirex.android.utils.FilterEmojiTextWatcher;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import app.share.ShareUtils;
import com.jalrovik.analytics.AnalyticsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for every view registered in initView through one onClick switch; the back arrow
 * is the only view with a separate lambda listener.
 */
public class CreateEnterpriseActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Tag passed to L.i and L.e for this screen's log lines.
     */
    private static final String LOG_TAG = "createEnterprise";
    /**
     * 入口标识
     */
    public static final String FLAG_INTENT_FROM = "flag_intent_from";
    /**
     * Value of FLAG_INTENT_FROM for NC20 entry: sets the tip text, sends the device type as the
     * create source, and after success shows the invite and skip buttons plus the bind dialog.
     */
    public static final String FLAG_INTENT_NC20 = "flag_intent_nc20";
    /**
     * Value of FLAG_INTENT_FROM that switches the screen into rename mode: the name field is
     * pre-filled and the create button submits a rename.
     */
    public static final String FLAG_INTENT_RENAME_ENTERPRISE_NAME = "flag_intent_rename_enterprise_name";
    /**
     * Value of FLAG_INTENT_FROM for which a successful create returns RESULT_OK to the caller and
     * finishes.
     */
    public static final String FLAT_INTENT_SCAN_SIGN = "flat_intent_scan_sign";
    /**
     * Value of FLAG_INTENT_FROM for which a successful create opens the page from ContactManager
     * instead of the success layout.
     */
    public static final String FLAG_INTENT_TICKETS = "flag_intent_tickets";
    //nc20提供设备id用于绑定企业
    public static final String FLAG_INTENT_NC20_DEVICE_ID = "flag_intent_NC20DevieId";
    //nc20 显示名称
    public static final String FLAG_INTENT_NC20_DISPLAY_NAME = "flag_intent_NC20DisplayName";
    //NC20设备型号
    public static final String FLAG_INTENT_NC20_DEVICE_TYPE = "flag_intent_NC20DeviceType";

    /**
     * Key for an int extra read into typeGroup; it defaults to 1 when absent.
     */
    public static final String FLAG_INTENT_TYPE_GROUP = "flag_intent_typeGroup";
    /**
     * Key for the preset name, shown in the field when entering from the web source.
     */
    public static final String FLAG_INTENT_ENTERPRISE_NAME = "flag_intent_enterprise_name";
    /**
     * Value of FLAG_INTENT_FROM that pre-fills the name field from FLAG_INTENT_ENTERPRISE_NAME.
     */
    public static final String FLAG_INTENT_WEB = "flag_intent_web";//通过web端跳转到此
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * searchRunnable runs on that thread's Looper and can touch the popup directly.
     */
    private final Handler searchHandler = new Handler();
    /**
     * 用于判断是否从模糊搜索获取的名称
     */
    private boolean nameFromSuggestion;
    /**
     * Text of the last suggestion the user tapped. onTextChanged compares the field against it to
     * decide whether nameFromSuggestion still holds.
     */
    private String selectedSuggestion;
    /**
     * 创建企业后邀请加入界面的来源。"flag_intent_guide"：引导界面，非值：其他界面
     */
    private String guideFrom;
    /**
     * Set to the activity itself in initView and used when building the adapter, layout manager
     * and emoji filter.
     */
    private Context context;
    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout industryLayout;
    private RelativeLayout regionLayout;
    private LinearLayout createLayout;
    private LinearLayout successLayout;
    private TextView tipText;
    private TextView joinNameText;
    private EditText nameInput;
    private ButtonStyle shareButton;
    private ButtonStyle createButton;
    private ButtonStyle inviteButton;
    /**
     * Non-focusable drop-down under nameInput that lists fuzzy-search matches. It is rebuilt by
     * initSuggestionPopup and dismissed whenever the text gets short, a create or rename starts,
     * or a search fails.
     */
    private PopupWindow suggestionPopup;
    private RecyclerView suggestionList;
    private ImageView clearButton;
    private TextView enterpriseNameLabel;
    private CompanyAdapter suggestionAdapter;
    private TextView skipButton;
    /**
     * Created lazily by getMessenger; the service delivers its replies to CreateEnterpriseHandler
     * through it.
     */
    private Messenger messenger;
    /**
     * Time of the first keystroke, also saved per user in EnterprisePreferences; searchEnterprise
     * measures the 12-hour window from the saved value.
     */
    private long firstInputTime;
    /**
     * Friend requests received through message 4072. onSyncInviteFriendResult uses its size to
     * pick the next screen, and it starts empty so that call can run before any message arrives.
     */
    private List<FriendReqData> inviteList = new ArrayList<>();
    /**
     * Last URL-encoded search keyword built by searchEnterprise; it stays unchanged if encoding
     * throws.
     */
    private String encodedKeyword;
    /**
     * Checked by onRestart together with the NC20 source to decide whether to jump to
     * MainActivity; returnToMain also passes it on as an extra.
     */
    private boolean weixinShareClicked;
    /**
     * Device id from the NC20 extra; showBindNc20Dialog binds it to the new enterprise.
     */
    private String nc20DeviceId;
    private String nc20DisplayName;
    private String nc20DeviceType;//nc20设备型号

    /**
     * Filled in onViewAndServiceReady; stays null if the service was null or the call threw.
     */
    private LoginResponse loginResponse;
    private DisplayMetrics displayMetrics;
    private String adminName;
    private long adminUserId;
    /**
     * Cell phone without its country-code prefix once onViewAndServiceReady has split it at the
     * first dash.
     */
    private String phone;
    private String mailbox;
    private String phoneCountryCode;
    /**
     * Latest text of the name field. searchRunnable reads it when it runs, so a delayed search
     * always uses the newest text.
     */
    private String searchKeyword;
    /**
     * Raw pixel sizes from the default display. initSuggestionPopup and
     * enterpriseFuzzyMatchingSuccess compare them against a few exact resolutions to size the
     * popup.
     */
    private int screenWidth;
    private int screenHeight;
    private int typeGroup;
    /**
     * Holds the enterprise id last read from EnterprisePreferences by whichever helper ran most
     * recently.
     */
    private String userKey;
    /**
     * Name sent in requests and shown in dialogs. It comes from the extra, then the login profile
     * name, the typed text on submit, or the stored name in rename mode, whichever was set last.
     */
    private String enterpriseName;
    private String fromSource;
    private String pageSource;
    private NC20Response.AttachedResource attachedResource;
    private String attachedNumber;
    private String attachedCount;
    private String attachedLimitTime;
    /**
     * Set on create success so that a fuzzy-search result arriving afterwards does not reopen the
     * popup.
     */
    private boolean enterpriseCreated;
    /**
     * Progress dialog built once and then added and dismissed as requests start and finish.
     */
    private ProgressDialogFragment waitDialog;

    /**
     * True when the screen should say enterprise and false when it should say unit; chosen in
     * initView from the cached customization config.
     */
    private boolean isEnterprise;
    /**
     * Gate for the create button. It becomes true only in onViewAndServiceReady, so clicks before
     * then are ignored.
     */
    private boolean activityReady;
    /**
     * Debounced search task. It is removed and re-posted on each qualifying keystroke, so it runs
     * only after 500 ms with no further typing.
     */
    private Runnable searchRunnable = () -> searchEnterprise(searchKeyword);

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar is set up before super.onCreate. On M and later it is white with dark
        // icons via the light status bar flag; on older versions the translucent flag is cleared
        // so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_enterprise);


        // Reads all intent extras and configures the views, so it must run after setContentView.
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both source fields are cleared on destroy so later back or restart checks see empty
        // strings instead of the old entry values.
        fromSource = "";
        guideFrom = "";
    }



    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Only message 4072 is handled here; every other code is left to the base class.
        switch (msg.what) {
            case 4072:
                Object msgObj = msg.obj;
                // The list replaces inviteList only when the payload really is a List; otherwise
                // the previous list stays.
                if (msgObj instanceof List) {
                    inviteList = (List<FriendReqData>) msgObj;

                }
                break;
            default:
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Handles returning from a share while in NC20 mode: if the share flag is set, the user
        // goes straight to MainActivity instead of this screen.
        if (StringUtil.isNotBlank(fromSource)
                && fromSource.equals(FLAG_INTENT_NC20)
                && weixinShareClicked) {
            returnToMain();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 同步邀请好友信息
     */
    public void onSyncInviteFriendResult() {

        // A non-empty invite list opens InviteMsgActivity, which finishes this screen; an empty
        // list goes to the main screen through the base class's goMainActivity.
        int size = inviteList.size();
        L.i("onSyncInviteFriendResult:inviteCount=" + size + "  friendReqs:" + inviteList);
        if (size > 0) {
            gotoInviteMsgActivity(inviteList);
        } else {//没有邀请好友
            goMainActivity();
        }
    }


    private void gotoInviteMsgActivity(List<FriendReqData> friendReqDatas) {

        Intent intent = new Intent(this, InviteMsgActivity.class);
        ArrayList<UserProfile> invitationList = new ArrayList<UserProfile>();
        // Each friend request becomes a UserProfile carrying id, phone, name and picture. The
        // request's msgId goes into the extend field so the next screen can tell which invitation
        // it answers.
        for (FriendReqData item : friendReqDatas) {
            UserProfile profile = new UserProfile();
            profile.setId(item.getId());
            profile.setCellPhone(item.getCellPhone());
            profile.setDisplayName(item.getDisplayName());
            profile.setProfilePicture(item.getProfilePicture());
            //标记邀请信息的id
            profile.setExtend(item.getMsgId());
            invitationList.add(profile);
        }
        intent.putParcelableArrayListExtra("invitation_list", invitationList);
        startActivity(intent);
        // Finishes so that going back from the invite screen does not return here.
        finish();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        //view和aidl均准备就绪
        activityReady = true;
        if (service!=null) {
            try {
                loginResponse = service.getLoginResponse();
                // Overwrites any name taken from the intent extra with the user's display name.
                // Rename mode has already copied the stored name into the field, so the field
                // itself does not change.
                enterpriseName = loginResponse.getUserProfile().getDisplayName();
                // Both branches set the same hint and colour, so the ticket source makes no
                // difference here.
                if (!TextUtils.isEmpty(fromSource) && fromSource.equals(FLAG_INTENT_TICKETS)) {
                    nameInput.setHint(getString(R.string.string_use_release_name));
                    nameInput.setHintTextColor(getResources().getColor(R.color.color_option_item_input_hint_text));
                } else {
                    nameInput.setHint(getString(R.string.string_use_release_name));
                    nameInput.setHintTextColor(getResources().getColor(R.color.color_option_item_input_hint_text));
                }
                adminName = loginResponse.getUserProfile().getDisplayName();
                adminUserId = loginResponse.getUserProfile().getId();
                phone = loginResponse.getUserProfile().getCellPhone();
                // Splits a phone of the form code-number at the first dash. For example
                // "44-5550100" gives phoneCountryCode "44" and phone "5550100"; a phone without a
                // dash stays whole and the country code stays null.
                if ((StringUtil.isNotBlank(phone)) && (phone.contains("-"))) {
                    phoneCountryCode = phone.substring(0, phone.indexOf("-"));
                    phone = phone.substring(phone.indexOf("-") + 1);
                }
                mailbox = loginResponse.getUserProfile().getEmail();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Wires the views and listeners, reads the entry extras, and picks labels, title and tip text
     * from the source and the enterprise-or-unit setting. It ends by building the suggestion popup
     * and the input watchers.
     */
    private void initView() {
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        context = this;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        titleText = (TextView) findViewById(R.id.tv_centet_title);
        backButton = (ImageView) findViewById(R.id.image_back_close);

        industryLayout = (RelativeLayout) findViewById(R.id.rela_industry);
        industryLayout.setOnClickListener(this);

        regionLayout = (RelativeLayout) findViewById(R.id.rela_region);
        regionLayout.setOnClickListener(this);

        createLayout = (LinearLayout) findViewById(R.id.linear_create_enterprise);
        successLayout = (LinearLayout) findViewById(R.id.liner_enterprise_success);

        joinNameText = (TextView) findViewById(R.id.tv_join_enterprise_name);

        shareButton = (ButtonStyle) findViewById(R.id.bt_share_join_enterprise);
        shareButton.setOnClickListener(this);

        createButton = (ButtonStyle) findViewById(R.id.bt_create_enterprise);
        createButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.et_enterprise_name);
        nameInput.setOnClickListener(this);

        tipText = (TextView) findViewById(R.id.tv_nc20_enterprise);
        enterpriseNameLabel = (TextView) findViewById(R.id.my_enterprise_text);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(this);
        inviteButton = (ButtonStyle) findViewById(R.id.bt_invitate_meeting);
        inviteButton.setOnClickListener(this);
        fromSource = getIntent().getStringExtra(FLAG_INTENT_FROM);
        // 初始值为1
        typeGroup = getIntent().getIntExtra(FLAG_INTENT_TYPE_GROUP, 1);
        guideFrom = getIntent().getStringExtra("flag_intent_guide_from");
        nc20DeviceId = getIntent().getStringExtra(FLAG_INTENT_NC20_DEVICE_ID);
        nc20DisplayName = getIntent().getStringExtra(FLAG_INTENT_NC20_DISPLAY_NAME);

        nc20DeviceType = getIntent().getStringExtra(FLAG_INTENT_NC20_DEVICE_TYPE);
        enterpriseName = getIntent().getStringExtra(FLAG_INTENT_ENTERPRISE_NAME);
        //出现输入框提示语
        tipText.setVisibility(View.VISIBLE);
        nameInput.setHint(getString(R.string.string_use_release_name));
        nameInput.setHintTextColor(getResources().getColor(R.color.color_option_item_input_hint_text));

        // With a cached UI config the label follows its value, "enterprise" or "unit". Any other
        // value leaves isEnterprise false and the label as it is in the layout. Without a cached
        // config the enterprise wording is the default.
        if(CustomizationPreferences.getInstance().getHasCachedUiConfig()){ // 有定制配置 根据定制配置来显示
            if ("enterprise".equals(
                    CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())) { // 显示企业
                isEnterprise = true;
                enterpriseNameLabel.setText(R.string.enterprise_name);
            } else if ("unit".equals(
                    CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())){ // 显示单位
                isEnterprise = false;
                enterpriseNameLabel.setText(R.string.unit_name);
            }
        }else { // 没有定制配置  显示默认文案
            isEnterprise = true;
            enterpriseNameLabel.setText(R.string.enterprise_name);
        }

        // Rename mode shows the industry and region rows in place of the create group (label,
        // name field, tip, button) and relabels the button. Create mode shows the create group.
        if (StringUtil.isNotBlank(fromSource) && fromSource.equals(FLAG_INTENT_RENAME_ENTERPRISE_NAME)) {
            // In rename mode createLayout is made visible, the tip group is hidden and the button
            // reads as submit. In create mode createLayout is hidden and the tip group is shown
            // instead, with the button labelled create.
            createLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.linear_create_enterprise_tip).setVisibility(View.GONE);
            createButton.setText(getString(R.string.commit_apply_tip));
            if (isEnterprise){
                titleText.setText(R.string.string_alter_enterprise_name);
            }else {
                titleText.setText(R.string.string_alter_unit_name);
            }
        } else {
            if (isEnterprise){
                titleText.setText(R.string.create_companys);
            }else {
                titleText.setText(R.string.create_unit_string);
            }
            findViewById(R.id.linear_create_enterprise_tip).setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.GONE);
            createButton.setText(getString(R.string.create));

        }


        // Picks the tip text from the source. Rename mode loads the stored name for the current
        // uid into the field with the cursor at its end; the web source shows the name from the
        // extra. An empty source uses the registered-name tip.
        if (!TextUtils.isEmpty(fromSource)) {
            if (fromSource.equals(FLAG_INTENT_NC20)) {
                tipText.setText(getString(R.string.nc_big_screen_enterprise_tips));
            } else if (fromSource.equals(FLAG_INTENT_TICKETS)) {
                tipText.setText(getString(R.string.string_tickets_company_tip));
            } else if (fromSource.equals(FLAG_INTENT_RENAME_ENTERPRISE_NAME)) {
                if (isEnterprise){
                    tipText.setText(getString(R.string.string_gongshang_name));
                }else {
                    tipText.setText(getString(R.string.string_gongshang_unit_name));
                }
                enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
                nameInput.setText(enterpriseName);
                nameInput.setCursorVisible(true);
                nameInput.setSelection(nameInput.getText().toString().length());
            } else if (fromSource.equals(FLAG_INTENT_WEB)) {
                nameInput.setText(enterpriseName);
                nameInput.setCursorVisible(true);
            }
        } else {
            if (isEnterprise){
                tipText.setText(getString(R.string.string_gongshang_name));
            }else {
                tipText.setText(getString(R.string.string_gongshang_unit_name));
            }
        }
        // Dismisses any popup still showing before initSuggestionPopup replaces the field.
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
        initSuggestionPopup();

        // The back arrow leads to the invite or main screen only for the "flag_intent_guide"
        // source. Any other non-empty guide value does nothing, and an empty one just finishes.
        backButton.setOnClickListener(v -> {
            hideInputMethod();
            if (!TextUtils.isEmpty(guideFrom)) {
                if (guideFrom.equals("flag_intent_guide")) {
                    onSyncInviteFriendResult();
                 }
            } else {
                finish();
            }
        });

        // Added after the search watcher that initSuggestionPopup attaches, so both watchers see
        // each edit, in that order.
        nameInput.addTextChangedListener(new FilterEmojiTextWatcher(context));

        pageSource = getIntent().getStringExtra("page_source");
        // Records the page entry with the caller's page_source extra, which may be null.
        AnalyticsHelper.onEvent(this, "create_enterprise_page_in", "page_source", pageSource);
    }


    /**
     * Builds the suggestion list and its popup, attaches the search watcher, and makes a tapped
     * suggestion fill the name field.
     */
    private void initSuggestionPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_enterprise_item, null);

        suggestionList = (RecyclerView) inflate.findViewById(R.id.recy_enterprise);
        suggestionAdapter = new CompanyAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        suggestionList.setLayoutManager(layoutManager);
        suggestionList.setAdapter(suggestionAdapter);

        // The popup width is chosen by exact pixel resolution: 1080x1920 gives 260dp; 1080x2280,
        // 720x1206 and 720x1280 give 255dp; every other size gives 285dp. The last constructor
        // argument false keeps the popup from taking focus, so the field keeps the keyboard.
        if (screenWidth == 1080 && screenHeight == 1920) {
            suggestionPopup = new PopupWindow(inflate, DensityUtils.dp2px(260), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        } else if ((screenWidth == 1080 && screenHeight == 2280) || (screenWidth == 720 && screenHeight == 1206) || (screenWidth == 720 && screenHeight == 1280)) {
            suggestionPopup = new PopupWindow(inflate, DensityUtils.dp2px(255), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        } else {
            suggestionPopup = new PopupWindow(inflate, DensityUtils.dp2px(285), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        }
        suggestionPopup.setOutsideTouchable(true);
        suggestionPopup.setTouchable(true);

        addNameInputWatcher();

        suggestionAdapter.setItemClickListener(new CompanyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // The flag and the selected text are set before setText, because setText fires
                // onTextChanged at once. Seeing the flag already true there, with matching text,
                // stops it from starting a new search for the chosen name.
                nameFromSuggestion = true;
                selectedSuggestion = item;
                nameInput.setText(item);
                nameInput.setSelection(nameInput.getText().toString().length());
                clearButton.setVisibility(View.VISIBLE);
                if (suggestionPopup != null && suggestionPopup.isShowing()) {
                    suggestionPopup.dismiss();
                }
            }
        });
    }

    private void addNameInputWatcher() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Saves the time of the first keystroke per admin user, but only while the stored
                // value is 0, so later typing does not move the start of the 12-hour window.
                if (EnterprisePreferences.getInstance().getInputFirstTime(adminUserId) == 0) {
                    firstInputTime = System.currentTimeMillis();
                    EnterprisePreferences.getInstance().setInputFirstTime(adminUserId, firstInputTime);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag only ever drops here. It stays true while the text still equals the
                // tapped suggestion and becomes false as soon as the user edits it. Typing one
                // extra character after choosing a match, for example, clears it and a search is
                // scheduled again.
                if (nameFromSuggestion) {
                    if (s.toString().equals(selectedSuggestion)) {
                        nameFromSuggestion = true;
                    } else {
                        nameFromSuggestion = false;
                    }
                }

                searchKeyword = s.toString();
                // Searches only for two or more characters and only for text the user typed. Each
                // keystroke cancels the pending search and posts a new one 500 ms later. Shorter
                // text hides the popup.
                if (s.length() >= 2) {
                    if (!nameFromSuggestion) {
                        searchHandler.removeCallbacks(searchRunnable);
                        searchHandler.postDelayed(searchRunnable, 500);
                    }
                } else {
                    if (suggestionPopup != null && suggestionPopup.isShowing()) {
                        suggestionPopup.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Covers clearing the field entirely, for example through the clear button, which
                // also hides the popup.
                if (TextUtils.isEmpty(searchKeyword)) {
                    if (suggestionPopup != null && suggestionPopup.isShowing()) {
                        suggestionPopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a login profile. Otherwise it sends an invitation to join the new
     * enterprise to the mini program, using the enterprise id stored for the user.
     */
    private void shareToWeixin() {
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());

            String name = adminName;
            long userId = loginResponse.getUserProfile().getId();
            // The current time in milliseconds doubles as the share's message id.
            long message_id = System.currentTimeMillis();
            String s;
            // Names longer than five characters are cut to their first four plus an ellipsis. For
            // example "ABCDEFG" becomes "ABCD…", while "ABCDE" is kept whole.
            if (name.length() > 5){
                s = name.substring(0,4) + "\u2026";
            }else{
                s = name;
            }

            String userTitle = this.getString(R.string.string_invate_click_use, s);
            ShareUtils.shareEnterpriseJoinToMiniProgram(this, userTitle, "", R.drawable.min_app_bg, enterpriseId,
                    enterpriseName, s,message_id, s, userId);

        }
    }

    /**
     * The dialog is built once as non-cancelable and added only if not already added, so repeated
     * calls do not stack copies. commitAllowingStateLoss lets this run even after the state has
     * been saved.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, "CreateEnterprise").commitAllowingStateLoss();
            L.i(LOG_TAG, "show wait dialog");
        }
    }

    /**
     * Removes the dialog fragment outright. The RemoteException paths use this, while service
     * replies use dismissWaitDialog.
     */
    private void removeWaitDialog() {
        getSupportFragmentManager().beginTransaction().remove(waitDialog).commitAllowingStateLoss();
    }


    /**
     * Tells the service which enterprise is current, using the id stored for the current uid.
     */
    private void setCurrentEnterprise() {
        userKey = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().setEnterpriseId(userKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to load the members of the enterprise stored for the current uid.
     */
    private void switchEnterprise() {
        userKey = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().fetchEnterpriseMembers(userKey);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches user info for the login profile's id. When loginResponse is null it falls back to
     * the current uid; when the profile inside it is null no request is made.
     */
    private void bindEnterpriseUser() {
        if (getAIDLService() != null) {
            try {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userId = loginResponse.getUserProfile().getId();
                        getAIDLService().fetchUserInfo(userId);
                    }
                } else {
                    long currentUserId = UrlManager.getUid();
                    getAIDLService().fetchUserInfo(currentUserId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to refresh the account state; a RemoteException is only printed.
     */
    private void refreshAccount() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().refreshStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens MainActivity with the NC20 source, the current time and the share flag as extras, then
     * finishes this screen.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(FLAG_INTENT_FROM, FLAG_INTENT_NC20);
        intent.putExtra("flag_intent_weixin_share_time", System.currentTimeMillis());
        intent.putExtra("flag_intent_click_weixin", weixinShareClicked);
        startActivity(intent);

        finish();


    }

    /**
     * Returns RESULT_CANCELED with an intent aimed at QrCodeCaptureActivity as the result data,
     * then finishes.
     */
    private void finishWithCancel() {
        Intent mainIntent = new Intent(this, QrCodeCaptureActivity.class);
        setResult(Activity.RESULT_CANCELED, mainIntent);
        finish();
    }

    /**
     * Asks the user to confirm the rename, showing the stored old name and the trimmed new one.
     * Only the primary button sends the request.
     */
    private void showRenameDialog() {
        String enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
        String nameInputStr = nameInput.getText().toString().trim();
        String dialogContent = null;
        // The wording follows the same enterprise-or-unit setting as initView. A cached config
        // with neither value leaves the content null.
        if (CustomizationPreferences.getInstance().getHasCachedUiConfig()){
            if ("enterprise".equals(
                    CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())) { // 显示企业
                dialogContent = getString(R.string.string_sure_rename_enterprise,
                        enterpriseName, nameInputStr);
            } else if ("unit".equals(
                    CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())){ // 显示单位
                dialogContent = getString(R.string.string_sure_rename_unit,
                        enterpriseName, nameInputStr);
            }
        }else {
            dialogContent = getString(R.string.string_sure_rename_enterprise,
                    enterpriseName, nameInputStr);
        }

        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(dialogContent)
                .setForbidScreenshot(forbidScreenShot())
                .build();

        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {

            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Uses the trimmed text captured when the dialog was built, not any later edit of
                // the field.
                renameEnterprise(nameInputStr);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "Exist");
        ft.commitAllowingStateLoss();
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    public void dismissWaitDialog() {
        L.i(LOG_TAG, "dismiss wait dialog");
        // Only dismisses a dialog that is currently visible; an added but not yet shown dialog
        // stays.
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }

    }

    @Override
    public Messenger getMessenger() {
        // Created once and reused, so every service reply reaches the same CreateEnterpriseHandler
        // tied to this activity.
        if (messenger == null) {
            messenger = new Messenger(new CreateEnterpriseHandler(this));
        }
        return messenger;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same guide and finish logic as the back arrow.
        super.onBackPressed();
        if (!TextUtils.isEmpty(guideFrom)) {
            if (guideFrom.equals("flag_intent_guide")) {
                onSyncInviteFriendResult();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip has the same effect as backing out of the guide flow: invite screen or main
            // screen.
            case R.id.tv_skip:

                onSyncInviteFriendResult();
                break;
            case R.id.rela_close:
               finish();
                break;

            // Sends the share, then finishes at once without waiting for the share to come back.
            case R.id.bt_share_join_enterprise:
                AnalyticsHelper.onEvent(this,"create_enterprise_finish_share");
                shareToWeixin();
                finish();
                break;
            // The popup is always dismissed first. The click is then ignored until the service is
            // ready; after that it either validates a rename or submits a create.
            case R.id.bt_create_enterprise:

                if (suggestionPopup != null && suggestionPopup.isShowing()) {
                    suggestionPopup.dismiss();
                }
                if (activityReady) {

                    if (StringUtil.isNotBlank(fromSource) && fromSource.equals(FLAG_INTENT_RENAME_ENTERPRISE_NAME)) {
                        String newEnterpriseName = nameInput.getText().toString().trim();
                        String oldEnterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
                        // Rename checks: the trimmed name must be non-empty, 4 to 64 characters
                        // long, and different from the stored name. For example "ABC" is rejected
                        // as too short.
                        if (TextUtils.isEmpty(newEnterpriseName)) {
                            ToastHelper.showToast(this,R.string.string_input_company_name_tip,Toast.LENGTH_SHORT);
                            return;
                        }else if (newEnterpriseName.length() < 4 || newEnterpriseName.length() > 64) {
                            ToastHelper.showToast(this,R.string.limit_char_tip,Toast.LENGTH_SHORT);
                            return;
                        }else{
                            if ((StringUtil.isNotBlank(newEnterpriseName)) && (StringUtil.isNotBlank(oldEnterpriseName))
                                    && (newEnterpriseName.equals(oldEnterpriseName))) {
                                ToastHelper.showToast(this,R.string.string_sample_name_tip,Toast.LENGTH_SHORT);
                                return;
                            } else {
                                // Saved before the dialog so that alterEnterpriseSuccess can store
                                // this name if the server accepts it.
                                enterpriseName = newEnterpriseName;
                                showRenameDialog();
                            }

                        }
                    } else {
                        submitCreateEnterprise();
                    }
                }
                break;
            case R.id.iv_clear:
                // Clearing the text runs the watchers with empty text, which hides the popup.
                nameInput.setText("");
                break;
            // Tapping the field shows the clear icon and puts focus and the cursor in it.
            case R.id.et_enterprise_name:
                clearButton.setVisibility(View.VISIBLE);
                nameInput.setCursorVisible(true);
                nameInput.requestFocus();
                nameInput.setHintTextColor(getResources().getColor(R.color.color_option_item_input_hint_text));
                break;
            case R.id.bt_confirm:
                finish();

                break;
            case R.id.bt_invitate_meeting:

                // The guide source opens StartMeetingActivity with the guide extra and finishes.
                // Any other non-empty guide value does nothing; an empty one opens the meeting
                // screen plainly.
                if (!TextUtils.isEmpty(guideFrom)) {
                    if (guideFrom.equals("flag_intent_guide")) {
                        Intent mainIntent = new Intent(this,StartMeetingActivity.class);
                        mainIntent.putExtra("flag_intent_guide_from",guideFrom);
                        startActivity(mainIntent);
                        finish();
                    }

                } else {
                    startActivity(new Intent(this,StartMeetingActivity.class));
                    finish();
                }

                break;
            default:
                // Logs the ids of views that reach this switch without a case.
                L.i(LOG_TAG, "not handle event:" + v.getId());
        }
    }

    /**
     * 调用接口
     */
    private void submitCreateEnterprise() {
        // The analytics event is sent before validation, so it also counts attempts that fail the
        // checks.
        AnalyticsHelper.onEvent(CreateEnterpriseActivity.this,"create_enterprise_page_create");
        try {
            if (getAIDLService() != null) {

                // Everything inside needs the service. With no service nothing is validated or
                // sent, and only the analytics event and the final log line happen.
                enterpriseName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(enterpriseName)) {
                    ToastHelper.showToast(this,R.string.string_input_company_name_tip,Toast.LENGTH_SHORT);
                    return;
                }
                // Same 4 to 64 character rule as rename, applied to the trimmed text. For example
                // a 65-character name shows the limit toast and sends nothing.
                if (enterpriseName.length() < 4 || enterpriseName.length() > 64) {
                    ToastHelper.showToast(this,R.string.limit_char_tip,Toast.LENGTH_SHORT);
                    return;
                }
                // The wait dialog stays up until CreateEnterpriseHandler delivers success (5035)
                // or failure (5037), each of which dismisses it.
                showWaitDialog();

                EnterpriseParams params = new EnterpriseParams();
                params.setName(enterpriseName);
                params.setAdminUserProfileId(adminUserId);
                params.setAdminName(adminName);
                params.setPhone(phone);
                params.setPhoneCountryCode(phoneCountryCode);
                params.setMailbox(mailbox);
                // Source is "app" for every entry except NC20. NC20 sends the scanned device type,
                // or "nc20" when the device type extra is empty.
                if (!TextUtils.isEmpty(fromSource)) {
                    if (fromSource.equals(FLAG_INTENT_NC20)) {
                        if (TextUtils.isEmpty(nc20DeviceType)) {
                            params.setSource("nc20");
                        } else {
                            L.i("scan code device type" + nc20DeviceType);
                            params.setSource(nc20DeviceType);
                        }

                    } else {
                        params.setSource("app");
                    }
                } else {
                    params.setSource("app");
                }

                // A name counts as registered only if it still equals the tapped suggestion when
                // create is pressed.
                if (nameFromSuggestion) {
                    params.setNameRegistered(true);
                } else {
                    params.setNameRegistered(false);
                }

                getAIDLService().createEnterprise(params);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed service call removes the dialog here because no reply message will come.
            removeWaitDialog();
            ToastHelper.showToast(this, R.string.enterprise_create_failed_tip, Toast.LENGTH_SHORT);
        }

        L.i(LOG_TAG, "PhoneCountryCode: " + phoneCountryCode + ",phone: " + phone);
    }

    /**
     * Runs on message 5035. It saves the typed name for the current uid and fires the service
     * refreshes before showing the result. Every helper here that reads the enterprise id takes it
     * from EnterprisePreferences, so they depend on the new id already being stored there.
     */
    private void createEnterpriseSuccess() {
        enterpriseCreated = true;
        dismissWaitDialog();
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
        EnterprisePreferences.getInstance().setEnterpriseName(UrlManager.getUid(), enterpriseName);
        setCurrentEnterprise();
        switchEnterprise();
        fetchEnterpriseList();
        refreshAccount();
        bindEnterpriseUser();
        onCreateCompleteHook();
        syncUserEnterprise();
        showCreateResult();
    }

    private void showCreateResult() {
        // Ticket source: both layouts are hidden. If the voucher entry and the URL bean are both
        // present, the page from ContactManager opens and this screen finishes; if either is
        // missing, the screen stays with both layouts hidden.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals(FLAG_INTENT_TICKETS)) {//创建企业成功 走到礼券
            createLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            UIConfigModel.EntranceListBean.EntranceBean resultModels = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
            UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();//礼券中心地址
            if (resultModels != null && urlBean != null) {
                L.i(LOG_TAG, "isGiftPermission :" + resultModels.getVoucherGiftPermission() + "EntranceModel :" + resultModels + ",urlBean: " + urlBean);
                // Reads loginResponse without a null check, so this branch expects
                // onViewAndServiceReady to have filled it.
                String securityKey = loginResponse.getSecurityKey();
                String voucherUrl = urlBean.getAppVoucherUrl() + "?" + "securityKey=" + securityKey + "&userId=" + loginResponse.getUserProfile().getId() + "&userName=" + adminName + "&walletLevel=" + 0 +"&present=" + resultModels.getVoucherGiftPermission();
                ContactManager.getInstance().openCreateEnterprisePage(this);
                finish();

            }

        } else {
            // Every other source switches to the success layout, then sets up its buttons below
            // according to the source.
            createLayout.setVisibility(View.GONE);
            findViewById(R.id.linear_create_enterprise_tip).setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);


            if (!TextUtils.isEmpty(fromSource)) {
                // NC20 shows the invite and skip buttons and the meeting tip, then opens the
                // device-binding dialog.
                if (fromSource.equals(FLAG_INTENT_NC20)) {
                    inviteButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);

                    joinNameText.setText(getString(R.string.guide_cloud_start_meeting_tips));

                    showBindNc20Dialog();

                } else if (fromSource.equals(FLAT_INTENT_SCAN_SIGN)) {
                    Intent mainIntent = new Intent(this, QrCodeCaptureActivity.class);
                    setResult(Activity.RESULT_OK, mainIntent);
                    finish();
                } else if (fromSource.equals(FLAG_INTENT_WEB)) {
                    // The join text and share button are shown only when
                    // ServerAddressUtil.getHost() equals one of three fixed host names; on any
                    // other host both stay hidden.
                    joinNameText.setVisibility((("cloud.meeting.example".equals(ServerAddressUtil.getHost()))
                            || ("testqa.meeting.example".equals(ServerAddressUtil.getHost()))
                            || ("precloud.meeting.example".equals(ServerAddressUtil.getHost())))
                            ?View.VISIBLE:View.GONE);
                    String tip = getString(R.string.enterprise_share_add, enterpriseName);
                    joinNameText.setText(tip);
                    inviteButton.setVisibility(View.GONE);
                    shareButton.setVisibility((("cloud.meeting.example".equals(ServerAddressUtil.getHost()))
                            || ("testqa.meeting.example".equals(ServerAddressUtil.getHost()))
                            || ("precloud.meeting.example".equals(ServerAddressUtil.getHost())))?View.VISIBLE:View.GONE);
                    skipButton.setVisibility(View.GONE);
                }
            } else {

                // The empty-source case uses the same host check as the web source.
                joinNameText.setVisibility((("cloud.meeting.example".equals(ServerAddressUtil.getHost()))
                        || ("testqa.meeting.example".equals(ServerAddressUtil.getHost()))
                        || ("precloud.meeting.example".equals(ServerAddressUtil.getHost())))?View.VISIBLE:View.GONE);
                String tip = getString(R.string.enterprise_share_add, enterpriseName);
                joinNameText.setText(tip);
                inviteButton.setVisibility(View.GONE);
                shareButton.setVisibility((("cloud.meeting.example".equals(ServerAddressUtil.getHost()))
                        || ("testqa.meeting.example".equals(ServerAddressUtil.getHost()))
                        || ("precloud.meeting.example".equals(ServerAddressUtil.getHost())))?View.VISIBLE:View.GONE);
                skipButton.setVisibility(View.GONE);
            }

            // The success toast is shown for every source except NC20, where the binding dialog
            // follows instead.
            if (!TextUtils.isEmpty(fromSource)) {
                if (!fromSource.equals(FLAG_INTENT_NC20)) {
                    ToastHelper.showToast(this,R.string.enterprise_create_success_tip,Toast.LENGTH_SHORT);
                }
            }else {
                ToastHelper.showToast(this,R.string.enterprise_create_success_tip,Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Asks the service for enterprise info; the result is not handled on this screen.
     */
    private void syncUserEnterprise() {
        userKey = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().enterpriseInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on message 5046. It fills the adapter with the matches, and the keyword lets the
     * adapter know what was typed.
     */
    private void enterpriseFuzzyMatchingSuccess(List<CompanyResponse> companyList) {

        L.i(LOG_TAG, "keywords:" + searchKeyword);

        suggestionList.smoothScrollToPosition(0);
        suggestionAdapter.setCompanies(companyList);
        suggestionAdapter.setKeyword(searchKeyword);
        suggestionAdapter.notifyDataSetChanged();
        // More than six matches cap the popup height by resolution: 220dp for 1080x1920 and
        // 720x1280, 200dp for 720x1206, 250dp otherwise. Six or fewer wrap their content. The
        // popup opens 3dp below the field; an empty list hides it.
        if (suggestionPopup != null && companyList.size() > 0) {
            if (companyList.size() > 6) {
                if ((screenWidth == 1080 && screenHeight == 1920) || (screenWidth == 720 && screenHeight == 1280)) {
                    suggestionPopup.setHeight(DensityUtils.dp2px(220));
                } else if (screenWidth == 720 && screenHeight == 1206) {
                    suggestionPopup.setHeight(DensityUtils.dp2px(200));
                } else {
                    suggestionPopup.setHeight(DensityUtils.dp2px(250));
                }
            } else {
                suggestionPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            suggestionPopup.showAsDropDown(nameInput, 0, DensityUtils.dp2px(3));
        } else {
            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
            }
        }
        // A search reply can arrive after a create has already succeeded, so the popup is hidden
        // again in that case.
        if (enterpriseCreated) {//可能出现创建企业成功后才搜索到这里
            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
            }
        }
    }

    /**
     * 模糊匹配失败
     */
    private void enterpriseFuzzyMatchingFail() {
        // Runs on message 5047 and only hides the popup.
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }

    private void searchEnterprise(String name) {
        try {
            // Encodes the keyword as UTF-8 for a URL and turns "+" back into "%20". For example
            // "ab cd" becomes "ab%20cd".
            encodedKeyword = URLEncoder.encode(name, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //有surpass
        if (EnterprisePreferences.getInstance().isToSurpass(adminUserId)) {
            //12小时
            long interval = hoursBetween(EnterprisePreferences.getInstance().getInputFirstTime(adminUserId), System.currentTimeMillis());
            // While the surpass flag is set, searches go out only once 12 whole hours have passed
            // since the first input time. That resets the request count, the first input time and
            // the flag, then sends the search. With fewer hours the keystroke sends nothing.
            if (interval >= 12) {
                EnterpriseManager2.getInstance().requestCount = 0;//重置输入次数
                EnterprisePreferences.getInstance().setInputFirstTime(UrlManager.getUid(), 0);//重置第一次输入时间
                EnterprisePreferences.getInstance().setToSurpass(UrlManager.getUid(), false);
                sendSearchRequest(encodedKeyword);
            }
        } else {
            sendSearchRequest(encodedKeyword);
        }
    }

    /**
     * Sends the encoded keyword to the service; the matches return as message 5046 or 5047.
     */
    private void sendSearchRequest(String encodedKeyword) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().enterpriseFuzzyMatching(encodedKeyword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-cancelable dialog offering to bind the NC20 device to the new enterprise. The primary
     * button shows the wait dialog and sends the bind with the enterprise id stored for the admin
     * user.
     */
    private void showBindNc20Dialog() {
        String displayName = enterpriseName;
        String tip = getString(R.string.bind_nc20_terminal_enterprise, displayName);
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.dialog_add_terminal_title))
                .setContent(tip)
                .setForbidScreenshot(forbidScreenShot())
                .build();
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {

            @Override
            public void onPrimaryButtonClicked(Button button) {
                showWaitDialog();

                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(adminUserId);
                bindNC20DeviceToEnterprise(nc20DeviceId, enterpriseId);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // Added under the same "Exist" tag as the other confirmation dialogs.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "Exist");
        ft.commitAllowingStateLoss();
    }

    /**
     * Asks the service's aggregation call for all data of the current uid and its stored
     * enterprise id.
     */
    private void fetchEnterpriseList() {
        if (getAIDLService() != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            try {
                getAIDLService().aggregationClienApi(UrlManager.getUid(), enterpriseId, "all");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the bind. The reply comes back as message 5044 or 5045, and a RemoteException is only
     * logged.
     */
    private void bindNC20DeviceToEnterprise(String nc20DeviceId, String enterpriseId) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().bindNC20DeviceToEnterprise(nc20DeviceId, enterpriseId);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }

        }
    }

    private void bindNC20DeviceEnterpriseSuccess(NC20Response response) {
        dismissWaitDialog();

        // A null response, or one without an attached resource, leaves the attached number, count
        // and limit time as they were.
        attachedResource = response != null ? response.getAttachedResource() : null;
        if (attachedResource != null) {
            attachedNumber = attachedResource.getNumber();
            attachedCount = attachedResource.getCount();
            attachedLimitTime = attachedResource.getLimitTime();

        }

        if (!TextUtils.isEmpty(guideFrom)) {
            guideFrom.equals("flag_intent_guide");
        }
    }

    /**
     * 绑定到新企业失败
     */
    private void bindNC20DeviceEnterpriseFail(NC20Response response) {
        // Error 700 and error 4109 each have their own toast and every other code shows the
        // generic add failure. A null response only dismisses the dialog.
        dismissWaitDialog();
        if (response != null) {
            int errorCode = response.getErrorCode();
            switch (errorCode) {
                case 700:
                    ToastHelper.showToast(this, R.string.server_inner_error, Toast.LENGTH_SHORT);
                    break;
                case 4109:
                    ToastHelper.showToast(this, R.string.nc20_device_exist_enterprise, Toast.LENGTH_SHORT);
                    break;
                default:
                    ToastHelper.showToast(this, R.string.add_nc20_failed, Toast.LENGTH_SHORT);
            }
        }

    }

    private void alterEnterpriseSuccess(RestResponse response) {
        dismissWaitDialog();
        // Only a non-null response with isSuccess stores the name saved in onClick and finishes. A
        // null or unsuccessful response shows the failure toast and keeps the screen.
        if (response != null && response.isSuccess()) {
            EnterprisePreferences.getInstance().setEnterpriseName(UrlManager.getUid(), enterpriseName);
            finish();
            ToastHelper.showToast(this, R.string.alter_success_enterprise, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showToast(this, R.string.alter_fail_enterprise, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Receives either a Bundle or a Throwable from message 5082, never both. The Bundle carries an
     * isJSON flag and the raw data string.
     */
    private void alterEnterpriseFail(Bundle jsonObject, Throwable error) {
        dismissWaitDialog();
        if (jsonObject != null) {
            boolean json = jsonObject.getBoolean("isJSON");
            String content = jsonObject.getString("data");
            L.i(LOG_TAG, "alterEnterpriseFail: " + content);

            EnterpriseError enterpriseError = null;
            // Parses the data only when isJSON is true. Codes 46001, 46002 and 46003 each have
            // their own toast; any other code or non-JSON data shows the generic failure.
            if (json) {
                Gson gson = new Gson();
                enterpriseError = gson.fromJson(content, EnterpriseError.class);
            }
            if (enterpriseError != null) {
                if (enterpriseError.getErrorCode() == 46001) {
                    ToastHelper.showToast(this, R.string.name_contain_space, Toast.LENGTH_SHORT);
                } else if (enterpriseError.getErrorCode() == 46002) {
                    ToastHelper.showToast(this, R.string.name_already_exit, Toast.LENGTH_SHORT);
                } else if (enterpriseError.getErrorCode() == 46003) {
                    ToastHelper.showToast(this, R.string.string_sample_name_tip, Toast.LENGTH_SHORT);
                } else{
                    ToastHelper.showToast(this, R.string.alter_fail_enterprise, Toast.LENGTH_SHORT);
                }
            } else {
                ToastHelper.showToast(this, R.string.alter_fail_enterprise, Toast.LENGTH_SHORT);
            }

        }
        if (error != null) {
            L.i(LOG_TAG, "alterEnterpriseFail: " + error.getMessage());
            ToastHelper.showToast(this, R.string.alter_fail_enterprise, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on message 5037 and reads isJSON and data from the Bundle without a null check, so the
     * reply must carry one. Both layouts are hidden before the error is handled.
     */
    private void createEnterpriseFail(Bundle jsonBundle) {
        dismissWaitDialog();
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
        createLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        boolean json = jsonBundle.getBoolean("isJSON");
        String content = jsonBundle.getString("data");

        EnterpriseError enterpriseError = null;
        if (json) {
            Gson gson = new Gson();
            enterpriseError = gson.fromJson(content, EnterpriseError.class);
        }
        if (enterpriseError != null) {
            // 8002 shows a toast and keeps the screen. 1009 offers to join the existing
            // enterprise, passing the error message as its id. 40010, 46001 and any other code, or
            // unparsed data, toast and then finish with RESULT_CANCELED.
            if (enterpriseError.getErrorCode() == 8002) {
                ToastHelper.showToast(this, R.string.user_have_enterprise_tip, Toast.LENGTH_SHORT);
            } else if (enterpriseError.getErrorCode() == 1009) {
                showEnterpriseExistDialog(enterpriseError.getErrorMsg());
            } else if(enterpriseError.getErrorCode() == 40010) {
                ToastHelper.showToast(this, R.string.enterprise_name_fail, Toast.LENGTH_SHORT);
                finishWithCancel();
            } else if(enterpriseError.getErrorCode() == 46001) {
                ToastHelper.showToast(this, R.string.name_contain_space, Toast.LENGTH_SHORT);
                finishWithCancel();
            }else{
                ToastHelper.showToast(this, R.string.enterprise_create_failed_tip, Toast.LENGTH_SHORT);
                finishWithCancel();
            }
        } else {
            ToastHelper.showToast(this, R.string.enterprise_create_failed_tip, Toast.LENGTH_SHORT);
            finishWithCancel();

        }

    }

    /**
     * Offers to apply to join the enterprise that already has this name, with companyId taken from
     * the server's error message.
     */
    private void showEnterpriseExistDialog(String companyId) {
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(getString(R.string.string_enterprise_has_exit))
                .setContent(getString(R.string.describe_dialog_apply_join_tip, enterpriseName))
                .setPrimaryButton(getString(R.string.dialog_apply_join))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {

            @Override
            public void onPrimaryButtonClicked(Button button) {

                // Passes the guide source, enterprise id and typed name on, then finishes so back
                // does not return to the failed create.
                Intent intent = new Intent(CreateEnterpriseActivity.this, ApplyToJoinEnterpriseActivity.class);
                intent.putExtra("flag_intent_from", guideFrom);
                intent.putExtra("flag_intent_enterpriseId", companyId);
                intent.putExtra("flag_intent_enterpriseName", enterpriseName);
                startActivity(intent);
                finish();

            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "Exist");
        ft.commitAllowingStateLoss();
    }

    /**
     * Sends the rename for the enterprise id stored for the current uid. The wait dialog stays up
     * until message 5081 or 5082 arrives, or is removed at once if the call throws.
     */
    private void renameEnterprise(String newEnterpriseName) {
        userKey = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                showWaitDialog();
                getAIDLService().alterEnterpriseName(userKey, newEnterpriseName);
            } catch (RemoteException e) {
                e.printStackTrace();
                removeWaitDialog();
                ToastHelper.showToast(this, R.string.alter_fail_enterprise, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Whole hours between two millisecond timestamps, truncated toward zero. For example a gap of
     * 43,200,000 ms gives 12, while 11 hours 59 minutes gives 11.
     */
    public long hoursBetween(long date1, long date2) {
        return (date2 - date1) / (1000 * 60 * 60);
    }

    /**
     * 创建企业成功后的空处理
     */
    private void onCreateCompleteHook() {

    }

    /**
     * Routes service reply codes to the activity: 5035 and 5037 for create, 5044 and 5045 for
     * device binding, 5046 and 5047 for fuzzy search, 5081 and 5082 for rename. Any other code is
     * ignored.
     */
    private static final class CreateEnterpriseHandler extends SafeHandler<CreateEnterpriseActivity> {

        private CreateEnterpriseHandler(CreateEnterpriseActivity createEnterpriseActivity) {
            super(createEnterpriseActivity);
        }

        @Override
        public void handleMessage(CreateEnterpriseActivity createEnterpriseActivity, Message msg) {
            switch (msg.what) {

                case 5035:
                    createEnterpriseActivity.createEnterpriseSuccess();

                    break;

                case 5037:
                    createEnterpriseActivity.createEnterpriseFail((Bundle) msg.obj);

                    break;

                // Payloads that are not an NC20Response are passed on as null, so the success and
                // failure methods must accept null.
                case 5044:
                    Object objEnterpriseInfo = msg.obj;
                    if (objEnterpriseInfo instanceof NC20Response) {
                        createEnterpriseActivity.bindNC20DeviceEnterpriseSuccess((NC20Response) msg.obj);
                    } else {
                        createEnterpriseActivity.bindNC20DeviceEnterpriseSuccess(null);
                    }

                    break;

                case 5045:
                    Object objEnterpriseInfoError = msg.obj;
                    if (objEnterpriseInfoError instanceof NC20Response) {
                        createEnterpriseActivity.bindNC20DeviceEnterpriseFail((NC20Response) msg.obj);
                    } else {
                        createEnterpriseActivity.bindNC20DeviceEnterpriseFail(null);
                    }
                    break;

                case 5046:

                    // Casts the payload to a list of CompanyResponse without checking its type.
                    createEnterpriseActivity.enterpriseFuzzyMatchingSuccess((List<CompanyResponse>)msg.obj);
                    break;
                case 5047:

                    createEnterpriseActivity.enterpriseFuzzyMatchingFail();
                    break;
                case 5081:
                    Object objAlterEnterprise = msg.obj;
                    if (objAlterEnterprise instanceof RestResponse) {
                        createEnterpriseActivity.alterEnterpriseSuccess((RestResponse) msg.obj);
                    } else {
                        createEnterpriseActivity.alterEnterpriseSuccess(null);
                    }
                    break;
                // Only a Bundle or a Throwable payload is handled; any other payload type leaves
                // the wait dialog in place.
                case 5082:
                    Object objError = msg.obj;
                    Bundle bundle = null;
                    Throwable errObj = null;
                    if (objError instanceof Bundle) {
                        bundle = (Bundle) objError;
                        createEnterpriseActivity.alterEnterpriseFail(bundle, null);
                    } else if (objError instanceof Throwable) {
                        errObj = (Throwable) objError;
                        createEnterpriseActivity.alterEnterpriseFail(null, errObj);
                    }
                    break;
            }

        }
    }
}
