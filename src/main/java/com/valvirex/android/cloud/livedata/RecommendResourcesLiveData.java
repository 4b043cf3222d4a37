/*
 * Requests one page of recommended cloud resources as soon as it is built and publishes the
 * outcome to observers as a Resource2 holding a CloudResourcePage. The constructor stores the page
 * index and size, sets a loading state, then starts the request. The request runs on the io
 * scheduler and its callbacks come back on the Android main thread. There, each failure path
 * becomes an error state and a successful payload becomes a success state. getGroupResource is
 * private and only the constructor calls it, so each instance makes exactly one request.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CloudResourceResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 推荐资源列表
 */
public class RecommendResourcesLiveData extends MediatorLiveData<Resource2<CloudResourcePage>> {
    private static final String TAG = "RecommendResourcesLiveData";
    /**
     * Set once in the constructor and read only by the single request in getGroupResource.
     */
    private int pageIndex;
    private int pageSize;
    public RecommendResourcesLiveData(int pageIndex,int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        // setValue must run on the main thread, so the constructor has to be called there;
        // observers see loading before any response can arrive.
        setValue(Resource2.loading(null));
        getGroupResource();
    }

    private void getGroupResource(){

        RestManager.getInstance().getRecommendResource(pageIndex,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getRecommendResource") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unresolvable host is reported with a fixed string instead of the
                        // exception text; every other exception passes its own message, which may
                        // be null.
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

                        // Only a non-null payload delivered through the success callback is
                        // parsed; anything else becomes an error with the fixed "data not json
                        // format" text.
                        if(isFromSuccessCallback && exec != null){
                            // The untyped payload is serialized to JSON and read back as a
                            // CloudResourceResult using the type held by TypeDefine.
                            String json = JsonUtil.toJson(exec);
                            CloudResourceResult cloudResourceResult = JsonUtil.toObject(json,TypeDefine.TYPE_CLOUD_RESOURCE_RESULT.getType());
                            // A missing result and a result without data both end as success with
                            // null data, so observers must null-check the page even on success.
                            if(cloudResourceResult == null){
                                postValue(Resource2.success(null));
                            }else if(cloudResourceResult.getData() != null){
                                postValue(Resource2.success(cloudResourceResult.getData()));
                            }else {
                                postValue(Resource2.success(null));
                            }

                        }else {
                            setValue(Resource2.error(null,"data not json format"));
                        }
                    }
                });

    }

}
