/*
 * Obtains the enterprise type as a NetworkBoundResource. The cached value comes from
 * UserConfigStore, the network value comes from the departments request, and a received value is
 * written back to UserConfigStore. A type of 0 selects database-only member loading in
 * EnterpriseGroupMembersLiveData; anything else selects the network.
 */
package com.valvirex.android.contact.department;

import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.preferences.UserConfigStore;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;


import java.util.Map;
import io.reactivex.rxjava3.core.Observable;

/**
 * 从网络获取 企业用户类型
 */
public class EnterpriseTypeLiveData extends NetworkBoundResource<Integer, Integer> {

    public EnterpriseTypeLiveData(String name) {
        super(name);
    }

    @Override
    protected void saveCallResult(Integer data) {
        // Any nonzero type, including -1 for a missing key, is stored as 1 (the network path).
        UserConfigStore.getInstance().setEnterpriseType(data != null && data == 0 ? 0 : 1);
    }

    @Override
    protected boolean shouldFetch(Integer data) {
        // Fetching depends only on connectivity, never on the cached type.
        return NetworkUtil.isNetworkAvailable(MobileApplication.getContext());
    }

    @Override
    protected Observable<Object> createCall() {
        // The type is read from the departments response, which parseApiResponse below parses.
        return RestManager.getInstance().fetchDepartments();
    }

    @Override
    protected LiveData<Integer> loadFromDb() {
        return new AsyncLiveData<Integer>() {
            @Override
            public Integer get() {
                return UserConfigStore.getInstance().getEnterpriseType();
            }
        };
    }

    @Override
    protected Integer parseApiResponse(Object json) {
        Map<String, Integer> enterpriseTypeMap = (Map<String, Integer>) JsonUtil.toObject(JsonUtil.toJson(json), TypeDefine.TYPE_ENTERPRISE_TYPE.getType());
        // Worked cases: a map of {enterpriseType: 0} gives 0, a key mapped to null gives 1, and a
        // null map or a missing key leaves -1.
        int enterpriseType = -1;
        if (enterpriseTypeMap != null && enterpriseTypeMap.containsKey("enterpriseType")) {
            enterpriseType = enterpriseTypeMap.get("enterpriseType") == null ? 1 : enterpriseTypeMap.get("enterpriseType");
        }
        return enterpriseType;
    }
}
