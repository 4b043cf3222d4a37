/*
 * LiveData of call records whose constructor starts all of its work. With isFromSync, it requests
 * the user's call history from the server and, on success, filters it and merges it into the local
 * table on the async executor; the merged rows are written through the DAO and are not posted to
 * this LiveData. On an exception or HTTP error, and whenever isFromSync is false, it instead posts
 * the whole local table as its value. A response whose isSuccess flag is false leads to neither.
 */
package com.valvirex.android.database.sync;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.bean.CallRecordResponse;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.database.dao.MeetingRoomDao;
import com.valvirex.android.database.dao.NewCallRecordDao;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.util.Iterator;
import java.util.List;

import retrofit2.HttpException;

public class CallRecordSyncLoader extends MutableLiveData<List<NewCallRecord>> {

    /**
     * Used only to check the logged-in user before the meeting-room record is added.
     */
    private final DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    public CallRecordSyncLoader(NewCallRecordDao callRecordDao, MeetingRoomDao meetingRoomDao, boolean isFromSync) {
        if (isFromSync) {
            // The request runs on an io thread but its callbacks arrive on the main thread, so the
            // merge below is moved to the async executor to keep database work off that thread.
            RestManager.getInstance().queryCallRecordHistory(UrlManager.getUid(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseBusinessHttpObserver<Object>("queryCallRecordHistory") {
                        @Override
                        public void onNext(Object o, boolean isSuccess) {
                            super.onNext(o, isSuccess);
                            if (isSuccess) {
                                AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                                    // Converts the untyped response object to CallRecordResponse
                                    // by writing it to JSON and reading it back.
                                    CallRecordResponse callRecordResponse = JsonUtil.toObject(JsonUtil.toJson(o), CallRecordResponse.class);
                                    List<NewCallRecord> serverCallRecords = callRecordResponse.getData();
                                    String mCloudMeetingId = UserConfigStore.getInstance().getTextPreference("cloudMeetingNumber");
                                    NewCallRecord serverRoomRecord = null;
                                    // Scans in order. The first record whose number equals the
                                    // user's cloud meeting number is taken out as the room record
                                    // and the scan stops; records before it whose id contains @CCC
                                    // are dropped. Example: [A with an @CCC id, B the room, C with
                                    // an @CCC id] leaves [C] with B held aside, because the break
                                    // skips C.
                                    Iterator<NewCallRecord> iterator = serverCallRecords.iterator();
                                    while (iterator.hasNext()) {
                                        NewCallRecord callRecord = iterator.next();
                                        if (callRecord.getNumber().equals(mCloudMeetingId)) {
                                            serverRoomRecord = callRecord;
                                            iterator.remove();
                                            break;
                                        } else if (!TextUtils.isEmpty(callRecord.getId()) && callRecord.getId().contains("@CCC")) {
                                            iterator.remove();
                                        }

                                    }

                                    // Without a server room record, one is built from the stored
                                    // meeting room as an outgoing CONFERENCE entry with call URL
                                    // number@CONFNO and top set; if no room is stored, it stays an
                                    // empty record.
                                    if (serverRoomRecord == null) {
                                        // generate server room record
                                        serverRoomRecord = new NewCallRecord();
                                        MeetingRoom meetingRoom = meetingRoomDao.getRoom();
                                        if (meetingRoom != null) {
                                            serverRoomRecord.setDisplayName(meetingRoom.getDisplayName());
                                            serverRoomRecord.setNumber(meetingRoom.getMeetingNumber());
                                            serverRoomRecord.setCallType(0);
                                            serverRoomRecord.setPwd(meetingRoom.getPassword());
                                            serverRoomRecord.setNumberType(NewCallRecord.CONFERENCE);
                                            serverRoomRecord.setCallUrl(meetingRoom.getMeetingNumber() + "@CONFNO");
                                            serverRoomRecord.setTop(true);
                                        }
                                    }
                                    // The room record goes to the front of the list only for a
                                    // logged-in, non-temporary user; otherwise it is dropped,
                                    // including any copy the server sent.
                                    if (databaseAccessor.getLoginUser() != null && !databaseAccessor.getLoginUser().isTempUser()) {
                                        serverCallRecords.add(0, serverRoomRecord);
                                    }
                                    // When the 188188 service is hidden, its first server entry is
                                    // removed, and breaking right after the removal keeps the
                                    // for-each loop from iterating a changed list. The local
                                    // 188188 row is not deleted, only written back through update.
                                    if (!CustomizationPreferences.getInstance().getShowService188()) {
                                        for (NewCallRecord callRecord2 : serverCallRecords) {
                                            if (callRecord2.getNumber().equals("188188")) {
                                                serverCallRecords.remove(callRecord2);
                                                break;
                                            }
                                        }

                                        NewCallRecord callRecord = callRecordDao.findByNumber("188188");
                                        if (callRecord != null) {
                                            callRecordDao.update(callRecord);
                                        }
                                    }
                                    // merge server records into the local table, keeping the newer entry
                                    for (NewCallRecord callRecord : serverCallRecords) {
                                        // 188188 always gets call URL 188188@CONFNO; reusing the
                                        // local row's uid makes the write target that row, so the
                                        // server copy wins whatever its call time.
                                        if (callRecord.getNumber().equalsIgnoreCase("188188")) {
                                            callRecord.setCallUrl("188188@CONFNO");
                                            NewCallRecord record188 = callRecordDao.findByNumber("188188");
                                            if (record188 != null) {
                                                callRecord.setUid(record188.getUid());
                                                callRecordDao.insert(callRecord);
                                            } else {
                                                callRecordDao.replace(callRecord);
                                            }
                                        } else if (callRecordDao.findByCallUrl(callRecord.getCallUrl()) != null || callRecordDao.findByNumber(callRecord.getNumber()) != null) {
                                            NewCallRecord serverCallRecordByCallUrl = callRecordDao.findByCallUrl(callRecord.getCallUrl());
                                            if (serverCallRecordByCallUrl != null) {
                                                // Only a newer server call time overwrites: with a
                                                // local time of 1000, a server time of 2000 writes
                                                // the server record under the local uid, while a
                                                // server time of 1000 or earlier leaves the row
                                                // untouched.
                                                if (serverCallRecordByCallUrl.getCallTime() < callRecord.getCallTime()) {
                                                    callRecord.setUid(serverCallRecordByCallUrl.getUid());
                                                    callRecordDao.insert(callRecord);
                                                }
                                            } else {
                                                NewCallRecord serverCallRecordByNumber = callRecordDao.findByNumber(callRecord.getNumber());
                                                if (serverCallRecordByNumber == null) {
                                                    callRecordDao.replace(callRecord);
                                                } else {
                                                    // A number match is kept when it is at least as new,
                                                    // or when the server record has no call URL; for a
                                                    // local time of 2000 and a server time of 3000 with
                                                    // a URL, the server record replaces it under the
                                                    // local uid.
                                                    if (serverCallRecordByNumber.getCallTime() >= callRecord.getCallTime() || TextUtils.isEmpty(callRecord.getCallUrl())) {
                                                    } else {
                                                        callRecord.setUid(serverCallRecordByNumber.getUid());
                                                        callRecordDao.insert(callRecord);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Neither the call URL nor the number is stored yet,
                                            // so the record is written as a new entry.
                                            callRecordDao.replace(callRecord);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onException(Throwable e) {
                            super.onException(e);
                            // A network failure falls back to showing the local table.
                            loadLocalRecords(callRecordDao);
                        }

                        @Override
                        public void onHttpError(HttpException e, String errorResponse, boolean isSuccess) {
                            super.onHttpError(e, errorResponse, isSuccess);
                            loadLocalRecords(callRecordDao);
                        }
                    });
        } else {
            loadLocalRecords(callRecordDao);
        }
    }

    /**
     * Reads the full table on the async executor and hands it over with postValue, which may be
     * called from a background thread.
     */
    private void loadLocalRecords(NewCallRecordDao callRecordDao) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            postValue(callRecordDao.getAll());
        });
    }
}
