/*
 * Publishes one page of a department's members as Resource2, starting in the loading state. The
 * constructor waits for an EnterpriseTypeLiveData to report success or error. loadMembersByType
 * then observes a DbMembersFetch for type 0 or an ApiMembersFetch for any other type, and
 * republishes that source's first success or error. Both fetches hold this object and read its
 * package-private databaseAccessor, which the constructor sets before any fetch is created.
 */
package com.valvirex.android.contact.department;

import android.log.L;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.NetDepartmentMember;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;

import java.util.List;

public class DepartmentMembersLiveData extends MediatorLiveData<Resource2<List<DepartmentsMumber>>> {

    private static final String TAG = "DepartmentMembersLiveData";
    /**
     * Package-private so that the fetch classes and their database live data can query through it.
     */
    DatabaseAccessor databaseAccessor;
    private int departmentId, pageSize, pageIndex;

    /**
     * The constructor takes pageIndex before pageSize. createLocalFetch and createRemoteFetch keep
     * that order, while the fetch constructors take pageSize first.
     */
    public DepartmentMembersLiveData(DatabaseAccessor databaseAccessor, int departmentId, int pageIndex, int pageSize) {
        this.databaseAccessor = databaseAccessor;
        this.pageIndex = pageIndex;
        this.departmentId = departmentId;
        this.pageSize = pageSize;
        setValue(Resource2.loading(null));
        EnterpriseTypeLiveData typeLiveData = new EnterpriseTypeLiveData("getEnterpriseType");
        // Removing the type source on its first success or error keeps a later emission from
        // adding a second members source.
        addSource(typeLiveData, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                removeSource(typeLiveData);
                loadMembersByType(resource.data);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(typeLiveData);
                loadMembersByType(resource.data);
            }
        });
    }

    private void loadMembersByType(Integer enterpriseType) {
        // Null counts as 1, so only an exact 0 takes the database-only path.
        int _enterpriseType = enterpriseType == null ? 1 :enterpriseType;
        L.i(TAG,"enterpriseType: "+ _enterpriseType);
        if (_enterpriseType == 0) {
            NetworkBoundResource<Void, List<DepartmentsMumber>> resource = createLocalFetch(departmentId, pageIndex, pageSize);
            // A local success carries no page details; only the remote branch below forwards
            // pageResult.
            addSource(resource, observeResource -> {
                if (observeResource.status == ApiStatus.ERROR) {
                    removeSource(resource);
                    setValue(Resource2.error(observeResource.data, observeResource.message));
                }
                if (observeResource.status == ApiStatus.SUCCESS) {
                    removeSource(resource);
                    setValue(Resource2.success(observeResource.data));
                }
            });
        } else {
            NetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>> resource = createRemoteFetch(departmentId, pageIndex, pageSize);
            addSource(resource, observeResource -> {
                if (observeResource.status == ApiStatus.ERROR) {
                    removeSource(resource);
                    setValue(Resource2.error(observeResource.data, observeResource.message));
                }
                if (observeResource.status == ApiStatus.SUCCESS) {
                    removeSource(resource);
                    // The remote success also forwards pageResult, which
                    // ApiMembersFetch.getPageResult derives from the response.
                    setValue(Resource2.success(observeResource.data,observeResource.pageResult));
                }
            });
        }
    }

    /**
     * The name goes to NetworkBoundResource's constructor, and pageIndex and pageSize are
     * reordered here into the fetch's parameter order.
     */
    public NetworkBoundResource<Void, List<DepartmentsMumber>> createLocalFetch(int departmentId,int pageIndex,int pageSize) {
        return new DbMembersFetch(this, "queryMembersByDepartmentId", departmentId, pageSize, pageIndex);
    }

    public NetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>> createRemoteFetch(int departmentId,int pageIndex,int pageSize) {
        return new ApiMembersFetch(this, "getDepartmentMembersByApi", departmentId, pageSize, pageIndex);
    }

}
