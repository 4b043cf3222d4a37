/*
 * Loads one tab of cloud resources for a user, combining a local database cache with a network
 * request through NetworkBoundResource, and republishes the outcome as a Resource2 list. The
 * constructor builds the bound resource and registers it as this mediator's only source. Only the
 * first ERROR or SUCCESS emission is forwarded, and the source is detached after it. A successful
 * fetch is written back to the database through the same accessor that the cache query reads.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;

/**
 * 全量资源列表数据流转类
 * 对应两个接口，数据库查询和网络查询
 */
public class CloudResourcesLiveData extends MediatorLiveData<Resource2<List<CloudResourceItem>>> {
    private static final String TAG = CloudResourcesLiveData.class.getSimpleName();
    private String resourceName;
    private int linkType;
    private int pageIndex;
    private int pageSize;
    private DatabaseAccessor databaseAccessor;

    public CloudResourcesLiveData(DatabaseAccessor databaseAccessor,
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

        NetworkBoundResource<CloudResourceResult, List<CloudResourceItem>> cloudResourceAPI =
                getCloudResourceAPI(databaseAccessor, resourceName, linkType, pageIndex, pageSize, userId);
        // Emissions with any other status are ignored, so this object keeps its own loading value
        // until a terminal status arrives.
        addSource(cloudResourceAPI, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                // The source is removed before the value is set, so no later emission from the
                // bound resource can overwrite the first terminal result.
                removeSource(cloudResourceAPI);
                setValue(resource);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(cloudResourceAPI);
                setValue(Resource2.success(resource.data));
            }
        });
    }

    public NetworkBoundResource<CloudResourceResult, List<CloudResourceItem>> getCloudResourceAPI(
    DatabaseAccessor mDBA,
            final String resourceName,
            final int linkType,
            final int pageIndex,
            final int pageSize,
            long userId

    ) {

        return new NetworkBoundResource<CloudResourceResult, List<CloudResourceItem>>("getCloudResourceAPI") {
            @Override
            protected boolean shouldFetch(List<CloudResourceItem> data) {
                boolean isNetworkAvailable = NetworkUtil
                        .isNetworkAvailable(MobileApplication.getContext());
                return isNetworkAvailable;
            }

            @Override
            protected LiveData<List<CloudResourceItem>> loadFromDb() {
                return new AsyncLiveData<List<CloudResourceItem>>() {
                    @Override
                    public List<CloudResourceItem> get() {
                        // The cache is keyed only by linkType and userId. It returns the whole
                        // stored tab for that user whatever resourceName, pageIndex or pageSize
                        // were asked for.
                        return mDBA.queryCloudResourceByTabIndex(linkType,userId);
                    }
                };
            }

            @Override
            protected Observable<Object> createCall() {
                // The first argument is a fixed string. The search name, tab type and paging
                // values are passed through unchanged.
                return RestManager.getInstance().getCloudResources("3.8.0-15765",resourceName,linkType,pageIndex,pageSize);
            }

            @Override
            protected CloudResourceResult parseApiResponse(Object object) {
                // The untyped body is converted by serialising it back to JSON and parsing that
                // text with the cloud resource result type.
                return JsonUtil.toObject(JsonUtil.toJson(object),
                        TypeDefine.TYPE_CLOUD_RESOURCE_RESULT.getType());
            }


            @Override
            protected void saveCallResult(CloudResourceResult result) {
                ArrayList<CloudResourceItem> dbResource = new ArrayList<>();
                // The loop needs a result whose data and list are non-null. The items are copied
                // into a new ArrayList, which is then saved together with the tab type and user
                // id.
                for (CloudResourceItem item : result.getData().getList()){
                    dbResource.add(item);
                }
                mDBA.saveOrUpdateCloudResource(dbResource,linkType,userId);
            }

        };

    }
}
