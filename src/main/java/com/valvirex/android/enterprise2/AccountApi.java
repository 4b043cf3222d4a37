/*
 * Sends account, login, verification, time-zone, banner and call-record requests to the REST
 * backend through the RestManager singleton and reports each outcome to the caller through a
 * single Function callback. Each public method first builds a request from its arguments, mostly a
 * JSON body from a map or list. It then subscribes on the RxJava io scheduler and observes on the
 * Android main thread, so every callback runs on the UI thread. Results are mapped to a small set
 * of values: a synthetic ErrorDataResponse with code 200 for success, a parsed ErrorDataResponse
 * for a JSON error body, null or the raw Throwable for other failures, or a parsed value such as a
 * key string, an int or a list. The object keeps no state of its own; the uid and security key are
 * read from UrlManager and RestManager at call time, and the methods do not depend on each other's
 * call order.
 */
package com.valvirex.android.enterprise2;

import android.util.ArrayMap;

import androidx.arch.core.util.Function;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.CallRecordRequestInfo;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.database.entity.UploadCallRecord;
import com.valvirex.android.model.TimeZoneModel;
import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.utils.CommonUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AccountApi {

    private static final String TAG = "JalrovikApiManager";
    /**
     * Holder idiom: the JVM initialises INSTANCE only when InstanceHolder is first touched, which
     * happens on the first getInstance call. Class initialisation is thread-safe, so exactly one
     * AccountApi is created without explicit locking.
     */
    private static class InstanceHolder {
        private static final AccountApi INSTANCE = new AccountApi();
    }

    /**
     * Returns the one shared instance; since AccountApi declares no instance fields, callers on
     * any thread can share it.
     */
    public static AccountApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private so that the holder's INSTANCE is the only object; there is no per-instance state to
     * set up.
     */
    private AccountApi() {
    }

    /**
     * 获取加密用RsaKey
     * @param callback
     */
    public void getRsaPublicKey(final Function<Object, Void> callback) {
        // The callback may receive a Throwable for a local failure, an ErrorDataResponse for a
        // JSON error body, null, or the key as a String, so callers must check the runtime type of
        // what they get.
        RestManager.getInstance().fetchPublicKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("getRSAPublicKeyForLogin") {
                    @Override
                    public void onException(Throwable e) {
                        // In every override in this class the base observer's handling runs first
                        // and the caller's callback runs second.
                        super.onException(e);
                        // Passes the raw exception rather than null, so callers can tell a
                        // transport failure apart from a parsed server error.
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        // Only a body the base observer has flagged as parsed JSON is converted to
                        // ErrorDataResponse; any other body gives null, so plain-text or HTML
                        // error pages are never fed to the JSON parser.
                        if(isJsonParsed) {
                            // TYPE_ERROR_DATA supplies the reflective type JsonUtil needs to build
                            // an ErrorDataResponse from the raw error text.
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        try {
                            // The response arrives as a loosely typed Object, so it is serialised
                            // back to text and re-read as a JSONObject to pick out one field.
                            // optString returns an empty string, not null, when "pubkey" is
                            // absent, so on this path null only ever comes from the catch below.
                            JSONObject json = new JSONObject(JsonUtil.toJson(response));
                            String pubKey = json.optString("pubkey");
                            callback.apply(pubKey);
                        } catch (JSONException e) {
                            // A payload that is not a JSON object is logged and reported as null.
                            // The caller therefore sees the same value here as for an unparsed
                            // HTTP error.
                            e.printStackTrace();
                            callback.apply(null);
                        }
                    }
                });
    }
    
    /**
     * 查询banner接口
     * @param callback
     */
    public void queryBanners(final Function<List<BannerData>, Void> callback) {
        // Requests through RestManager.fetchAllContacts and reads the payload as a list of
        // BannerData.
        RestManager.getInstance().fetchAllContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("queryBannerApi") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Both failure paths collapse to null, so a caller cannot tell a network
                        // failure from an HTTP error.
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // The callback is invoked on this path only when isOK is true; with isOK
                        // false this observer makes no callback at all.
                        if (isOK) {
                            // The response is round-tripped through JSON text so the generic type
                            // held by TYPE_BANNER_LIST can turn it into List<BannerData>.
                            List<BannerData> bannerDatas = JsonUtil.toObject(JsonUtil.toJson(response),
                                    TypeDefine.TYPE_BANNER_LIST.getType());
                            callback.apply(bannerDatas);
                        }
                    }
                });
    }
    /**
     * 校验密码接口
     * @param userId
     * @param pwd
     * @param rasKey
     * @param encryptPwd
     * @param callback
     */
    public void verifyPassword(long userId, String pwd, String rasKey, String encryptPwd, final Function<Object, Void> callback) {
        // Body for verifyUserPassword: the profile id, the public key the password was encrypted
        // with, and the encrypted password.
        Map<String, Object> params = new HashMap<>();
        params.put("userProfileId", userId);
        params.put("pubKey", rasKey);
        params.put("encryptPassword", encryptPwd);
        // Built here directly with RequestBody.create and the JSON media type, instead of through
        // RequestBodies.create as several other methods do.
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().verifyUserPassword(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("verifyPasswordByUserId") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // The raw Throwable is passed on here, as in getRsaPublicKey.
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        // A JSON error body is converted to ErrorDataResponse; any other body
                        // gives null.
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // Any onNext counts as success here: the body is ignored and a new
                        // ErrorDataResponse with code 200 is delivered. Code 200 is the success
                        // marker in every method of this class that reports success through
                        // ErrorDataResponse, except checkSensitiveWord, which parses its own.
                        ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                        errorDataResponse.setErrorCode(200);
                        callback.apply(errorDataResponse);
                    }
                });
    }

    /**
     * Passes version and zoneId straight to RestManager.queryTimeZone with no defaults. Network
     * and HTTP failures both give null, a successful body becomes a TimeZoneModel, and a response
     * with isOK false gives no callback.
     */
    public void queryTimeZone(String version, String zoneId, final Function<TimeZoneModel, Void> callback) {
        RestManager.getInstance().queryTimeZone(version, zoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("queryTimeZone") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            // A Class object is enough to map a single non-generic model, so no
                            // TypeDefine entry is needed here.
                            TimeZoneModel timeZoneModel = JsonUtil.toObject(JsonUtil.toJson(response), TimeZoneModel.class);
                            callback.apply(timeZoneModel);
                        }
                    }
                });
    }
    /**
     * 发送重置密码的邮箱验证码
     * @param email
     * @param callback
     */
    public void sendResetPasswordCode(String email, final Function<Object, Void> callback) {
        // The body carries the address plus action "resetpwd" and is sent to
        // RestManager.resetPasswordLogin.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("action", "resetpwd");
        RestManager.getInstance().resetPasswordLogin(RequestBodies.create(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("sendCodeByEmail") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Unlike getRsaPublicKey, a local failure gives null, not the Throwable,
                        // so null here covers transport failures, non-JSON HTTP errors and an
                        // isOK-false reply.
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // Either branch calls the callback, so every onNext produces exactly one
                        // callback: the 200 marker or null.
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }
                });
    }
    /**
     * 删除通话记录
     * @param callNumber
     * @param callback
     */
    public void deleteCallRecord(String callNumber, final Function<Object, Void> callback) {
        // The endpoint takes a JSON array, so the single number is wrapped in a one-element list.
        // For example, callNumber "123" is sent as a one-element array holding "123".
        List<String> requestInfoList = new ArrayList<>();
        requestInfoList.add(callNumber);
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(requestInfoList));
        // Sends UrlManager.getUid() together with the fixed value 1, the same pair that
        // changeCallRecordTop passes.
        RestManager.getInstance().deleteCallRecord(UrlManager.getUid(), 1, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("deleteCallRecordApi") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Every failure here maps to null, so success is signalled only by the
                        // code-200 ErrorDataResponse.
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }
                });
    }
    /**
     * 获取手机短信验证码
     * @param region
     * @param country
     * @param phone
     * @param callback
     */
    public void getVerifyCode(String region, String country, String phone,
                              final Function<Object, Void> callback) {
        // Only the phone number goes in the body; region and country travel as separate arguments
        // to RestManager.updateContactByKeys.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        RequestBody requestBody = RequestBodies
                .create(params);
        RestManager.getInstance().updateContactByKeys(region, country, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("getVerifyCode") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Raw Throwable on a local failure, matching verifyPassword, changePhone
                        // and checkSensitiveWord.
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                        callback.apply(errorDataResponse);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // Success is reported whatever isOK says; any payload in the reply is
                        // discarded.
                        ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                        errorDataResponse.setErrorCode(200);
                        callback.apply(errorDataResponse);
                    }
                });
    }
    /**
     * 邮箱验证码验证
     * @param email
     * @param verificationCode
     * @param callback
     */
    public void verifyEmailCode(String email, String verificationCode, final Function<Object, Void> callback) {
        // Pairs the address with the code the user entered. The verdict comes back either as an
        // HTTP error body or through isOK in onNext.
        Map<String, Object> verificationCodeInfo = new HashMap<>();
        verificationCodeInfo.put("email", email);
        verificationCodeInfo.put("verificationCode", verificationCode);
        RestManager.getInstance().verifyEmailCode(RequestBodies.create(verificationCodeInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("verifyCodeByEmail") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // With isOK false the caller gets null, the same value used for a local
                        // failure or a non-JSON error.
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }
                });
    }
    /**
     * 更换手机号
     * @param userReqId
     * @param phoneNumber
     * @param verificationCode
     * @param callback
     */
    public void changePhone(long userReqId, String phoneNumber, String verificationCode, final Function<Object, Void> callback) {
        // userReqId is passed to RestManager.changePhone on its own, while the body holds the new
        // number and its verification code.
        Map<String, Object> verificationCodeInfo = new HashMap<>();
        verificationCodeInfo.put("userPhone", phoneNumber);
        verificationCodeInfo.put("verificationCode", verificationCode);
        RestManager.getInstance().changePhone(userReqId, RequestBodies.create(verificationCodeInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("changePhone") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // A local failure passes the Throwable on, so callers of changePhone must
                        // handle three kinds of failure value: Throwable, ErrorDataResponse and
                        // null.
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // As in verifyPassword and getVerifyCode, any onNext is treated as success
                        // regardless of isOK.
                        ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                        errorDataResponse.setErrorCode(200);
                        callback.apply(errorDataResponse);
                    }
                });
    }
    /**
     * 敏感词校验接口
     * @param message
     * @param callback
     */
    public void checkSensitiveWord(String message, final Function<Object, Void> callback) {
        // The message is sent together with RestManager.getSecurityKey(). The key is read when
        // this method runs, so the value current at call time is the one sent.
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("securityKey", RestManager.getSecurityKey());
        RestManager.getInstance().addSensitiveWords(RequestBodies.create(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("checkSensitiveWord") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // Unlike the other methods, success here is also an ErrorDataResponse
                        // parsed from the server body, so the caller reads the result from its
                        // fields rather than from a fixed 200.
                        ErrorDataResponse errorDataResponse = JsonUtil.toObject(JsonUtil.toJson(response), TypeDefine.TYPE_ERROR_DATA.getType());
                        callback.apply(errorDataResponse);
                    }
                });
    }

    /**
     * 查询登录方式
     * @param account 账号
     * @param enterprise 域名
     * @param callback
     */
    public void getLoginType(String account, String enterprise, final Function<Object, Void> callback) {
        // The account and the enterprise domain are sent as a JSON body to
        // RestManager.ackLoginTypeAlt.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("domain", enterprise);
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));

        RestManager.getInstance().ackLoginTypeAlt(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("getLoginType") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        try {
                            // The login type is the integer in the "data" field, delivered boxed
                            // as an Integer; for a reply of {"data":2} the callback gets 2. optInt
                            // returns 0 when the field is missing or not numeric, so 0 cannot be
                            // told apart from an absent value.
                            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(response));
                            int loginType = jsonObject.optInt("data");
                            callback.apply(loginType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be read as a JSON object gives null rather than
                            // an Integer.
                            callback.apply(null);
                        }
                    }
                });
    }
    /**
     * 重置密码
     * @param params
     * @param callback
     */
    public void resetPassword(ArrayMap<String, Object> params, final Function<Object, Void> callback) {
        // The caller's params become the body as they are; this method adds no fields, so the map
        // must already hold everything rePassword needs.
        RestManager.getInstance().rePassword(RequestBodies.create(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("resetPassword") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // A local failure passes the Throwable, a JSON error body gives an
                        // ErrorDataResponse, and any other HTTP error gives null.
                        callback.apply(e);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        // The code-200 marker is sent only when isOK is true; with isOK false
                        // there is no callback.
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        }
                    }
                });
    }
    /**
     * 通话记录置顶
     * @param callNumber
     * @param callback
     */
    public void changeCallRecordTop(String callNumber, boolean isTop, final Function<Object, Void> callback) {
        // One record object holding callNumber and the top flag, wrapped in a list. For example,
        // "123" with isTop true is sent as a one-element array whose object has callNumber "123"
        // and top true.
        Map<String, Object> map = new HashMap<>();
        map.put("callNumber", callNumber);
        map.put("top", isTop);
        List<Map<String, Object>> callRecords = new ArrayList<>();
        callRecords.add(map);
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(callRecords));
        // Same uid and fixed value 1 as deleteCallRecord, sent to the top-flag endpoint.
        RestManager.getInstance().changeCallRecordTop(UrlManager.getUid(), 1, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("changeCallRecordTopApi") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        // Failures all collapse to null, so the only non-null result is the
                        // code-200 marker.
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }
                });
    }
    /**
     * 邮箱验证码验证
     * @param body
     * @param callback
     */
    public void submitEmailVerification(RequestBody body, final Function<Object, Void> callback) {
        // The caller builds the body (account, new password, signed code); this method only sends it to the
        // e-mail reset and maps the result the same way verifyEmailCode does.
        RestManager.getInstance().emailRePasswordBody(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("verifyCodeByEmail") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            ErrorDataResponse errorDataResponse = new ErrorDataResponse();
                            errorDataResponse.setErrorCode(200);
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }
                });
    }

    /**
     * Sends the account and this device's serial number, with loginType passed as a separate
     * argument to RestManager.loginFront. On success the callback gets the "data" field as a
     * String.
     */
    public void loginFront(String account, int loginType, Function<Object, Void> callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("account", account);
        // The serial is read on the calling thread while the body is built, before the request
        // moves to the io scheduler.
        String deviceSn = CommonUtils.getSerialNumber(MobileApplication.getContext());
        params.put("deviceSn", deviceSn);

        RestManager.getInstance().loginFront(loginType, RequestBodies.create(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("loginFrontInterface") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // A local failure gives null here, not the Throwable.
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        if(isJsonParsed) {
                            ErrorDataResponse errorDataResponse = JsonUtil.toObject(response, TypeDefine.TYPE_ERROR_DATA.getType());
                            callback.apply(errorDataResponse);
                        } else {
                            callback.apply(null);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(response));
                            // optString turns an absent "data" field into an empty string rather
                            // than null, so null only ever signals failure on this path.
                            String key = jsonObject.optString("data");
                            callback.apply(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.apply(null);
                        }
                    }
                });
    }

    /**
     * 批量删除通话记录
     * @param callRecordRequestInfos
     * @param callback
     */
    public void deleteCallRecords(List<CallRecordRequestInfo> callRecordRequestInfos, final Function<Object, Void> callback) {
        // The whole list is serialised as one JSON array and sent with the uid only, without the
        // fixed value 1 that the single-record delete passes.
        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(callRecordRequestInfos));
        RestManager.getInstance().deleteCallRecords(UrlManager.getUid(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("deleteCallRecordApi") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Both failure paths give null.
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            // The reply is read as an UploadCallRecord and only its successCalls
                            // field is handed on. With isOK false there is no callback.
                            UploadCallRecord data = JsonUtil.toObject(JsonUtil.toJson(response), UploadCallRecord.class);
                            callback.apply(data.successCalls);
                        }
                    }
                });
    }

    /**
     * Calls getUserCloudMeetingRooms for the uid from UrlManager and delivers the result as an
     * ArrayList<CmrRestData>. Every failure, including isOK false, gives null.
     */
    public void queryUserCmrs(Function<ArrayList<CmrRestData>, Void> callback) {
        RestManager.getInstance().getUserCloudMeetingRooms(UrlManager.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>("getQueryUserCmr") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.apply(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String response, boolean isJsonParsed) {
                        super.onHttpError(e, response, isJsonParsed);
                        callback.apply(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isOK) {
                        super.onNext(response, isOK);
                        if(isOK) {
                            // TYPE_CMR_REST_DATA_LIST carries the generic list type, so the parsed
                            // value can be assigned to ArrayList<CmrRestData>.
                            ArrayList<CmrRestData> data = JsonUtil.toObject(JsonUtil.toJson(response), TypeDefine.TYPE_CMR_REST_DATA_LIST.getType());
                            callback.apply(data);
                            // The early return keeps the success path from falling through to the
                            // null call below, so every reply gives exactly one callback.
                            return;
                        }
                        callback.apply(null);
                    }
                });
    }
}
