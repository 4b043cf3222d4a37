/*
 * Drives the screen for starting or scheduling a meeting: the user picks a start time, a duration,
 * a time zone, a meeting room number and a subject, then chooses how to send the invitation. The
 * invite button first sends the subject to a sensitive-word check. A clean result opens the share
 * sheet, whose choice reaches onInviteChose; that method either schedules the meeting or fetches
 * copy-link content through ScheduleMeetingViewModel. The view model's share-URL LiveData then
 * routes to one share method per channel, and each of these may add a device calendar event and
 * reports analytics. The activity and view model share state such as the conference-id timestamp,
 * the flag the date picker sets when the chosen start is the current minute or earlier, the
 * random-number choice and the picked room.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.banner.ScheduleMeetingViewModel;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.databinding.ActivityInvitationBinding;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.model.TimeZoneModel;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.utils.CalendarReminderUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.ConferenceDialogFragment;
import com.valvirex.android.view.dialog.ConferenceSelectDialog;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;
import com.valvirex.android.view.dialog.RandomConfPwdDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.datepicker.dialog.DurationPickerDialog;
import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.jalrovik.common.fulllayer.share.QRCodeShareFragment;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import app.share.ShareUtils;
import com.jalrovik.analytics.AnalyticsHelper;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

public class StartMeetingActivity extends BaseMobileActivity implements InviteShareBottomSheetDialog.onInviteEvent {

  private static final String TAG = "StartMeetingActivity";
  public static final String FLAG_INTENT_NC20 = "flag_intent_nc20";
  public static final String FLAG_INTENT_FROM = "flag_intent_from";
  /**
   * Click type stored in eventReportMap under "clickType" and passed as the event name to
   * eventReport by every share method.
   */
  public static final String EVEN_TYPE = "startMeeting";

  private ActivityInvitationBinding binding;
  private InviteShareBottomSheetDialog inviteShareDialog;
  private DateTimePickerDialog dateTimeDialog;
  private DurationPickerDialog durationDialog;
  private ConferenceDialogFragment meetingDialog;
  private QRCodeShareFragment qrCodeShareFragment;

  private ScheduleMeetingViewModel viewModel;
  private Calendar calendar;
  private LoginResponse loginResponse;
  private CloudMeetingRoom cloudMeetingRoom;

  /**
   * Millisecond start and end of the chosen slot. The date and duration pickers and
   * scheduledMeetingsApi recompute them; startTime and endTime hold the same values as strings for
   * fetchEnterpriseRoomInfo.
   */
  private long startTimeStamp;
  private long endTimeStamp;
  private String startTime;
  private String endTime;
  private String loginUserDisplayName, title, enterpriseId;
  /**
   * Duration defaults to 1 hour 0 minutes. Each end-time calculation reads both fields, so
   * changing only one of them changes the computed end.
   */
  private int durationHour = 1;
  private int durationMinute = 0;
  /**
   * True only after the conference select dialog returns select == 1. It switches the number used
   * by calls and shares from the recommended number to the random one, and changes the schedule
   * parameters.
   */
  private boolean isSelectRandom;

  /**
   * Last date and time chosen in the picker, month as the dialog gave it (1-based). They are fed
   * back into setSelectedDateTime so the picker reopens on the previous choice.
   */
  private int selectYear;
  private int selectMonth;
  private int selectDay;
  private int selectHour;
  private int selectMinute;
  private NoticeDialog joinMeetingDialog;
  private String intentGuideFrom;

  private RandomConfPwdDialog mRandomConfPwdDialog;
  private String pageSource;
  private ConferenceSelectDialog conferenceSelectDialog;
  /**
   * One-way latch for the subject watcher: the first non-empty text only flips it and hides the
   * clear icon; later changes show the icon when text exists and the field has focus.
   */
  private boolean isClear = false;
  /**
   * Request code matched in onActivityResult to pick up the time zone chosen in
   * TimeZoneSelectActivity.
   */
  private final int REQUEST_CODE_SELECT_TIME_ZONE = 1000;
  private TimeZoneModel.DataDTO currentTimeZone = null;
  private String language = Locale.getDefault().getLanguage();
  private String country = Locale.getDefault().getCountry();
  private String clickSqeId; //页面唯一id，由上一个页面传递过来
  private final HashMap<String, String> eventReportMap = new HashMap<>(); //打点上报的参数集合
  private final HashMap<String, String> eventReportSettingMap = new HashMap(); //setting打点参数的key的value是个集合，单独成一个HashMap转成json并入eventReportMap进行上报
  /**
   * Set when a calendar permission request is denied. On the next onResume, if calendar permission
   * is then present, the switch is turned on and saved, and the flag is cleared.
   */
  private boolean fromSettingGranted;

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the return from a share app, so the join prompt can appear
    // right after an invitation has been sent.
    if (checkIsNeedShowAddMeetingDialog()) {
      showAddMeetingDialog();
    }
    if (viewModel.getConferenceId() != 0 && !viewModel.isInitialized()) {
      checkMeetingAttributes();
    }
    // Keeps the switch and the per-user preference in step with the real permission state, because
    // the user may have revoked or granted calendar access in system settings while away.
    if (PermissionUtils.noCalendarPermission(this)) {
      binding.autoSwitch.setChecked(false);
      AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), false);
    } else {
      if (fromSettingGranted) {
        binding.autoSwitch.setChecked(true);
        AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), true);
        fromSettingGranted = false;
      }
    }
    // Set by goToConfSet before opening the cloud-room web page. On return, the room list is
    // re-fetched once with no time range, and the flag is cleared first so later resumes skip the
    // fetch.
    if (viewModel.isRepeating()) {
      viewModel.setRepeating(false);
      viewModel.fetchEnterpriseRoomInfo(enterpriseId, true, 1, 20, null, null);
    }
  }

  /**
   * Each call builds a new dialog. Both the join button and the close icon reset conferenceId to
   * 0, which makes checkIsNeedShowAddMeetingDialog return false until the next invitation; only
   * the join button also places the call.
   */
  public void showAddMeetingDialog() {
    joinMeetingDialog = new NoticeDialog.Builder()
        .setContent(getString(R.string.meeting_invitation_send))
        .setShowTitle(false).setCloseVisible(true).setShowCancel(false)
        .setButtonText(getString(R.string.meeting_attend_immediately)).build();
    joinMeetingDialog.setCancelable(false);
    joinMeetingDialog.setListener(new NoticeDialog.OnDialogClickListener() {
      @Override
      public void onButtonClicked(Button button) {
        AnalyticsHelper.onEvent(StartMeetingActivity.this, "initiate_page_join_dialog_join");
        viewModel.setConferenceId(0L);
        makeCall();
        checkMeetingAttributes();
        getSupportFragmentManager().beginTransaction()
            .remove(joinMeetingDialog).commit();
      }

      @Override
      public void onCloseClicked(ImageView closeBtn) {
        AnalyticsHelper.onEvent(StartMeetingActivity.this, "initiate_page_join_dialog_cancel");
        viewModel.setConferenceId(0L);
        checkMeetingAttributes();
        getSupportFragmentManager().beginTransaction()
            .remove(joinMeetingDialog).commit();
      }
    });
    // Added with a tag through a transaction; checkIsNeedShowAddMeetingDialog checks isAdded on
    // this field so a second copy is not stacked on top.
    getSupportFragmentManager().beginTransaction()
        .add(joinMeetingDialog, "invitation_join_dialog")
        .commit();
  }

  /**
   * 检查入会后是否需要弹出加入会议窗口
   */
  public boolean checkIsNeedShowAddMeetingDialog() {
    // conferenceId holds the millisecond time set in onInviteChose, so the prompt is offered only
    // within 3 * 60 * 1000 = 180,000 ms of choosing a channel. Example: choosing at t and resuming
    // at t + 200,000 returns false.
    if (viewModel.getConferenceId() == 0 || System.currentTimeMillis() - viewModel.getConferenceId() >= 3 * 60 * 1000) {
      return false;
    }
    // Only meetings whose start was snapped to the present by the date picker get the join prompt;
    // scheduled future meetings do not.
    if (!viewModel.isInitialized()) {
      return false;
    }
    if (joinMeetingDialog != null && joinMeetingDialog.isAdded()) {
      return false;
    }
    if (viewModel.getSelectConferenceInfo() == null) {
      return true;
    }
    // A busy room (isBusy == 1) triggers the prompt only for a personal meeting; otherwise any
    // picked room, or no picked room, allows it.
    if (viewModel.getSelectConferenceInfo().getIsBusy() == 1) {
      return viewModel.isPersonMeeting();
    }
    return true;
  }

  private void checkMeetingAttributes() {
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pans the window instead of resizing it when the keyboard opens for the subject field.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // Both branches give a white status bar; from API 23 the light-status flag also makes the
    // icons dark so they stay visible on white.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
    }
    // The binding and view model must exist before initData, which attaches click listeners and
    // LiveData observers to both; initMeeting runs before those observers are registered.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_invitation);
    viewModel = new ViewModelProvider(this).get(ScheduleMeetingViewModel.class);
    binding.setPresenter(viewModel);
    binding.setLifecycleOwner(this);
    viewModel.initMeeting(this);
    enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
    // Launch extras: the guide flag trims the invite channels in initShareInviteDialog,
    // page_source goes into the WeChat share analytics, and clickSqeId goes into each share
    // report.
    intentGuideFrom = getIntent().getStringExtra("flag_intent_guide_from");
    pageSource = getIntent().getStringExtra("page_source");
    clickSqeId = getIntent().getStringExtra("clickSqeId");
    initData();
  }

  /**
   * Built once from initData. Channels are removed in layers: the guide flow drops link, SMS and
   * the two workplace messengers, then customization flags and client config drop further types. A
   * type may be removed more than once when several rules match.
   */
  private void initShareInviteDialog() {
    inviteShareDialog = new InviteShareBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
    inviteShareDialog.setWindowGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -1);
    inviteShareDialog.setOnInviteEvent(this);
    // With any non-empty guide extra other than the guide flag, neither branch runs, so the help
    // icon and the time panel keep their layout defaults.
    if (!TextUtils.isEmpty(intentGuideFrom)) {
      if (intentGuideFrom.equals("flag_intent_guide")) {
        binding.helpImage.setVisibility(View.GONE);
        binding.timePanel.setClickable(false);
        inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.LINK);
        inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.SMS);
        inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.QYWX);
        inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.DD);
      }
    } else {
      binding.timePanel.setClickable(true);
      binding.helpImage.setVisibility(View.VISIBLE);
    }
    CustomizationPreferences cp = CustomizationPreferences.getInstance();
    if (cp.getHideInviteTypeConfigQywx()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.QYWX);
    }
    if (cp.getHideInviteTypeConfigDd()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.DD);
    }
    if (cp.getHideInviteTypeConfigEmail()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.EMAIL);
    }
    if (cp.getHideInviteTypeConfigSms()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.SMS);
    }
    if (cp.getHideInviteTypeConfigWx()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.WX);
    }
    if (!ClientConfig.getMeetingShowCopyInvite()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.LINK);
    }
    if (!ClientConfig.getMeetingShowQrCodeInvite()) {
      inviteShareDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.QRCODE);
    }
  }

  private void initData() {
    binding.iconImage.setOnClickListener(v -> finish());
    binding.value4Text.setText(getString(R.string.sponsor_meeting));
    binding.label3Text.setText(getString(R.string.seeting_meeting));
    // When meeting sharing is disabled, the invite button becomes a plain join button that calls
    // makeCall and never opens the share sheet.
    if (!ClientConfig.getEnableMeetingShare()) {
      binding.inviteButton.setText(R.string.join_meeting);
      binding.inviteButton.setOnClickListener(v -> makeCall());
    } else {
      binding.inviteButton.setOnClickListener(v -> {
        // A random meeting number skips the sensitive-word check and opens the share sheet
        // directly; otherwise the sheet opens only from the check's success branch.
        if (!isSelectRandom) {
          checkSensitiveWord();
        } else {
          inviteShareDialog.show();
          binding.searchInput.setCursorVisible(false);
          binding.shareImage.setVisibility(View.GONE);
          binding.searchInput.setHintTextColor(getResources().getColor(R.color.color_meeting_subject_text));
        }
      });
    }
    binding.label3Text.setOnClickListener(view -> {
      eventReportMap.put("click", "setting");
      goToConfSet();
    });
    binding.label2Text.setOnClickListener(view -> goToConfSet());
    calendar = Calendar.getInstance();
    // The switch starts from the per-user saved preference; onResume may then change it to match
    // the current calendar permission.
    binding.autoSwitch.setChecked(AppConfigPreference.getInstance().isStartMeetingSwitchCalendar(UrlManager.getUid()));
    initShareInviteDialog();
    String language = Locale.getDefault().getLanguage();
    // English labels get an 8 dp right margin on the room label; other languages keep the layout
    // value.
    if (!TextUtils.isEmpty(language) && language.equals("en")) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.label5Text.getLayoutParams();
      layoutParams.rightMargin = DensityUtils.dp2px(8.0F);
      binding.label5Text.setLayoutParams(layoutParams);
    }

    binding.accountPanel.setOnClickListener(v -> showMeetingPwdDialog());

    // This icon acts as the subject field's clear button: it empties the text, and the text
    // watcher below then hides it again.
    binding.shareImage.setOnClickListener(v -> {
      binding.searchInput.setText("");
    });

    binding.divider3.setVisibility(View.GONE);

    // Turning the switch on without calendar permission starts the request flow and does not save
    // the preference; the permission callbacks save it once the result is known. Programmatic
    // setChecked calls from onResume and those callbacks also reach this listener and update the
    // report entry.
    binding.autoSwitch.setOnCheckedChangeListener((view, isChecked) -> {
      if (PermissionUtils.noCalendarPermission(StartMeetingActivity.this) && isChecked) {
        requestCalendarPermisssion();
      } else {
        AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), isChecked);
      }
      eventReportSettingMap.put("calendarRemind", String.valueOf(isChecked));
    });
    // Each of the three picker panels closes the other two pickers first, so only one picker is
    // open at a time, and drops the subject cursor and clear icon.
    binding.timePanel.setOnClickListener(v -> {
      showDateTimePickerDialog();
      hideDurationPickerDialog();
      hideMeetingIdDialog();
      binding.searchInput.setCursorVisible(false);
      binding.shareImage.setVisibility(View.GONE);
    });
    binding.topPanel.setOnClickListener(v -> {
      showDurationPickerDialog();
      hideDateTimePickerDialog();
      hideMeetingIdDialog();
      binding.searchInput.setCursorVisible(false);
      binding.shareImage.setVisibility(View.GONE);
    });
    // Passes the current zone id when one is known so the list can mark it; the result returns
    // through onActivityResult with REQUEST_CODE_SELECT_TIME_ZONE.
    binding.settingPanel.setOnClickListener(v -> {
      Intent intent = new Intent();
      if (currentTimeZone != null) {
        intent.putExtra("CURRENT_TIME_ZONE_ID", currentTimeZone.id);
      }
      intent.setClass(StartMeetingActivity.this, TimeZoneSelectActivity.class);
      startActivityForResult(intent, REQUEST_CODE_SELECT_TIME_ZONE);
    });
    // Tapping the subject shows the cursor, shows the clear icon only when there is text, and
    // moves the caret to the end of the trimmed length.
    binding.searchInput.setOnClickListener(v -> {
      binding.searchInput.setCursorVisible(true);
      String str = binding.searchInput.getText().toString().trim();
      if (str.length() > 0) {
        binding.shareImage.setVisibility(View.VISIBLE);
      }
      binding.searchInput.setSelection(str.length());

    });

    // Every text change records the trimmed subject for analytics. Because of the isClear latch,
    // the first non-empty value, such as the default subject set in onServiceConnected, leaves the
    // clear icon hidden.
    RxTextView.textChanges(binding.searchInput)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((Consumer<CharSequence>) charSequence -> {
          if (charSequence != null) {
            eventReportSettingMap.put("subject", charSequence.toString().trim());
            if (!isClear && charSequence.toString().trim().length() > 0) {
              isClear = true;
              binding.shareImage.setVisibility(View.GONE);
            } else {
              binding.shareImage.setVisibility(charSequence.toString().trim().length() > 0 && binding.searchInput.hasFocus() ? View.VISIBLE : View.GONE);
            }
          }
        });

    binding.menuLayout.setOnClickListener(v -> {
      showMeetingIdDialog();
      hideDurationPickerDialog();
      hideDateTimePickerDialog();
      binding.searchInput.setCursorVisible(false);
      binding.shareImage.setVisibility(View.GONE);
    });

    // Shows the progress dialog while the view model reports work in progress and hides it when
    // that work ends.
    viewModel.getUpdateLiveData().observe(this, isLoading -> {
      if (isLoading) {
        showProgressDialog("");
      } else {
        hideProgressDialog();
      }
    });

    // Room-info updates are ignored while a random number is chosen, so the room label and
    // password panel are left alone in that state. Status 1 shows the red dot and 0 the green one;
    // any other value keeps the current dot.
    viewModel.getUpdateRecordMeetingRoomLiveData().observe(this, isRecord -> {
      if (isSelectRandom) {
        return;
      }
      binding.label5Text.setText(viewModel.getShowMeetingContent());
      updateLayoutPwdUI();
      if (viewModel.getConferenceStatus() == 1) {
        binding.divider.setBackground(getResources().getDrawable(R.drawable.message_red_point));
      } else if (viewModel.getConferenceStatus() == 0) {
        binding.divider.setBackground(getResources().getDrawable(R.drawable.meeting_green_point));
      }
    });

    // The label shows the device default zone's short name and then the zone name: cnName for
    // zh-CN, trName for any other Chinese locale, and enName otherwise.
    viewModel.getCurrentTimeZone().observe(this, dataDTO -> {
      currentTimeZone = dataDTO;
      if ("zh".equals(this.language)) {
        if (country.equals("CN")) {
          binding.value3Text.setText("(" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ")" + " " + dataDTO.cnName);
        } else {
          binding.value3Text.setText("(" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ")" + " " + dataDTO.trName);
        }
      } else {
        binding.value3Text.setText("(" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ")" + " " + dataDTO.enName);
      }
    });

    // Fires once the view model has the share URL. It completes the report map, swapping
    // conferenceNo for randomNumber when a random number is used and storing the settings map as
    // JSON under "setting", then dispatches to the share method for the chosen channel.
    viewModel.getShareUrlLiveData().observe(this, isUpdate -> {
      eventReportMap.put("clickType", EVEN_TYPE);
      eventReportMap.put("clickSqeId", clickSqeId);
      String shareMethodReportName = "";//打点类型，分享方式
      if (isSelectRandom) {
        eventReportSettingMap.remove("conferenceNo");
        eventReportSettingMap.put("randomNumber", viewModel.getRandomConfNumber());
      }
      eventReportMap.put("setting", JsonUtil.toJson(eventReportSettingMap));
      switch (viewModel.getInviteType()) {
        case WX:
          AnalyticsHelper.onEvent(this, "initiate_page_share_wx", ("source"), pageSource);
          shareMethodReportName = "shareWeChat";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToWeixin();
          break;
        case LINK:
          AnalyticsHelper.onEvent(this, "initiate_page_share_copy");
          shareMethodReportName = "copyLink";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToCopyLink();
          break;
        case EMAIL:
          AnalyticsHelper.onEvent(this, "initiate_page_share_email");
          shareMethodReportName = "shareEmail";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToEmail();
          break;
        case SMS:
          AnalyticsHelper.onEvent(this, "initiate_page_share_sms");
          shareMethodReportName = "shareSms";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToSms();
          break;
        case QYWX:
          AnalyticsHelper.onEvent(this, "initiate_page_share_qywx");
          shareMethodReportName = "shareWorkWeChat";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToQyweixin();
          break;
        case DD:
          AnalyticsHelper.onEvent(this, "initiate_page_share_dd");
          shareMethodReportName = "shareDingDing";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToDingding();
          break;
        case QRCODE:
          AnalyticsHelper.onEvent(this, "initiate_page_share_qrcode");
          shareMethodReportName = "shareQRcode";
          eventReportMap.put("shareType", shareMethodReportName);
          shareToQrcode();
          break;
      }
    });

    // After a successful schedule, the room list is fetched again for the selected time range so
    // busy states reflect the new meeting.
    viewModel.getScheduledSuccessLiveData().observe(this, success -> {
      if (success) {
        viewModel.fetchEnterpriseRoomInfo(enterpriseId, true, 1, 20, startTime, endTime);
      }
    });
  }

  /**
   * A call needs at least one number. The random number is used when random is selected, otherwise
   * the recommended one. The last argument is "" only for a personal meeting that starts now, and
   * "scheduledPage" in every other case.
   */
  private void makeCall() {
    if (viewModel.getRecommendNumber() == null && viewModel.getRandomConfNumber() == null) {
      ToastHelper.showShortToast(this, R.string.confluence_error_msg);
    } else {
      MeetingPreferences meetingPreferences = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
      MakeCallManager makeCallManager = new MakeCallManager(this);
      makeCallManager.callWithSettings(isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber(),
          meetingPreferences.isEnableMuteMic(), meetingPreferences.isEnableCloseCamera(), false,
          viewModel.getScheduledEventId(), null, null,
          (viewModel.isPersonMeeting() && viewModel.isInitialized()) ? "" : "scheduledPage");
    }
  }

  /**
   * Requires currentTimeZone to be set, and onActivityResult sets it before calling. timeLag is
   * used as the java.util.TimeZone id; an id that TimeZone cannot parse falls back to GMT.
   */
  private String getTimeByTimeZone() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    format.setTimeZone(TimeZone.getTimeZone(currentTimeZone.timeLag));
    return format.format(new Date());
  }

  /**
   * The password option panel is shown only for a personal, non-random meeting;
   * getNeedConferencePwd() == 1 chooses the first text pair and any other value chooses the
   * second.
   */
  private void updateLayoutPwdUI() {
    if (viewModel.isPersonMeeting() && !isSelectRandom) {
      binding.optionPanel.setVisibility(View.VISIBLE);
      binding.label2Text.setVisibility(View.VISIBLE);
      binding.closeImage.setVisibility(View.VISIBLE);
      if (viewModel.getNeedConferencePwd() == 1) {
        binding.value1Text.setText(getString(R.string.string_not_pwd_tip));
        binding.label2Text.setText(getString(R.string.string_setting_now));
      } else {
        binding.value1Text.setText(getString(R.string.string_has_setting_tip));
        binding.label2Text.setText(getString(R.string.string_alter_now));
      }
    } else {
      binding.optionPanel.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the cloud-room web page with the room id, or "" when no room has arrived from the
   * service yet. It sets repeating so onResume re-fetches room info when the user comes back.
   */
  private void goToConfSet() {
    AnalyticsHelper.onEvent(this, "initiate_page_cmr_setting");
    eventReportSettingMap.put("click", "setting");
    String conferId = cloudMeetingRoom == null ? "" : cloudMeetingRoom.getId();
    H5PageManager.getInstance().gotoCloudMeeting(this, conferId);
    binding.searchInput.setCursorVisible(false);
    binding.shareImage.setVisibility(View.GONE);
    binding.searchInput.setHintTextColor(getResources().getColor(R.color.color_meeting_subject_text));
    viewModel.setRepeating(true);
  }

  private void addCalendarEvent() {
    // Skips the event when the switch is off, when the meeting starts now, or when an event was
    // already added; the flag set at the end of this method blocks duplicates from later shares of
    // the same slot.
    if (!binding.autoSwitch.isChecked() || viewModel.isEnterpriseMeeting() || viewModel.isInitialized()) {
      return;
    }

    // The description lists the share URL, the meeting number chosen by isSelectRandom, and the
    // numbers from the content model; each content-model field becomes "" when the model is null.
    StringBuffer descriptskb = new StringBuffer();
    descriptskb.append(getString(R.string.format_join_my_meeting, loginUserDisplayName) + "\n\n")
        .append(getString(R.string.format_click_to_meeting, viewModel.getShareUrl()) + "\n\n")
        .append(getString(R.string.cmr_share_cloudnumber, isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber()) + "\n")
        .append(getString(R.string.cmr_share_voicenumber, viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getLinkNumber()) + "\n")
        .append(getString(R.string.jalrovik_or_callnumber) + (viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getPstnNumber()) + "\n")
        .append(getString(R.string.jalrovik_tip_calladd) + (viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getVoiceNumber()));
    // An empty subject falls back to the default subject string built from the user's display
    // name.
    String themeStr = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      themeStr = binding.searchInput.getText().toString();
    } else {
      themeStr = getString(R.string.themevalue, loginUserDisplayName);
    }

    // Builds the app's joinMeeting link from the number, topic and password, for example
    // "number=123&topic=Weekly&pwd=" with an empty password.
    StringBuffer dialUrl = new StringBuffer();
    dialUrl.append("jalrovik" + "://" + "joinMeeting?number=");
    dialUrl.append(isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber());
    dialUrl.append("&");
    dialUrl.append("topic=");
    dialUrl.append(themeStr);
    dialUrl.append("&");
    dialUrl.append("pwd=");
    dialUrl.append(viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getPassword());
    // the meeting password is masked in the log
    L.i(TAG, "dialUrl : " + dialUrl.substring(0, dialUrl.lastIndexOf("pwd=") + "pwd=".length()) + "***");
    // The link is stored under the share URL as its key, so it can later be looked up from that
    // URL.
    UserConfigStore.getInstance().putPreference(viewModel.getShareUrl(), dialUrl.toString());

    String shareUrl = "";
    if (!TextUtils.isEmpty(viewModel.getShareUrl())) {
      shareUrl = getString(R.string.my_meeting_click_to_meeting) + " " + viewModel.getShareUrl();
    }
    // The duration is given in milliseconds: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000.
    // The start comes from the calendar field the date picker last set.
    CalendarReminderUtils.addCalendarEvent(this, themeStr, descriptskb.toString(), shareUrl,
        calendar.getTimeInMillis(), durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000);
    // Marks the event as added; choosing a future time in the date picker clears the mark so a new
    // slot can get its own event.
    viewModel.setEnterpriseMeeting(true);
  }

  /**
   * Each hide helper acts only on a created, visible dialog. dismissAllowingStateLoss lets the
   * fragment dismiss even after the activity has saved its state.
   */
  private void hideDateTimePickerDialog() {
    if (dateTimeDialog != null && dateTimeDialog.isVisible()) {
      dateTimeDialog.dismissAllowingStateLoss();
    }
  }

  private void hideDurationPickerDialog() {
    if (durationDialog != null && durationDialog.isVisible()) {
      durationDialog.dismissAllowingStateLoss();
    }
  }

  private void hideMeetingIdDialog() {
    if (meetingDialog != null && meetingDialog.isVisible()) {
      meetingDialog.dismissAllowingStateLoss();
    }
  }

  private void hideShareSheet() {
    if (inviteShareDialog != null && inviteShareDialog.isShowing()) {
      inviteShareDialog.dismiss();
    }
  }

  /**
   * The dialog and its listener are created on first use and reused afterwards, so the listener
   * always writes into this activity's fields.
   */
  private void showDateTimePickerDialog() {
    if (dateTimeDialog == null) {
      dateTimeDialog = new DateTimePickerDialog();
      dateTimeDialog.setOnDateTimeChosenListener(new DateTimePickerDialog.OnDateTimeChosenListener() {
        @Override
        public void onDateTimeChoose(int year, int month, int day, int hour, int minute) {
          L.i(TAG, "onDateTimeChoose, year : " + year + "， month : " + month + ", day : " + day + ", hour : " + hour +
              ", minute : " + minute);
          selectYear = year;
          selectMonth = month;
          selectDay = day;
          selectHour = hour;
          selectMinute = minute;
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          calendar.set(Calendar.YEAR, year);
          // The picker reports months starting at 1 and Calendar counts from 0, so March arrives
          // as 3 and is stored as 2.
          calendar.set(Calendar.MONTH, month - 1);
          calendar.set(Calendar.DAY_OF_MONTH, day);
          calendar.set(Calendar.HOUR_OF_DAY, hour);
          calendar.set(Calendar.MINUTE, minute);

          // A choice is treated as "now" when it matches the current month, day, hour and minute,
          // or when it lies in the past. Example: at 14:05, picking 14:05 today or 13:50 today
          // both snap the start to the current time and set the initialized flag.
          if ((Calendar.getInstance().get(Calendar.MONTH) == (month - 1) && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day
              && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hour && Calendar.getInstance().get(Calendar.MINUTE) == minute)
              || calendar.getTimeInMillis() < System.currentTimeMillis()) {

            calendar.setTimeInMillis(System.currentTimeMillis());
            binding.value2Text.setText(format.format(calendar.getTime()));
            viewModel.setInitialized(true);
          } else {
            viewModel.setInitialized(false);
            // A future start clears the "now" flag and the calendar-event mark, so sharing the new
            // slot can add a fresh calendar event.
            viewModel.setEnterpriseMeeting(false);
            binding.value2Text.setText(format.format(calendar.getTime()));

          }
          // A start of now uses the current clock; otherwise the formatted text is parsed back to
          // whole-minute milliseconds, which drops seconds. Example: 14:30:42 becomes 14:30:00.
          if (viewModel.isInitialized()) {
            startTimeStamp = System.currentTimeMillis();
          } else {
            startTimeStamp = DateUtils.parseMinuteMillis(format.format(calendar.getTime()));
          }
          // Example: 2 h 15 min adds 7,200,000 + 900,000 = 8,100,000 ms. When both parts are 0, no
          // branch matches and endTimeStamp keeps its previous value.
          if (durationHour != 0 && durationMinute == 0) {
            endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000;
          } else if (durationHour != 0 && durationMinute != 0) {
            endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
          } else if (durationHour == 0 && durationMinute != 0) {
            endTimeStamp = startTimeStamp + durationMinute * 60 * 1000;
          }
          startTime = String.valueOf(startTimeStamp);
          endTime = String.valueOf(endTimeStamp);
          // Re-queries room info for the new range so the room list and its busy dots match the
          // chosen slot.
          viewModel.fetchEnterpriseRoomInfo(enterpriseId, true, 1, 20, startTime, endTime);
          eventReportSettingMap.put("time", binding.value2Text.getText().toString());

        }

        @Override
        public void onSelectTimeCancel() {

        }
      });
    }

    // Removes any leftover fragment with the same tag before showNow adds this one, then restores
    // the last chosen date and time.
    if (!dateTimeDialog.isVisible()) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (getSupportFragmentManager().findFragmentByTag("TimeDialogFragment") != null) {
        ft.remove(getSupportFragmentManager().findFragmentByTag("TimeDialogFragment")).commit();
      }
      dateTimeDialog.showNow(getSupportFragmentManager(), "TimeDialogFragment");
      dateTimeDialog.setSelectedDateTime(selectYear, selectMonth, selectDay, selectHour, selectMinute);
    }
  }

  /**
   * 时长选择
   */
  private void showDurationPickerDialog() {
    if (durationDialog == null) {
      durationDialog = new DurationPickerDialog();
      durationDialog.setDurationListener(new DurationPickerDialog.DurationListener() {
        @Override
        public void onDurationChoose(int hour, int minute) {
          L.i(TAG, "onTimeChoose, hour : " + hour + ", minute : " + minute);
          durationHour = hour;
          durationMinute = minute;
          // Label examples: 2 h 0 min shows only the hour text, 1 h 20 min shows both, 0 h 45 min
          // shows only minutes, and 0 h 0 min also shows a toast with the zero-minute duration.
          if (durationHour > 0) {
            if (durationMinute > 0) {
              binding.label4Text.setText(getString(R.string.my_meeting_duration_hour, String.valueOf(durationHour))
                  + getString(R.string.my_meeting_duration_minute, String.valueOf(durationMinute)));
            } else {
              binding.label4Text.setText(getString(R.string.my_meeting_duration_hour, String.valueOf(durationHour)));
            }
          } else {
            binding.label4Text.setText(getString(R.string.my_meeting_duration_minute, String.valueOf(durationMinute)));
            if (durationMinute == 0) {
              ToastHelper.showShortToast(StartMeetingActivity.this, getString(R.string.my_meeting_duration) + " : " + getString(R.string.my_meeting_duration_minute, String.valueOf(durationMinute)));
            }
          }
          // The start is taken from the clock for a "now" meeting, or parsed from the displayed
          // start text otherwise, so both pickers compute the end from the same start.
          if (viewModel.isInitialized()) {
            startTimeStamp = System.currentTimeMillis();
          } else {
            startTimeStamp = DateUtils.parseMinuteMillis(binding.value2Text.getText().toString().trim());
          }

          if (durationHour != 0 && durationMinute == 0) {
            endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000;
          } else if (durationHour != 0 && durationMinute != 0) {
            endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
          } else if (durationHour == 0 && durationMinute != 0) {
            endTimeStamp = startTimeStamp + durationMinute * 60 * 1000;
          }
          startTime = String.valueOf(startTimeStamp);
          endTime = String.valueOf(endTimeStamp);
          viewModel.fetchEnterpriseRoomInfo(enterpriseId, true, 1, 20, startTime, endTime);
          eventReportSettingMap.put("duration", binding.label4Text.getText().toString());
        }

        @Override
        public void onDurationCancel() {

        }
      });
    }

    if (!durationDialog.isVisible()) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (getSupportFragmentManager().findFragmentByTag("durationPicker") != null) {
        ft.remove(getSupportFragmentManager().findFragmentByTag("durationPicker")).commit();
      }
      durationDialog.showNow(getSupportFragmentManager(), "durationPicker");
      durationDialog.setSelectedTime(durationHour, durationMinute);
    }
  }

  /**
   * The selector is created only once and only if the room list is non-empty; until then, tapping
   * does nothing. Each time it opens, it is given the current list again.
   */
  private void showMeetingIdDialog() {
    if (conferenceSelectDialog == null) {
      if (viewModel.getConferenceInfoList() != null && viewModel.getConferenceInfoList().size() > 0) {
        conferenceSelectDialog = new ConferenceSelectDialog(this, R.style.BottomSheetTransparentDialog);
        conferenceSelectDialog.setConferenceListener((conferenceInfo, select) -> {
          if (conferenceInfo != null) {
            // "person" and "enterprise" set the personal flag; any other session type leaves it as
            // it was.
            if (conferenceInfo.getSessionType().equals("person")) {
              viewModel.setPersonMeeting(true);
            } else if (conferenceInfo.getSessionType().equals("enterprise")) {
              viewModel.setPersonMeeting(false);
            }
            viewModel.setRecommendNumber(conferenceInfo.getMeetingNumber());
            viewModel.setNeedPwd(conferenceInfo.getNeedConferencePwd());
            viewModel.setChooseMeeting(true);
            viewModel.setSelectConferenceInfo(conferenceInfo);
            if (conferenceInfo.getIsBusy() == 1) {
              binding.divider.setBackground(getResources().getDrawable(R.drawable.message_red_point));
            } else if (conferenceInfo.getIsBusy() == 0) {
              binding.divider.setBackground(getResources().getDrawable(R.drawable.meeting_green_point));
            }

            String betweenStr = conferenceInfo.getDisplayName() + " " + conferenceInfo.getMeetingRoomDes();
            // Long labels are shortened: when name plus description exceeds 23 characters and the
            // name has at least 5, only the first 4 name characters are kept. Example: a
            // 10-character name with a 15-character description (26 total) becomes the first 4
            // characters, "… " and the description.
            if (betweenStr.length() > 23 && conferenceInfo.getDisplayName().length() >= 5) {
              String shortName = conferenceInfo.getDisplayName().substring(0, 4);
              betweenStr = shortName + "… " + conferenceInfo.getMeetingRoomDes();
            }
            // select == 1 turns on random-number mode, shows the password row and its divider, and
            // tells the view model; any other value switches them back off.
            isSelectRandom = select == 1;
            binding.accountPanel.setVisibility(select == 1 ? View.VISIBLE : View.GONE);
            binding.divider2.setVisibility(select == 1 ? View.VISIBLE : View.GONE);
            viewModel.setRandomMeeting(select == 1);
            updateLayoutPwdUI();
            binding.label5Text.setText(betweenStr);
            viewModel.setShareNumber(conferenceInfo.getDisplayName());
            eventReportSettingMap.put("conferenceNo", conferenceInfo.getMeetingNumber());
          }
        });
      }
    }

    if (conferenceSelectDialog != null && !conferenceSelectDialog.isShowing()) {
      conferenceSelectDialog.setConferenceList(viewModel.getConferenceInfoList());
      conferenceSelectDialog.dialogShow();
    }
  }

  /**
   * 显示会议密码输入框
   */
  private void showMeetingPwdDialog() {
    // A new dialog is built on every tap, initialised from the password held by the view model.
    mRandomConfPwdDialog = new RandomConfPwdDialog(this, R.style.BottomSheetDialogInput);
    mRandomConfPwdDialog.updateCheckState(viewModel.getConferenceNumber());
    mRandomConfPwdDialog.setOnRandomConfListener(new RandomConfPwdDialog.OnRandomConfListener() {
      @Override
      public void cancelDialog() {
        mRandomConfPwdDialog.dismiss();
      }

      @Override
      public void sureClick(String password) {
        viewModel.setConferenceNumber(password);
        // An empty password shows the no-password label and reopens the option panel with only the
        // tip, hiding the set and close controls; a non-empty one is shown in the row and the
        // panel is hidden.
        if (TextUtils.isEmpty(viewModel.getConferenceNumber())) {
          binding.label6Text.setText(getString(R.string.str_no_meeting_pwd));
          binding.optionPanel.setVisibility(View.VISIBLE);
          binding.label2Text.setVisibility(View.GONE);
          binding.closeImage.setVisibility(View.GONE);
          binding.value1Text.setText(getString(R.string.string_set_meeting_pwd_tip));
        } else {
          binding.label6Text.setText(viewModel.getConferenceNumber());
          binding.optionPanel.setVisibility(View.GONE);
        }
        mRandomConfPwdDialog.dismiss();
      }
    });
    if (mRandomConfPwdDialog != null) {
      mRandomConfPwdDialog.dialogShow();
    }
  }

  /**
   * 请求日历读取/写入权限
   */
  private void requestCalendarPermisssion() {
    // Read access is requested first and write access only after read is granted; when read is
    // already granted, only write is requested. A denial at either step unchecks the switch, saves
    // false and sets fromSettingGranted for the next onResume.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      // The in-page explanation banner is shown only when the custom permission dialog is not
      // shown; each result callback hides it again.
      if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.READ_CALENDAR)) {
        binding.permissionView.setTitleAndContent(getString(R.string.str_calendar_info), PermissionUtils.getCalendarInfoDescribe(this));
        binding.permissionView.setNoticeVisible(true, new String[]{Manifest.permission.READ_CALENDAR});
      }
      PermissionUtils.requestReadCalendar(this, granted -> {
        if (!granted) {
          fromSettingGranted = true;
          binding.autoSwitch.setChecked(granted);
          AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), false);
          binding.permissionView.setNoticeVisible(false, new String[]{Manifest.permission.READ_CALENDAR});
        } else {
          PermissionUtils.requestWriteCalendar(this, success -> {
            if (!success) {
              fromSettingGranted = true;
              binding.autoSwitch.setChecked(success);
              AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), false);
              ToastHelper.showShortToast(this, R.string.need_callendar_permission);
            } else {
              binding.autoSwitch.setChecked(true);
              AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), true);
            }
            binding.permissionView.setNoticeVisible(false, new String[]{Manifest.permission.WRITE_CALENDAR});
          });
        }
      });
    } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.WRITE_CALENDAR)) {
        binding.permissionView.setTitleAndContent(getString(R.string.str_calendar_info), PermissionUtils.getCalendarInfoDescribe(this));
        binding.permissionView.setNoticeVisible(true, new String[]{Manifest.permission.WRITE_CALENDAR});
      }
      PermissionUtils.requestWriteCalendar(this, success -> {
        if (!success) {
          fromSettingGranted = true;
          binding.autoSwitch.setChecked(success);
          AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), false);
        } else {
          binding.autoSwitch.setChecked(true);
          AppConfigPreference.getInstance().setStartMeetingSwitchCalendar(UrlManager.getUid(), true);
        }
        binding.permissionView.setNoticeVisible(false, new String[]{Manifest.permission.WRITE_CALENDAR});
      });
    }
  }

  /**
   * 检查会议主题的敏感词
   */
  private void checkSensitiveWord() {
    // The API callback returns null to match its function type. A null result or a response of any
    // other type is treated as a connection failure.
    AccountApi.getInstance().checkSensitiveWord(binding.searchInput.getText().toString(), result -> {
      if (result == null) {
        L.i(TAG, "checkSensitiveWord null");
        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
        return null;
      }
      L.i(TAG, result.toString());
      if (result instanceof ErrorDataResponse) {
        ErrorDataResponse errorData = (ErrorDataResponse) result;
        switch (errorData.getCode()) {
          // Code 0 means the subject passed the check, so the share sheet opens; 423 lists the
          // rejected words; any other code shows the connection-failure toast.
          case 0:
            inviteShareDialog.show();
            binding.searchInput.setCursorVisible(false);
            binding.shareImage.setVisibility(View.GONE);
            binding.searchInput.setHintTextColor(getResources().getColor(R.color.color_meeting_subject_text));
            break;
          case 423:
            List<String> sensitiveWords = errorData.getData().getSensitiveWords();
            StringBuilder sb = new StringBuilder();
            // Words are joined with a full-width comma and no trailing separator. Example: ["a",
            // "b", "c"] becomes "a，b，c".
            for (int i = 0; i < sensitiveWords.size(); i++) {
              sb.append(i == sensitiveWords.size() - 1 ? sensitiveWords.get(i) : (sensitiveWords.get(i) + "，"));
            }
            ToastHelper.showToast(this, String.format(getString(R.string.str_sensitive_word), sb.toString()), Toast.LENGTH_SHORT);
            break;
          default:
            ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
        }
      } else {
        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
      }
      return null;
    });
  }

  @Override
  protected void onServiceConnected(IServiceAidl service) {
    super.onServiceConnected(service);
    if (service != null) {
      try {
        loginResponse = service.getLoginResponse();
        cloudMeetingRoom = service.getCmr();
        viewModel.setCloudMeetingRoom(cloudMeetingRoom);
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
          loginUserDisplayName = loginResponse.getUserProfile().getDisplayName();
          enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
        }

        if (cloudMeetingRoom != null) {
          viewModel.setRecommendNumber(cloudMeetingRoom.getMeetingNumber());
          // The title embeds the start text shown at this moment; the share methods rebuild it
          // from the current start text before using it.
          title = getString(R.string.cmr_weixin_title, binding.value2Text.getText(), loginUserDisplayName);
          viewModel.loadTimeZone();  //获取时区列表接口
          viewModel.fetchEnterpriseRoomInfo(enterpriseId, true, 1, 20, null, null); //拉取自己的会议号
          binding.searchInput.setText(getString(R.string.themevalue, loginUserDisplayName));
          binding.searchInput.setSelection(binding.searchInput.getText().toString().trim().length());
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The label here shows the zone's timeLag instead of the device short name used by the
    // LiveData observer. The start text is reset to the current time in the chosen zone.
    if (REQUEST_CODE_SELECT_TIME_ZONE == requestCode && data != null) {
      TimeZoneModel.DataDTO dataDTO = data.getParcelableExtra("TIME_ZONE");
      if (dataDTO != null) {
        currentTimeZone = dataDTO;
        if ("zh".equals(language)) {
          if (country.equals("CN")) {
            binding.value3Text.setText("(" + dataDTO.timeLag + ") " + dataDTO.cnName);
          } else {
            binding.value3Text.setText("(" + dataDTO.timeLag + ") " + dataDTO.trName);
          }
        } else {
          binding.value3Text.setText("(" + dataDTO.timeLag + ") " + dataDTO.enName);
        }
        binding.value2Text.setText(getTimeByTimeZone());
      }
    }
  }

  /**
   * 复制链接
   */
  private void shareToCopyLink() {
    // Every share method follows one pattern: build the content, hand it to ShareUtils, report the
    // user action, add a calendar event when the switch is on, and send the click report with
    // eventReportMap.
    L.i(TAG, "shareToCopyLink shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    CommonUtils2.copyToClipboard(viewModel.getShareUrl(), this);
    ToastHelper.showToast(this, R.string.cp_ok, Toast.LENGTH_SHORT);
    reportUserAction("invitation_by_copy_link", getString(R.string.copy_link), "clicked");
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }

  /**
   * 钉钉
   */
  private void shareToDingding() {
    L.i(TAG, "shareToDingding shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    // An empty subject falls back to the default subject built from the user's display name, the
    // same rule used by the other share methods.
    String themeDd = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      themeDd = binding.searchInput.getText().toString();
    } else {
      themeDd = getString(R.string.themevalue, loginUserDisplayName);
    }

    String textContent = getString(R.string.cmr_share_time, binding.value2Text.getText()) + "\n"
        + getString(R.string.theme) + ":" + themeDd;

    ShareUtils.shareToDingding(this, viewModel.getShareUrl(),
        getString(R.string.click_join_meeting), textContent, null);
    reportUserAction("invitation_by_ding_talk", getString(R.string.invitation_by_dingdingg), "clicked");
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }

  /**
   * 企业微信
   */
  private void shareToQyweixin() {
    L.i(TAG, "shareToQyweixin shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    String themeQWX = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      themeQWX = binding.searchInput.getText().toString();
    } else {
      themeQWX = getString(R.string.themevalue, loginUserDisplayName);
    }

    // The short code taken from the share URL is only written to the log.
    String shortCode = ShareUtils.getFileNameFromUrl(viewModel.getShareUrl());
    L.i(TAG, "shareToQyweixin shareCode=" + shortCode);
    title = getString(R.string.cmr_weixin_title, binding.value2Text.getText(), loginUserDisplayName);
    String text = getString(R.string.cmr_share_time, binding.value2Text.getText()) +
        "\n" + getString(R.string.theme) + ":" + themeQWX;

    ShareUtils.shareTextToEnterpriseWeixin(this, text, viewModel.getShareUrl());
    reportUserAction("invitation_by_wechat_work", getString(R.string.invitation_by_qywx), "clicked");
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }

  /**
   * 邮件
   */
  private void shareToEmail() {
    L.i(TAG, "shareToEmail shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    title = getString(R.string.cmr_weixin_title, binding.value2Text.getText(), loginUserDisplayName);
    StringBuffer descriptskb = new StringBuffer();
    // The email body is HTML, so lines are separated with <br/> rather than newlines. The title
    // embeds the current start text and the user's display name.
    descriptskb.append(getString(R.string.cmr_share_theme, title) + "<br/>")
        .append(getString(R.string.cmr_share_time, binding.value2Text.getText()) + "<br/>")
        .append(getString(R.string.cmr_share_user, loginUserDisplayName) + "<br/><br/>")
        .append(getString(R.string.cmr_share_link, viewModel.getShareUrl()) + "<br/><br/>")
        .append(getString(R.string.cmr_share_cloudnumber, isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber()) + "<br/>")
        .append(getString(R.string.cmr_share_voicenumber, viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getLinkNumber()) + "<br/>")
        .append(getString(R.string.jalrovik_or_callnumber) + (viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getPstnNumber()) + "<br/>")
        .append(getString(R.string.jalrovik_tip_calladd) + (viewModel.getContentModel() == null ? "" : viewModel.getContentModel().getVoiceNumber()));
    ShareUtils.shareHtml(this, "", title, descriptskb.toString());
    reportUserAction("invitation_by_email", getString(R.string.invitation_by_email), "clicked");
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }

  /**
   * 短信
   */
  private void shareToSms() {
    L.i(TAG, "shareToSms shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    String themeSms = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      themeSms = binding.searchInput.getText().toString();
    } else {
      themeSms = getString(R.string.themevalue, loginUserDisplayName);
    }
    String smsContent = getString(R.string.cmr_sms_content,
        loginUserDisplayName, themeSms, binding.value2Text.getText(), isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber()) + viewModel.getShareUrl();
    // A missing SMS app raises ActivityNotFoundException. It is caught so the calendar event and
    // click report still run, but the user-action report is skipped.
    try {
      ShareUtils.sendSms(this, "", smsContent);
      reportUserAction("invitation_by_sms", getString(R.string.invitation_by_sms), "clicked");
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }

  /**
   * 微信
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void shareToWeixin() {
    L.i(TAG, "shareToWeixin shareUrl: " + viewModel.getShareUrl() + ",recommendNumber:" + viewModel.getRecommendNumber() + ",randomConfNumber: " + viewModel.getRandomConfNumber());
    long startTime = 0;
    long endTime = 0;
    // Duration in milliseconds; for example, 1 h gives 3,600,000. The start is now for a "now"
    // meeting, otherwise the parsed start text.
    long time = durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
    if (viewModel.isInitialized()) {
      startTime = System.currentTimeMillis();
    } else {
      startTime = DateUtils.parseMinuteMillis(binding.value2Text.getText().toString().trim());
    }
    endTime = startTime + time;
    String sDate;
    // The range text depends on the dates: a different year gives full date-times on both sides,
    // the same day gives only the end clock time, and otherwise the end is shown as month, day and
    // time.
    if (!DateUtils.isSameYear(startTime, endTime)) {
      sDate = DateUtils.formatSlashDateMinuteAlt(startTime) + "-" + DateUtils.formatSlashDateMinuteAlt(endTime);
    } else if (DateUtils.isSameDay(startTime, endTime)) {
      sDate = DateUtils.formatSlashDateMinuteAlt(startTime) + "-" + DateUtils.formatClockHourMinute(endTime);

    } else {
      sDate = DateUtils.formatSlashDateMinuteAlt(startTime) + "-" + DateUtils.formatMonthDayMinute(endTime);
    }

    String textContent = getString(R.string.str_meeting_time, sDate) + "\n" +
        getString(R.string.str_meeting_conf_number, isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber());

    ShareUtils.shareToWeixin(StartMeetingActivity.this, R.drawable.app_share_icon,
        false, viewModel.getContentModel().getInviteAppUrl(), binding.searchInput.getText().toString(), textContent);
    reportUserAction("invitation_by_wechat", getString(R.string.invitation_by_weixin), "clicked");
    if (binding.autoSwitch.isChecked()) {
      addCalendarEvent();
    }
    eventReport("oper-click", EVEN_TYPE, eventReportMap);

  }

  /**
   * 二维码分享
   */
  private void shareToQrcode() {
    // The fragment and its callback are built once and reused until back navigation removes it and
    // clears the field; its arguments are set again on every share.
    if (qrCodeShareFragment == null) {
      qrCodeShareFragment = new QRCodeShareFragment();
      qrCodeShareFragment.setCallback(new QRCodeShareFragment.QRCodeShareCallback() {
        @Override
        public void onBackPressed() {
          getSupportFragmentManager().beginTransaction()
              .remove(qrCodeShareFragment).commit();
          qrCodeShareFragment = null;
          // After the QR page closes, the join prompt is offered if the invitation is still within
          // the three-minute window.
          if (checkIsNeedShowAddMeetingDialog()) {
            showAddMeetingDialog();
          }
        }

        @Override
        public void onBuriedQrPageShareWx() {
          eventReport("oper-confOperation", "QRCode_shareWechat", null);
        }

        @Override
        public void onBuriedQrPageSaveAlbum() {
          eventReport("oper-confOperation", "QRCode_saveAblum", null);
        }

        @Override
        public void shareImageToWx(FragmentActivity fragmentActivity, Bitmap bitmap, boolean isFriends) {
          ShareUtils.shareImageToWeixin(fragmentActivity, bitmap, isFriends);
        }

        @Override
        public void requestStorage(FragmentActivity fragmentActivity, PermissionCallback permissionCallback) {
          PermissionUtils.requestStorage(fragmentActivity, false, new PermissionUtils.PermissionRequestCallback() {
            @Override
            public void onResult(boolean granted) {
              permissionCallback.onResult(granted);
            }
          });
        }
      });
    }

    String showMeetingId = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      showMeetingId = binding.searchInput.getText().toString();
    } else {
      showMeetingId = getString(R.string.themevalue, loginUserDisplayName);
    }

    Bundle bundle = new Bundle();
    bundle.putString(QRCodeShareFragment.shareUrlKey, viewModel.getShareUrl());
    bundle.putString(QRCodeShareFragment.confNumberKey, isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber());
    bundle.putString(QRCodeShareFragment.displayNameKey, showMeetingId);
    bundle.putBoolean(QRCodeShareFragment.enableMeetingQrResourceKey, ClientConfig.enableMeetingQRResource());
    bundle.putString(QRCodeShareFragment.shareQrLogoKey, ClientConfig.getMeetingQRLogo());
    bundle.putString(QRCodeShareFragment.shareQrScanPromptKey, ClientConfig.getMeetingQRScanPrompt());
    bundle.putString(QRCodeShareFragment.shareQrExtIconKey, ClientConfig.getMeetingQRExtIcon());
    bundle.putBoolean(QRCodeShareFragment.showQrAlbumKey, ClientConfig.showMeetingQrAlbum());
    // The WeChat button shows only when WeChat invites are not hidden and either the QR resource
    // mode is off or client config allows WeChat on the QR page.
    boolean showWxShare = !CustomizationPreferences.getInstance().getHideInviteTypeConfigWx() &&
        (!ClientConfig.enableMeetingQRResource() || ClientConfig.showMeetingQrWx());
    bundle.putBoolean(QRCodeShareFragment.showWxShareKey, showWxShare);
    qrCodeShareFragment.setArguments(bundle);

    // The QR page is added into the layout's fragment container rather than shown as a dialog,
    // which is why onBackPressed removes it by hand. This share path adds no calendar event.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container, qrCodeShareFragment).commit();
    reportUserAction("invitation_by_qrcode", getString(R.string.invitation_by_qrcode), "clicked");
    eventReport("oper-click", EVEN_TYPE, eventReportMap);
  }


  @Override
  public void onBackPressed() {
    // Back first closes an open QR page and may show the join prompt; only when no QR page is open
    // does back leave the screen.
    if (qrCodeShareFragment != null) {
      getSupportFragmentManager().beginTransaction()
          .remove(qrCodeShareFragment).commit();
      qrCodeShareFragment = null;
      if (checkIsNeedShowAddMeetingDialog()) {
        showAddMeetingDialog();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onInviteChose(InviteShareBottomSheetDialog.InviteType inviteType) {
    // The current time is stored as conferenceId, starting the three-minute join-prompt window.
    // The end time is stored before the request so it is available for the share step.
    viewModel.setInviteType(inviteType);
    hideShareSheet();
    viewModel.setConferenceId(System.currentTimeMillis());
    viewModel.setMeetingEndTime(getEndTime());
    // A random number is scheduled every time. Otherwise only a personal meeting starting now
    // fetches copy-link content for the existing room, and every other case schedules a meeting.
    if (isSelectRandom) {
      scheduledMeetingsApi();
    } else {
      if (viewModel.isPersonMeeting() && viewModel.isInitialized()) {
        viewModel.fetchCopyLinkContent((isSelectRandom ? viewModel.getRandomConfNumber() : viewModel.getRecommendNumber()), getEndTime(), null);
      } else {
        scheduledMeetingsApi();
      }
    }
  }

  @Override
  public void onCancel() {
    AnalyticsHelper.onEvent(this, "initiate_page_share_cancel");
  }

  /**
   * 获取结束时间戳
   */
  private String getEndTime() {
    // Example: a start of 1,000,000 with 1 h 30 min gives the string "6400000". For a scheduled
    // start, the displayed start text is parsed back to milliseconds.
    long time = durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
    long startTime = 0;
    L.i(TAG, "isNow: " + viewModel.isInitialized());
    if (viewModel.isInitialized()) {
      startTime = System.currentTimeMillis();
    } else {
      startTime = Long.parseLong(DateUtils.parseToMillisString(binding.value2Text.getText().toString().trim()));
    }
    return String.valueOf(startTime + time);
  }

  /**
   * 发起会议
   */
  private void scheduledMeetingsApi() {
    // Both the title fallback and the login checks run before any request. Without a login
    // response or a user profile, the method returns silently and nothing is scheduled.
    String themeSms = "";
    if (!TextUtils.isEmpty(binding.searchInput.getText().toString())) {
      themeSms = binding.searchInput.getText().toString();
    } else {
      themeSms = getString(R.string.themevalue, loginUserDisplayName);
    }

    if (loginResponse == null) {
      return;
    }
    if (loginResponse.getUserProfile() == null) {
      return;
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // A meeting that starts now is sent with start 0 and an end measured from the current clock; a
    // scheduled one uses the picked minute for both. When both duration parts are 0, endTimeStamp
    // keeps its earlier value.
    if (viewModel.isInitialized()) {
      startTimeStamp = 0;
    } else {
      startTimeStamp = DateUtils.parseMinuteMillis(format.format(calendar.getTime()));
    }
    if (durationHour != 0 && durationMinute == 0) {
      if (viewModel.isInitialized()) {
        endTimeStamp = System.currentTimeMillis() + durationHour * 60 * 60 * 1000;
      } else {
        endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000;
      }

    } else if (durationHour != 0 && durationMinute != 0) {
      if (viewModel.isInitialized()) {
        endTimeStamp = System.currentTimeMillis() + durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
      } else {
        endTimeStamp = startTimeStamp + durationHour * 60 * 60 * 1000 + durationMinute * 60 * 1000;
      }

    } else if (durationHour == 0 && durationMinute != 0) {
      if (viewModel.isInitialized()) {
        endTimeStamp = System.currentTimeMillis() + durationMinute * 60 * 1000;
      } else {
        endTimeStamp = startTimeStamp + durationMinute * 60 * 1000;
      }

    }
    List<ScheduleMeetingParams.ParticipantsBean> participants = new ArrayList<>();
    ScheduleMeetingParams scheduleMeetingParams = new ScheduleMeetingParams();
    // A random meeting sends an empty number; every other meeting sends the recommended number.
    scheduleMeetingParams.setConferenceNumber(isSelectRandom ? "" : viewModel.getRecommendNumber());


    // The only participant sent is the logged-in user, with their profile id, display name and
    // call URI.
    ScheduleMeetingParams.ParticipantsBean participantsBean = new ScheduleMeetingParams.ParticipantsBean();
    participantsBean.setId(loginResponse.getUserProfile().getId());
    participantsBean.setName(loginUserDisplayName);
    participantsBean.setType(1);
    participantsBean.setDeviceType(1);
    participantsBean.setDi(loginResponse.getCallUri());
    participants.add(participantsBean);

    scheduleMeetingParams.setParticipants(participants);
    scheduleMeetingParams.setStartTime(startTimeStamp);
    scheduleMeetingParams.setEndTime(endTimeStamp);
    scheduleMeetingParams.setTitle(themeSms);
    if (currentTimeZone != null) {
      scheduleMeetingParams.setLocation(currentTimeZone.id);
    }
    ScheduleMeetingParams.ExtrasBean extrasBean = new ScheduleMeetingParams.ExtrasBean();
    extrasBean.setMainImage("");
    extrasBean.setAutoRecord("0");
    extrasBean.setAutoInvite("1");
    extrasBean.setConferenceControlPWD("");
    // The random-conference type is "1" for a random number with the entered password, "0" for a
    // personal room, and "3" for an enterprise room, which also sends the picked room's display
    // name.
    if (isSelectRandom) {  //随机会议号
      extrasBean.setConferencePWD(viewModel.getConferenceNumber());
      extrasBean.setRandomConferenceType("1");
    } else {
      extrasBean.setConferencePWD("");
      if (viewModel.isPersonMeeting()) {
        extrasBean.setRandomConferenceType("0");
        extrasBean.setEnterpriseMeetingName("");
      } else {
        extrasBean.setRandomConferenceType("3");
        extrasBean.setEnterpriseMeetingName(viewModel.getShareNumber());
      }
    }

    scheduleMeetingParams.setExtras(extrasBean);

    // A fresh random UUID with its dashes removed (32 hex characters) identifies each schedule
    // request.
    String scheduledEventId = UUID.randomUUID().toString().replaceAll("-", "");
    viewModel.scheduleMeeting(scheduledEventId, loginResponse.getUserProfile().getId(), scheduleMeetingParams);
  }
}
