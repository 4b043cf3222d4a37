/*
 * Requests one page of the entries under a share record, for a record id and user id, when
 * constructed. It publishes the result as a Resource2 holding a ReceiverDetailPage. The
 * constructor stores all four inputs, sets loading, then getPageData subscribes on the io
 * scheduler and handles callbacks on the main thread. Failures become error states. A success
 * payload is parsed through JSON into a CloudBaseResult, and its page has its tab index set to 0
 * before being posted.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.ReceiverDetailPage;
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
 * 分享记录详情
 */
public class ShareRecordDetailLiveData extends MediatorLiveData<Resource2<ReceiverDetailPage>> {
    private static final String TAG = "ShareRecordDetailLiveData";
    /**
     * These four fields are set once in the constructor and read only by getPageData.
     */
    private String recordId;
    private long userId;
    private int pageIndex;
    private int pageSize;

    public ShareRecordDetailLiveData(String recordId,long userId, int pageIndex,int pageSize) {
        this.recordId = recordId;
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        // Because setValue is used, the constructor must run on the main thread.
        setValue(Resource2.loading(null));
        getPageData();
    }


    private void getPageData(){
        // Arguments reach fetchDeviceShareList in the order record id, user id, page index, page
        // size.
        RestManager.getInstance().fetchDeviceShareList(recordId,userId,pageIndex,pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("mineShareRecordDetail") {
                    @Override
                    public void onException(Throwable throwable) {
                        // Unknown host gets a fixed string; other exceptions pass their own
                        // message.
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

                        // A null payload, or one that did not come through the success callback,
                        // is reported as an error instead of being parsed.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            // The payload is serialized to JSON and read back with
                            // TYPE_SHARE_RECEIVER_PAGE to obtain a CloudBaseResult.
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_SHARE_RECEIVER_PAGE.getType());
                            // A null result and a result with null data both end as success with
                            // null data.
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else if(dataResult.getData() != null){
                                // The non-null data is cast to ReceiverDetailPage so its tab index
                                // can be written before posting.
                                ReceiverDetailPage pageData = (ReceiverDetailPage) dataResult.getData();
                                //adapter key
                                pageData.setTabIndex(0);
                                // The tab index is always 0 here, so every page from this class
                                // carries the same index regardless of the request inputs.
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
