/*
 * Searches contacts by keyword and publishes one page of members as Resource2, starting in the
 * loading state. An EnterpriseTypeLiveData is observed first and removed after its first success
 * or error. A non-zero type with localOnly false sends the search to the server through
 * RestManager, saves the returned members with saveContactSearchMember, then publishes them with a
 * PageResult. Type 0, or localOnly true, searches the local database on a background executor
 * instead. The constructor fixes the keyword and paging, so a new search needs a new instance.
 */
package com.valvirex.android.contact.department;

import android.log.L;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.NetDepartmentMember;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ContactSearchLiveData extends MediatorLiveData<Resource2<List<DepartmentsMumber>>> {

    private static final String TAG = "ContactSearchLiveData";

    private DatabaseAccessor databaseAccessor;
    private int pageSize, pageIndex;
    private String keyword;
    /**
     * When true, the server is never asked, whatever the enterprise type.
     */
    private boolean localOnly;

    public ContactSearchLiveData(DatabaseAccessor databaseAccessor, String keyword, int pageSize, int pageIndex, boolean localOnly) {
        this.databaseAccessor = databaseAccessor;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
        this.localOnly = localOnly;
        setValue(Resource2.loading(null));
        EnterpriseTypeLiveData typeLiveData = new EnterpriseTypeLiveData("getEnterpriseType");
        // Either terminal status starts the search, and removing the source first keeps a later
        // type emission from starting a second search.
        addSource(typeLiveData, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                removeSource(typeLiveData);
                loadSearchResultsByType(resource.data);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(typeLiveData);
                loadSearchResultsByType(resource.data);
            }
        });
    }

    private void loadSearchResultsByType(Integer enterpriseType) {
        // Null counts as 1, so a missing type searches the server unless localOnly is set.
        int _enterpriseType = enterpriseType == null ? 1 :enterpriseType;
        L.i(TAG,"enterpriseType: "+ _enterpriseType);

        if (_enterpriseType != 0 && !localOnly) {
            // The request runs on the io scheduler and its callbacks run on the main thread, which
            // lets them call setValue directly.
            RestManager.getInstance().searchContacts(keyword, pageSize, pageIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseHttpObserver<Object>("searchContacts") {

                        @Override
                        public void onException(Throwable throwable) {
                            // Failures publish an error with no data, carrying the throwable's
                            // message here and the HTTP callback's string below.
                            setValue(Resource2.error(null, throwable.getMessage()));
                        }

                        @Override
                        public void onHttpError(HttpException e, String s, boolean success) {
                            setValue(Resource2.error(null, s));
                        }

                        @Override
                        public void onNext(Object o, boolean fromCache) {
                            if (!fromCache || o == null) {
                                setValue(Resource2.error(null, "data not json format"));
                                return;
                            }
                            // Parsing and saving are queued on the main-thread executor, and their
                            // results are published with postValue.
                            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                // A JSON round trip turns the untyped response into a
                                // NetDepartmentMember, using the Type from TypeDefine.
                                NetDepartmentMember netData = JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_NET_DEPARTMENT_MEMBER_TYPE.getType());
                                NetDepartmentMember.DataEntity dataEntity = netData.getData();
                                if (dataEntity == null) {//解析空数据时的回调
                                    postValue(Resource2.success(null));
                                } else {
                                    List<NetDepartmentMember.DataEntity.ContentEntity> datas = dataEntity.getContent();
                                    List<DepartmentsMumber> members = new ArrayList<>();
                                    for (NetDepartmentMember.DataEntity.ContentEntity data : datas) {
                                        members.add(data.transformToMember());
                                    }
                                    // Members are stored as search results before they are
                                    // published, together with paging details read from the
                                    // response.
                                    databaseAccessor.saveContactSearchMember(members);
                                    PageResult pageResult = new PageResult(dataEntity.getPageSize(), dataEntity.getPageIndex(), dataEntity.getTotalPage());
                                    postValue(Resource2.success(members, pageResult));
                                }
                            });
                        }
                    });
        } else {
            // The local search runs on the async executor, so its result has to be published with
            // postValue rather than setValue.
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                List<DepartmentsMumber> results = databaseAccessor.searchMembersByKeyword(keyword, pageIndex, pageSize * pageIndex);
                postValue(Resource2.success(results));
            });
        }
    }
}
