/*
 * Drives the create-enterprise screen. It reads the logged-in user's profile from the remote
 * service, offers company-name suggestions in a popup as the user types, submits the new
 * enterprise and reacts to the service's replies. initInput must run before any typing or result
 * display, because it builds the popup, list and adapter that the text watcher and
 * showSearchResults use. Two or more typed characters schedule a search 500 ms later, and each
 * further keystroke restarts that delay unless the text still equals a picked suggestion. The
 * public reply handlers are called from outside with the service's results and close the wait
 * dialog and popup that the request side opened.
 */
package com.valvirex.android.presenter;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.analytics.AnalyticsHelper;
import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.enterprise.CompanyAdapter;
import com.valvirex.android.enterprise2.EnterpriseManager2;
import com.valvirex.android.account.LoginInfoView;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.EnterpriseParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.contact.CompanyResponse;
import com.valvirex.android.rest.model.contact.EnterpriseError;
import com.google.gson.Gson;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.DoubleInputDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * 创建企业
 */
public class CreateEnterprisePresenter extends BasePresenter {

    private static final String TAG = "OpenMeetingSpacePresenter";

    private LoginInfoView view;
    /**
     * loginResponse and cloudMeetingRoom are filled by setRemoteService, and meetingNumber is
     * taken from the room and later passed to applyJoinEnterprise.
     */
    private LoginResponse loginResponse;
    private CloudMeetingRoom cloudMeetingRoom;
    private String meetingNumber;
    private PopupWindow popupWindow;
    private View popupContentView;
    private RecyclerView recyclerView;
    private CompanyAdapter adapter;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the presenter, and it is used only to delay searchRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest input text. searchRunnable reads this field when it runs, not when it was
     * posted, so a delayed search uses the newest text.
     */
    private String keyword;
    private String encodedKeyword;
    /**
     * True while the input equals the name last picked from the suggestion list. It suppresses
     * searching, and on submit it marks the name as registered.
     */
    private boolean selectedFromList;
    private String selectedName;
    /**
     * Removal matches by instance, so posting and removing always use this one object.
     */
    private Runnable searchRunnable = () -> requestSearch(keyword);
    /**
     * Time of the first edit in a window. requestSearch measures its 12-hour window from the copy
     * stored per user in EnterprisePreferences.
     */
    private long firstInputTime;
    private EditText companyNameInput;
    private int screenWidth;
    private int screenHeight;
    private String companyName;
    /**
     * The admin fields are copied from the login profile in setRemoteService and are sent with the
     * create request.
     */
    private long adminUserProfileId;
    private String adminName;
    private String phone;
    private String phoneCountryCode;
    private String mailbox;
    private Context context;
    private String enterpriseId;
    /**
     * Set once creation succeeds, so that showSearchResults closes the popup afterwards.
     */
    private boolean enterpriseCreated;
    private FragmentActivity activity;
    private ProgressDialogFragment waitDialog;
    /**
     * Meeting preferences for the current uid. Only its screenshot and recording flag is read, and
     * it is applied to both dialogs built here.
     */
    private MeetingPreferences dialogFactory;

    public CreateEnterprisePresenter(Context context) {
        super(context);
        this.context = context;
        dialogFactory = new MeetingPreferences(context, String.valueOf(UrlManager.getUid()));
    }

    @Override
    public void setRemoteService(IServiceAidl remoteService) {
        super.setRemoteService(remoteService);
        try {
            // Both getters are remote calls. A RemoteException skips the rest of this method,
            // which leaves later fields unset and the view not updated.
            loginResponse = remoteService.getLoginResponse();
            cloudMeetingRoom = remoteService.getCmr();
            if (cloudMeetingRoom != null) {
                meetingNumber = cloudMeetingRoom.getMeetingNumber();
            }
            if (loginResponse != null) {
                if (loginResponse.getUserProfile() != null) {
                    adminName = loginResponse.getUserProfile().getDisplayName();
                    adminUserProfileId = loginResponse.getUserProfile().getId();
                    phone = loginResponse.getUserProfile().getCellPhone();
                    // A phone such as 44-5550100 splits at the first dash into country code 44 and
                    // number 5550100. Without a dash, the country code stays null and the whole
                    // string is used as the phone.
                    if (StringUtil.isNotBlank(phone) && phone.contains("-")) {
                        phoneCountryCode = phone.substring(0, phone.indexOf("-"));
                        phone = phone.substring(phone.indexOf("-") + 1);
                    }

                    mailbox = loginResponse.getUserProfile().getEmail();
                }
            }

            // Only a view attached before the service arrives is told here. attachView does not
            // push these values, so a view attached later never receives them from this presenter.
            if (view != null) {
                view.updateLoginResponse(loginResponse);
                view.updateCloudMeetingRoom(cloudMeetingRoom);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(MvpView mvpView) {
        super.attachView(mvpView);
        // The cast requires the attached view to implement LoginInfoView.
        view = (LoginInfoView) viewRef.get();

    }


    @Override
    protected void onDestroy() {
        // Removing the pending search stops a queued search from firing after destroy.
        handler.removeCallbacks(searchRunnable);
        view = null;
    }

    /**
     * Stores the input, the screen size and the activity, then builds the suggestion popup. The
     * activity stored here is also what the wait dialog and the join dialog need in order to be
     * shown.
     */
    public void initInput(EditText input, int width, int height, FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
        companyNameInput = input;
        screenWidth = width;
        screenHeight = height;
        // Inflated without a parent. The list inside uses a LinearLayoutManager, which lays items
        // out vertically by default.
        popupContentView = LayoutInflater.from(context).inflate(R.layout.pop_enterprise_item, null);
        recyclerView = popupContentView.findViewById(R.id.recy_enterprise);
        adapter = new CompanyAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Popup width depends on the exact pixel size. 1080x1920 gets 260 dp, 1080x2280, 720x1206
        // and 720x1280 get 255 dp, and every other size gets 285 dp.
        if (width == 1080 && height == 1920) {
            popupWindow = new PopupWindow(popupContentView, DensityUtils.dp2px(260), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        } else if ((width == 1080 && height == 2280) || (width == 720 && height == 1206) || (width == 720 && height == 1280) ){
            popupWindow = new PopupWindow(popupContentView, DensityUtils.dp2px(255), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        } else {
            popupWindow = new PopupWindow(popupContentView, DensityUtils.dp2px(285), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
         // The popup is built non-focusable, so the input keeps focus, and touches outside it
         // close it.
         popupWindow.setOutsideTouchable(true);
         popupWindow.setTouchable(true);

        addSearchWatcher(input);
        // Picking a suggestion sets the flag before setText. The watcher then sees matching text,
        // keeps the flag and queues no search, and the cursor is moved to the end.
        adapter.setItemClickListener((pos, name) -> {
            selectedFromList = true;
            selectedName = name;
            input.setText(name);
            input.setSelection(input.getText().toString().length());
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void addSearchWatcher(EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the first-edit time only while the stored value is 0, which
                // requestSearch sets again after a 12-hour window.
                if (EnterprisePreferences.getInstance().getInputFirstTime(UrlManager.getUid()) == 0) {
                    firstInputTime = System.currentTimeMillis();
                    EnterprisePreferences.getInstance().setInputFirstTime(UrlManager.getUid(), firstInputTime);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that makes the text differ from the picked name clears the flag and
                // lets searching resume. Only picking a list item sets it again.
                if (selectedFromList) {
                    if (s.toString().equals(selectedName)) {
                        selectedFromList = true;
                    } else {
                        selectedFromList = false;
                    }
                }

                keyword = s.toString();
                // From two characters on, any pending search is dropped and a new one is queued
                // for 500 ms later, so typing abc quickly sends one search for abc. Fewer than two
                // characters close the popup.
                if (s.length() >= 2) {
                    if (!selectedFromList) {
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 500);
                    }

                } else {
                    if (popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(keyword)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    private void requestSearch(String keyword) {
        try {
            // URLEncoder writes spaces as +, which is replaced with %20, so a b becomes a%20b. If
            // encoding throws, the previous encodedKeyword is sent instead.
            encodedKeyword = URLEncoder.encode(
                    keyword, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Once the limit flag is set, searches are dropped until 12 whole hours have passed since
        // the stored first-input time. Then the shared request count, the first-input time and the
        // flag are all reset, and this search is sent.
        if (EnterprisePreferences.getInstance().isToSurpass(UrlManager.getUid())) {
            if (getHoursBetween(EnterprisePreferences.getInstance().getInputFirstTime(UrlManager.getUid()), System.currentTimeMillis()) >= 12) {
                EnterpriseManager2.getInstance().requestCount = 0;
                EnterprisePreferences.getInstance().setInputFirstTime(UrlManager.getUid(), 0);
                EnterprisePreferences.getInstance().setToSurpass(UrlManager.getUid(), false);
                fetchEnterpriseList(encodedKeyword);
            }
        } else {
            fetchEnterpriseList(encodedKeyword);
        }

    }

    /**
     * Returns nothing. It only asks the service to match the encoded keyword, and is skipped when
     * no service is set.
     */
    private void fetchEnterpriseList(String keyword) {
        if (getRemoteService() != null) {
            try {
                getRemoteService().enterpriseFuzzyMatching(keyword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs initInput first, because it uses the list and adapter. A non-empty result shows the
     * popup and an empty one closes it, and once a popup exists a null list fails when its size is
     * read.
     */
    public void showSearchResults(List<CompanyResponse> companys) {
        L.i(TAG, "keywords:" + keyword);
        recyclerView.smoothScrollToPosition(0);
        adapter.setCompanies(companys);
        // The adapter gets the current keyword, which may be newer than the one that was searched
        // if typing continued.
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
       if (popupWindow != null && companys.size() > 0) {
            // More than six results cap the height: 220 dp on 1080x1920 and 720x1280, 200 dp on
            // 720x1206, and 250 dp otherwise. Six or fewer results wrap their content.
            if (companys.size() > 6) {
                if ((screenWidth == 1080 && screenHeight == 1920) || (screenWidth == 720 && screenHeight == 1280)) {
                    popupWindow.setHeight(DensityUtils.dp2px(220));
                } else if (screenWidth == 720 && screenHeight == 1206) {
                    popupWindow.setHeight(DensityUtils.dp2px(200));
                } else {
                    popupWindow.setHeight(DensityUtils.dp2px(250));
                }
            } else {
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // showAtLocation does nothing on a window that is already showing, so the popup is
            // closed first to reopen at the new height.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.showAtLocation(companyNameInput, Gravity.TOP | Gravity.END, DensityUtils.dp2px(-15), DensityUtils.dp2px(150));
        } else {
           if (popupWindow != null && popupWindow.isShowing()){
               popupWindow.dismiss();
           }
        }
        // After creation the popup is closed, even if this result has just opened it.
        if (enterpriseCreated) {
            if (popupWindow != null && popupWindow.isShowing()) {
               popupWindow.dismiss();
            }
        }
    }


    public void submitCreateEnterprise() {
        AnalyticsHelper.onEvent(context, "create_enterprise_page_create");
        try {
            if (getRemoteService() != null) {
                // The trimmed name must be 4 to 64 characters, so "  abc " trims to 3 and is
                // rejected. Both checks return before the wait dialog opens.
                companyName = companyNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    ToastHelper.showToast(context, R.string.string_input_company_name_tip, 0);
                    return;
                }
                if (companyName.length() < 4 || companyName.length() > 64) {
                    ToastHelper.showToast(context, R.string.limit_char_tip, 0);
                    return;
                }
                showWaitDialog();
                EnterpriseParams enterpriseParams = new EnterpriseParams();
                enterpriseParams.setName(companyName);
                enterpriseParams.setAdminUserProfileId(adminUserProfileId);
                enterpriseParams.setAdminName(adminName);
                enterpriseParams.setPhone(phone);
                enterpriseParams.setPhoneCountryCode(phoneCountryCode);
                enterpriseParams.setMailbox(mailbox);
                enterpriseParams.setSource("app");
                // The name counts as registered only if it was picked from the suggestions and has
                // not been edited since.
                if (selectedFromList) {
                    enterpriseParams.setNameRegistered(true);
                } else {
                    enterpriseParams.setNameRegistered(false);
                }
                // The wait dialog opened above stays up until one of the reply handlers here
                // closes it.
                getRemoteService().createEnterprise(enterpriseParams);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        L.i(TAG, "PhoneCountryCode: " + phoneCountryCode + ",phone: " + phone);

    }


    public void onCreateEnterpriseError(Bundle bundle) {
        dismissWaitDialog();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The bundle carries an isJSON flag and the raw reply. Only JSON is parsed, and any other
        // reply, or a parse that gives null, falls back to the generic failure toast.
        boolean isJsonObject = bundle.getBoolean("isJSON");
        String data = bundle.getString("data");
        EnterpriseError error = null;
        if (isJsonObject) {
            error = new Gson().fromJson(data, EnterpriseError.class);
        }
        if (error != null) {
            // Codes 8002, 40010 and 46001 each get their own toast. Code 1009 opens a dialog to
            // apply to the company named in the error message, and any other code gets the generic
            // toast.
            if (error.getErrorCode() == 8002) {
                ToastHelper.showToast(context, R.string.user_have_enterprise_tip, 0);
            } else if (error.getErrorCode() == 1009) {
                showAlreadyInCompanyDialog(error.getErrorMsg());
            } else if (error.getErrorCode() == 40010) {
                ToastHelper.showToast(context, R.string.enterprise_name_fail, 0);
            } else if (error.getErrorCode() == 46001) {
                ToastHelper.showToast(context, R.string.name_contain_space, 0);
            } else {
                ToastHelper.showToast(context, R.string.enterprise_create_failed_tip, 0);
            }
        } else {
            ToastHelper.showToast(context, R.string.enterprise_create_failed_tip, 0);
        }

    }


    public void onEnterpriseCreated() {
        // The flag is set first, so a search result that arrives later closes the popup.
        enterpriseCreated = true;
        dismissWaitDialog();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Saves the submitted name, then reads the enterprise id from preferences. The follow-up
        // requests target whatever id is stored there.
        EnterprisePreferences.getInstance().setEnterpriseName(UrlManager.getUid(), companyName);
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        // Each follow-up request below is skipped when no service is set. A failing request does
        // not stop the rest, because each one catches its own RemoteException.
        applyJoinEnterprise(meetingNumber, adminUserProfileId, enterpriseId, false);
        loadEnterpriseMembers();
        loadEnterpriseSettings();
        loadEnterpriseConfig();
        refreshUserStatus();
        loadUserInfo();
        resetState();

        loadEnterpriseDetail();
    }

    private void loadEnterpriseDetail() {
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getRemoteService() != null) {
            try {
                getRemoteService().fetchEnterpriseDetail(enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * onEnterpriseCreated passes false, so no wait dialog reopens right after it closed one.
     */
    public void applyJoinEnterprise(String meetingNumber, long adminUserProfileId, String enterpriseId, boolean showWaitDialog) {
        if (getRemoteService() != null) {
            try {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                getRemoteService().epidemicGive(meetingNumber, adminUserProfileId, enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadEnterpriseMembers() {
        // Each loader re-reads the stored enterprise id into the field before sending it.
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getRemoteService() != null) {
            try {
                getRemoteService().fetchEnterpriseMembers(enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadEnterpriseSettings() {
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getRemoteService() != null) {
            try {
                getRemoteService().getEnterpriseAiConfig(enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private void loadEnterpriseConfig() {
        if (getRemoteService() != null) {
            try {
                long userProfileId;
                // Uses the login profile id when present and the global uid otherwise to choose
                // which stored enterprise id to read. The local enterpriseId shadows the field.
                if (loginResponse != null && loginResponse.getUserProfile() != null) {
                    userProfileId = loginResponse.getUserProfile().getId();
                } else {
                    userProfileId = UrlManager.getUid();
                }
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userProfileId);
                L.i(TAG, "enterpriseConfigApi :userId :" + userProfileId + "; enterpriseId: " + enterpriseId);
                getRemoteService().enterpriseConfig(enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshUserStatus() {
        if (getRemoteService() != null) {
            try {
                getRemoteService().refreshStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 重新加载用户信息
     */
    private void loadUserInfo() {
        if (getRemoteService() != null) {
            try {
                // With a login response but no profile, nothing is fetched. Only a missing login
                // response falls back to the global uid.
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userProfileId = loginResponse.getUserProfile().getId();
                        getRemoteService().fetchUserInfo(userProfileId);
                    }
                } else {
                    getRemoteService().fetchUserInfo(UrlManager.getUid());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onApplyResult(Bundle bundle) {
        dismissWaitDialog();
        boolean isJsonObject = bundle.getBoolean("isJSON");
        String data = bundle.getString("data");
        NC20Response response = null;
        if (isJsonObject) {
            response = new Gson().fromJson(data, NC20Response.class);
        }
        // Only codes 3064 and 3065 get their own tips. Any other code, a non-JSON reply or a null
        // parse shows the apply-failed toast.
        if (response != null) {
            if (response.getErrorCode() == 3064) {
                ToastHelper.showToast(context, R.string.user_apply_has_exit_company_tip, 0);
            } else if (response.getErrorCode() == 3065) {
                ToastHelper.showToast(context, R.string.user_no_apply_tip, 0);
            } else {
                ToastHelper.showToast(context, R.string.user_apply_fail_tip, 0);
            }
        } else {
            ToastHelper.showToast(context, R.string.user_apply_fail_tip, 0);
        }
    }

    private void showWaitDialog() {
        // The dialog is built once, cannot be cancelled, and is reused.
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(dialogFactory.isForbidScreenshotRecording())
                    .build();
            waitDialog.setCancelable(false);
        }
        // Adding needs the activity from initInput. With no activity and the dialog not added, the
        // else branch dismisses it instead, so nothing shows.
        if (!waitDialog.isAdded() && activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // A state-loss-tolerant commit lets the dialog be added even after the activity has
            // saved its state.
            transaction.add(waitDialog, "CreateEnterprise").commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        } else if (waitDialog != null && !waitDialog.isAdded()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Only a dialog that is already visible is dismissed, and one still being added is left as
        // it is.
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    private void resetState() {
    }

    public void showApplySubmittedTip() {
        dismissWaitDialog();
        // Closes the wait dialog and shows a fixed tip: the application was submitted, and the
        // free meeting room can be requested once an admin approves the join.
        ToastHelper.showToast(context, "已提交申请，请在管理员同意你加入企业后再申请开通20方免费云会议室", 0);
    }

    private void searchCompanyByName(String name, String companyName) {
        if (getRemoteService() != null) {
            try {
                showWaitDialog();
                // Sends the existing company's name and the typed real name, tagged as coming from
                // search, after opening the wait dialog.
                getRemoteService().applyJoinEnterprise(companyName, name, "APP_SEARCH");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAlreadyInCompanyDialog(final String companyName) {
        // The title and content use this.companyName, the name typed for creation, while the apply
        // request uses the name from the error message.
        DoubleInputDialog dialog = new DoubleInputDialog.InputDialogBuilder()
                .setTitle(context.getString(R.string.string_enterprise_has_exit))
                .setContent(context.getString(R.string.describe_dialog_join_company_tip, this.companyName))
                .setPrimaryButtonText(context.getString(R.string.dialog_apply_join))
                .setForbidScreenshot(dialogFactory.isForbidScreenshotRecording())
                .build();
        dialog.setButtonListener(new DoubleInputDialog.InputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String input) {
                // A blank input sends nothing and shows a tip asking for a real name.
                if (StringUtil.isNotBlank(input)) {
                    searchCompanyByName(input, companyName);
                } else {
                    ToastHelper.showToast(context, R.string.string_input_realname, 0);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });
        // Without an activity from initInput, the dialog is never shown.
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "Exist");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Gives the whole hours between the two times: a gap of 13 h 30 min gives 13, and
     * 1 day 2 h gives 26.
     */
    public long getHoursBetween(long before, long after) {
        Date fromDate = new Date(before);
        Date toDate = new Date(after);
        long from = fromDate.getTime();
        long to = toDate.getTime();
        long time = to - from;
        long day = (time / (24 * 60 * 60 * 1000));
        long hour = (time / (60 * 60 * 1000) - day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        // Truncating division makes day*24+hour the whole hours of the gap, rounded toward zero. A
        // gap 30 minutes short of 12 hours gives 11, so requestSearch keeps blocking.
        return day * 24 + hour;
    }
}
