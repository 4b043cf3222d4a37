/*
 * Reads one page of a department's members from the database for an ApiMembersFetch, using that
 * fetch's department id, page size and page index.
 */
package com.valvirex.android.contact.department;

import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

class ApiMembersCacheLiveData extends AsyncLiveData<List<DepartmentsMumber>> {
    final ApiMembersFetch fetch;

    ApiMembersCacheLiveData(ApiMembersFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public List<DepartmentsMumber> get() {
        // Passes pageSize and pageIndex * pageSize; for page index 2 with size 20, these are 20
        // and 40.
        return fetch.liveData.databaseAccessor.queryMembersByDepartmentId(
                String.valueOf(fetch.departmentId),
                fetch.pageSize,
                fetch.pageIndex * fetch.pageSize);
    }
}
