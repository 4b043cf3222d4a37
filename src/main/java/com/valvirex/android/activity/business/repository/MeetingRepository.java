/*
 * Keeps the state of a meeting-scheduling screen in LiveData fields and fills it from REST calls
 * made through RestManager and AccountApi. Requesting the room list runs getMeetingInfoResult.
 * That method turns the server rows into sorted ConferenceRoomInfo entries, picks the first
 * personal room as the default and, if the user had chosen a room, refreshes that choice from the
 * new data. On failure it builds a personal room from cloudMeetingRoom instead. Scheduling a
 * meeting runs scheduledMeetingsResult, which maps error codes to toasts and, on success, requests
 * the shareable link text through getCopyLinkContentApi. Callers set the activity, end time and
 * random-meeting flag before scheduling, and read results through the getters or by observing the
 * returned LiveData.
 */
package com.valvirex.android.activity.business.repository;

import android.app.Activity;
import android.log.L;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.model.MeetingRoomInfo;
import com.valvirex.android.model.TimeZoneModel;
import com.valvirex.android.net.bean.RandomConfResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.datepicker.meeting.ConferenceRoomInfo;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Every write uses LiveData.setValue, which must run on the main thread. The network callbacks get
 * there through observeOn(AndroidSchedulers.mainThread()), and the constructor and setters must
 * likewise be called from the main thread.
 */
public class MeetingRepository {

    private static final String TAG = "MeetingRepository";

    /**
     * Fallback personal room, used only when the room list request fails or returns no rooms. Set
     * it through setCloudMeetingRoom before requesting the list.
     */
    private CloudMeetingRoom cloudMeetingRoom;
    //是否正在加载会议室数据
    protected MutableLiveData<Boolean> mIsUpdating = new MutableLiveData<>();
    /**
     * End time passed to the copy-link request after a meeting is scheduled; it holds whatever
     * setMeetingEndTime last stored, or null if it was never called.
     */
    protected MutableLiveData<String> meetingEndTime = new MutableLiveData<>();
    //是否为随机会议
    protected MutableLiveData<Boolean> isRandomMeeting = new MutableLiveData<>();

    /**
     * Number of the room currently offered for the meeting. It is overwritten by the default
     * personal room, by a refreshed chosen room or by cloudMeetingRoom's number, and it is used
     * for the copy link when the meeting is not random.
     */
    private MutableLiveData<String> recommendNumber = new MutableLiveData<>();
    //随机会议号
    private MutableLiveData<String> randomConfNumber = new MutableLiveData<>();

    /**
     * Password flag copied from the current room's needConferencePwd; getNeedConferencePwd reports
     * 0 while it is unset.
     */
    private MutableLiveData<Integer> needConferencePwd = new MutableLiveData<>();


    /**
     * Sorted room list. getMeetingInfoResult clears and refills the same list object it holds, so
     * a list obtained earlier from getConferenceInfoList or passed to setConferenceInfoList
     * changes in place.
     */
    private MutableLiveData<List<ConferenceRoomInfo>> conferenceInfoList = new MutableLiveData<>();
    //是否选中“我的会议室”分支
    private MutableLiveData<Boolean> isPersonMeeting = new MutableLiveData<>();

    /**
     * Label shown for the current room: display name, a space and the room description. When the
     * whole label exceeds 23 characters, the name is cut to four characters plus an ellipsis.
     */
    private MutableLiveData<String> showMeetingContent = new MutableLiveData<>();

    /**
     * When true and selectConferenceInfo is set, a fresh room list refreshes the chosen room
     * instead of keeping the default personal room.
     */
    private MutableLiveData<Boolean> isChooseMeeting = new MutableLiveData<>();

    /**
     * Reassigned for each row while the list is built, then set to the default personal room's
     * description; only getMeetingInfoResult reads or writes it.
     */
    private String meetingRoomDes;
    /**
     * Room the user picked. getMeetingInfoResult finds its fresh row by matching descriptions and
     * updates this object in place.
     */
    private MutableLiveData<ConferenceRoomInfo> selectConferenceInfo = new MutableLiveData<>();

    /**
     * Busy value of the current room as reported by the server (isBusy); getConferenceStatus
     * reports 0 while it is unset.
     */
    private MutableLiveData<Integer> conferenceStatus = new MutableLiveData<>();

    //是否更新记录会议室数据
    private MutableLiveData<Boolean> updateRecordMeetingRoom = new MutableLiveData<>();

    //会议分享url
    private MutableLiveData<String> shareUrl = new MutableLiveData<>();

    /**
     * Latest copy-link content; it is only set when the copy-link response parses to a non-null
     * model.
     */
    private MutableLiveData<CopyLinkContentModel> contentModel = new MutableLiveData<>();

    //定时会议id
    private MutableLiveData<String> scheduledEventId = new MutableLiveData<>();
    //是否创建定时会议成功
    private MutableLiveData<Boolean> scheduledSuccess = new MutableLiveData<>();

    /**
     * Server time-zone entry matching the device's zone, set by getTimeZone.
     */
    private MutableLiveData<TimeZoneModel.DataDTO> currentTimeZone = new MutableLiveData<>();

    /**
     * Used for toasts and string lookup in the result handlers, so setActivity must run before any
     * request whose result shows a toast.
     */
    private Activity mActivity;

    /**
     * Seeds the three flags so the result handlers, which unbox isChooseMeeting and
     * isRandomMeeting without null checks, always find a value. The setters take primitives, so
     * these flags never become null afterwards.
     */
    public MeetingRepository() {
        isPersonMeeting.setValue(false);
        isChooseMeeting.setValue(false);
        isRandomMeeting.setValue(false);
    }

    /**
     * Picks the session text for the current locale. It returns an empty string for null data, and
     * null for any locale other than zh_CN, zh_TW or en_US.
     */
    private String getDescribeByLanguage(MeetingRoomInfo.DataBean.EnterpriseMeetingRoomListBean.SessionDataBean data) {
        if (data == null) {
            return "";
        }

        String language = CommonUtils2.getLanguageLocale();
        String descibe = null;
        if ("zh_CN".equals(language)) {
            descibe = data.getZh_CN();
        } else if ("zh_TW".equals(language)) {
            descibe = data.getZh_TW();
        } else if ("en_US".equals(language)) {
            descibe = data.getEn_US();
        }
        return descibe;
    }

    /**
     * Receives either a parsed response with at least one room, or null for any failure. It clears
     * the loading flag first, rebuilds the room list and picks a default. In every case it ends by
     * publishing the list and setting updateRecordMeetingRoom to true.
     */
    private void getMeetingInfoResult(MeetingRoomInfo meetingRoomInfo) {
        L.i(TAG, "getMeetingInfoResult：" + meetingRoomInfo);

        mIsUpdating.setValue(false);

        List<ConferenceRoomInfo> roomInfoList = conferenceInfoList.getValue();
        if (roomInfoList == null) {
            roomInfoList = new ArrayList<>();
        }

        // Clearing before refilling means rooms from an earlier response never linger, even when
        // this call falls back to cloudMeetingRoom.
        roomInfoList.clear();
        if (meetingRoomInfo != null) {
            List<MeetingRoomInfo.DataBean.EnterpriseMeetingRoomListBean> enterpriseMeetingRoomList =
                    meetingRoomInfo.getData().getEnterpriseMeetingRoomList();
            if (enterpriseMeetingRoomList != null && enterpriseMeetingRoomList.size() > 0) {
                for (MeetingRoomInfo.DataBean.EnterpriseMeetingRoomListBean dataBean : enterpriseMeetingRoomList) {
                    // The description joins the meeting number with the localized session text;
                    // for example, number 8001 and text Room A give "8001(Room A)". This string
                    // later identifies the chosen room.
                    meetingRoomDes = dataBean.getMeetingNumber() + "(" + getDescribeByLanguage(dataBean.getSessionData()) + ")";
                    ConferenceRoomInfo roomInfo = new ConferenceRoomInfo();
                    roomInfo.setDisplayName(dataBean.getDisplayName());
                    roomInfo.setEnterpriseId(dataBean.getEnterpriseId());
                    roomInfo.setMeetingNumber(dataBean.getMeetingNumber());
                    roomInfo.setConferenceNumberType(dataBean.getConferenceNumberType());
                    roomInfo.setMeetingRoomId(dataBean.getId());
                    roomInfo.setSession(dataBean.getSession());
                    roomInfo.setSessionType(dataBean.getSessionType());
                    roomInfo.setMeetingRoomDes(meetingRoomDes);
                    roomInfo.setIsBusy(dataBean.getIsBusy());
                    roomInfo.setNeedConferencePwd(dataBean.getNeedConferencePwd());
                    roomInfoList.add(roomInfo);

                }

                //数据排序，个人会议室排在前面，其次空闲的排在忙碌的前面，再按session从大到小排列
                sortConferenceRoom(roomInfoList);

                //取排序后的第一个个人会议室作为默认会议室
                if (roomInfoList != null && roomInfoList.size() > 0) {
                    // Sorting places personal rooms first, so the first "person" row is the
                    // personal room with the lowest isBusy value, and the highest session among
                    // those. A list with no personal room leaves the previous default values
                    // untouched.
                    for (ConferenceRoomInfo conferenceInfo : roomInfoList) {
                        if (conferenceInfo.getSessionType().equals("person")) {
                            recommendNumber.setValue(conferenceInfo.getMeetingNumber());
                            conferenceStatus.setValue(conferenceInfo.getIsBusy());
                            needConferencePwd.setValue(conferenceInfo.getNeedConferencePwd());
                            meetingRoomDes = conferenceInfo.getMeetingRoomDes();
                            isPersonMeeting.setValue(true);
                            showMeetingContent.setValue(conferenceInfo.getDisplayName() + " " +
                                    conferenceInfo.getMeetingRoomDes());

                            //showMeetingContent默认长度为23
                            if (showMeetingContent.getValue().length() > 23 && conferenceInfo.getDisplayName().length() >= 5) {
                                showMeetingContent.setValue(conferenceInfo.getDisplayName().substring(0, 4) + "… " +
                                        conferenceInfo.getMeetingRoomDes());
                            }
                            break;
                        }
                    }
                }

                // This second pass runs after the default is chosen, so a room the user selected
                // earlier overrides the default with fresh busy and password values.
                if (roomInfoList != null && roomInfoList.size() > 0) {
                    for (ConferenceRoomInfo conferenceInfo : roomInfoList) {
                        if (selectConferenceInfo.getValue() != null && isChooseMeeting.getValue()) {
                            // Matching is by the composed description. If the number or localized
                            // session text no longer equals the stored selection, nothing is
                            // updated and the default from the first pass stays.
                            if (conferenceInfo.getMeetingRoomDes().equals(selectConferenceInfo.getValue().getMeetingRoomDes())) {
                                L.i(TAG, "isBusy:" + conferenceInfo.getIsBusy() + "meetingresult: " + conferenceInfo.getMeetingRoomDes());
                                // These setters change the stored object directly without a new
                                // setValue, so observers of selectConferenceInfo are not notified;
                                // conferenceStatus and needConferencePwd carry the new values
                                // instead.
                                selectConferenceInfo.getValue().setIsBusy(conferenceInfo.getIsBusy());
                                selectConferenceInfo.getValue().setNeedConferencePwd(conferenceInfo.getNeedConferencePwd());
                                conferenceStatus.setValue(selectConferenceInfo.getValue().getIsBusy());
                                needConferencePwd.setValue(selectConferenceInfo.getValue().getNeedConferencePwd());
                                recommendNumber.setValue(selectConferenceInfo.getValue().getMeetingNumber());
                                // A session type other than person or enterprise leaves
                                // isPersonMeeting as the first pass set it.
                                if (conferenceInfo.getSessionType().equals("person")) {
                                    isPersonMeeting.setValue(true);
                                } else if (conferenceInfo.getSessionType().equals("enterprise")) {
                                    isPersonMeeting.setValue(false);
                                }
                                showMeetingContent.setValue(selectConferenceInfo.getValue().getDisplayName() + " " +
                                        selectConferenceInfo.getValue().getMeetingRoomDes());
                                //showMeetingContent默认长度为23
                                if (showMeetingContent.getValue().length() > 23 && selectConferenceInfo.getValue().getDisplayName().length() >= 5) {
                                    showMeetingContent.setValue(selectConferenceInfo.getValue().getDisplayName().substring(0, 4) + "… " +
                                            selectConferenceInfo.getValue().getMeetingRoomDes());
                                }

                                break;
                            }
                        }
                    }
                }
            }
        } else {
            //未获取到服务器返回的会议室，依然显示默认个人会议室
            if (cloudMeetingRoom != null) {
                String name = cloudMeetingRoom.getDisplayName();

                recommendNumber.setValue(cloudMeetingRoom.getMeetingNumber());
                ConferenceRoomInfo roomInfo = new ConferenceRoomInfo();
                roomInfo.setSessionType("person");
                roomInfo.setMeetingNumber(recommendNumber.getValue());
                roomInfo.setMeetingRoomDes(recommendNumber.getValue());
                roomInfo.setDisplayName(name);
                // The constructed room is treated as idle and without a password. Its description
                // is only the meeting number, since no session text is available here.
                roomInfo.setIsBusy(0);
                roomInfo.setNeedConferencePwd(0);
                roomInfoList.add(roomInfo);
                showMeetingContent.setValue(name + " " + recommendNumber.getValue());
                //showMeetingContent默认长度为23
                if (showMeetingContent.getValue().length() > 23 && name.length() >= 5) {
                    // This fallback label puts no space after the ellipsis, unlike the two labels
                    // built above.
                    showMeetingContent.setValue(name.substring(0, 4) + "…" + recommendNumber.getValue());
                }

                conferenceStatus.setValue(0);
                isPersonMeeting.setValue(true);
                needConferencePwd.setValue(0);

            }
        }
        // Published even when the list is empty, so observers of the list and of
        // updateRecordMeetingRoom always learn that loading has ended.
        conferenceInfoList.setValue(roomInfoList);
        updateRecordMeetingRoom.setValue(true);
    }

    /**
     * Publishes the model and its share URL. A null model, which every failure path passes, shows
     * the generic error toast instead. contentModel is set at declaration and never reassigned, so
     * only model decides the branch.
     */
    private void handleCopyLinkContent(CopyLinkContentModel model) {
        if (contentModel != null && model != null) {
            contentModel.setValue(model);
            shareUrl.setValue(model.getShareUrl());
        } else {
            ToastHelper.showToast(mActivity, R.string.confluence_error_msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reports through toasts and scheduledSuccess. scheduledSuccess ends true only when the
     * response is non-null, its error code is none of the listed ones and its data is present.
     */
    private void scheduledMeetingsResult(RandomConfResponse createScheduledEventResponse) {
        L.i(TAG, "scheduledMeetingsResult：" + createScheduledEventResponse);
        boolean result = true;
        if (createScheduledEventResponse == null) {
            result = false;
            ToastHelper.showToast(mActivity, R.string.schdule_meeting_fail_tip, Toast.LENGTH_SHORT);
        } else if (createScheduledEventResponse.getErrorCode() == 500002) {
            ToastHelper.showShortToast(mActivity, R.string.edit_error_invalid_time_interval);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 500008) {
            ToastHelper.showShortToast(mActivity, R.string.edit_error_specified_number_notexist);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 500001) {
            ToastHelper.showShortToast(mActivity, R.string.edit_error_time_conflict);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 500007) {
            ToastHelper.showShortToast(mActivity, R.string.edit_error_cloudmeetingroom_empty);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 500010) {
            ToastHelper.showShortToast(mActivity, R.string.edit_meeting_no_permission);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 900004) {
            ToastHelper.showShortToast(mActivity, R.string.conference_occupied_pleact_change);
            result = false;
        } else if (createScheduledEventResponse.getErrorCode() == 423) {
            result = false;
            // For code 423 the response data carries the rejected words. They are joined with a
            // full-width comma, so ["a", "b"] becomes "a，b", and inserted into the sensitive-word
            // message.
            List<String> sensitiveWords = createScheduledEventResponse.getData().getSensitiveWords();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < sensitiveWords.size(); i++) {
                stringBuilder.append(i == sensitiveWords.size() - 1 ?
                        sensitiveWords.get(i) : sensitiveWords.get(i) + "，");
            }
            ToastHelper.showToast(mActivity, String.format(mActivity.getString(R.string.str_sensitive_word), stringBuilder.toString()), Toast.LENGTH_SHORT);
        }

        // Any error code not listed above still counts as success at this point, so the presence
        // of data decides the outcome.
        if (result) {
            if (createScheduledEventResponse.getData() == null) {
                result = false;
            } else {
                // scheduledSuccess turns true before the copy-link request starts, so shareUrl and
                // contentModel may still be empty when the success is observed.
                scheduledEventId.setValue(createScheduledEventResponse.getData().getScheduledMeetingId());
                randomConfNumber.setValue(createScheduledEventResponse.getData().getNumber());
                scheduledSuccess.setValue(true);
                String meetingId = createScheduledEventResponse.getData().getScheduledMeetingId();
                // A random meeting uses the number the server just returned; otherwise the room
                // number chosen earlier is used, together with the end time from
                // setMeetingEndTime.
                String number = isRandomMeeting.getValue() ? randomConfNumber.getValue() : recommendNumber.getValue();
                getCopyLinkContentApi(number, meetingEndTime.getValue(), meetingId);
            }
        }

        if (!result) {
            scheduledSuccess.setValue(false);
        }
    }

    public List<ConferenceRoomInfo> getConferenceInfoList() {
        return conferenceInfoList.getValue();
    }

    /**
     * These getters return 0 or false while their LiveData has never been set.
     */
    public int getConferenceStatus() {
        return conferenceStatus.getValue() != null ? conferenceStatus.getValue() : 0;
    }

    public CopyLinkContentModel getContentModel() {
        return contentModel.getValue();
    }

    public MutableLiveData<TimeZoneModel.DataDTO> getCurrentTimeZone() {
        return currentTimeZone;
    }

    public boolean getIsChooseMeeting() {
        return isChooseMeeting.getValue() != null ? isChooseMeeting.getValue() : false;
    }

    public boolean getIsPersonMeeting() {
        return isPersonMeeting.getValue() != null ? isPersonMeeting.getValue() : false;
    }

    public LiveData<Boolean> getIsScheduledSuccessLiveData() {
        return scheduledSuccess;
    }

    public LiveData<Boolean> getIsUpdateLiveData() {
        return mIsUpdating;
    }

    public int getNeedConferencePwd() {
        return needConferencePwd.getValue() != null ? needConferencePwd.getValue() : 0;
    }

    public String getRandomConfNumber() {
        return randomConfNumber.getValue();
    }

    public String getRecommendNumber() {
        return recommendNumber.getValue();
    }

    public String getScheduledEventId() {
        return scheduledEventId.getValue();
    }

    public ConferenceRoomInfo getSelectConferenceInfo() {
        return selectConferenceInfo.getValue();
    }

    public String getShareUrl() {
        return shareUrl.getValue();
    }

    public LiveData<String> getShareUrlLiveData() {
        return shareUrl;
    }

    public String getShowMeetingContent() {
        return showMeetingContent.getValue();
    }

    public LiveData<Boolean> getUpdateRecordMeetingRoomLiveData() {
        return updateRecordMeetingRoom;
    }

    /**
     * Requests the shareable invitation text for a scheduled meeting. Exceptions and HTTP errors
     * pass null to handleCopyLinkContent, which shows an error toast.
     */
    public void getCopyLinkContentApi(String recommendConfNumber, String endTime, String eventId) {

        RestManager.getInstance().getCopyLinkContent(recommendConfNumber, endTime, null,
                eventId, "jalrovik", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getCopyLinkContent") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        handleCopyLinkContent(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errorMessage, boolean unauthenticated) {
                        super.onHttpError(e, errorMessage, unauthenticated);
                        handleCopyLinkContent(null);
                    }

                    @Override
                    public void onNext(Object response, boolean resultOk) {
                        super.onNext(response, resultOk);
                        // A response with resultOk false returns without calling
                        // handleCopyLinkContent, so no toast is shown and the previous content
                        // stays.
                        if (!resultOk) {
                            return;
                        }
                        // The untyped response is serialized back to JSON and parsed as the target
                        // model. The local variable hides the contentModel field.
                        CopyLinkContentModel contentModel = JsonUtil.toObject(JsonUtil.toJson(response), CopyLinkContentModel.class);
                        handleCopyLinkContent(contentModel);
                    }
                });
    }


    /**
     * Marks loading as started. Errors, empty results and a response with resultOk false all end
     * in getMeetingInfoResult.
     */
    public void getEnterpriseMeetingRoomInfo(String email, boolean isPlatformWIthSession, int hasEnterpriseSession, int hasPersonSession,
                                             String platform, String accessToken) {

        // Set before the request starts; getMeetingInfoResult clears it on every outcome.
        mIsUpdating.setValue(true);

        RestManager.getInstance().getEnterpriseMeetingRoomInfo(email, isPlatformWIthSession, hasEnterpriseSession, hasPersonSession, platform, accessToken, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getEnterpriseMeetingRoomInfo") {
            @Override
            public void onException(Throwable e) {
                super.onException(e);
                getMeetingInfoResult(null);
            }

            @Override
            public void onHttpError(HttpException e, String errorMessage, boolean unauthenticated) {
                super.onHttpError(e, errorMessage, unauthenticated);
                getMeetingInfoResult(null);
            }

            @Override
            public void onNext(Object response, boolean resultOk) {
                super.onNext(response, resultOk);
                if (!resultOk) {
                    getMeetingInfoResult(null);
                    return;
                }
                MeetingRoomInfo meetingRoomInfo = JsonUtil.toObject(JsonUtil.toJson(response), MeetingRoomInfo.class);

                // Null or empty room lists are passed on as null, so the cloudMeetingRoom fallback
                // applies.
                if (meetingRoomInfo != null && meetingRoomInfo.getData().getEnterpriseMeetingRoomList() != null
                        && meetingRoomInfo.getData().getEnterpriseMeetingRoomList().size() > 0) {
                    getMeetingInfoResult(meetingRoomInfo);
                } else {
                    getMeetingInfoResult(null);
                }

            }
        });
    }

    /**
     * Asks for the server's time-zone list and stores the first entry whose trimmed timeLag equals
     * the device zone's short standard-time name (TimeZone display name with daylight false). A
     * null model or no match leaves currentTimeZone unchanged.
     */
    public void getTimeZone() {
        AccountApi.getInstance().queryTimeZone("", "", timeZoneModel -> {
            //过滤和本地时区一致的时区
            if (timeZoneModel != null) {
                List<TimeZoneModel.DataDTO> dataList = timeZoneModel.data;
                String localTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

                for (TimeZoneModel.DataDTO timeZoneData : dataList) {
                    if (timeZoneData.timeLag.trim().equals(localTimeZone)) {
                        currentTimeZone.setValue(timeZoneData);
                        break;
                    }
                }
            }
            // The callback must return a value, so null is returned as its result.
            return null;
        });
    }

    /**
     * Every failure, including resultOk false, becomes scheduledMeetingsResult(null), which shows
     * the generic failure toast and sets scheduledSuccess to false.
     */
    public void scheduledMeetings(String recommendConfNumber, long duration, ScheduleMeetingParams scheduleMeetingParams) {

        RestManager.getInstance()
                .createScheduledMeeting(recommendConfNumber, duration,
                        RequestBodies.create(scheduleMeetingParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("scheduledMeetings") {
                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        scheduledMeetingsResult(null);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorMessage, boolean unauthenticated) {
                        super.onHttpError(exception, errorMessage, unauthenticated);
                        scheduledMeetingsResult(null);
                    }

                    @Override
                    public void onNext(Object response, boolean resultOk) {
                        super.onNext(response, resultOk);
                        if (!resultOk) {
                            scheduledMeetingsResult(null);
                            return;
                        }
                        RandomConfResponse createScheduledEventResponse = JsonUtil.toObject(JsonUtil.toJson(response), RandomConfResponse.class);
                        scheduledMeetingsResult(createScheduledEventResponse);
                    }
                });
    }

    /**
     * Needed before any request whose result can show a toast, because the handlers pass this
     * activity to ToastHelper and getString.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only read when the room list request yields no rooms.
     */
    public void setCloudMeetingRoom(CloudMeetingRoom cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }

    /**
     * The given list becomes the one that getMeetingInfoResult later clears and refills.
     */
    public void setConferenceInfoList(List<ConferenceRoomInfo> conferenceInfoList) {
        this.conferenceInfoList.setValue(conferenceInfoList);
    }

    public void setConferenceStatus(int status) {
        conferenceStatus.setValue(status);
    }

    public void setIsChooseMeeting(boolean isChoose) {
        isChooseMeeting.setValue(isChoose);
    }

    public void setIsPersonMeeting(boolean isPersonMeeting) {
        this.isPersonMeeting.setValue(isPersonMeeting);
    }

    public void setIsRandomMeeting(boolean isRandomMeeting) {
        this.isRandomMeeting.setValue(isRandomMeeting);
    }

    public void setMeetingEndTime(final String meetingTime) {
        meetingEndTime.setValue(meetingTime);
    }

    public void setNeedConferencePwd(int needConferencePwd) {
        this.needConferencePwd.setValue(needConferencePwd);
    }

    public void setRandomConfNumber(String randomConfNumber) {
        this.randomConfNumber.setValue(randomConfNumber);
    }

    public void setRecommendNumber(String number) {
        this.recommendNumber.setValue(number);
    }

    /**
     * Used with setIsChooseMeeting(true), so the next room list refresh updates this room's busy
     * and password values.
     */
    public void setSelectConferenceInfo(ConferenceRoomInfo selectConferenceInfo) {
        this.selectConferenceInfo.setValue(selectConferenceInfo);
    }

    public void setShowMeetingContent(String showMeetingContent) {
        this.showMeetingContent.setValue(showMeetingContent);
    }

    /**
     * Sorts in place: personal rooms before enterprise rooms, then lower isBusy first, then higher
     * session first. Example: A (person, busy 1, session 5), B (person, busy 0, session 3) and C
     * (enterprise, busy 0, session 9) sort as B, A, C. B beats A on isBusy, and any person room
     * beats C.
     */
    public void sortConferenceRoom(List<ConferenceRoomInfo> conferenceInfoList) {
        Collections.sort(conferenceInfoList, new Comparator<ConferenceRoomInfo>() {
            @Override
            public int compare(ConferenceRoomInfo dominatingDeclarationResponse, ConferenceRoomInfo t1) {
                try {
                    // Types other than person and enterprise get no ordering from this step and
                    // fall through to isBusy and session.
                    if (dominatingDeclarationResponse.getSessionType().equals("enterprise")
                            && t1.getSessionType().equals("person")) {
                        return 1;
                    } else if (dominatingDeclarationResponse.getSessionType().equals("person")
                            && t1.getSessionType().equals("enterprise")) {
                        return -1;
                    }

                    if (dominatingDeclarationResponse.getIsBusy() > t1.getIsBusy()) {
                        return 1;
                    } else if (dominatingDeclarationResponse.getIsBusy() < t1.getIsBusy()) {
                        return -1;
                    }

                    if (dominatingDeclarationResponse.getSession() < t1.getSession()) {
                        return 1;
                    } else if (dominatingDeclarationResponse.getSession() > t1.getSession()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

        });
    }
}
