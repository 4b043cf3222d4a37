/*
 * Issues the parameterless getUserSharePermission request once, at construction, and publishes the
 * answer as a Resource2 holding a Boolean. The constructor sets loading and then subscribes on the
 * io scheduler, with callbacks on the main thread. Exceptions and HTTP errors turn into error
 * states with a message. A success payload is re-read through JSON as a CloudBaseResult, whose
 * data is cast to Boolean.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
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
 * 分享权限接口
 */
public class SharePermissionLiveData extends MediatorLiveData<Resource2<Boolean>> {

    /**
     * Takes no input, and each new instance triggers its own fresh request.
     */
    public SharePermissionLiveData() {
        // setValue requires the main thread, so construction must happen there.
        setValue(Resource2.loading(null));
        searchData();
    }

    private void searchData(){

        RestManager.getInstance().getUserSharePermission().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getUserSharePermission") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unresolvable host yields a fixed message; any other exception yields
                        // its own message.
                        if(throwable instanceof UnknownHostException){
                            setValue(Resource2.error(null,"UnknownHostException"));
                        }else {
                            setValue(Resource2.error(null,throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String message, boolean isInvokeFailCallback) {
                        // The error state uses the message handed to this callback rather than
                        // text taken from the HttpException.
                        setValue(Resource2.error(null,message));
                    }

                    @Override
                    public void onNext(Object exec, boolean isFromSuccessCallback) {

                        // Parsing happens only for a non-null payload from the success callback;
                        // anything else becomes an error.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_SHARE_PERMISSION_RESULT.getType());
                            // A null parse result is posted as success with a null Boolean, so
                            // observers must tell null apart from true and false.
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else{
                                // A null data field passes through the cast unchanged, giving
                                // success with null as well.
                                postValue(Resource2.success((Boolean) dataResult.getData()));
                            }
                        }else {
                            setValue(Resource2.error(null,"data not json format"));
                        }
                    }
                });
    }
}
