/*
 * Wraps the app's meeting REST calls in one singleton so that UI code gets plain callbacks instead
 * of Rx streams. Most methods build a request (a map turned into a body by RequestBodies, or a
 * JSON array), call one RestManager endpoint, move delivery to the main thread and subscribe a
 * BusinessHttpObserver or BaseBusinessHttpObserver whose overrides decide what reaches the caller.
 * Typed results are made by writing the untyped result to JSON and reading it back as the model
 * class. Methods differ on failure: many pass null, some pass the exception or a parsed error
 * body, and some call nothing. Beyond the singleton itself the class holds no state, so calls
 * share nothing.
 */
package com.valvirex.android.enterprise2;

import android.content.Context;
import android.log.L;
import android.text.TextUtils;
import android.util.Log;


import androidx.arch.core.util.Function;

import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.utils.callback.Callback;
import com.chat.enity.PreFileUploadResponse;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.data.SignParams;
import com.jalrovik.base.xyapp.file.FileTypeUtils;
import com.jalrovik.base.xyapp.rx.RxSchedulers;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import androidx.annotation.NonNull;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Reached only through getInstance; the private constructor and the holder class at the end keep
 * it to one instance.
 */
public class MeetingApiManager {

    private static final String TAG = "MeetingApiManager";

    /**
     * Uses the holder idiom. INSTANCE is created when InstanceHolder is first loaded, which
     * happens on the first getInstance call. The JVM runs that class initialisation once and
     * thread-safely.
     */
    public static MeetingApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Announces a batch of local files to the server before upload. Each path becomes a
     * PreFileUpload with a random id, and all of them are posted as one JSON array. Entries in the
     * server's reply are matched back by id so each one carries its local path. The callback gets
     * the filtered response, or null for an empty list, a transport failure or an HTTP error.
     */
    public void preUploadFile(@NonNull Context mContext, @NonNull List<String> filePaths, @NonNull String storeType,
                              @NonNull String meetingId, @NonNull Callback<PreFileUploadResponse> callback) {

        // An empty list ends here with null and no request. A failed request gives the same null,
        // so a caller cannot tell the two apart.
        if (CollectionUtils.isEmpty(filePaths)) {
            callback.callback(null);
            return;
        }

        // Unseeded, so ids differ between calls; they only have to be unique within this one
        // batch.
        Random random = new Random();
        // Keyed by fileId. This map is both the source of the request body and the lookup table
        // used when the reply comes back.
        Map<Integer, PreFileUpload> dataMap = new HashMap<>(filePaths.size());

        for (String filePath : filePaths) {
            PreFileUpload data = new PreFileUpload();
            // For a path that does not exist, File.length returns 0, so such a file is still sent,
            // with size 0.
            File file = new File(filePath);
            // fileId is drawn from 0 to 99 and doubles as the map key. An id already taken by an
            // earlier file is drawn again while free ids remain.
            do {
                data.fileId = random.nextInt(100);
            } while (dataMap.containsKey(data.fileId) && dataMap.size() < 100);
            data.fileName = file.getName();
            data.fileSize = file.length();
            data.storeType = storeType;
            // The MIME type is worked out per file by FileTypeUtils, using the context.
            data.mimeType = FileTypeUtils.getFileType(mContext, file);
            data.meetingId = meetingId;
            // The security key is read from RestManager once per file rather than once for the
            // batch.
            data.securityKey = RestManager.getSecurityKey();

            // The local path is stored on the client copy so the reply handler can attach it to
            // the matching server entry.
            data.filePath = filePath;
            dataMap.put(data.fileId, data);
        }

        // These values come out in HashMap order, not in the order of filePaths. The reply must
        // therefore be matched by id, never by position.
        Collection<PreFileUpload> values = dataMap.values();

        // The whole batch goes into a single request body, so one call covers every file.
        String json = JsonUtil.toJson(values);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json);

        // The first map turns the untyped result into PreFileUploadResponse through a JSON round
        // trip. The second map filters it against dataMap. A response whose success flag is false
        // passes through unfiltered to onNext.
        RestManager.getInstance().requestFilePreUpload(body).compose(RxSchedulers.ioMainScheduler()).map(result -> JsonUtil.toObject(JsonUtil.toJson(result), PreFileUploadResponse.class)).map(response -> {
            // keep only the entries the server knows and attach their local paths
            if (response != null && response.success) {
                if (response.data != null) {
                    // An explicit Iterator lets entries be removed during the walk. Removing
                    // through the list inside a for-each loop would throw
                    // ConcurrentModificationException.
                    Iterator<PreFileUploadResponse.UploadData> iterator = response.data.iterator();
                    while (iterator.hasNext()) {
                        PreFileUploadResponse.UploadData data = iterator.next();
                        // Matches each server entry to the batch by the id the client drew.
                        PreFileUpload preFileUpload = dataMap.get(data.fileId);
                        if (preFileUpload != null) {
                            data.filePath = preFileUpload.filePath;
                        } else {
                            // Example: ids 7 and 42 were sent and the reply lists 7, 42 and 13.
                            // Entries 7 and 42 get their paths and 13 is removed.
                            iterator.remove();
                        }
                    }
                }
            }

            // Runs after the filter whether or not the response succeeded, dropping the batch
            // entries the lambda holds. A second emission through this map would find no ids and
            // strip every entry.
            dataMap.clear();
            return response;
        }).subscribe(new BusinessHttpObserver<PreFileUploadResponse>("preUploadFile") {
							 @Override
							 public void onNext(PreFileUploadResponse preUploadFileResponse,
							 boolean latest) {
								 // Unlike most methods here, the callback fires whatever the
								 // latest flag is.
								 super.onNext(preUploadFileResponse, latest);
								 callback.callback(preUploadFileResponse);
							 }

							 @Override
							 public void onException(Throwable exception) {
								 super.onException(exception);
								 // A failure gives null, the same value an empty input list gives.
								 callback.callback(null);
							 }

							 @Override
							 public void onHttpError(HttpException exception, String errorData,
							 boolean hasErrorData) {
								 super.onHttpError(exception, errorData, hasErrorData);
								 callback.callback(null);
							 }
						 });
    }

    /**
     * 设置会议语言
     *
     * @param meetingNum      会议号
     */
    public void setMeetingLanguage(String meetingNum, int languageId, Boolean originalEnable,
                                   String userProfileId, String authToken, ResponseCallback responseBack) {

        // The meeting number is sent twice: in the body as meetingId and to RestManager as a
        // separate argument.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingNum);
        params.put("languageId", languageId);
        params.put("originalEnable", originalEnable);

        RequestBody body = RequestBodies.create(params);

        // responseBack is referenced only in onNext, and only when latest is true. On an exception
        // or HTTP error it is never called, so a caller waiting on it gets no reply.
        RestManager.getInstance().setMeetingLanguage(meetingNum, userProfileId, authToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("meetingLanguage") {
            @Override
            public void onNext(Object responseObj, boolean latest) {
                super.onNext(responseObj, latest);
                if (latest) {
                    responseBack.onResponse(responseObj);
                }
            }
        });
    }

    public void getMultiFaceInfo(long[] faceIds, final ResponseCallback callback) {
        // The endpoint URL comes from UrlManager and is passed in with the face ids. The two error
        // overrides only delegate to super, so callback is reached only from onNext with latest
        // true; failures leave it uncalled.
        RestManager.getInstance().getMultiFaceInfo(UrlManager.getInstance().getMultiFaceInfoUrl(), faceIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseBusinessHttpObserver<Object>("getMultiFaceInfoApi") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData, boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
            }

            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
                if (latest) {
                    callback.onResponse(object);
                }
            }
        });
    }

    public void controlImSwitch(String userProfileId, String token, Callback<Boolean> callback) {
        // The raw result is converted to RestResponse and reduced to its chat-setting flag before
        // observeOn, so the observer receives the Boolean directly.
        RestManager.getInstance().getChatUserSetting(userProfileId, token).
                subscribeOn(Schedulers.io()).
                map(result -> JsonUtil.toObject(JsonUtil.toJson(result), RestResponse.class)).
                map(response -> response.isChatSetting()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Boolean>("meetingControlIMSwitch") {
            @Override
            public void onNext(Boolean isAllowChat, boolean latest) {
                super.onNext(isAllowChat, latest);
                L.i("meetingControlIMSwitch,onNext: " + isAllowChat);
                // The only method here that tolerates a null callback; with none, nothing is
                // called.
                if (callback != null) {
                    callback.callback(isAllowChat);
                }
            }

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                L.i("meetingControlIMSwitch onException exception: " + exception.getMessage());
                if (callback != null) {
                    // On any failure the Boolean is null, so callers need three-way handling:
                    // true, false, or unknown.
                    callback.callback(null);
                }
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                // exception is null-checked before message() is read, so the log line itself
                // cannot throw.
                L.i("meetingControlIMSwitch onHttpError exception: " + (exception != null ? exception.message() : null) + " ,errorData: " + errorData);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Each observer event leads to one resultCallback call: null on exception, HTTP error or an
     * unset flag, otherwise the parsed ConflictInfo.
     */
    public void getConflictInfo(final Function<ConflictInfo, Void> resultCallback) {
        RestManager.getInstance().getConflictInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("conflictInfo") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean success) {
                super.onNext(result, success);
                // The flag named success here is the same second onNext argument that other
                // methods call latest. When it is false the callback gets null instead of a parsed
                // ConflictInfo.
                if (success) {
                    ConflictInfo conflictInfo = JsonUtil.toObject(JsonUtil.toJson(result), ConflictInfo.class);
                    resultCallback.apply(conflictInfo);
                } else {
                    resultCallback.apply(null);
                }
            }
        });
    }

    /**
     * Delivers null only when there is nothing to parse: an exception, an HTTP error without a
     * body, or latest false. Otherwise it delivers an EndMeetingResponse whose apiSuccess flag
     * records which path produced it.
     */
    public void endMeeting(String accessToken, String meetingNumber, String deviceId,
                           String uid, final Function<EndMeetingResponse, Void>
                                   resultCallback) {
        RestManager.getInstance().endMeeting(accessToken, meetingNumber, deviceId, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("endMeetingApi") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                if (hasErrorData) {
                    EndMeetingResponse response = JsonUtil.toObject(errorData, EndMeetingResponse.class);
                    // Error bodies are parsed into the same type, so callers read server error
                    // fields from one class. apiSuccess false tells them apart from a success.
                    response.setApiSuccess(false);
                    resultCallback.apply(response);
                } else {
                    resultCallback.apply(null);
                }
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    EndMeetingResponse response = JsonUtil.toObject(JsonUtil.toJson(result), EndMeetingResponse.class);
                    response.setApiSuccess(true);
                    resultCallback.apply(response);
                } else {
                    resultCallback.apply(null);
                }
            }
        });
    }

    public void inviteIpcToMeeting(String token, String meetingId, List<IpcFormListData> ipcFormListData, final Function<IpcResponse, Void> resultCallback) {
        // The list is sent as the whole body, a JSON array with the media type from MediaTypes.
        // Errors and a false latest flag give null.
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(ipcFormListData));
        RestManager.getInstance().inviteIpcToMeeting(token, meetingId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("inviteIpcToMeeting") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    IpcResponse response = JsonUtil.toObject(JsonUtil.toJson(result), IpcResponse.class);
                    resultCallback.apply(response);
                } else {
                    resultCallback.apply(null);
                }
            }
        });
    }

    /**
     * Builds an absolute URL against the default scheme, host and port, fetches it raw and passes
     * the parsed DataCallBack to the callback. No error overrides exist, so failures never reach
     * resultCallback.
     */
    public void getDataCallBack(String charUrl, String callbackUrl, int deviceType, final
    Function<DataCallBack, Void> resultCallback) {
        try {
            // Removes one leading slash before the text is split into path segments, e.g.
            // "/cb/data" becomes "cb/data". A null charUrl throws here, and the exception is
            // caught and printed.
            if (charUrl.startsWith("/")) {
                charUrl = charUrl.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUrl.Builder httpUrlBuild = new HttpUrl.Builder();
        // Query values are added with addEncodedQueryParameter, so they are used as given and must
        // already be percent-encoded. The deviceType query value is always the literal "1"; the
        // deviceType argument is sent as businessType. Example: deviceType 3 and action "notify"
        // add deviceType=1, businessType=3 and action=notify.
        httpUrlBuild.scheme(UrlManager.getDefaultScheme())
                .host(UrlManager.getDefaultHost())
                .port(UrlManager.getDefaultPort())
                .addEncodedPathSegments(charUrl)
                .addEncodedQueryParameter("deviceType", "1")
                .addEncodedQueryParameter("version", VersionUtil.getCodeVersionName())
                .addEncodedQueryParameter("businessType", String.valueOf(deviceType))
                .addEncodedQueryParameter("action", callbackUrl)
                .addEncodedQueryParameter("enterpriseId", EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid()))
                .addEncodedQueryParameter("environment", CommonUtils2.getLocaleLowerTag()).build();

        RestManager.getInstance().fetchRaw(httpUrlBuild.build().toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getDataCallBack") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                // Only a result with latest set is parsed and delivered; other results are dropped
                // silently.
                if (latest) {

                    DataCallBack dataCallBack = JsonUtil.toObject(JsonUtil.toJson(result), DataCallBack.class);
                    resultCallback.apply(dataCallBack);
                }
            }
        });
    }

    /**
     * Success-only delivery: the parsed permission response on a latest result, and no callback on
     * failure.
     */
    public void getCheckRecordingPermission(String muclUrl, final Function<CheckRecordingPermissionResponse, Void> resultCallback) {
        RestManager.getInstance().getRecordingAuthorization(muclUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getCheckRecordingPermission") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    CheckRecordingPermissionResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(result), CheckRecordingPermissionResponse.class);
                    resultCallback.apply(restResponse);
                }
            }
        });
    }

    /**
     * 检测会议录制储存空间
     */
    public void checkRecordingStorage(String meetingNumber, final Function<Object, Void>
            resultCallback) {
        // The callback's argument type depends on the path, so callers must check it. An exception
        // passes the Throwable, an HTTP error with a body passes a parsed RestMessage, and success
        // passes a CheckRecordingStorageResponse. An HTTP error without a body, or a non-latest
        // result, gives no callback.
        RestManager.getInstance().getStorageCharge(meetingNumber).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("checkRecordingStorage") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(exception);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                if (hasErrorData) {
                    RestMessage restMessage = JsonUtil.toObject(errorData, RestMessage.class);
                    resultCallback.apply(restMessage);
                }
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    CheckRecordingStorageResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(result), CheckRecordingStorageResponse.class);
                    resultCallback.apply(restResponse);
                }
            }
        });
    }

    public void getMeetingHostOwner(String token, String meetingNumber,
                                    final Function<HostResponse, Void> resultCallback) {
        // The parsed HostResponse is delivered on a latest result; on failure nothing is called.
        RestManager.getInstance().getMeetingHostOwner(token, meetingNumber).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("meetingHostOwner") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    HostResponse hostResponse = JsonUtil.toObject(JsonUtil.toJson(result), HostResponse.class);
                    resultCallback.apply(hostResponse);
                }
            }
        });
    }

    public void handDown(String meetingNumber, long inviteParticipantId, String accessToken,
                         String uid, String file, final Function<Object, Void> resultCallback) {
        // The raw response object is passed as is, with no parsing and whatever the latest flag.
        // Errors never reach resultCallback.
        RestManager.getInstance().handDown(meetingNumber, inviteParticipantId, accessToken, uid, file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("handDownApi") {
            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
                resultCallback.apply(object);
            }
        });
    }

    public void handUp(String meetingNumber, long inviteParticipantId, String accessToken,
                       String uid, String file, final Function<Object, Void> resultCallback) {
        // Same shape as handDown but against the raise-hand endpoint. The response is logged under
        // TAG before delivery.
        RestManager.getInstance().raiseHand(meetingNumber, inviteParticipantId, accessToken, uid, file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("handUpApi") {
            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
                L.i(TAG, "handUp resp:" + object);
                resultCallback.apply(object);
            }
        });
    }

    public void endSpeech(String number, long userId, String accessToken, String uid, String deviceId, final Function<Object, Void> resultCallback) {
        // Calls the same RestManager handDown endpoint as handDown. deviceId goes in the argument
        // slot that handDown fills with file.
        RestManager.getInstance().handDown(number, userId, accessToken, uid, deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("endSpeech") {
            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
                resultCallback.apply(object);
            }
        });
    }

    public void endDynamicGroup(String roomNumber, String myUmcId, String deviceKey,
                                final Function<Object, Void> resultCallback) {
        // Passes the raw object on every onNext; failures give no callback.
        RestManager.getInstance().endDynamicGroup(roomNumber, myUmcId, deviceKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("endDynamicGroup") {
            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
                resultCallback.apply(object);
            }
        });
    }

    /**
     * Requests file authorization and pulls data.url out of the reply. An exception or HTTP error
     * gives null.
     */
    public void getFileUrl(String accessToken, String meetingNumber, final Function<String, Void> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        Log.e(TAG, "meetingId: " + accessToken);
        Log.e(TAG, "resourceId: " + meetingNumber);
        // The value passed as accessToken is sent as meetingId, and meetingNumber is sent as
        // resourceId. Both values are also logged at error level just above.
        params.put("meetingId", accessToken);
        params.put("resourceId", meetingNumber);
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().requestFileAuthorization(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getFileInfo") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                // There is no latest check here. If the result cannot be turned into a JSONObject,
                // the exception is printed and resultCallback is not called at all.
                try {
                    JSONObject testJSON = new JSONObject(JsonUtil.toJson(result));
                    // If "data" is missing, json is null and the callback gets null.
                    JSONObject json = testJSON.optJSONObject("data");
                    // When data exists but has no url, optString yields an empty string, not null.
                    String url = json != null ? json.optString("url") : null;
                    resultCallback.apply(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Private, so InstanceHolder is the only place an instance is created.
     */
    private MeetingApiManager() {

    }

    /**
     * 向后台请求
     */
    public void requestSign(SignParams accessToken, final Function<SignResultResponse, Void> resultCallback) {

        // The SignParams object is serialized whole as the body and also supplies, through getUrl,
        // the address that postRaw posts to.
        RequestBody newBody = RequestBodies.create(accessToken);

        // Null on exception or HTTP error, and a parsed SignResultResponse on a latest result. A
        // non-latest result gives no callback.
        RestManager.getInstance().postRaw(accessToken.getUrl(), newBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("requestSignApi") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    SignResultResponse signResultRestResponse = JsonUtil.toObject(JsonUtil.toJson(result), SignResultResponse.class);
                    resultCallback.apply(signResultRestResponse);
                }
            }
        });
    }

    public void getIllegalKeywords(final Function<Object, Void> resultCallback) {
        // The error overrides do not call super, so the base observer's own error handling is
        // skipped here. The callback still gets null for errors and for a non-latest result.
        RestManager.getInstance().getFraudKeys().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("illegalKeywords") {
            @Override
            public void onException(Throwable exception) {
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    IllegalKeyResponse keyWordResponse = JsonUtil.toObject(JsonUtil.toJson(result), IllegalKeyResponse.class);
                    resultCallback.apply(keyWordResponse);
                } else {
                    resultCallback.apply(null);
                }
            }
        });
    }

    public void isMeetingScheduled(String meetingNumber, String userProfileId,
                                   final Function<ScheduledMeetingsInfo, Void> resultCallback) {
        // The parsed ScheduledMeetingsInfo is delivered on a latest result; failures give no
        // callback.
        RestManager.getInstance().isMeetingScheduled(meetingNumber, userProfileId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("meetingIsSchedule") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    ScheduledMeetingsInfo scheduledMeetingsInfo = JsonUtil.toObject(JsonUtil.toJson(result), ScheduledMeetingsInfo.class);
                    resultCallback.apply(scheduledMeetingsInfo);
                }
            }
        });
    }

    //会议密码验证
    public void checkMeetingPassword(String meetingNumber, String muclPassword, final Function<RestResponse, Void> resultCallback) {
        // Null on exception or HTTP error, a parsed RestResponse on a latest result, and nothing
        // for a non-latest one.
        RestManager.getInstance().checkMeetingPassword(meetingNumber, muclPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("checkMeeingPwd") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    RestResponse response = JsonUtil.toObject(JsonUtil.toJson(result), RestResponse.class);
                    resultCallback.apply(response);
                }
            }
        });
    }

    public void getChatPermission(String meetingNumber, String userProfileId, String authToken,
                                  final Function<RestResponse,
                                          Void> resultCallback) {
        // Identifies the client as "android" with the app's version name. Only a latest parsed
        // RestResponse is delivered.
        RestManager.getInstance().getChatAuthority(meetingNumber, userProfileId, authToken, "android", VersionUtil.getCodeVersionName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getChatPermission") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    RestResponse response = JsonUtil.toObject(JsonUtil.toJson(result), RestResponse.class);
                    resultCallback.apply(response);
                }
            }
        });
    }

    public void shareConference(String userProfileId, String authToken, String title,
                                String password, final Function<ShareConfResponse, Void> resultCallback) {
        // Two fixed trailing arguments follow title and password. Delivery is success-only: a
        // parsed ShareConfResponse on a latest result.
        RestManager.getInstance().getCopyLinkContent(userProfileId, authToken, title, password, "jalrovik", 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("shareConferenceApi") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    ShareConfResponse response = JsonUtil.toObject(JsonUtil.toJson(result), ShareConfResponse.class);
                    resultCallback.apply(response);
                }
            }
        });
    }

    /**
     * The callback receives an Object of one of three kinds: a CallUrlInfoRestData, the
     * HttpException, or another Throwable.
     */
    public void getCallUrlInfo(final String refer, final Function<Object, Void> findMeetingBack) {
        // A null or empty refer returns without any callback, so a caller waiting on
        // findMeetingBack gets nothing.
        if (TextUtils.isEmpty(refer)) {
            return;
        }

        // The observable comes from MeetingManager and no scheduler calls are added here. The
        // thread the callback runs on is whatever that observable uses.
        MeetingManager.getInstance().fetchCallUrlObservable(refer).subscribe(new BusinessHttpObserver<Object>("getCallUrlInfo") {
            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                L.i(TAG, "onHttpError: exception: " + exception.message() + ",errorData: " + errorData);
                findMeetingBack.apply(exception);
            }

            @Override
            public void onNext(Object object, boolean latest) {
                // onNext skips super and ignores the latest flag, so every emission is parsed and
                // delivered. onException below also skips super.
                CallUrlInfoRestData data = JsonUtil.toObject(JsonUtil.toJson(object), CallUrlInfoRestData.class);
                L.i(TAG, "onDone: data:" + data.toString());
                findMeetingBack.apply(data);
            }

            @Override
            public void onException(Throwable exception) {
                findMeetingBack.apply(exception);
            }
        });
    }

    /**
     * 获取用户头像
     */
    public void getProfileImageUrl(String userId, @NonNull final Function<CallUrlInfoRestData, Void> callback) {
        // The conversion to CallUrlInfoRestData is a map placed after compose, ahead of the
        // observer. Every onNext is delivered regardless of isFinished, and failures give null.
        RestManager.getInstance().getProfileImageUrl(userId).compose(RxSchedulers.ioMainScheduler()).
                map(result -> JsonUtil.toObject(JsonUtil.toJson(result), CallUrlInfoRestData.class)).subscribe(new BusinessHttpObserver<CallUrlInfoRestData>("getProfileImageUrl") {
            @Override
            public void onNext(CallUrlInfoRestData callUrlInfoRestData, boolean isFinished) {
                super.onNext(callUrlInfoRestData, isFinished);
                callback.apply(callUrlInfoRestData);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                callback.apply(null);
            }

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                callback.apply(null);
            }
        });
    }

    public void getScheduledMeetingInfo(String meetingNumber, final Function<ScheduledMeetingsInfo, Void>
            meetingRestCallback) {
        // Success-only: a latest result is parsed and delivered, and failures give no callback.
        RestManager.getInstance().getScheduledMeeting(meetingNumber).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getScheduledMeetingInfo") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    ScheduledMeetingsInfo meetingsInfo = JsonUtil.toObject(JsonUtil.toJson(result), ScheduledMeetingsInfo.class);
                    meetingRestCallback.apply(meetingsInfo);
                }
            }
        });
    }

    public void getWaterMarkContent(String meetingNum, final Function<Object, Void>
            resultCallback) {
        // Success is wrapped as an ErrorDataResponse with code 200 and the watermark text as its
        // message, so one type carries both outcomes and callers tell them apart by code. A
        // missing watermarkContent gives an empty string from optString. An exception passes the
        // Throwable itself. An HTTP error with a body passes the parsed error, and one without a
        // body passes null.
        RestManager.getInstance().getWaterMarkContent(meetingNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseBusinessHttpObserver<Object>("getWaterMarkContent") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(exception);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                if (hasErrorData) {
                    // Parsed through the Type from TypeDefine rather than a Class.
                    ErrorDataResponse restResponse = JsonUtil.toObject(errorData, TypeDefine.TYPE_ERROR_DATA.getType());
                    resultCallback.apply(restResponse);
                } else {
                    resultCallback.apply(null);
                }
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    try {
                        JSONObject resultJson = new JSONObject(JsonUtil.toJson(result));
                        String content = resultJson.optString("watermarkContent");
                        ErrorDataResponse response = new ErrorDataResponse();
                        response.setErrorCode(200);
                        response.setErrorMsg(content);
                        resultCallback.apply(response);
                    } catch (JSONException e) {
                        // A JSON failure is printed and no callback is made.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void hasImControlPwd(String meetingNum, final Function<RestResponse, Void>
            resultCallback) {
        // Null on exception or HTTP error, a parsed RestResponse on a latest result, and nothing
        // otherwise.
        RestManager.getInstance().hasImControlPwd(meetingNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("imHasControlPwd") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                if (latest) {
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(result), RestResponse.class);
                    resultCallback.apply(restResponse);
                }
            }
        });
    }

    /**
     * resultCallback always receives null; the call only signals completion. It fires on any
     * onNext and on an HTTP error with status 204. An exception, or any other HTTP error, gives no
     * callback.
     */
    public void finishConflictMeeting(String roomNum, final Function<Object, Void>
            resultCallback) {

        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", roomNum);

        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().finishConflictInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("finishConflictMeeting") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                // HTTP 204 means no content. When it arrives through onHttpError it is treated as
                // the same completion as onNext.
                if (exception.code() == 204) {
                    resultCallback.apply(null);
                }
            }
        });
    }

    public void getLiveAudienceCount(String muclUrl, final Function<Integer, Void> resultCallback) {
        // The result's string form is parsed as an int, e.g. a result whose toString is "12" gives
        // 12. Non-numeric text makes parseInt throw NumberFormatException inside onNext, so the
        // callback is skipped. Errors never call back.
        RestManager.getInstance().getLiveVideoUserCount(muclUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseBusinessHttpObserver<Object>("queryLiveAudienceCount") {
            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                resultCallback.apply(Integer.parseInt(result.toString()));
            }
        });
    }

    /**
     * On success the reply body is ignored and a new ReNameResponse with code 200 is created
     * instead. An HTTP error body is parsed into the same type, so callers check the code.
     * Exceptions and errors without a body give null.
     */
    public void changeDisplayNameInMeeting(String roomNum, String uid, String newName,
                                           String deviceId, String myUmcId,
                                           final Function<ReNameResponse, Void> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", newName);

        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().changeDisplayName(roomNum, uid, deviceId, myUmcId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("changeDisplayNameInMeeting") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                if (hasErrorData) {
                    ReNameResponse response = JsonUtil.toObject(errorData, ReNameResponse.class);
                    resultCallback.apply(response);
                } else {
                    resultCallback.apply(null);
                }
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                ReNameResponse response = new ReNameResponse();
                response.setCode(200);
                resultCallback.apply(response);
            }
        });
    }

    public void agreeUnMute(String roomNum, String uid, String encryption, String deviceId,
                            String myUmcId,
                            final Function<Boolean, Void> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("encryption", encryption);

        RequestBody body = RequestBodies.create(params);
        // The only method here that reports a plain Boolean: true on any onNext, false on
        // exception or HTTP error, and never null.
        RestManager.getInstance().unmuteDevice(roomNum, uid, deviceId, myUmcId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("agreeUnMute") {
            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(false);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(false);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                resultCallback.apply(true);
            }
        });
    }

    public void createCallCenterSession(String callUrl, String number, String plateform,
                                        final Function<CallCenterInfo, Void> resultCallback) {
        // The argument names differ from the keys: callUrl is sent as callUri and plateform as
        // uri. Every onNext is parsed and delivered without a latest check; failures give null.
        Map<String, Object> params = new HashMap<>();
        params.put("callUri", callUrl);
        params.put("number", number);
        params.put("uri", plateform);

        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().createCallCenterSession(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("callCenteCreateSession") {

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
                resultCallback.apply(null);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
                resultCallback.apply(null);
            }

            @Override
            public void onNext(Object result, boolean latest) {
                super.onNext(result, latest);
                CallCenterInfo callCenterInfo = JsonUtil.toObject(JsonUtil.toJson(result), CallCenterInfo.class);
                resultCallback.apply(callCenterInfo);
            }
        });
    }

    /**
     * Fire-and-forget: there is no callback, and the overrides only delegate to super. Keys are
     * remapped: target is sent as callUrl, uid as target, deviceType as callType and callOut as
     * top. The body's own deviceType is always 1.
     */
    public void uploadCallHistoryToServer(String target, String uid, int deviceType,
                                          boolean callOut) {

        Map<String, Object> params = new HashMap<>();
        params.put("callUrl", target);
        params.put("callType", deviceType);
        params.put("target", uid);
        params.put("top", callOut);
        params.put("deviceType", 1);
        // The same UrlManager uid goes into the body and also as the first argument to
        // uploadCallHistory.
        params.put("userProfileId", UrlManager.getUid());

        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().uploadCallHistory(UrlManager.getUid(), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("uploadCallHistoryToServer") {

            @Override
            public void onException(Throwable exception) {
                super.onException(exception);
            }

            @Override
            public void onNext(Object object, boolean latest) {
                super.onNext(object, latest);
            }

            @Override
            public void onHttpError(HttpException exception, String errorData,
                                    boolean hasErrorData) {
                super.onHttpError(exception, errorData, hasErrorData);
            }
        });
    }

    /**
     * Holds the single instance. It is not loaded until getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final MeetingApiManager INSTANCE = new MeetingApiManager();
    }
}
