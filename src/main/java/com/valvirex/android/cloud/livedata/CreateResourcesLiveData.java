/*
 * Creates an organisation space resource by posting the given CreateResourceBean as JSON, and
 * publishes the server's answer as a Resource2<CreateResourceBean>. The request starts from the
 * constructor after a loading state is set. It runs on the io scheduler and reports back on the
 * main thread, so each instance sends exactly one create request. The response's own success flag
 * decides between the success and error states.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import okhttp3.RequestBody;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 创建组织空间资源数据流转类
 */
public class CreateResourcesLiveData extends MediatorLiveData<Resource2<CreateResourceBean>> {

    private CreateResourceBean baseBean;

    public CreateResourcesLiveData(CreateResourceBean baseBean) {
        this.baseBean = baseBean;
        setValue(Resource2.loading(null));

        commitResource();

    }

    private void commitResource() {

        // The bean is serialised on the constructing thread. Its contents at construction time are
        // what gets sent, and later changes to it do not affect this request.
        okhttp3.RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(baseBean));
        RestManager.getInstance().addResource(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("addResource") {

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
                        // This reports retrofit's HttpException message, which is the HTTP status
                        // message, rather than the msg argument given to the callback.
                        setValue(Resource2.error(null, httpException.message()));
                    }

                    @Override
                    public void onNext(Object o, boolean isSuccess) {
                        if (isSuccess && o != null) {
                            CloudBaseResult newDeptResult = JsonUtil.toObject(JsonUtil.toJson(o),
                                    TypeDefine.TYPE_CREATE_RESOURCE_RESULT.getType());
                            // There are three outcomes. A body that parses to null gives "null
                            // response body". A result whose isSuccess is true gives success with
                            // its data cast to CreateResourceBean. Any other result gives an error
                            // that carries the server's message.
                            if (newDeptResult == null) {
                                setValue(Resource2.error(null, "null response body"));
                            } else if (newDeptResult.isSuccess()) {
                                postValue(Resource2.success(((CreateResourceBean) newDeptResult.getData())));
                            } else {
                                setValue(Resource2.error(null, newDeptResult.getMessage()));

                            }
                        } else {
                            setValue(Resource2.error(null, "data not json format"));
                        }
                    }
                });
    }

}
