/*
 * Gives the home screen access to stored call records without keeping any state of its own.
 * getCallRecords returns the LiveData from the StatefulDatabaseRepository singleton for the chosen
 * isFromSync mode, and saveCallRecord passes one record to insertCallRecord on that same
 * singleton.
 */
package com.valvirex.android.activity.banner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;

import java.util.List;

public class HomeCallRecordViewModel extends AndroidViewModel {

    public HomeCallRecordViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<NewCallRecord>> getCallRecords(boolean isFromSync) {
        return StatefulDatabaseRepository.getInstance().loadCallRecords(isFromSync);
    }

    public void saveCallRecord(NewCallRecord newCallRecord) {
        StatefulDatabaseRepository.getInstance().insertCallRecord(newCallRecord);
    }
}
