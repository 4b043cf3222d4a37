/*
 * Requests one page of share records for an enterprise id and user id when constructed, and
 * publishes it as a Resource2 holding a ShareRecordPage. The constructor stores the four inputs,
 * sets loading, then getGroupResource calls acceptDeviceShareList on the io scheduler, with
 * callbacks on the main thread. Failures become error states. A success payload is converted
 * through JSON into a CloudBaseResult, and its page is tagged with tab index 0 before posting.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.ShareRecordPage;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShareRecordLiveData extends MediatorLiveData<Resource2<ShareRecordPage>> {
    private static final String TAG = "ShareRecordLiveData";
    /**
     * Set once by the constructor and read only by the single request in getGroupResource.
     */
    private String enterpriseId;
    private long userId;
    private int pageIndex;
    private int pageSize;

    public ShareRecordLiveData(String enterpriseId,long userId, int pageIndex,int pageSize) {
        this.enterpriseId = enterpriseId;
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        // setValue is synchronous and main-thread only, so the constructor must be called on the
        // main thread.
        setValue(Resource2.loading(null));
        getGroupResource();
    }


    private void getGroupResource(){
        // The enterprise id, user id, page index and page size are passed in that order.
        RestManager.getInstance().acceptDeviceShareList(enterpriseId,userId,pageIndex,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("mineShareRecord") {
                    @Override
                    public void onException(Throwable throwable) {
                        // A fixed message stands for an unresolvable host; every other exception
                        // uses its own message.
                        if(throwable instanceof UnknownHostException){
                            setValue(Resource2.error(null,"UnknownHostException"));
                        }else {
                            setValue(Resource2.error(null,throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onHttpError(HttpException e, String message, boolean isInvokeFailCallback) {
                        // HTTP failures report the message passed to this callback.
                        setValue(Resource2.error(null,message));
                    }

                    @Override
                    public void onNext(Object exec, boolean isFromSuccessCallback) {

                        // Only a non-null payload delivered through the success callback is
                        // parsed; the rest become errors.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            // The untyped payload is re-read as a CloudBaseResult via JSON, using
                            // TYPE_SHARE_RECORD_RESULT.
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_SHARE_RECORD_RESULT.getType());
                            // Both a null result and null data end as success with null, so
                            // observers must null-check on success.
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else if(dataResult.getData() != null){
                                // The cast lets the page's tab index be set before it is
                                // published.
                                ShareRecordPage pageData = (ShareRecordPage) dataResult.getData();
                                //adapter key
                                pageData.setTabIndex(0);
                                // Every page posted by this class carries tab index 0.
                                postValue(Resource2.success(pageData));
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
