/*
 * Database-only source for one page of a department's members, used by DepartmentMembersLiveData
 * for enterprise type 0. shouldFetch returns false for every input and createCall returns null, so
 * the page comes from loadFromDb through DbMembersLiveData. parseApiResponse returns null and
 * saveCallResult does nothing.
 */
package com.valvirex.android.contact.department;

import androidx.lifecycle.LiveData;

import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.net.http.NetworkBoundResource;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;

class DbMembersFetch extends NetworkBoundResource<Void, List<DepartmentsMumber>> {

    /**
     * Kept for the owning live data's databaseAccessor; DbMembersLiveData reads these fields to
     * build its query.
     */
    final DepartmentMembersLiveData liveData;
    final int departmentId, pageSize, pageIndex;

    DbMembersFetch(DepartmentMembersLiveData liveData, String name, int departmentId, int pageSize, int pageIndex) {
        super(name);
        this.liveData = liveData;
        this.departmentId = departmentId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected boolean shouldFetch(List<DepartmentsMumber> departmentsMumbers) {
        return false;
    }

    @Override
    protected Observable<Object> createCall() {
        return null;
    }

    @Override
    protected void saveCallResult(Void member) {

    }

    @Override
    protected Void parseApiResponse(Object member) {
        return null;
    }

    @Override
    protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new DbMembersLiveData(this);
    }
}
