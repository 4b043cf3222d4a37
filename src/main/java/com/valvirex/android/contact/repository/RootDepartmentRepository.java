/*
 * Reads the top of the department tree from the local database and exposes it as LiveData for
 * RootDepartmentViewModel.
 */
package com.valvirex.android.contact.repository;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.AllDepartments;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

public class RootDepartmentRepository {

    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public LiveData<AllDepartments> loadRootDepartment() {
        return new AsyncLiveData<AllDepartments>() {
            @Override
            public AllDepartments get() {
                // Asks for level 0 under parent id 0 with loadSub set to true. This runs only when
                // the AsyncLiveData calls get().
                AllDepartments departments = dbAccessor.queryDepartmentData(0, 0,
                        true);
                return departments;
            }
        };
    }
}
