/*
 * Reads the clipboard for a copied meeting-number notice, looks the number up on the server and
 * offers a dialog to join that meeting. parseClipData is the entry point: it skips text and a
 * timestamp it has already handled, strips the recognised prefixes, validates the number and drops
 * the user's own meeting room. getCallUriInfoByNumber then resolves "number@CONFNO" through
 * RestManager. On a result with a number, formatTimeDataAndShowDialog turns an optional Base64
 * "start&end" schedule into a meeting state, and showClipDialog builds the dialog whose callback
 * calls makeCall. mActivity and meetingPreference are set along this path and read by later
 * asynchronous callbacks, so parseClipData must run first.
 */
package com.valvirex.android.business;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valvirex.android.business.utils.ClipBoardUtil;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.view.dialog.ClipCollectMeetingNumberDialog;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.rx.RxSchedulers;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * Description: 剪切板管理,当前只支持解析会议号的剪切板
 * 剪切板里面包含
 * 1. #会议号： xxxx
 * 2. #會議號： xxxx
 * 3. #Meeting ID： xxxx
 * <p>
 * 会议号后可带 &定时会议时间，定时会议通知规则如下
 * 4.1 如果当前时间早于开会时间则弹框显示 会议未开始
 * 4.2 如果当前时间介于开会时间和结束时间之间则弹框显示 会议进行中
 * 4.3 如果当前时间晚于会议结束则弹框显示 会议结束入会
 */
public class ClipBoardMeetingManager {

    //4.1 会议未开始状态
    public static final int MEETING_STATE_NO_START = 2;
    //4.2 会议进行中状态
    public static final int MEETING_STATE_ING = 1;
    //4.3 会议结束状态
    public static final int MEETING_STATE_END = 0;

    /**
     * Each prefix ends with a full-width colon "：", so text using an ASCII colon does not match.
     */
    public static final String KEY = "#会议号：";
    public static final String KEY_EN = "#Meeting ID：";
    public static final String KEY_HK = "#會議號：";
    /**
     * Separates the meeting number from the Base64 schedule, and inside the decoded schedule
     * separates the start from the end.
     */
    public static final String AND = "&";
    /**
     * Set by parseClipData and used by the network callback, the dialog and makeCall. A later
     * parseClipData call with another activity replaces it for any callbacks still pending.
     */
    private FragmentActivity mActivity;
    /**
     * Created in showClipDialog for the current account and read when the dialog's join callback
     * runs.
     */
    private MeetingPreferences meetingPreference;

    /**
     * 定位会议号，当前只支持解析会议号的剪切板
     */
    public void parseClipData(FragmentActivity activity) {
        mActivity = activity;
        // The read is posted to the decor view, so it runs on the UI thread after the messages
        // already queued there, not during this call.
        activity.getWindow().getDecorView().post(() -> {
            String text = ClipBoardUtil.paste(mActivity);
            long clipBoardTime = ClipBoardUtil.getClipBoardTime(mActivity);
            //文本或者时间有一个不一样，需要重新查询
            if (!TextUtils.isEmpty(text)) {
                // The skip applies only when the stored flag is true and both the text and the
                // clipboard timestamp equal the stored ones; this method only ever writes false to
                // that flag.
                if (!(AppConfigPreference.getInstance().isClipboard() &&
                        Objects.equals(text, AppConfigPreference.getInstance().getClipboardValue()) &&
                        AppConfigPreference.getInstance().getClipboardTime() == clipBoardTime)) {
                    //存取剪切板字段
                    AppConfigPreference.getInstance().setClipboardValue(text);
                    AppConfigPreference.getInstance().setClipboard(false);
                    AppConfigPreference.getInstance().setClipboardTime(clipBoardTime);
                    // Any of the three prefixes qualifies. All three are then removed together
                    // with every ASCII space, so "#Meeting ID： 123 456" becomes "123456", while
                    // "Join #会议号： 123" becomes "Join123" and fails validation.
                    if (text.contains(KEY) || text.contains(KEY_EN) || text.contains(KEY_HK)) {
                        //截取会议号数据
                        String meetingNumberStr = text.replace(KEY, "")
                                .replace(KEY_HK, "")
                                .replace(KEY_EN, "")
                                .replaceAll(" ", "");
                        if (StringUtil.isNotBlank(meetingNumberStr)) {
                            //兼容普通会议号
                            if (!meetingNumberStr.contains(AND)) {
                                if (isValidMeetingNumber(meetingNumberStr)) {
                                    if (isMySelfCMR(meetingNumberStr)) {
                                        return;
                                    }
                                    getCallUriInfoByNumber(meetingNumberStr);
                                }
                            } else {//兼容&
                                // Exactly two parts are needed. "123&xyz" gives ["123", "xyz"],
                                // while "123&" gives one part because trailing empty strings are
                                // dropped, and "1&2&3" gives three; both of those are ignored.
                                String[] numberAndTime = meetingNumberStr.split(AND);
                                if (numberAndTime.length == 2) {
                                    String meetingNumber = numberAndTime[0];
                                    if (!isValidMeetingNumber(meetingNumber)) {
                                        return;
                                    }
                                    if (isMySelfCMR(meetingNumber)) {
                                        return;
                                    }
                                    getCallUriInfoByNumber(meetingNumber, numberAndTime[1]);
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * True when the stored meeting room's number equals this one, ignoring case. Without a
     * repository or a room the clipboard number is kept.
     */
    private boolean isMySelfCMR(String number) {
        StatefulDatabaseRepository instance = StatefulDatabaseRepository.getInstance();
        return instance != null && instance.getMeetingRoom() != null && instance.getMeetingRoom().getMeetingNumber().equalsIgnoreCase(number);
    }


    /**
     * 是否是有效的会议号
     */
    public static boolean isValidMeetingNumber(String meetingNumber) {
        //判断是否输入的有效会议号
        Pattern number = Pattern.compile("[0-9]*");
        // The pattern allows zero or more digits and must match the whole string, so "123" and ""
        // pass while "12a" and "-1" fail.
        Matcher matcher = number.matcher(meetingNumber);
        return matcher.matches();
    }

    /**
     * Looks for a prefix anywhere in the text, unlike isMatchesClipMeetingNumber, which needs it
     * at the start.
     */
    public boolean isNormalFormter(String text) {
        return text.contains(KEY) || text.contains(KEY_HK)
                || text.contains(KEY_EN);
    }

    public boolean isMatchesClipMeetingNumber(String text) {
        return text.startsWith(KEY) || text.startsWith(KEY_EN) || text.startsWith(KEY_HK);
    }

    /**
     * Removes the three prefixes and nothing else, so spaces after the colon remain; replaceAll
     * reads the prefixes as regular expressions, and they contain no special characters.
     */
    public String getMeetingNumberByMatch(String number) {
        return number.replaceAll(KEY, "").replaceAll(KEY_EN, "").replaceAll(KEY_HK, "");
    }

    /**
     * True only when number starts with a prefix and dailNumber contains "#". "#会议号：123" against
     * "123#" compares "123" with "123" and matches, but "#会议号： 123" keeps its space and does not.
     */
    public boolean compareSimpleMeetingNumber(String number, String dailNumber) {
        boolean isNormalFormatter = StringUtil.isNotBlank(number) && isMatchesClipMeetingNumber(number);
        if (isNormalFormatter && dailNumber.contains("#")) {
            String numberNew = number.replaceAll(KEY, "")
                    .replaceAll(KEY_HK, "").replaceAll(KEY_EN, "");
            String dailNumberNew = dailNumber.replace("#", "");
            return numberNew.equals(dailNumberNew);
        }
        return false;
    }

    /**
     * Returns the index just past the first full-width colon. "#Meeting ID：123" splits to
     * "#Meeting ID" (11 characters), giving 12, the prefix length; text without that colon gives
     * its own length plus one.
     */
    public int getKeyLengthByLocal(String number) {
        return number.split("：")[0].length() + 1;
    }

    /**
     * 调用API接口，获取RemoteUrl信息 @符号之前的所有字符的数字作为key取某一条数据实体
     */
    private void getCallUriInfoByNumber(String number, String scheduleTime) {
        // The lookup key is the number with the "@CONFNO" suffix, the same form CallRecord uses
        // for meeting-room URLs.
        String remoteUrl = number + "@CONFNO";
        RestManager.getInstance().getCallUriInfo(remoteUrl)
                .compose(RxSchedulers.ioMainScheduler())
                .map(t -> JsonUtil.toObject(JsonUtil.toJson(t), CallUrlInfoRestData.class))
                .subscribe(new BusinessHttpObserver<CallUrlInfoRestData>("getProfileImageUrl") {

                    // Errors go only to the base observer: no dialog is shown and the clipboard is
                    // not cleared.
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorr, boolean isShowToast) {
                        super.onHttpError(e, errorr, isShowToast);
                    }

                    @Override
                    public void onNext(CallUrlInfoRestData callUriInfo, boolean b) {
                        super.onNext(callUriInfo, b);
                        // Only a result with a non-blank number shows the dialog, and the
                        // clipboard is cleared only in that case.
                        if (null != callUriInfo && StringUtil.isNotBlank(callUriInfo.getNumber())) {
                            formatTimeDataAndShowDialog(callUriInfo, scheduleTime);
                            ClipBoardUtil.clear(mActivity);
                        }
                    }
                });
    }

    /**
     * 获取调用API接口，获取RemoteUrl信息 @符号之前的所有字符的数字作为key取某一条数据实体
     */
    private void getCallUriInfoByNumber(String number) {
        // A plain number passes an empty schedule, which formatTimeDataAndShowDialog shows as
        // state 0 with both times 0.
        getCallUriInfoByNumber(number, "");
    }

    /**
     * 根据会议的开始时间和结束时间显示弹窗信息
     *
     * @param scheduleTime Base64 编码的 开始时间&结束时间，为空时显示普通弹窗
     */
    private void formatTimeDataAndShowDialog(CallUrlInfoRestData callUrlInfoRestData, String scheduleTime) {
        if (TextUtils.isEmpty(scheduleTime)) {
            showClipDialog(callUrlInfoRestData, 0, 0, 0);
            return;
        } else {
            // A string that fails to decode yields "", so no dialog is shown at all; an absent
            // schedule instead shows the plain dialog.
            String decodeScheduleTimeStr = Base64Utils2.decodeBase64OrDefault(scheduleTime, "");
            if (TextUtils.isEmpty(decodeScheduleTimeStr)) {
                return;
            }
            if (decodeScheduleTimeStr.contains(AND)) {
                if (decodeScheduleTimeStr.split(AND).length == 2) {
                    String startTimeStr = decodeScheduleTimeStr.split(AND)[0];
                    String endTimeStr = decodeScheduleTimeStr.split(AND)[1];
                    // Both parts must be decimal epoch milliseconds; otherwise no dialog is shown.
                    long startTimeLong;
                    long endTimeLong;
                    try {
                        startTimeLong = Long.parseLong(startTimeStr);
                        endTimeLong = Long.parseLong(endTimeStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Stays 0, the same value as MEETING_STATE_END, when now equals the start or
                    // the end exactly. With start 1000 and end 2000, now 900 gives 2, 1500 gives
                    // 1, 2500 gives 0, and exactly 1000 also gives 0.
                    int meetingState = 0;
                    if (currentTimeMillis < startTimeLong) {
                        meetingState = MEETING_STATE_NO_START;
                    } else if (currentTimeMillis > startTimeLong && currentTimeMillis < endTimeLong) {
                        meetingState = MEETING_STATE_ING;
                    } else if (currentTimeMillis > endTimeLong) {
                        meetingState = MEETING_STATE_END;
                    }
                    showClipDialog(callUrlInfoRestData, meetingState, startTimeLong, endTimeLong);
                }
            }
        }
    }

    private void showClipDialog(CallUrlInfoRestData callUrlInfoRestData, int mettingState, long startTime, long endTime) {
        // Stored in the field so that makeCall, run later from the dialog callback, reads this
        // account's settings.
        meetingPreference = new MeetingPreferences(mActivity, String.valueOf(UrlManager.getUid()));
        ClipCollectMeetingNumberDialog clipCollectMeetingNumberDialog = new ClipCollectMeetingNumberDialog.Builder()
                .setCallurlInfo(callUrlInfoRestData)
                .setTimeData(startTime, endTime)
                .setMeetingState(mettingState).setDialogCallback(() -> {
                    makeCall(callUrlInfoRestData.getNumber());
                }).build();
        // Checked after building but before showing. Showing on an ending activity or on a
        // fragment manager whose state is saved would fail or throw, so in those cases the result
        // is dropped.
        if (mActivity.isFinishing() || mActivity.isDestroyed() || mActivity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        clipCollectMeetingNumberDialog.show(mActivity.getSupportFragmentManager(), "");
    }

    /**
     * Reads the mute-microphone and close-camera settings at the moment the user confirms, not
     * when the dialog was built, and passes them to MakeCallManager.
     */
    private void makeCall(String meetingNumber) {
        boolean muteMic = meetingPreference.isEnableMuteMic();
        boolean closeCamera = meetingPreference.isEnableCloseCamera();
        new MakeCallManager(mActivity).callWithSettings(meetingNumber, muteMic, closeCamera, false, "joinMeeting");
    }
}
