/*
 * Supplies the NetworkBoundResource hooks for one network-backed page of a group's members. These
 * cover the REST call, parsing into NetGroupMembers, paging data, saving received members to the
 * database, and reading the page back through ApiGroupMembersDbSource.
 * EnterpriseGroupMembersLiveData builds it when the enterprise type is not 0 and forwards its
 * result.
 */
package com.valvirex.android.contact.department;

import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;
import com.valvirex.android.data.NetGroupMembers;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;

class ApiGroupMembersFetch extends NetworkBoundResource<NetGroupMembers, List<DepartmentsMumber>> {

    final EnterpriseGroupMembersLiveData outer;
    final DatabaseAccessor databaseAccessor;
    final String groupId;
    final int pageIndex;
    final int pageSize;

    ApiGroupMembersFetch(EnterpriseGroupMembersLiveData outer, String name, DatabaseAccessor databaseAccessor, String groupId, int pageIndex, int pageSize) {
        super(name);
        this.outer = outer;
        this.databaseAccessor = databaseAccessor;
        this.groupId = groupId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult getPageResult(NetGroupMembers data) {
        NetGroupMembers.DataEntity dataEntity = data.getData();
        // Paging comes from the response body, not from the requested pageIndex and pageSize.
        return new PageResult(dataEntity.getPageSize(), dataEntity.getPageIndex(), dataEntity.getTotalPage());
    }

    @Override
    protected void saveCallResult(NetGroupMembers data) {
        List<NetGroupMembers.DataEntity.ContentEntity> ContentEntities = data.getData().getContent();
        ArrayList<GroupMember> members = new ArrayList<>();
        // Null or empty content still reaches saveOrUpdataContactMember, as an empty list.
        if (ContentEntities != null && ContentEntities.size() > 0) {
            for (NetGroupMembers.DataEntity.ContentEntity contentEntity : ContentEntities) {
                GroupMember groupMember = contentEntity.transform2GroupMember();
                members.add(groupMember);
            }
        }
        databaseAccessor.saveOrUpdataContactMember(members, null, -1);
    }

    @Override
    protected Observable<Object> createCall() {
        // The service takes the page size before the page index, which is the reverse of the
        // constructor's order.
        return RestManager.getInstance().getGroupMembers(groupId, pageSize, pageIndex);
    }

    @Override
    protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new ApiGroupMembersDbSource(this);
    }

    @Override
    protected NetGroupMembers parseApiResponse(Object json) {
        // Serialises the untyped response back to JSON, then parses it into NetGroupMembers using
        // the registered type token.
        return (NetGroupMembers) JsonUtil.toObject(JsonUtil.toJson(json), TypeDefine.TYPE_NET_GROUP_MUMBERS_TYPE.getType());
    }

    @Override
    protected boolean shouldFetch(List<DepartmentsMumber> data) {
        // The cached page is ignored. A fetch is requested whenever the network is available, and
        // never while it is unavailable.
        return NetworkUtil.isNetworkAvailable(MobileApplication.getContext());
    }
}
