/*
 * Performs one operation, chosen by opType, on the record identified by recordId, and publishes
 * the outcome as a Resource2<Boolean>. The constructor stores both values, sets a loading state
 * and sends the request once. The request runs on the io scheduler and is observed on the main
 * thread, so the callbacks can set values directly. Network and HTTP failures become error states
 * carrying a message.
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
 * 我的提交记录操作接口数据流转类
 */
public class OperateMineShareLiveData extends MediatorLiveData<Resource2<Boolean>> {
    private static final String TAG = OperateMineShareLiveData.class.getSimpleName();
    private String recordId;
    private int opType;

    public OperateMineShareLiveData(String recordId, int opType) {
        this.recordId = recordId;
        this.opType = opType;
        setValue(Resource2.loading(null));

        operateMineShareRecord();

    }

    private void operateMineShareRecord() {
        RestManager.getInstance().operateMineShare(recordId, opType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("operateMineShareRecord") {

                    @Override
                    public void onException(Throwable throwable) {
                        // An unresolved host is reported with the fixed message
                        // "UnknownHostException" rather than the exception's own text, which may
                        // be null.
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
                        // For a present, successful body the Boolean is read from the parsed share
                        // result. A null parse or null data both publish success(null), so a
                        // success does not guarantee a Boolean. postValue delivers on a later
                        // main-thread message, while the error branches use setValue and deliver
                        // at once.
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
