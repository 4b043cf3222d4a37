/*
 * Reads one page of a group's members from the local database, using the group id and paging
 * values held by its ApiGroupMembersFetch.
 */
package com.valvirex.android.contact.department;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

class ApiGroupMembersDbSource extends AsyncLiveData<List<DepartmentsMumber>> {

    final ApiGroupMembersFetch fetch;

    ApiGroupMembersDbSource(ApiGroupMembersFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public List<DepartmentsMumber> get() {
        // With pageIndex 2 and pageSize 20, the query receives 2 and 40.
        return fetch.databaseAccessor.queryMembersByGroupId(fetch.groupId, fetch.pageIndex, fetch.pageIndex * fetch.pageSize);
    }
}
