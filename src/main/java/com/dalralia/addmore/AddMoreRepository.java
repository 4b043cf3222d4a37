/*
 * Gathers what the add-more screen reads. Number ownership checks and the login response go to a
 * DatabaseAccessor that each instance creates. Recent call records come from the shared
 * StatefulDatabaseRepository singleton. Call URL info comes from a CallUrlLiveData built over the
 * selected people.
 */
package com.dalralia.addmore;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import app.callurl.CallUrlLiveData;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.List;

public class AddMoreRepository {

    private DatabaseAccessor databaseAccessor;

    public AddMoreRepository() {
        this.databaseAccessor = new DatabaseAccessor();
    }

    public boolean isMyCmrNumber(String number){
        return databaseAccessor.isMyCMRNumber(number);
    }

    public LiveData<List<NewCallRecord>> getRecentCallRecords(){
        return StatefulDatabaseRepository.getInstance().loadCallRecords(false);
    }

    /**
     * Each call wraps the given list in a new CallUrlLiveData, so every selection gets its own
     * observable rather than updating an earlier one.
     */
    public LiveData<List<CallUrlInfoRestData>> buildCallUrlInfo(List<AddMoreDataModel> selectedPeople){
        return new CallUrlLiveData(selectedPeople);
    }

    public LoginResponse getLoginResponse(){
        return databaseAccessor.getLoginResponse();
    }
}
