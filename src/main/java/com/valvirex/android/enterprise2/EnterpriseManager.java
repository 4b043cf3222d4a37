/*
 * Wraps five enterprise REST calls made through RestManager, each run on the RxJava IO scheduler
 * with its callbacks delivered on the Android main thread. Four fetch methods turn a successful
 * JSON payload into a typed bean or list and forward it in an Android Message from the caller's
 * module tag to ModuleTag.ACTIVITY_PROXY_MODULE through the given ModuleContainer. Each uses one
 * what code for success and another shared by its exception and HTTP-error paths. The praise
 * upload leaves the outcome to BusinessHttpObserver and forwards nothing. None of the request
 * methods reads or writes a field, so they can be called in any order.
 */
package com.valvirex.android.enterprise2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.net.bean.ConferenceRankBean;
import com.valvirex.android.net.bean.PraiserInfoBean;
import com.valvirex.android.net.bean.PraisersResponse;
import com.valvirex.android.net.bean.WeekSummaryBean;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.manager.RestManager;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.HttpException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

public class EnterpriseManager {
    private static final String TAG = "EnterpriseManager";

    private ThreadedHandler handler;

    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen exactly once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final EnterpriseManager instance = new EnterpriseManager();
    }

    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private EnterpriseManager() {
    }

    public static EnterpriseManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Requests one page of praisers for userId, with page and pageSize passed to RestManager
     * unchanged. The result arrives asynchronously, so this method returns before any message is
     * forwarded.
     */
    public void fetchPraiseList(final ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long userId, int page, int pageSize, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fetchPraisers(userId, page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getPraiseList") {
                    @Override
                    public void onNext(Object data, boolean isJSON) {
                        super.onNext(data, isJSON);
                        // Non-JSON payloads stop after super: no message is forwarded, so the
                        // receiver gets neither 5137 nor 5138 for them.
                        if (isJSON) {
                            // Serialising the loosely typed data and parsing it again is how the
                            // generic object becomes a PraisersResponse.
                            PraisersResponse response = JsonUtil.toObject(JsonUtil.toJson(data), PraisersResponse.class);
                            Message message = Message.obtain();
                            message.obj = response;
                            message.what = 5137;
                            // Sender is the caller's moduleTag and receiver the activity proxy
                            // module; both container and tag are captured as finals for use inside
                            // this observer.
                            moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                        }
                    }

                    // An exception sends the Throwable itself as obj, while an HTTP error below
                    // sends a Bundle under the same 5138, so a receiver must check obj's type to
                    // tell them apart.
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 5138;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJSON) {
                        super.onHttpError(httpException, message, isJSON);
                        Message messageDate = Message.obtain();
                        // The Bundle holds the error message string under key data and the isJSON
                        // flag under key isJSON.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isJSON", isJSON);
                        bundle.putString("data", message);
                        messageDate.obj = bundle;
                        messageDate.what = 5138;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, messageDate);
                    }
                });
    }


    /**
     * Fetches the ranking for conferenceId, with lastTenDays passed through unchanged. It follows
     * the same shape as fetchPraiseList but forwards 5139 on success and 5140 on either failure
     * path.
     */
    public void fetchConferenceRankList(final ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long conferenceId, boolean lastTenDays, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fetchMeetingRanking(conferenceId, lastTenDays).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getConferenceRankList") {
                    @Override
                    public void onNext(Object data, boolean isJSON) {
                        super.onNext(data, isJSON);
                        if (isJSON) {
                            // A TypeToken subclass is needed because List<ConferenceRankBean>
                            // loses its element type to erasure; passing List.class would not give
                            // typed elements.
                            List<ConferenceRankBean> response = JsonUtil.toObject(JsonUtil.toJson(data), new TypeToken<List<ConferenceRankBean>>() {
                            }.getType());
                            Message message = Message.obtain();
                            message.obj = response;
                            message.what = 5139;
                            moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 5140;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJSON) {
                        super.onHttpError(httpException, message, isJSON);
                        Message messageDate = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isJSON", isJSON);
                        bundle.putString("data", message);
                        messageDate.obj = bundle;
                        messageDate.what = 5140;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, messageDate);
                    }
                });
    }

    /**
     * Posts a praise from userPid to guestPid. Unlike the fetch methods, nothing is forwarded on
     * success or failure, so no outcome reaches the ModuleContainer.
     */
    public void uploadPraise(final ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long userPid, long guestPid, DatabaseAccessor databaseAccessor) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("praiserUserId", userPid);
        jsonObject.addProperty("praisedUserId", guestPid);
        // The body is a two-field JSON object; for example userPid 7 and guestPid 9 give
        // {"praiserUserId":7,"praisedUserId":9}. The null media type means the body itself
        // declares no content type.
        RequestBody requestBody = RequestBody.create(null, JsonUtil.toJson(jsonObject));
        RestManager.getInstance().submitPraising(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("praiseUpload") {
                    // Each override only delegates to BusinessHttpObserver, whose handling is all
                    // the result gets.
                    @Override
                    public void onNext(Object data, boolean isJSON) {
                        super.onNext(data, isJSON);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJSON) {
                        super.onHttpError(httpException, message, isJSON);
                    }
                });
    }


    /**
     * Fetches the latest praiser for pid and, on a JSON payload, forwards a PraiserInfoBean as
     * 5141.
     */
    public void fetchLatestPraise(final ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long pid, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fetchPraiser(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getLatestPraise") {
                    @Override
                    public void onNext(Object data, boolean isJSON) {
                        super.onNext(data, isJSON);

                        if (isJSON) {
                            PraiserInfoBean praiserInfoBean = JsonUtil.toObject(JsonUtil.toJson(data), PraiserInfoBean.class);
                            Message message = Message.obtain();
                            message.obj = praiserInfoBean;
                            message.what = 5141;
                            moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                        }
                    }

                    // Both failure paths here forward 5142 with no obj, so the receiver gets no
                    // error detail, unlike fetchPraiseList.
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Message message = Message.obtain();
                        message.what = 5142;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJSON) {
                        super.onHttpError(httpException, message, isJSON);

                        Message messageDate = Message.obtain();
                        messageDate.what = 5142;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, messageDate);
                    }
                });
    }

    /**
     * Fetches the weekly summary for pid. Success forwards a WeekSummaryBean as 5147, and both
     * failure paths forward a bare 5148, as in fetchLatestPraise.
     */
    public void fetchWeekSummary(final ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long pid, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().getWeekSummary(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getWeekSummary") {
                    @Override
                    public void onNext(Object data, boolean isJSON) {
                        super.onNext(data, isJSON);
                        if (isJSON) {
                            WeekSummaryBean weekSummaryBean = JsonUtil.toObject(JsonUtil.toJson(data), WeekSummaryBean.class);
                            Message message = Message.obtain();
                            message.obj = weekSummaryBean;
                            message.what = 5147;
                            moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Message message = Message.obtain();
                        message.what = 5148;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJSON) {
                        super.onHttpError(httpException, message, isJSON);

                        Message messageDate = Message.obtain();
                        messageDate.what = 5148;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, messageDate);
                    }
                });
    }
}
