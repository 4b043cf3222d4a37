/*
 * Resolves a group's member page in two stages and exposes the outcome as one Resource2. It starts
 * in the loading state and first observes an EnterpriseTypeLiveData. Once that reports success or
 * error, it stops observing it and attaches either a DbGroupMembersFetch or an
 * ApiGroupMembersFetch, depending on the type. The chosen source's success or error is copied into
 * this LiveData, and that source is then detached too.
 */
package com.valvirex.android.contact.department;

import android.log.L;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.NetGroupMembers;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;

import java.util.List;

/**
 * 逻辑:
 * 1) 首先获取 EnterpriseType, 为空时当作 1
 * 2) 如果 EnterpriseType 为 0，则直接查询 DB, 根据 groupId
 * 3) 否则根据 groupId 查询 网络, 然后保存到 DB
 */
public class EnterpriseGroupMembersLiveData extends MediatorLiveData<Resource2<List<DepartmentsMumber>>> {

    private static final String TAG = "EnterpriseGroupMembersLiveData";

    private DatabaseAccessor databaseAccessor;
    private String groupId;
    private int pageSize;
    private int pageIndex;

    public EnterpriseGroupMembersLiveData(DatabaseAccessor databaseAccessor, String groupId, int pageSize, int pageIndex) {
        this.databaseAccessor = databaseAccessor;
        this.groupId = groupId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        setValue(Resource2.loading(null));


        // 获取企业类型，用来决定从 DB 还是从网络加载成员
        final NetworkBoundResource<Integer, Integer> intSource = new EnterpriseTypeLiveData("getEnterpriseType");
        // Error and success are handled alike: the type data, possibly null, is used either way,
        // so a failed type lookup still loads members. Other statuses are ignored and the source
        // stays attached.
        addSource(intSource, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                // Removing the source before acting keeps the type lookup one-shot, so later
                // emissions cannot start a second member load.
                removeSource(intSource);
                onEnterpriseTypeLoaded(resource.data);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(intSource);
                onEnterpriseTypeLoaded(resource.data);
            }
        });
    }

    private void onEnterpriseTypeLoaded(Integer type) {
        if (type == null) {
            type = 1;
        }
        L.i(TAG, "enterpriseType: " + type);
        // Only exactly 0 takes the database path; 1, -1 or any other value goes to the network
        // source.
        if (type == 0) {
            final NetworkBoundResource<Void, List<DepartmentsMumber>> dbSource = buildDbSource(databaseAccessor, groupId, pageSize, pageIndex);
            addSource(dbSource, (Resource2<List<DepartmentsMumber>> resource) -> {
                if (resource.status == ApiStatus.ERROR) {
                    removeSource(dbSource);
                    setValue(Resource2.error(resource.data, resource.message));
                }

                if (resource.status == ApiStatus.SUCCESS) {
                    removeSource(dbSource);
                    // The database path reports success without a PageResult, while the network
                    // path below passes one through.
                    setValue(Resource2.success(resource.data));
                }
            });
        } else {
            final NetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>> apiSource = buildApiSource(databaseAccessor, groupId, pageSize, pageIndex);
            addSource(apiSource, (Resource2<List<DepartmentsMumber>> resource) -> {
                if (resource.status == ApiStatus.ERROR) {
                    removeSource(apiSource);
                    // The error keeps whatever data and message the source carried, so a cached
                    // page can accompany the failure.
                    setValue(Resource2.error(resource.data, resource.message));
                }

                if (resource.status == ApiStatus.SUCCESS) {
                    removeSource(apiSource);
                    setValue(Resource2.success(resource.data, resource.pageResult));
                }
            });
        }
    }

    private NetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>> buildApiSource(DatabaseAccessor databaseAccessor, String groupId, int pageSize, int pageIndex) {
        // The arguments are reordered here: this method takes pageSize before pageIndex, while the
        // constructor takes them the other way round.
        return new ApiGroupMembersFetch(this, "getGroupMembersByApi", databaseAccessor, groupId, pageIndex, pageSize);
    }

    private NetworkBoundResource<Void, List<DepartmentsMumber>> buildDbSource(DatabaseAccessor databaseAccessor, String groupId, int pageSize, int pageIndex) {
        return new DbGroupMembersFetch(this, "getGroupMembersByDb", databaseAccessor, groupId, pageIndex, pageSize);
    }
}
