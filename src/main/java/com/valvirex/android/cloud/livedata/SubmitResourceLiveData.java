/*
 * Submits one resource report to the server and exposes its progress as a Resource2 stream:
 * loading first, then a single success or error. The constructor stores the seven report fields
 * and fires the request at once, so each instance sends exactly one report. The request runs on
 * the RxJava IO scheduler and its callbacks come back on the Android main thread. There the raw
 * response is turned into a CloudBaseResult<Boolean> by a JSON round trip.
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

public class SubmitResourceLiveData extends MediatorLiveData<Resource2<CloudBaseResult<Boolean>>> {
    private static final String TAG = "SubmitResourceLiveData";
    /**
     * These report fields are kept only to be handed to the request in getSubmitRecord; nothing
     * else in this class reads them.
     */
    private String reportReason;
    private String reportContent;
    private String recommendDistributorRange;
    private long departmentAdminId;
    private long departmentId;
    private String departmentName;
    private String resourceId;

    public SubmitResourceLiveData(String reportReason, String reportContent, String recommendDistributorRange, long departmentAdminId, long departmentId, String departmentName, String resourceId) {
        this.reportReason = reportReason;
        this.reportContent = reportContent;
        this.recommendDistributorRange = recommendDistributorRange;
        this.departmentAdminId = departmentAdminId;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.resourceId = resourceId;

        // Loading is published before the request so observers never see an empty value. setValue
        // requires the main thread, so this object must be constructed there.
        setValue(Resource2.loading(null));
        getSubmitRecord();
    }

    private void getSubmitRecord() {
        // Moving the subscription to the IO scheduler and the observation to the main thread is
        // what makes the setValue calls in the callbacks below legal.
        RestManager.getInstance().resourceReport(reportReason, reportContent, recommendDistributorRange, departmentAdminId, departmentId, departmentName, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("resourceReport") {
                    @Override
                    public void onException(Throwable throwable) {
                        // An unreachable host gets the fixed message "UnknownHostException"
                        // instead of the exception's own text.
                        if (throwable instanceof UnknownHostException) {
                            setValue(Resource2.<CloudBaseResult<Boolean>>error(null, "UnknownHostException"));
                        } else {
                            setValue(Resource2.<CloudBaseResult<Boolean>>error(null, throwable.getMessage()));
                        }
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String s, boolean b) {
                        // The string supplied with the HTTP error becomes the error message; the
                        // HttpException and the boolean flag are not used.
                        setValue(Resource2.<CloudBaseResult<Boolean>>error(null, s));

                    }

                    @Override
                    public void onNext(Object o, boolean isOk) {
                        // A response that is not OK or is null is reported with the same "data not
                        // json format" message, whatever its real cause.
                        if (isOk && o != null) {
                            // Serialising the untyped response back to JSON and parsing it with
                            // the shared type definition gives the typed result.
                            CloudBaseResult<Boolean> shareResourceResult = JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_SHARE_RESOURCE_RESULT.getType());
                            if (shareResourceResult == null) {
                                // A null parse still counts as success, so observers must handle
                                // success with null data.
                                postValue(Resource2.<CloudBaseResult<Boolean>>success(null));
                            } else {
                                postValue(Resource2.success(shareResourceResult));
                            }
                        } else {
                            setValue(Resource2.<CloudBaseResult<Boolean>>error(null, "data not json format"));
                        }
                    }
                });
    }
}
