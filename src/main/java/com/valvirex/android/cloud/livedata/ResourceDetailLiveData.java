/*
 * Issues one inviteContactById request for a resource id when constructed and publishes the
 * outcome as a Resource2 holding a CreateResourceBean. The constructor sets loading, then
 * searchDetail subscribes on the io scheduler and handles callbacks on the main thread. Thrown
 * exceptions and HTTP errors become error states carrying a message. A success payload is re-read
 * through JSON as a CloudBaseResult, and its data is cast to CreateResourceBean.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ResourceDetailLiveData extends MediatorLiveData<Resource2<CreateResourceBean>> {

    /**
     * Stored only so searchDetail can pass it to the single request.
     */
    private String resourceId;

    public ResourceDetailLiveData(String resourceId) {
        this.resourceId = resourceId;
        // setValue here requires the constructor to run on the main thread.
        setValue(Resource2.loading(null));
        searchDetail();
    }

    private void searchDetail(){

        RestManager.getInstance().inviteContactById(resourceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getCloudResourceDetail") {
                    @Override
                    public void onException(Throwable throwable) {
                        // A fixed string marks an unresolvable host; other failures carry the
                        // exception's own message.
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

                        // A payload that is null, or that did not arrive through the success
                        // callback, is reported as an error rather than parsed.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            // The JSON round trip turns the untyped payload into a CloudBaseResult
                            // shaped by TYPE_CREATE_RESOURCE_RESULT.
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_CREATE_RESOURCE_RESULT.getType());
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else{
                                // A result whose data is null is not handled separately; the cast
                                // passes null through, so observers get success with null data.
                                postValue(Resource2.success((CreateResourceBean) dataResult.getData()));
                            }
                        }else {
                            setValue(Resource2.error(null,"data not json format"));
                        }
                    }
                });
    }
}
