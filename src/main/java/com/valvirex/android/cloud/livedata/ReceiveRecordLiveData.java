/*
 * Retrieves one page of receive records for an enterprise and user, filtered by queryType, and
 * publishes it as a Resource2<ReceiveRecordPage>. The constructor stores all five query values,
 * sets a loading state and issues a single request. The request runs on the io scheduler and
 * delivers its callbacks on the main thread. A successful page is tagged with queryType before it
 * is published.
 */
package com.valvirex.android.cloud.livedata;

import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.ReceiveRecordPage;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 获取别人提交到组织空间记录
 */
public class ReceiveRecordLiveData extends MediatorLiveData<Resource2<ReceiveRecordPage>> {
    private static final String TAG = ReceiveRecordLiveData.class.getSimpleName();
    private String enterpriseId;
    private long userId;
    private int queryType;
    private int pageIndex;
    private int pageSize;

    public ReceiveRecordLiveData(String enterpriseId,
                                 long userId,
                                 int queryType,
                                 int pageIndex,
                                 int pageSize) {
        this.enterpriseId = enterpriseId;
        this.userId = userId;
        this.queryType = queryType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        //设置为加载中
        setValue(Resource2.loading(null));

        getReceiveRecord();
    }

    private void getReceiveRecord() {
        // All five values are forwarded in this order. Paging is not validated here, so pageIndex
        // and pageSize reach the endpoint as given.
        RestManager.getInstance().getReceiveRecord(enterpriseId, userId, queryType,pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("otherShareRecord") {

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
                            // The body is serialised back to JSON and parsed as the submit-receive
                            // page result. Its data is then treated as a ReceiveRecordPage.
                            CloudBaseResult newDeptResult = JsonUtil.toObject(JsonUtil.toJson(o),
                                    TypeDefine.TYPE_SUBMIT_RECEIVE_PAGE.getType());
                            // A body that parses to null, or one with no data, is published as
                            // success(null). Observers must therefore handle a missing page on
                            // success.
                            if (newDeptResult == null) {
                                postValue(Resource2.success(null));
                            } else if (newDeptResult.getData() != null) {
                                ((ReceiveRecordPage) newDeptResult.getData()).setTabIndex(queryType);
                                // Just before this, the page's tab index is set to queryType, and
                                // this same parsed object is what gets published. A page fetched
                                // with queryType 1 arrives tagged 1 and can be matched to the
                                // query that produced it.
                                postValue(Resource2.success(((ReceiveRecordPage) newDeptResult.getData())));
                            } else {
                                postValue(Resource2.success(null));
                            }
                        } else {
                            // A false isSuccess or a null body gives the same "data not json
                            // format" error that the other callers in this package use.
                            setValue(Resource2.error(null, "data not json format"));
                        }
                    }
                });
    }
}
