/*
 * Requests the report entries for one resource id as soon as it is built and publishes a Resource2
 * holding a list of ReportDepartInfo. The constructor sets loading and then subscribes. The call
 * runs on the io scheduler and its callbacks return on the main thread. Network and HTTP failures
 * become error states with a message. A success payload is round-tripped through JSON into a
 * CloudBaseResult, and its data is cast to the list.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.ReportDepartInfo;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 获取举报入口
 */
public class ReportAdminLiveData extends MediatorLiveData<Resource2<List<ReportDepartInfo>>> {
    /**
     * Kept only to feed the one request started from the constructor.
     */
    private String resourceId;
    public ReportAdminLiveData(String resourceId) {
        this.resourceId = resourceId;
        // Uses setValue, so construction must happen on the main thread; loading is visible before
        // the request is even subscribed.
        setValue(Resource2.loading(null));
        searchData();
    }

    private void searchData(){

        RestManager.getInstance().getReportAdmin(resourceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getReportAdmin") {
            @Override
            public void onException(Throwable throwable) {
                // Unknown host gets a fixed message; other exceptions forward getMessage, which
                // can be null.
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

                // A delivery that is not from the success callback, or a null payload, lands in
                // the error branch.
                if(isFromSuccessCallback && exec != null){
                    String json = JsonUtil.toJson(exec);
                    CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_REPORT_ADMIN_RESULT.getType());
                    // A null parse result still counts as success, carrying a null list.
                    if(dataResult == null){
                        postValue(Resource2.success(null));
                    }else{
                        // Generic casts are not checked at runtime, so a mismatch between
                        // TYPE_REPORT_ADMIN_RESULT and the list element type would only show when
                        // elements are read.
                        postValue(Resource2.success((List<ReportDepartInfo>) dataResult.getData()));
                    }
                }else {
                    setValue(Resource2.error(null,"data not json format"));
                }
            }
        });
    }
}
