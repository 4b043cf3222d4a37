/*
 * A singleton that sends enterprise-related REST requests through RestManager and turns each
 * outcome into an android.os.Message. Every request is subscribed on the io scheduler and observed
 * on the Android main thread, so each callback runs on the main thread. Most methods forward the
 * result with moduleContainer.forwardMessage from the caller's moduleTag to ACTIVITY_PROXY_MODULE,
 * using one `what` code for success and another for failure. On a failure the message carries
 * either the raw Throwable or a Bundle holding "isJSON" and "data". createEnterprise is different:
 * it writes EnterprisePreferences and ContactSyncPreferences, sends its success to the passed
 * ThreadedHandler and stores a notice through notifyCreateSuccess. fuzzyMatchEnterprise keeps the
 * shared requestCount field and a per-uid throttle flag in preferences.
 */
package com.valvirex.android.enterprise2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.R;
import com.valvirex.android.bean.EnterpriseInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.net.bean.EntranceResponse;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.EnterpriseParams;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.contact.CompanyResponse;
import com.valvirex.android.rest.model.contact.EnterpriseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.HttpException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Each public request method returns as soon as the Observable is subscribed, and the result
 * arrives later as a message. Callers therefore need a ModuleContainer and ModuleTag, or a
 * ThreadedHandler for createEnterprise, that can still take messages once the request finishes.
 */
public class EnterpriseManager2 {

    /**
     * Log tag, used only by the empty-id guard in checkEnterprisePay.
     */
    private static final String TAG = "EnterpriseManager";

    private ThreadedHandler handler;

    // 模糊匹配企业的请求计数
    public int requestCount;

    /**
     * Private so that the only instance is the one SingletonHolder builds.
     */
    private EnterpriseManager2() {

    }

    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * The JVM initializes SingletonHolder only when it is first touched here, so the instance is
     * created lazily and exactly once, without explicit locking.
     */
    public static EnterpriseManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder; class initialization rules make INSTANCE creation
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final EnterpriseManager2 INSTANCE = new EnterpriseManager2();
    }

    /**
     * Posts params through addContact. A JSON success stores the new enterprise id for the
     * logged-in user and reports to threadHandler, not to the module container. A non-JSON success
     * does nothing at all. Both failure callbacks forward code 5037 to ACTIVITY_PROXY_MODULE in a
     * Bundle with the same layout.
     */
    public void createEnterprise(ThreadedHandler threadHandler, ModuleContainer moduleContainer, ModuleTag moduleTag, EnterpriseParams params, final Context context, DatabaseAccessor dataBaseAccessor) {

        // Final local captured by the anonymous observer below.
        final DatabaseAccessor dataAccessor = dataBaseAccessor;

        // Final alias of threadHandler; the success message and notifyCreateSuccess both use it.
        final ThreadedHandler mThreadHandler = threadHandler;

        // RequestBodies.create builds the body from params. subscribeOn(io) runs the network call
        // off the main thread, and observeOn(mainThread) delivers every callback below on the main
        // thread.
        RestManager.getInstance().addContact(RequestBodies.create(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("createEnterprise") {
            @Override
            public void onNext(Object response, boolean isJson) {
                // A non-JSON success is dropped silently: no preference is written and no message
                // is sent, so the caller only hears back on errors.
                if (isJson) {
                    // Serializes the untyped response back to JSON and reads it again as
                    // EnterpriseResponse, which turns a generic parsed structure into the typed
                    // bean.
                    EnterpriseResponse enterpriseResponse = JsonUtil.toObject(JsonUtil.toJson(response), EnterpriseResponse.class);

                    // All three preference writes are keyed by the logged-in user's profile id.
                    // They happen before any message is sent, so a receiver of 5035 that reads
                    // preferences already sees the new enterprise id and the in-enterprise flag.
                    EnterprisePreferences.getInstance().setEnterpriseId(dataAccessor.getLoginResponse().getUserProfile().getId(), enterpriseResponse.getId());
                    EnterprisePreferences.getInstance().setUserInEnterprise(dataAccessor.getLoginResponse().getUserProfile().getId(), true);
                    ContactSyncPreferences.getInstance().setEnterpriseId(dataAccessor.getLoginResponse().getUserProfile().getId(), enterpriseResponse.getId());

                    // The success message goes to the thread handler argument and carries the
                    // parsed EnterpriseResponse as obj.
                    Message msg = Message.obtain();
                    msg.what = 5035;
                    msg.obj = enterpriseResponse;
                    mThreadHandler.sendMessage(msg);

                    // Runs after 5035 has been queued. It parses the response timestamp as a long,
                    // so a missing or non-numeric timestamp throws inside onNext after the
                    // preferences have already been written.
                    notifyCreateSuccess(mThreadHandler, context, dataBaseAccessor, enterpriseResponse.getTimestamp());
                }
            }

            // This path wraps the exception's message text in a Bundle with isJSON false, so
            // receivers of 5037 get the same Bundle shape from both failure callbacks.
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5037;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            // Copies the hRest string and the isJSON flag from BusinessHttpObserver unchanged,
            // under the same 5037 code as onException.
            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5037;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    /**
     * Sends {"realName": realName, "source": applyContent} to modifyContact for enterpriseId.
     * Success forwards 5050 with no payload, and failures forward 5051 with a Bundle.
     * threadHandler, context and dataBaseAccessor are not used.
     */
    public void applyJoinEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, String realName, String applyContent, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("source", applyContent);
        // OkHttp's RequestBody.create(MediaType, String) wraps the map serialized to JSON, sent
        // with the JSON media type.
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));

        RestManager.getInstance().modifyContact(enterpriseId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("applyJoinEnterprise") {

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Fires for any success, JSON or not; the response body is discarded and only the
                // 5050 code reaches the receiver.
                Message msg = Message.obtain();
                msg.what = 5050;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5051;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5051;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    /**
     * Fetches detail for userId through fetchContactDetail. A JSON success forwards a RestResponse
     * as 5078. Both failures use 5079, but onException puts the raw Throwable in obj while
     * onHttpError puts a Bundle there, so receivers must check the type of obj.
     */
    public void getTicketsEnter(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long userId, DatabaseAccessor dataBaseAccessor) {
        RestManager.getInstance().fetchContactDetail(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("ticketsEnter") {
            @Override
            public void onException(Throwable throwable) {
                // Unlike the Bundle failures elsewhere, obj here is the Throwable itself.
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5079;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5079;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes send nothing.
                if (isJSON) {
                    RestResponse responseData = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = responseData;
                    message.what = 5078;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }


    /**
     * Sends {"msgId": msgId, "operation": operate} to submitContactByKey for enterpriseId. Success
     * forwards 5048 with no payload, and failures forward 5049 with a Bundle. It is the only
     * method here whose callbacks call super first, so BusinessHttpObserver's own handling runs
     * before each message is built.
     */
    public void agreeJoinEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, String msgId, String operate, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("operation", operate);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().submitContactByKey(enterpriseId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("agreeJoinEnterprise") {
            @Override
            public void onException(Throwable throwable) {
                // Base handling runs before the 5049 Bundle is forwarded.
                super.onException(throwable);
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5049;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                // Base HTTP-error handling runs before the 5049 Bundle is forwarded.
                super.onHttpError(e, hRest, isJSON);

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5049;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Base onNext runs first; the 5048 message carries no response data.
                super.onNext(response, isJSON);

                Message msg = Message.obtain();
                msg.what = 5048;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });

    }

    /**
     * Sends enterpriseId and applyToJoin to updateContactGroup. Because the map is String-valued,
     * isCheck true with id "42" becomes {"enterpriseId":"42","applyToJoin":"true"}: the flag is a
     * JSON string, not a JSON boolean. Success forwards 5052 with no payload, and failures forward
     * 5053.
     */
    public void setAdminCheck(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, boolean isCheck, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId);
        params.put("applyToJoin", String.valueOf(isCheck));
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().updateContactGroup(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("adminIsCheck") {

            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5053;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5053;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Sent for any success, JSON or not, with the response discarded.
                Message msg = Message.obtain();
                msg.what = 5052;

                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    /**
     * Looks up msgId through fetchContactById. A JSON success forwards a RestResponse as 5066.
     * Failures use 5067, with a raw Throwable from onException and a Bundle from onHttpError.
     */
    public void handleJoinRequest(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long msgId, DatabaseAccessor dataBaseAccessor) {
        RestManager.getInstance().fetchContactById(msgId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("dealer") {
            @Override
            public void onException(Throwable throwable) {
                // obj is the Throwable here and a Bundle in onHttpError, under the same code.
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5067;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5067;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes forward nothing.
                if (isJSON) {
                    RestResponse responseData = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = responseData;
                    message.what = 5066;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);

                }
            }
        });
    }

    /**
     * Calls fetchContactByNumber with enterpriseId and maps a JSON success to
     * MeetingChargeResponse under 5068. Both failures send a Bundle under 5069. checkEnterprisePay
     * calls the same endpoint but has an empty-id guard and forwards the raw response.
     */
    public void getEnterpriseCharge(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, DatabaseAccessor dataBaseAccessor) {
        RestManager.getInstance().fetchContactByNumber(enterpriseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterpriseCharge") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5069;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5069;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);

            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // A non-JSON success sends no 5068, so the receiver gets no reply for it.
                if (isJSON) {
                    MeetingChargeResponse meetingChargeResponse = JsonUtil.toObject(JsonUtil.toJson(response), MeetingChargeResponse.class);
                    Message msg = Message.obtain();
                    msg.obj = meetingChargeResponse;
                    msg.what = 5068;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                }
            }
        });
    }

    /**
     * Sends {"enterpriseId": enterpriseId, "formalName": name} through addContactFavorite. A JSON
     * success forwards a RestResponse as 5081. Failures use 5082, with a Throwable from
     * onException and a Bundle from onHttpError.
     */
    public void alterEnterpriseName(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, String name, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId);
        params.put("formalName", name);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().addContactFavorite(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("alterEnterpriseName") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5082;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5082;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Only JSON successes are parsed and forwarded.
                if (isJSON) {
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = restResponse;
                    message.what = 5081;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Converts each id string to a long and posts {"userIds":[...]} to removeUserFromEnterprise.
     * Success forwards the raw response as 5116 whether or not it is JSON. Failures use 5117, with
     * a Throwable or a Bundle.
     */
    public void removeUsers(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, List<String> mUserId, DatabaseAccessor dataBaseAccessor) {
        List<Long> list = new ArrayList<>();
        // Runs before any request is made. One non-numeric or null id throws NumberFormatException
        // here, so no request is sent and no message is forwarded. An empty input list sends
        // {"userIds":[]}.
        for (String userId : mUserId) {
            list.add(Long.parseLong(userId));
        }

        // The value is a list of Long, so ["12","7"] serializes as {"userIds":[12,7]}, as numbers
        // rather than strings.
        Map<String, List> params = new HashMap<>();
        params.put("userIds", list);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().removeUserFromEnterprise(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("removeUserFromEnterprise") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5117;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5117;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // The untyped response object is forwarded as-is, with no JSON check and no
                // conversion.
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 5116;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    /**
     * Posts {"enterpriseId": enterpriseId} through submitContactRequest. A JSON success forwards a
     * RestResponse as 5112. Failures use 5113, with a Throwable from onException and a Bundle from
     * onHttpError.
     */
    public void logoutEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().submitContactRequest(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("logoutEnterprise") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5113;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5113;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes are not forwarded.
                if (isJSON) {
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = restResponse;
                    message.what = 5112;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Note the parameter order: shortName comes before context. The body carries only
     * {"shortName": shortName}, with no enterprise id, and is sent through moveContact. A JSON
     * success forwards a RestResponse as 5190; failures use 5191.
     */
    public void alterEnterpriseShortName(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, String shortName, Context context, DatabaseAccessor dataBaseAccessor) {
        Map<String, String> params = new HashMap<>();
        params.put("shortName", shortName);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().moveContact(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("alterEnterpriseShortName") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5191;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5191;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Only JSON successes produce 5190.
                if (isJSON) {
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = restResponse;
                    message.what = 5190;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Calls RestManager.quitEnterprise with no arguments. Success forwards the raw response as
     * 5114 whether or not it is JSON. Failures use 5115, with a Throwable from onException and a
     * Bundle from onHttpError.
     */
    public void quitEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, DatabaseAccessor dataBaseAccessor) {
        RestManager.getInstance().quitEnterprise().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("quiteEnterprise") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5115;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5115;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 5114;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    /**
     * Queries fetchContactByNumber with enterpriseId and forwards the raw response as 5110 whether
     * or not it is JSON. Failures use 5111, with a Throwable or a Bundle.
     */
    public void checkEnterprisePay(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String enterpriseId, DatabaseAccessor databaseAccessor) {
        // A null or empty id only logs and returns: no request is made and no 5110 or 5111 is
        // forwarded, so callers must not wait for a reply in that case.
        if (TextUtils.isEmpty(enterpriseId)) {
            L.i(TAG, "isEnterprisePay enterpriseId is empty");
            return;
        }
        RestManager.getInstance().fetchContactByNumber(enterpriseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("isEnterprisePay") {
            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5111;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5111;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                Message message = Message.obtain();
                message.obj = response;
                message.what = 5110;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }
        });
    }

    /**
     * Sends aLong to RestManager.deleteContact. A JSON success is converted to EntranceResponse
     * and forwarded as 5085. Failures use 5086, with a Throwable from onException and a Bundle
     * from onHttpError.
     */
    public void isEnterVisible(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, long aLong, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().deleteContact(aLong).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterIsVisibleApi") {
            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5086;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5086;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object entranceResponse, boolean isJSON) {
                // Non-JSON successes produce no 5085.
                if (isJSON) {
                    EntranceResponse enterpriseInformation = JsonUtil.toObject(JsonUtil.toJson(entranceResponse), EntranceResponse.class);
                    Message message = Message.obtain();
                    message.obj = enterpriseInformation;
                    message.what = 5085;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Passes the company string to searchContacts and forwards the untyped result as 5108, with no
     * JSON check. Failures use 5109, with a Throwable from onException and a Bundle from
     * onHttpError.
     */
    public void isBusinessOwnership(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String company, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().searchContacts(company).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("isBusinessOwnership") {
            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5109;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5109;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object object, boolean isJSON) {
                Message message = Message.obtain();
                message.obj = object;
                message.what = 5108;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }
        });
    }

    // 获取受保护的企业列表
    public void listProtectEnterprises(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String userId, DatabaseAccessor dataBaseAccessor) {

        // Sends the userId string to removeContactByNumber. A JSON success forwards a RestResponse
        // as 5145. Failures use 5146, with a Throwable from onException and a Bundle from
        // onHttpError.
        RestManager.getInstance().removeContactByNumber(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("inProtectEnterpriseList") {
            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5146;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5146;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes are not forwarded.
                if (isJSON) {
                    RestResponse responseData = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message message = Message.obtain();
                    message.obj = responseData;
                    message.what = 5145;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Calls fetchPendingRequests with no arguments. A JSON success forwards a RestResponse as
     * 5061. Both failure callbacks send a Bundle under 5062.
     */
    public void mergeEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fetchPendingRequests().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterpriseMerge") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                msg.obj = bundle;
                msg.what = 5062;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5062;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes are not forwarded.
                if (isJSON) {
                    RestResponse enterpriseResponse = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message msg = Message.obtain();
                    msg.obj = enterpriseResponse;
                    msg.what = 5061;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                }
            }
        });
    }

    /**
     * Note the parameter order: enterpriseId comes before context. Loads config through
     * getEnterpriseConfig. A JSON success forwards a RestResponse as 5073. Failures use 5074, with
     * a Throwable from onException and a Bundle from onHttpError.
     */
    public void loadEnterpriseConfig(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, String enterpriseId, Context context, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().getEnterpriseConfig(enterpriseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterpriseConfig") {
            @Override
            public void onException(Throwable throwable) {
                Message msg = Message.obtain();
                msg.obj = throwable;
                msg.what = 5074;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5074;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes produce no 5073.
                if (isJSON) {
                    RestResponse enterpriseResponse = JsonUtil.toObject(JsonUtil.toJson(response), RestResponse.class);
                    Message msg = Message.obtain();
                    msg.obj = enterpriseResponse;
                    msg.what = 5073;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                }
            }
        });
    }

    /**
     * Returns the whole hours from firstTime to secondTime, both in milliseconds, truncated toward
     * zero. For 0 and 45,000,000 ms (12.5 h), days is 0 and hours is 12, so the result is 12. If
     * secondTime is earlier, the result is negative. If firstTime is 0, the result is the hours
     * since the epoch.
     */
    public long getHoursBetween(long firstTime, long secondTime) {
        Date d1 = new Date(firstTime);
        Date d2 = new Date(secondTime);

        long diff = d2.getTime() - d1.getTime();
        // 1000*60*60*24 is 86,400,000, which still fits in an int, so the day length is computed
        // without overflow before the long division.
        long days = diff / (1000 * 60 * 60 * 24);

        // Takes the remainder left after whole days and converts it to whole hours, 0 to 23 for a
        // non-negative diff.
        long hours = (diff - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        long minutes = ((diff - (days * (1000 * 60 * 60 * 24))) - (hours * (1000 * 60 * 60))) / (1000 * 60);

        // days*24 plus the leftover hours equals diff / 3,600,000 truncated toward zero. For
        // example, 100,000,000 ms gives 1 day and 3 hours, so the result is 27.
        return days * 24 + hours;
    }


    /**
     * Sends the test string to fuzzyMatchEnterprise. A JSON success forwards a
     * List<CompanyResponse> as 5046. Both failures send a Bundle under 5047. Every success, JSON
     * or not, also advances requestCount and updates the per-uid "surpass" flag. Failures never
     * touch the counter.
     */
    public void fuzzyMatchEnterprise(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, String test, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fuzzyMatchEnterprise(test).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterpriseFuzzyMatching") {
            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", false);
                bundle.putString("data", throwable.getMessage());
                message.obj = bundle;
                message.what = 5047;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5047;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object object, boolean isJSON) {
                if (isJSON) {
                    // parseCompanyList expects a top-level JSON array. Any other shape throws from
                    // getAsJsonArray inside onNext before 5046 is sent and before the counter step
                    // below runs.
                    List<CompanyResponse> companyResponseList = parseCompanyList(object);

                    Message message = Message.obtain();
                    message.what = 5046;
                    message.obj = companyResponseList;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
                // 查看试看时间，如果相隔12小时就处理为0，恢复可反复点击的机制
                Observable.just(Integer.valueOf(++requestCount)).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.rxjava3.functions.Consumer<Integer>) integer -> {
                    // Only the 50th counted success since the last reset checks elapsed time.
                    // Every other count, below 50 or past it, takes the else branch and clears the
                    // flag. ++requestCount runs on the main thread before just() captures the
                    // value, so each success sees its own count.
                    if (integer == 50) { // 请求次数达到50次
                        // The stored first-input time is read per user, keyed by
                        // UrlManager.getUid. After a reset it is 0, and getHoursBetween(0, now)
                        // then returns the hours since the epoch, which is far above 12.
                        long inputFirstTime = EnterprisePreferences.getInstance().getInputFirstTime(UrlManager.getUid());
                        long ohMyGoodTime = System.currentTimeMillis();
                        long hours = getHoursBetween(inputFirstTime, ohMyGoodTime);

                        // Example: a stored time 13 hours ago gives 13, so the count is reset, the
                        // stored time is cleared and the flag is set false. A stored time 7 hours
                        // ago gives 7, so the flag is set true and requestCount stays at 50.
                        if (hours >= 12) {
                            // requestCount lives only in the singleton's memory, while the time
                            // and the flag persist in EnterprisePreferences, so a process restart
                            // resets the count but not the preferences.
                            requestCount = 0;
                            EnterprisePreferences.getInstance().setInputFirstTime(UrlManager.getUid(), 0L);
                            EnterprisePreferences.getInstance().setToSurpass(UrlManager.getUid(), false);
                        } else { // 12小时内已达到50次
                            // Left at 50, so the next success makes the count 51 and the else
                            // branch clears the flag.
                            EnterprisePreferences.getInstance().setToSurpass(UrlManager.getUid(), true);
                        }
                    } else {
                        // Any count other than 50 clears the flag for the current uid.
                        EnterprisePreferences.getInstance().setToSurpass(UrlManager.getUid(), false);
                    }
                });
            }
        });
    }


    /**
     * Serializes the response back to JSON, parses it as an array, and maps each element to
     * CompanyResponse with a fresh Gson, keeping the array order. An empty array yields an empty
     * list. A non-array response throws IllegalStateException from getAsJsonArray.
     */
    private List<CompanyResponse> parseCompanyList(Object object) {
        List<CompanyResponse> companyResponseList = new ArrayList<>();
        JsonArray element = new JsonParser().parse(JsonUtil.toJson(object)).getAsJsonArray();

        Gson gson = new Gson();

        for (JsonElement element1 : element) {
            CompanyResponse dto = gson.fromJson(element1, CompanyResponse.class);
            companyResponseList.add(dto);
        }

        return companyResponseList;
    }

    /**
     * Calls fetchContactFavorites with no arguments. A JSON success is converted to EnterpriseInfo
     * and forwarded as 5188. Failures use 5189, with a Throwable from onException and a Bundle
     * from onHttpError.
     */
    public void getEnterpriseInfo(ThreadedHandler threadHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag, Context context, DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().fetchContactFavorites().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("enterpriseInfo") {

            @Override
            public void onException(Throwable throwable) {
                Message message = Message.obtain();
                message.obj = throwable;
                message.what = 5189;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
            }

            @Override
            public void onHttpError(HttpException e, String hRest, boolean isJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isJSON);
                bundle.putString("data", hRest);
                msg.obj = bundle;
                msg.what = 5189;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object response, boolean isJSON) {
                // Non-JSON successes produce no 5188.
                if (isJSON) {
                    EnterpriseInfo enterpriseInfo = JsonUtil.toObject(JsonUtil.toJson(response), EnterpriseInfo.class);
                    Message message = Message.obtain();
                    message.obj = enterpriseInfo;
                    message.what = 5188;
                    moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, message);
                }
            }
        });
    }

    /**
     * Builds a type-0, non-special notice for the logged-in user, with localized title and
     * description strings and the server timestamp. It stores the notice through
     * NoticeNewsManager, then sends the same object to the handler as 10106. Only createEnterprise
     * calls it, after 5035 has been sent.
     */
    private void notifyCreateSuccess(ThreadedHandler mThreadHandler, final Context context, DatabaseAccessor dataBaseAccessor, String timestamp) {
        MessageData messageData = new MessageData();
        messageData.setMsgTitle(context.getString(R.string.enterprise_create_success));
        messageData.setMsgDesc(context.getString(R.string.enterpise_create_success_news_tip));
        // The timestamp must be a decimal long string: "12345" becomes 12345L. A null or
        // non-numeric value throws NumberFormatException before anything is saved or sent.
        messageData.setTimestamp(Long.parseLong(timestamp));
        messageData.setUserId(dataBaseAccessor.getLoginResponse().getUserProfile().getId());
        messageData.setMsgType(0);
        messageData.setSpecial(false);

        // Saved before the 10106 message is sent, so the handler is notified only after the notice
        // has been passed to storage.
        NoticeNewsManager.getInstance().saveMessage(messageData, dataBaseAccessor);

        Message msg = Message.obtain();
        msg.what = 10106;
        msg.obj = messageData;
        mThreadHandler.sendMessage(msg);
    }
}
