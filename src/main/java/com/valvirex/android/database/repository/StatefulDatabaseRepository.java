/*
 * Process-wide holder of the per-user database. init opens XyStatefulDatabase for a user id and
 * caches its call-record, meeting-room and UiConfig2 DAOs; getInstance returns null until then.
 * release drops both the database instance and this singleton, so a later init can open another
 * user's database. Call-record and meeting-room writes are queued on the async executor and return
 * before they finish, while reads and the UiConfig2 methods call the DAO directly on the caller's
 * thread.
 */
package com.valvirex.android.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.dao.MeetingRoomDao;
import com.valvirex.android.database.dao.NewCallRecordDao;
import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.database.entity.UiConfig2;
import com.valvirex.android.database.sync.CallRecordSyncLoader;
import com.jalrovik.base.xyapp.extension.AppExecutors;

import java.util.List;

/**
 * database repository
 * wrapper data operation
 */
public class StatefulDatabaseRepository {

    /**
     * Null before init and after release; callers of getInstance must handle that.
     */
    private static StatefulDatabaseRepository instance;

    private final NewCallRecordDao callRecordDao;

    private final MeetingRoomDao meetingRoomDao;

    private final UiConfigDao entityDao;

    /**
     * The DAOs are taken once here, so they stay bound to this user's database until release.
     */
    private StatefulDatabaseRepository(Context context, long uid) {
        XyStatefulDatabase.init(context, uid);
        callRecordDao = XyStatefulDatabase.getInstance().getNewCallRecordDao();
        meetingRoomDao = XyStatefulDatabase.getInstance().getMeetingRoomDao();
        entityDao = XyStatefulDatabase.getInstance().getUiConfigDao();
    }

    /**
     * create database repository
     *
     * @param uid     user id
     */
    public static synchronized void init(Context context, long uid) {
        // Once an instance exists, later calls do nothing, even with a different uid; release must
        // run first to switch users.
        if (instance == null) {
            synchronized (StatefulDatabaseRepository.class) {
                if (instance == null) {
                    instance = new StatefulDatabaseRepository(context, uid);
                }
            }
        }
    }

    public static StatefulDatabaseRepository getInstance() {
        return instance;
    }

    /**
     * Clears the static instance even though it is called on an instance; references that callers
     * still hold keep pointing at the old DAOs.
     */
    public void release() {
        if (instance != null) {
            XyStatefulDatabase.getInstance().clearInstance();
            instance = null;
        }
    }

    /**
     * Constructing CallRecordSyncLoader starts the server sync or local load at once. The returned
     * LiveData comes from the DAO, so records written to the table reach observers through Room.
     */
    public LiveData<List<NewCallRecord>> loadCallRecords(boolean isFromSync) {
        new CallRecordSyncLoader(callRecordDao, meetingRoomDao, isFromSync);
        return callRecordDao.getAllLiveData();
    }

    public NewCallRecord findCallRecord(String number) {
        return callRecordDao.findByNumber(number);
    }

    public void deleteCallRecord(String number) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> callRecordDao.deleteByNumber(number));
    }

    public void insertCallRecord(NewCallRecord record) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> callRecordDao.replace(record));
    }

    public void updateCallRecord(NewCallRecord record) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> callRecordDao.insert(record));
    }

    /**
     * Null or empty lists queue nothing.
     */
    public void saveCallRecords(List<NewCallRecord> callRecords) {
        if (callRecords != null && !callRecords.isEmpty()) {
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> callRecordDao.updateAll(callRecords));
        }
    }

    public void saveMeetingRoom(MeetingRoom meetingRoom) {
        if (meetingRoom == null) {
            return;
        }
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> meetingRoomDao.insert(meetingRoom));
    }

    public NewCallRecord getCallRecord(String callUrl) {
        return callRecordDao.findByCallUrl(callUrl);
    }

    /**
     * The argument is matched against the call URL, not the record id.
     */
    public void removeCallRecord(String callRecordId) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> callRecordDao.deleteByCallUrl(callRecordId));
    }

    /**
     * Reads synchronously on the calling thread, unlike the queued writes above.
     */
    public MeetingRoom getMeetingRoom() {
        return meetingRoomDao.getRoom();
    }

    public void clearMeetingRoom() {
        meetingRoomDao.deleteAll();
    }

    public void insertEntities(UiConfig2... entity) {
        this.entityDao.insert(entity);
    }

    public LiveData<List<UiConfig2>> observeEntities(String... sessionKeys) {
        return this.entityDao.findLiveByKeys(sessionKeys);
    }

    public void updateEntity(UiConfig2 entity) {
        this.entityDao.delete(entity);
    }

    public void clearEntities() {
        this.entityDao.deleteAllExceptVirtualBg();
    }

    public void saveEntity(UiConfig2 entity) {
        this.entityDao.update(entity);
    }

    public UiConfig2 getEntity(String sessionKey) {
        return this.entityDao.getByKey(sessionKey);
    }

    public LiveData<UiConfig2> observeEntity(String sessionKey) {
        return this.entityDao.findLiveByKey(sessionKey);
    }

    public List<UiConfig2> getEntities(String scope) {
        return this.entityDao.getByScope(scope);
    }
}
