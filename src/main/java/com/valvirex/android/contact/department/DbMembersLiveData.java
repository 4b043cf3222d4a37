/*
 * Reads one page of a department's members from the database, using the id, page size and page
 * index of its DbMembersFetch. It runs the same query as ApiMembersCacheLiveData.
 */
package com.valvirex.android.contact.department;

import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

class DbMembersLiveData extends AsyncLiveData<List<DepartmentsMumber>> {

    final DbMembersFetch fetch;

    DbMembersLiveData(DbMembersFetch fetch) {
        this.fetch = fetch;
    }

    @Override
    public List<DepartmentsMumber> get() {
        // For page index 3 with size 10, the last two arguments are 10 and 30.
        return fetch.liveData.databaseAccessor.queryMembersByDepartmentId(
                String.valueOf(fetch.departmentId),
                fetch.pageSize,
                fetch.pageIndex * fetch.pageSize);
    }
}
