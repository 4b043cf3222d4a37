/*
 * Loads a department's child departments and its members for DepartmentViewModel.
 * loadChildDepartments builds a NetworkBoundResource whose overrides supply the database read of
 * the children, the rule for whether to fetch, the departments call, the parsing of its reply and
 * the save that replaces stored children. loadDepartmentMembers and loadOnlineContacts wrap member
 * paging and online state in their own LiveData classes.
 */
package com.valvirex.android.contact.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.contact.department.ContactOnlineLiveData;
import com.valvirex.android.contact.department.DepartmentMembersLiveData;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.NetDepartmentStruct;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;

public class DepartmentRepository {
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public LiveData<Resource2<AllDepartments>> loadChildDepartments(
            final AllDepartments.DepartmentsBean parent) {
        // Every override captures parent, so all of them work on the same department, and a null
        // parent fails in the first override that reads it.
        return new NetworkBoundResource<NetDepartmentStruct, AllDepartments>(
                "getChildDepartments") {
            @Override
            protected void saveCallResult(NetDepartmentStruct data) {
                // Stored rows for the parent's id and level are deleted before the status check.
                // This happens even when the reply carries no data, so such a reply leaves them
                // removed.
                dbAccessor.deleteDepartmentById(parent.getId(), parent.getLevel());
                // UrlManager.getUid() supplies the id whose user and enterprise preference entries
                // are reset in the 1001 case below.
                long enterpriseId = UrlManager.getUid();
                String status = data.getStatus();
                // status 1001: the user is no longer in the enterprise, so its local state is reset
                if (!TextUtils.isEmpty(status) && status.equals("1001")) {
                    // Besides resetting the preference entries, this marks the stored login
                    // response as not in the enterprise, so later getLoginResponse readers see the
                    // change.
                    dbAccessor.updateLoginResponseUserinEnterpriseById(false);
                    ContactSyncPreferences.getInstance().resetUser(enterpriseId);
                    EnterprisePreferences.getInstance().resetEnterprise(enterpriseId);
                }

                NetDepartmentStruct.DataEntity dataEntity = data.getData();
                // A missing payload ends the save here, after the delete and any 1001 reset have
                // already run.
                if (dataEntity == null) {
                    return;
                }
                // The builder receives the parent's level and pid as they are; how those become
                // each child's level and parent is decided inside buildDepartments.
                List<AllDepartments.DepartmentsBean> beans = dataEntity.buildDepartments(
                        parent.getLevel(), parent.getPid());
                dbAccessor.saveOrUpdateDepartmentData(beans, -1);
            }

            @Override
            protected Observable<Object> createCall() {
                // Returns the RestManager Observable for the parent's id. Its reply arrives as a
                // plain Object and is typed later in parseApiResponse.
                return RestManager.getInstance().getDepartments(parent.getId(), false);
            }

            @Override
            protected LiveData<AllDepartments> loadFromDb() {
                return new AsyncLiveData<AllDepartments>() {
                    @Override
                    public AllDepartments get() {
                        // Children are read one level below the parent and under its id. For
                        // example, a parent at level 2 with id 15 gives queryDepartmentData(3, 15,
                        // false), with sub-levels not loaded.
                        return dbAccessor.queryDepartmentData(parent.getLevel() + 1, parent.getId(),
                                false);
                    }
                };
            }

            @Override
            protected NetDepartmentStruct parseApiResponse(Object response) {
                // The untyped reply is serialized back to JSON, then read again with the
                // NetDepartmentStruct type from TypeDefine. This turns the generic object into the
                // typed struct that saveCallResult expects.
                return (NetDepartmentStruct) JsonUtil.toObject(JsonUtil.toJson(response),
                        TypeDefine.TYPE_NET_DEPARTMENT_STRUCT_TYPE.getType());
            }

            @Override
            protected boolean shouldFetch(AllDepartments data) {
                // The loaded data is ignored here. A fetch is requested only when the network is
                // available and the enterprise type equals 1.
                return NetworkUtil.isNetworkAvailable(MobileApplication.getContext()) && UserConfigStore.getInstance()
                        .getEnterpriseType() == 1;
            }
        };
    }

    public LiveData<Resource2<List<DepartmentsMumber>>> loadDepartmentMembers(AllDepartments.DepartmentsBean departments,
            Integer startPage, int size) {
        // With no department there is no id to page by, so observers get an error Resource2 with
        // null data and the message "error", and no members query runs.
        if (departments == null) {
            return new AsyncLiveData<Resource2<List<DepartmentsMumber>>>() {
                @Override
                public Resource2<List<DepartmentsMumber>> get() {
                    return Resource2.error(null, "error");
                }
            };
        }
        // Only the department's id is passed on, together with startPage and size as given.
        return new DepartmentMembersLiveData(dbAccessor, departments.getId(), startPage, size);
    }

    public LiveData<ContactOnlineResponse> loadOnlineContacts(List<DepartmentsMumber> members) {
        return new ContactOnlineLiveData(members);
    }
}
