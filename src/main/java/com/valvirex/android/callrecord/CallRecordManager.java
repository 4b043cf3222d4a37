/*
 * Thin wrapper over the StatefulDatabaseRepository singleton for call records. Each method checks
 * getInstance() for null, then either forwards the call or falls back to a neutral result, so
 * callers never touch a missing repository.
 */
package com.valvirex.android.callrecord;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;

import java.util.List;

public class CallRecordManager {
    /**
     * With no repository this returns a fresh MutableLiveData with no value set, so observers
     * receive nothing at all rather than an empty list.
     */
    public LiveData<List<NewCallRecord>> queryRecords(boolean isRemoteMeeting) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            return StatefulDatabaseRepository.getInstance().loadCallRecords(isRemoteMeeting);
        } else {
            return new MutableLiveData<List<NewCallRecord>>();
        }
    }

    /**
     * Forwards to deleteCallRecord, while deleteRecord below forwards to removeCallRecord, so the
     * two methods reach different repository calls.
     */
    public void removeRecord(String id) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().deleteCallRecord(id);
        }
    }

    /**
     * Returns null both when the repository is absent and when the lookup finds nothing, so
     * callers cannot tell the two cases apart.
     */
    public NewCallRecord findRecordById(String id) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            return StatefulDatabaseRepository.getInstance().getCallRecord(id);
        } else {
            return null;
        }
    }

    public NewCallRecord findRecordByNumber(String number) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            return StatefulDatabaseRepository.getInstance().findCallRecord(number);
        } else {
            return null;
        }
    }

    /**
     * When the repository is absent the write is dropped without any signal to the caller.
     */
    public void saveRecord(NewCallRecord newCallRecord) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().updateCallRecord(newCallRecord);
        }
    }

    public void deleteRecord(String callRecordId) {
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().removeCallRecord(callRecordId);
        }
    }


}
