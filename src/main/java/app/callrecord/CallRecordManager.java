/*
 * Builds a call-history entry and saves it through NewCallRecordDao, then reports it to the server
 * through MeetingApiManager. The entry comes either from an outgoing, incoming or special call
 * (CallMeetingParam) or from a received invitation (InvitationInfo). Both save methods first
 * normalise the number with formatNumber and choose a call URL, number type and display name. They
 * then hand the lookup of any stored entry, the save and the upload to the main-thread executor.
 * Nothing is saved when the DAO could not be obtained at construction.
 */
package app.callrecord;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.dao.NewCallRecordDao;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.enterprise2.MeetingApiManager;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.extension.AppExecutors;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.util.logging.Logger;

public class CallRecordManager {

    private static final String TAG = "CallRecordManager";
    private final Logger logger = Logger.getLogger(CallRecordManager.class.getSimpleName());

    private DatabaseAccessor databaseAccessor;
    private HomeViewModel viewModel;

    private NewCallRecordDao callRecordDao;
    private FragmentActivity activity;

    /**
     * The view model is scoped to the given activity. The DAO is fetched only if the shared
     * database instance already exists; otherwise it stays null, and both save methods return
     * without doing anything.
     */
    public CallRecordManager(FragmentActivity activity) {
        this.activity = activity;
        databaseAccessor = new DatabaseAccessor();
        viewModel = new ViewModelProvider(activity).get(HomeViewModel.class);
        if (XyStatefulDatabase.getInstance() != null) {
            callRecordDao = XyStatefulDatabase.getInstance().getNewCallRecordDao();
        }
    }
    /**
     * 保存呼叫记录(去电呼出或被叫)
     */
    public void saveMeetingRecord(final CallMeetingParam meetingParam, final boolean isSpecialCall,
                                  final boolean isCallOut) {
        // A null DAO or null param ends the call with only a log line.
        if (callRecordDao == null || meetingParam == null) {
            logger.info("saveMeetingRecord callRecordDao is null or meetingParam is null");
            return;
        }
        final String initNumber;
        // The display number wins over the conference number. An empty display number falls back
        // to the conference number, and if that is null too, nothing is saved.
        if (!TextUtils.isEmpty(meetingParam.getDisplayNum())) {
            initNumber = meetingParam.getDisplayNum();
        } else {
            initNumber = meetingParam.getConferenceNo();
        }
        // if number is null then do not save call record;
        if(initNumber == null) {
            logger.info("saveMeetingRecord meetingParam number is null");
            return;
        }

        // For example, "12345678901" with remote type SOFT becomes "+86-12345678901"; the rule is
        // in formatNumber.
        final String number = formatNumber(initNumber, meetingParam.getRemoteType());
        final NewCallRecord callRecord = new NewCallRecord();

        callRecord.setDeviceType(RemoteType.nameOf(meetingParam.getRemoteType()).getValue());
        callRecord.setNumber(number);
        final String callUrl;
        // URL precedence: the fixed number 188188 maps to a fixed conference URL, then a
        // call-center call uses its CCC URI, then a non-empty conference URI, else the remote URI.
        if (number.equalsIgnoreCase("188188")) {
            callUrl = "188188@CONFNO";
        } else if (meetingParam.isCallCenterType()) {
            callUrl = meetingParam.getCccRemoteUri();
        } else if (!TextUtils.isEmpty(meetingParam.getConferenceUri())) {
            callUrl = meetingParam.getConferenceUri();
        } else {
            callUrl = meetingParam.getRemoteUri();
        }
        // Any non-empty conference URI marks the record as CONFERENCE, regardless of the param's
        // own number type.
        if (!TextUtils.isEmpty(meetingParam.getConferenceUri())) {
            callRecord.setNumberType("CONFERENCE");
        } else {
            callRecord.setNumberType(meetingParam.getNumberType());
        }
        callRecord.setCallUrl(callUrl);
        callRecord.setAvatar(meetingParam.getRemoteAvator());
        // The conference name is preferred; an empty one falls back to the remote name.
        String displayName = TextUtils.isEmpty(meetingParam.getConferenceName()) ? meetingParam.getRemoteName() : meetingParam.getConferenceName();
        callRecord.setDisplayName(displayName);
        callRecord.setCallTime(System.currentTimeMillis());
        // Call type codes are 2 for special, 0 for outgoing and 1 for incoming. Special takes
        // precedence even when isCallOut is true.
        int callType = 0;
        if (isSpecialCall) {
            callType = 2;
        } else if (isCallOut) {
            callType = 0;
        } else {
            callType = 1;
        }
        callRecord.setCallType(callType);

        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {

            // Merge rule: the code first looks for a stored entry with the same call URL, then one
            // with the same number, then one with the number minus its "+86-" prefix. A match
            // lends its top flag and uid so the new entry takes over that row, and insert is used.
            // Replace is used only for a brand-new entry, with top false.
            NewCallRecord oldCall = callRecordDao.findByCallUrl(callRecord.getCallUrl());
            Log.e("saveMeetingRecord", "callRecord: " + oldCall);
            if (oldCall != null) {
                callRecord.setTop(oldCall.isTop());
                callRecord.setUid(oldCall.getUid());
                callRecordDao.insert(callRecord);
            } else {
                NewCallRecord number1 = callRecordDao.findByNumber(callRecord.getNumber());
                if (null == number1) {
                    // This strips the prefix added by formatNumber, so "+86-12345678901" also
                    // matches an entry stored as "12345678901".
                    NewCallRecord number2 = callRecordDao.findByNumber(callRecord.getNumber().replace("+86-", ""));
                    if (null == number2) {
                        callRecord.setTop(false);
                        callRecordDao.replace(callRecord);
                    } else {
                        callRecord.setTop(number2.isTop());
                        callRecord.setUid(number2.getUid());
                        callRecordDao.insert(callRecord);
                    }
                } else {
                    callRecord.setTop(number1.isTop());
                    callRecord.setUid(number1.getUid());
                    callRecordDao.insert(callRecord);
                }

            }
            // The upload is queued from inside the database task, so it runs after the merge and
            // sends the top flag carried over from the matched entry. The call type is recomputed
            // with the same 2/0/1 rule.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                    MeetingApiManager.getInstance()
                            .uploadCallHistoryToServer(callRecord.getCallUrl(), callRecord.getNumber(), isSpecialCall ? 2 : isCallOut ? 0 : 1, callRecord.isTop()));

        });
    }


    /**
     * 保存呼叫记录(去电呼出或被叫)
     */
    public void saveInvitationRecord(final InvitationInfo invitationInfo, final boolean isSpecialCall) {
        if (callRecordDao == null || invitationInfo == null) {
            logger.info("saveMeetingRecord callRecordDao is null or invitationInfo is null");
            return;
        }
        // Same fallback as for meetings: display number first, else remote number. A null result
        // skips formatting and saving.
        final String 初始号码 = (!TextUtils.isEmpty(invitationInfo.displayNum)) ? invitationInfo.displayNum : invitationInfo.remoteNumber;
        final String number = 初始号码 == null ? null : formatNumber(初始号码, invitationInfo.getRemoteType());
        if (number == null) {
            logger.info("saveMeetingRecord invitationInfo number is null");
            return;
        }
        final NewCallRecord callRecord = new NewCallRecord();

        callRecord.setDeviceType(RemoteType.nameOf(invitationInfo.getRemoteType()).getValue());
        // Unlike saveMeetingRecord, the non-conference number type here is the remote type. The
        // call type below is only special (2) or incoming (1).
        callRecord.setNumberType((!TextUtils.isEmpty(invitationInfo.confUri)) ? "CONFERENCE" : invitationInfo.getRemoteType());
        callRecord.setDisplayName((!TextUtils.isEmpty(invitationInfo.confName)) ? invitationInfo.confName : invitationInfo.getRemoteName());
        // Invitation records always start unpinned; no stored top flag is copied.
        callRecord.setTop(false);
        callRecord.setNumber(number);
        String callUrl = (!TextUtils.isEmpty(invitationInfo.confUri)) ? invitationInfo.confUri : invitationInfo.getRemoteUri();
        callRecord.setCallUrl(callUrl);
        callRecord.setAvatar(invitationInfo.getRemoteAvatar());
        callRecord.setCallTime(System.currentTimeMillis());
        callRecord.setCallType(isSpecialCall ? 2 : 1);
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {

            // Only the call URL is used to find an existing entry. On a match, the new record
            // takes that entry's uid and is inserted; otherwise it is saved with replace.
            NewCallRecord record = callRecordDao.findByCallUrl(callRecord.getCallUrl());
            if (record != null) {
                callRecord.setUid(record.getUid());
                callRecordDao.insert(callRecord);
            } else {
                callRecordDao.replace(callRecord);
            }

        });


        // This upload is queued as its own task right after the database task, not from within it.
        // The top flag it sends is the false set above.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                MeetingApiManager.getInstance()
                                    .uploadCallHistoryToServer(callUrl, number, isSpecialCall ? 2 : 1, callRecord != null && callRecord.isTop()));
    }

    /**
     * Adds the "+86-" prefix only when the number is exactly 11 characters, starts with "1", has
     * no dash, and the remote type is SOFT, DESK or WECHAT. For example, "12345678901" with DESK
     * becomes "+86-12345678901", while the same number with any other type, or "+86-12345678901"
     * itself, is returned unchanged. remoteType must be non-null whenever the first test passes.
     */
    private String formatNumber(String initNumber, String remoteType) {
        if (initNumber.startsWith("1") && initNumber.length() == 11 && !initNumber.contains("-")) {
            if (remoteType.equals("SOFT") || remoteType.equals("DESK") || remoteType.equals("WECHAT")) {
                return "+86-" + initNumber;
            }
        }
        return initNumber;
    }
}
