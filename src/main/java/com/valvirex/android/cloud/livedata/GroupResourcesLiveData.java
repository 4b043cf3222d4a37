/*
 * Fetches one page of organisation space resources for a tab directly from the network and
 * publishes it as a Resource2<CloudResourcePage>. The constructor stores the query, sets a loading
 * state and starts the single request. That request runs on the io scheduler and reports on the
 * main thread. A successful page is tagged with the caller's tab before it is published.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 查组织空间资源列表数据流转类
 */
public class GroupResourcesLiveData extends MediatorLiveData<Resource2<CloudResourcePage>> {
    private static final String TAG = GroupResourcesLiveData.class.getSimpleName();
    private String resourceName;
    private int linkType;
    private int pageIndex;
    private int pageSize;
    private DatabaseAccessor databaseAccessor;

    public GroupResourcesLiveData(DatabaseAccessor databaseAccessor,
                                 String resourceName,
                                 int linkType,
                                 int pageIndex,
                                 int pageSize,
                                 long userId) {
        this.databaseAccessor = databaseAccessor;
        this.resourceName = resourceName;
        this.linkType = linkType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        //设置为加载中
        setValue(Resource2.loading(null));

        getGroupResource();
    }

    private void getGroupResource() {
        // linkType 4 is requested as type 99
        RestManager.getInstance().reportContactPaged(linkType == 4 ? 99 : linkType, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getGroupResource") {

                    @Override
                    public void onException(Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            setValue(Resource2.error(null, "UnknownHostException"));
                        } else {
                            setValue(Resource2.error(null, throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String msg, boolean isFormatError) {
                        setValue(Resource2.error(null, msg));
                    }

                    @Override
                    public void onNext(Object o, boolean isSuccess) {
                        // A false isSuccess or a null body gives "data not json format". Otherwise
                        // the body is parsed as the same result type used by the full resource
                        // list. A null parse or null data gives success(null).
                        if (isSuccess && o != null) {
                            CloudResourceResult newDeptResult = JsonUtil.toObject(JsonUtil.toJson(o),
                                    TypeDefine.TYPE_CLOUD_RESOURCE_RESULT.getType());
                            if (newDeptResult == null) {
                                postValue(Resource2.success(null));
                            } else if (newDeptResult.getData() != null) {
                                // The tab index comes from the original linkType, not the remapped
                                // request type, so a request sent as type 99 produces a page
                                // tagged 4.
                                newDeptResult.getData().setTabIndex(linkType);
                                postValue(Resource2.success(newDeptResult.getData()));
                            } else {
                                postValue(Resource2.success(null));
                            }
                        } else {
                            setValue(Resource2.error(null, "data not json format"));
                        }
                    }
                });
    }
}
