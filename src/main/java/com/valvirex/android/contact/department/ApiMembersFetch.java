/*
 * Loads one page of a department's members from the API and caches it in the database. createCall
 * requests the page, and parseApiResponse turns the untyped response into a NetDepartmentMember.
 * getPageResult then reads the paging details, saveCallResult converts and stores the members, and
 * loadFromDb reads the same page back through ApiMembersCacheLiveData. All database access goes
 * through the owning DepartmentMembersLiveData's databaseAccessor.
 */
package com.valvirex.android.contact.department;

import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.NetDepartmentMember;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;

class ApiMembersFetch extends NetworkBoundResource<NetDepartmentMember, List<DepartmentsMumber>> {

    /**
     * Owning live data, kept for its package-private databaseAccessor. The final paging fields
     * below are read by ApiMembersCacheLiveData as well.
     */
    final DepartmentMembersLiveData liveData;
    final int departmentId, pageSize, pageIndex;

    ApiMembersFetch(DepartmentMembersLiveData liveData, String name, int departmentId, int pageSize, int pageIndex) {
        super(name);
        this.liveData = liveData;
        this.departmentId = departmentId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected PageResult getPageResult(NetDepartmentMember netDepartmentMember) {
        NetDepartmentMember.DataEntity dataEntity = netDepartmentMember.getData();
        // Page size, page index and total pages come from the response, not from this fetch's
        // request fields.
        return new PageResult(dataEntity.getPageSize(), dataEntity.getPageIndex(), dataEntity.getTotalPage());
    }

    @Override
    protected void saveCallResult(NetDepartmentMember netData) {
        List<NetDepartmentMember.DataEntity.ContentEntity> datas = netData.getData().getContent();
        ArrayList<DepartmentsMumber> dataList = new ArrayList<>();
        // A null content list yields an empty list, which is still passed to the save call.
        if (datas != null) {
            for (NetDepartmentMember.DataEntity.ContentEntity data : datas) {
                dataList.add(data.transformToMember());
            }
        }
        liveData.databaseAccessor.saveOrUpdataContactMember(null, dataList, -1);
    }

    @Override
    protected boolean shouldFetch(List<DepartmentsMumber> departmentsMumbers) {
        return NetworkUtil.isNetworkAvailable(MobileApplication.getContext());
    }

    @Override
    protected Observable<Object> createCall() {
        // The API call takes pageIndex before pageSize, while this class's constructor takes
        // pageSize first.
        return RestManager.getInstance().getDepartmentMembers(departmentId, pageIndex, pageSize);
    }

    @Override
    protected NetDepartmentMember parseApiResponse(Object member) {
        NetDepartmentMember netData = JsonUtil.toObject(JsonUtil.toJson(member), TypeDefine.TYPE_NET_DEPARTMENT_MEMBER_TYPE.getType());
        return netData;
    }

    @Override
    protected LiveData<List<DepartmentsMumber>> loadFromDb() {
        return new ApiMembersCacheLiveData(this);
    }
}
