/*
 * Reads one page of a group's members from the local database for DbGroupMembersFetch, which
 * serves the enterprise type 0 path.
 */
package com.valvirex.android.contact.department;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

class DbGroupMembersDbSource extends AsyncLiveData<List<DepartmentsMumber>> {

    final DbGroupMembersFetch fetch;

    DbGroupMembersDbSource(DbGroupMembersFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public List<DepartmentsMumber> get() {
        // The third argument is pageIndex times pageSize; for example, 3 and 10 give 30.
        return fetch.databaseAccessor.queryMembersByGroupId(fetch.groupId, fetch.pageIndex, fetch.pageIndex * fetch.pageSize);
    }
}
