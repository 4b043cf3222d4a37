/*
 * Loads one page of cloud resources for a tab, showing cached items while the server is queried
 * and then publishing the final page or an error. The constructor sets loading and attaches a
 * NetworkBoundResource built by getCloudResource, forwarding only its first ERROR or SUCCESS. Page
 * 1 is read from and written to the database per tab type and user; other pages are served from
 * the in-memory list that saveCallResult fills. Paging info parsed from the response is kept in
 * pageResult and read by loadFromDb.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;

public class TabResourcesLiveData extends MediatorLiveData<Resource2<CloudResourcePage>> {

    private static final String TAG = "TabResourcesLiveData";
    private DatabaseAccessor databaseAccessor;
    private String resourceName;
    private int linkType;
    private int pageIndex;
    private int pageSize;
    /**
     * Receives every item parsed by saveCallResult. loadFromDb returns it for pages after the
     * first, and for page 1 it is the list written to the database.
     */
    private List<CloudResourceItem> cloudItemList = new ArrayList<>();
    /**
     * Null until a response has been saved; while null, loadFromDb uses placeholder paging values.
     */
    private PageResult pageResult;


    public TabResourcesLiveData(DatabaseAccessor mDBA, String resourceName, int linkType, int pageIndex, int pageSize, long userId) {
        this.databaseAccessor = mDBA;
        this.resourceName = resourceName;
        this.linkType = linkType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        setValue(Resource2.loading(null));
        NetworkBoundResource<CloudResourceResult, CloudResourcePage> source = getCloudResource(mDBA, resourceName, linkType, pageIndex, pageSize, userId);
        // Loading emissions are ignored. The source is removed on the first terminal status, so
        // nothing it emits later reaches observers.
        addSource(source, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                removeSource(source);
                // An error is forwarded unchanged, including any data it carries.
                setValue(resource);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(source);
                // Success is rewrapped to keep only the page data.
                setValue(Resource2.success(resource.data));
            }
        });
    }

    public NetworkBoundResource<CloudResourceResult, CloudResourcePage> getCloudResource(DatabaseAccessor mDBA, String resourceName, int linkType, int pageIndex, int pageSize, long userId) {
        return new NetworkBoundResource<CloudResourceResult, CloudResourcePage>("getCloudResource") {
            @Override
            protected LiveData<CloudResourcePage> loadFromDb() {
                CloudResourcePage page = new CloudResourcePage();
                // Only the first page has a database cache, keyed by tab type and user id.
                if (pageIndex == 1) {
                    List<CloudResourceItem> cloudResourceItemsResult = mDBA.queryCloudResourceByTabIndex(linkType, userId);

                    page.setList(cloudResourceItemsResult);
                } else {
                    // Pages after the first have no cache, so they show whatever is in the
                    // in-memory list at that moment.
                    page.setList(cloudItemList);
                }


                PageResult pageResult = TabResourcesLiveData.this.pageResult;
                if (pageResult != null) {
                    // Total is estimated as pages times page size. For example, 3 pages of 20
                    // gives 60, which overstates the count when the last page is short.
                    page.setTotal(pageResult.getTotalPage() * pageResult.getPageSize());
                    page.setPageSize(pageResult.getPageSize());
                    page.setTotalPage(pageResult.getTotalPage());
                    page.setPageIndex(pageResult.getPageIndex());
                } else {

                    // Without server paging info, the page claims 100 items on a single page at
                    // the requested index and size.
                    page.setTotal(100);
                    page.setPageSize(pageSize);
                    page.setTotalPage(1);
                    page.setPageIndex(pageIndex);
                }

                page.setTabIndex(linkType);
                // The already-built page is wrapped so NetworkBoundResource can observe it like
                // any other LiveData source.
                return new AsyncLiveData<CloudResourcePage>() {
                    @Override
                    public CloudResourcePage get() {
                        return page;
                    }
                };
            }

            @Override
            protected boolean shouldFetch(CloudResourcePage data) {
                // Returning true means the cached page is shown but the server is still queried
                // every time.
                return true;
            }

            @Override
            protected Observable<Object> createCall() {
                // Tab type 4 is sent to the server as 99; every other type passes through
                // unchanged.
                return RestManager.getInstance().getCloudResources("3.8.0-15765", resourceName, linkType == 4 ? 99 : linkType, pageIndex, pageSize);
            }

            @Override
            protected CloudResourceResult parseApiResponse(Object obj) {
                return JsonUtil.toObject(JsonUtil.toJson(obj), TypeDefine.TYPE_CLOUD_RESOURCE_RESULT.getType());
            }

            @Override
            protected void saveCallResult(CloudResourceResult data) {
                // Paging info is stored on the outer object, which is where loadFromDb reads it.
                TabResourcesLiveData.this.pageResult = getPageResult(data);
                if (data.getData() != null) {
                    for (CloudResourceItem item : data.getData().getList()) {
                        cloudItemList.add(item);
                    }
                }
                // Only the first page is persisted, saving or updating the cached list for this
                // tab and user.
                if (pageIndex == 1) {
                    mDBA.saveOrUpdateCloudResource(cloudItemList, linkType, userId);
                }
            }

            @Override
            protected PageResult getPageResult(CloudResourceResult data) {
                PageResult pageResult = new PageResult();
                CloudResourcePage cloudResourcePage = data.getData();
                // When the response has no page data, the returned PageResult keeps its default
                // values.
                if (cloudResourcePage != null) {
                    pageResult.setPageIndex(cloudResourcePage.getPageIndex());
                    pageResult.setTotalPage(cloudResourcePage.getTotalPage());
                    pageResult.setPageSize(cloudResourcePage.getPageSize());
                }
                return pageResult;
            }
        };
    }
}
