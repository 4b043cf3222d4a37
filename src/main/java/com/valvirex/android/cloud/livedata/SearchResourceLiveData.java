/*
 * Requests one page of cloud resources for a search key when constructed and publishes the page's
 * items as a Resource2 of CloudResourceItem list, together with paging information. The
 * constructor stores the key, page and size, sets loading, then calls startSearch. startSearch
 * subscribes to getCloudResources on the io scheduler, with callbacks on the main thread. Failures
 * become error states. On success the payload is parsed into a CloudResourceResult, its items are
 * copied into a fresh list, and a PageResult built from the page's size, index and total pages is
 * posted with them.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SearchResourceLiveData extends MediatorLiveData<Resource2<List<CloudResourceItem>>> {
    private String searchKey;
    private int page;
    private int pageSize;

    /**
     * Arguments come in the order key, page, size, and all three are passed to the request
     * unchanged.
     */
    public SearchResourceLiveData(String searchKey,int page ,int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.searchKey = searchKey;

        // The loading state is set synchronously, so the constructor must be called on the main
        // thread.
        setValue(Resource2.loading(null));
        startSearch();
    }

    private void startSearch(){

        // The key, page and size come from the fields; the other two arguments are fixed values
        // passed as written.
        RestManager.getInstance().getCloudResources("3.8.0-15765",searchKey,
                0,page,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("searchCloudResourcesByKey") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unknown host is reported with a fixed text; other exceptions use
                        // their own message.
                        if(throwable instanceof UnknownHostException){
                            setValue(Resource2.error(null,"UnknownHostException"));
                        }else {
                            setValue(Resource2.error(null,throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String message, boolean isInvokeFailCallback) {
                        setValue(Resource2.error(null,message));
                    }

                    @Override
                    public void onNext(Object exec, boolean isFromSuccessCallback) {

                        // Only a non-null payload from the success callback reaches the parsing
                        // block; any other delivery is an error.
                        if(isFromSuccessCallback && exec != null){
                            // Parsing and posting are queued on the main-thread executor instead
                            // of running inline, so they happen after this callback returns.
                            AppExecutors.getInstance().getMainThreadExecutor().execute(()->{
                                String json = JsonUtil.toJson(exec);
                                CloudResourceResult pageBase =  JsonUtil.toObject(json,TypeDefine.TYPE_CLOUD_RESOURCE_RESULT.getType());
                                CloudResourcePage cloudPageResourcesBean = pageBase.getData();
                                // A null page gives success with a null list and no PageResult
                                // attached.
                                if(cloudPageResourcesBean == null){
                                    postValue(Resource2.success(null));
                                }else {
                                    // Items are copied one by one into a new ArrayList, so the
                                    // posted list is distinct from the parsed page's list; an
                                    // empty page yields an empty list, not null.
                                    List<CloudResourceItem> newList = new ArrayList<>();
                                    for(CloudResourceItem item : cloudPageResourcesBean.getList()){
                                        newList.add(item);
                                    }
                                    // The arguments go in the order size, index, total pages. For
                                    // example, a page reporting size 20, index 2 and 5 total pages
                                    // becomes PageResult(20, 2, 5).
                                    PageResult pageResult = new PageResult(cloudPageResourcesBean.getPageSize(),cloudPageResourcesBean.getPageIndex(),cloudPageResourcesBean.getTotalPage());

                                    // The item list and its paging data travel together in one
                                    // success state.
                                    postValue(Resource2.success(newList,pageResult));
                                }
                            });
                        }else {
                            setValue(Resource2.error(null,"data not json format"));
                        }
                    }
                });

    }
}
