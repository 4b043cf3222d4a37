/*
 * Saves edits to an organisation space resource by sending the given CreateResourceBean as a JSON
 * body to a change endpoint. The reply is published as a Resource2 that wraps the whole parsed
 * result. The call starts in the constructor right after a loading state, runs on the io scheduler
 * and calls back on the main thread. Transport and HTTP failures become error states.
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
 * 编辑组织空间资源数据流转类
 */
public class EditResourcesLiveData extends MediatorLiveData<Resource2<CloudBaseResult<Boolean>>> {

    private CreateResourceBean baseBean;

    public EditResourcesLiveData(CreateResourceBean baseBean) {
        this.baseBean = baseBean;
        setValue(Resource2.loading(null));

        editResource();

    }

    private void editResource() {

        // Serialising here fixes the request contents at the moment of construction.
        okhttp3.RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(baseBean));
        RestManager.getInstance().changeResource(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("changeResource") {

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
                                    TypeDefine.TYPE_SHARE_RESOURCE_RESULT.getType());
                            // Any parsed result is published as a success whatever its own success
                            // field says. Observers must read isSuccess and getData on the wrapped
                            // CloudBaseResult to learn the real outcome. A body that parses to
                            // null gives success(null).
                            if (newDeptResult == null) {
                                postValue(Resource2.success(null));
                            } else {
                                postValue(Resource2.success((newDeptResult)));
                            }
                        } else {
                            setValue(Resource2.error(null, "data not json format"));
                        }
                    }
                });
    }

}
