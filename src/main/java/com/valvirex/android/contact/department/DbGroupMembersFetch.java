/*
 * Provides a database-only NetworkBoundResource for one page of a group's members, used by
 * EnterpriseGroupMembersLiveData when the enterprise type is 0. shouldFetch always returns false,
 * and the network hooks are stubs: createCall and parseApiResponse return null, and saveCallResult
 * does nothing. DbGroupMembersDbSource reads the page itself from the fields held here.
 */
package com.valvirex.android.contact.department;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.DepartmentsMumber;
import com.jalrovik.net.http.NetworkBoundResource;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;

class DbGroupMembersFetch extends NetworkBoundResource<Void, List<DepartmentsMumber>> {

    final EnterpriseGroupMembersLiveData outer;
    final DatabaseAccessor databaseAccessor;
    final String groupId;
    final int pageIndex;
    final int pageSize;

    DbGroupMembersFetch(EnterpriseGroupMembersLiveData outer, String name, DatabaseAccessor databaseAccessor, String groupId, int pageIndex, int pageSize) {
        super(name);
        this.outer = outer;
        this.databaseAccessor = databaseAccessor;
        this.groupId = groupId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void saveCallResult(Void data) {
    }

    @Override
    protected boolean shouldFetch(List<DepartmentsMumber> data) {
        // Returns false regardless of what is cached or whether the network is up.
        return false;
    }

    @Override
    protected Observable<Object> createCall() {
        return null;
    }

    @Override
    protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new DbGroupMembersDbSource(this);
    }

    @Override
    protected Void parseApiResponse(Object json) {
        return null;
    }
}
