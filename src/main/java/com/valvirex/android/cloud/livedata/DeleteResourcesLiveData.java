/*
 * Deletes an organisation space resource by id with one REST call started from the constructor,
 * and reports the result as a Resource2<Integer>. A loading state is set first. Network, HTTP and
 * format failures become error states, and a usable body is judged by its own success flag. The
 * Integer payload is null on every success, so observers can only read the status.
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
 * 删除组织空间资源数据流转类
 */
public class DeleteResourcesLiveData extends MediatorLiveData<Resource2<Integer>> {

    private String resourceId;

    public DeleteResourcesLiveData(String resourceId) {
        this.resourceId = resourceId;
        setValue(Resource2.loading(null));

        deleteResource();

    }

    private void deleteResource() {

        RestManager.getInstance().deleteResource(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("deleteResource") {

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
                        if (isSuccess && o != null) {
                            CloudBaseResult newDeptResult = JsonUtil.toObject(JsonUtil.toJson(o),
                                    TypeDefine.TYPE_CREATE_RESOURCE_RESULT.getType());
                            // The body is parsed with the same result type that resource creation
                            // uses, and only isSuccess is read. A false flag is posted as an error
                            // that carries the server's message instead of a success.
                            if (newDeptResult.isSuccess()) {
                                postValue(Resource2.success(null));
                            } else {
                                postValue(Resource2.error(null, newDeptResult.getMessage()));
                            }
                        } else {
                            setValue(Resource2.error(null, "data not json format"));
                        }
                    }
                });
    }

}
