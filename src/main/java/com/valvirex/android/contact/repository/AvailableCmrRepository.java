/*
 * Supplies the DbAvailableCMR rows read through DatabaseAccessor as LiveData, which
 * AvailableCmrViewModel hands to its observers.
 */
package com.valvirex.android.contact.repository;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

public class AvailableCmrRepository {
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public LiveData<List<DbAvailableCMR>> loadAvailableCmrs() {
        // Each call returns a new LiveData object. The query runs only when that object calls
        // get(), not inside this method.
        return new AsyncLiveData<List<DbAvailableCMR>>() {
            @Override
            public List<DbAvailableCMR> get() {
                return dbAccessor.getAvailableCMR();
            }
        };
    }
}
