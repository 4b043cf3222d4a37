/*
 * Requests one page of submit records filtered by a state and publishes it as a Resource2 holding
 * a SubmitRecordPage. The constructor stores page index, size and state, sets loading, then calls
 * getSubmitRecord. getSubmitRecord translates the state through a fixed table before calling
 * fetchContactsPageWithStatus on the io scheduler, with callbacks on the main thread. Failures
 * become error states. A success payload is converted through JSON into a CloudBaseResult, and its
 * page is tagged with the untranslated state as its tab index.
 */
package com.valvirex.android.cloud.livedata;


import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.SubmitRecordPage;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import java.net.UnknownHostException;

import retrofit2.HttpException;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SubmitRecordLiveData extends MediatorLiveData<Resource2<SubmitRecordPage>> {
    private static final String TAG = "SubmitRecordLiveData";
    private int pageIndex;
    private int pageSize;
    /**
     * state is used twice: as the index into the checkState table and as the tab index written
     * into the result page.
     */
    private int state;

    public SubmitRecordLiveData(int pageIndex, int pageSize, int state) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.state = state;

        // Loading is set with setValue, so construction must happen on the main thread.
        setValue(Resource2.loading(null));
        getSubmitRecord();
    }


    private void getSubmitRecord(){

        // maps the tab index to the server-side check state
        int[] checkState = new int[]{0,1,4,3,5};
        // state must be 0 to 4, or the lookup throws ArrayIndexOutOfBoundsException out of the
        // constructor before any request. For example, state 2 sends 4 and state 4 sends 5.
        RestManager.getInstance().fetchContactsPageWithStatus(pageIndex,pageSize,checkState[state]).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("getPageList") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unresolvable host gets a fixed message; other exceptions forward
                        // their own.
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

                        // Parsing only happens for a non-null payload from the success callback;
                        // everything else is an error.
                        if(isFromSuccessCallback && exec != null){
                            String json = JsonUtil.toJson(exec);
                            // The payload is re-read through JSON using TYPE_SUBMIT_RECORD_PAGE.
                            CloudBaseResult dataResult = JsonUtil.toObject(json,TypeDefine.TYPE_SUBMIT_RECORD_PAGE.getType());
                            // A null result and null data both produce success with null.
                            if(dataResult == null){
                                postValue(Resource2.success(null));
                            }else if(dataResult.getData() != null){
                                SubmitRecordPage pageData = (SubmitRecordPage) dataResult.getData();
                                //adapter key
                                pageData.setTabIndex(state);
                                // The posted tab index is the raw state, not the translated value:
                                // state 2 gives tab index 2 even though 4 was sent to the server.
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
