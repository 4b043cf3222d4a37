/*
 * Cancels one submission of a resource through a single REST call and publishes the result as a
 * Resource2<Boolean>. The constructor sets a loading state and then starts the request, so each
 * instance makes exactly one call and a retry needs a new instance. The request runs on the io
 * scheduler and its callbacks run on the Android main thread, which lets them use setValue.
 * Transport failures, HTTP errors and unusable bodies become error states. A usable body becomes a
 * success state that carries a Boolean or null.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 取消提交到组织空间资源数据流转类
 */
public class CancelSubmitLiveData extends MediatorLiveData<Resource2<Boolean>> {
    private static final String TAG = CancelSubmitLiveData.class.getSimpleName();
    private String resourceId;

    public CancelSubmitLiveData(String resourceId) {
        this.resourceId = resourceId;
        // setValue must run on the main thread, so this object has to be constructed there.
        // Loading is set before the request starts, so observers never see a missing value first.
        setValue(Resource2.loading(null));

        getSubmitRecord();

    }

    private void getSubmitRecord() {
        RestManager.getInstance().cancelSubmit(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("cancelReport") {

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
                        // A false isSuccess or a null body becomes the "data not json format"
                        // error. Otherwise the body is serialised back to JSON and parsed as the
                        // share result type. A null parse and null data both give success(null),
                        // so observers must accept a null payload even on success.
                        if (isSuccess && o != null) {
                            CloudBaseResult newDeptResult = JsonUtil.toObject(JsonUtil.toJson(o),
                                    TypeDefine.TYPE_SHARE_RESOURCE_RESULT.getType());
                            if (newDeptResult == null) {
                                postValue(Resource2.success(null));
                            } else if (newDeptResult.getData() != null) {
                                postValue(Resource2.success(((Boolean) newDeptResult.getData())));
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
