/*
 * Sends a target id and an array of resource ids to exportResourceContacts once, when constructed.
 * It publishes the outcome as a Resource2 holding a Boolean. The constructor sets loading and
 * passes its arguments straight to searchData. searchData subscribes on the io scheduler and
 * handles callbacks on the main thread. Failures become error states, and a success payload is
 * re-read through JSON as a CloudBaseResult whose data is cast to Boolean.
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

public class ShareResourceLiveData extends MediatorLiveData<Resource2<Boolean>> {

    /**
     * The arguments are not stored in fields, so nothing in this class can repeat the request
     * after construction.
     */
    public ShareResourceLiveData(String targetId,String[] resourceIds) {
        // setValue must be called on the main thread, so this constructor must run there.
        setValue(Resource2.loading(null));
        searchData(targetId,resourceIds);
    }

    private void searchData(String targetId,String[] resourceIds){

        // The target id and the array are handed on exactly as received.
        RestManager.getInstance().exportResourceContacts(targetId,resourceIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("shareMineResource") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unknown host is reported with a fixed text; other exceptions carry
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

                        // A null payload, or one not from the success callback, is reported as an
                        // error.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            // The JSON round trip uses TYPE_SHARE_RESOURCE_RESULT to shape the
                            // CloudBaseResult.
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_SHARE_RESOURCE_RESULT.getType());
                            // A null result and null data both give success with a null Boolean
                            // rather than false.
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else if(dataResult.getData() != null){
                                postValue(Resource2.success((Boolean) dataResult.getData()));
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
