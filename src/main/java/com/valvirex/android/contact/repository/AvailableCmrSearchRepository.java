/*
 * Turns a search keyword into LiveData holding the matching DbAvailableCMR rows.
 * AvailableCmrSearchViewModel calls it again through switchMap for every new key.
 */
package com.valvirex.android.contact.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

public class AvailableCmrSearchRepository {
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public LiveData<List<DbAvailableCMR>> searchAvailableCmr(final String keyword) {
        return new AsyncLiveData<List<DbAvailableCMR>>() {
            @Override
            public List<DbAvailableCMR> get() {
                // TextUtils.isEmpty is true for both null and "", so an unset or cleared key
                // yields a null list without touching the database, and observers must handle
                // null.
                if (TextUtils.isEmpty(keyword)) {
                    return null;
                }
                return dbAccessor.queryAvailableCMRByKey(keyword);
            }
        };
    }
}
