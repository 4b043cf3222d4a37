/*
 * Wraps the app's REST calls for meetings, favorites, recordings, albums, conflicts and call
 * routing, and turns each asynchronous reply into a handler message or hands back an RxJava
 * stream. Most methods build an anonymous BusinessHttpObserver or BaseBusinessHttpObserver from
 * the shared handler, a string key and an integer code. They subscribe it to a RestManager call
 * that runs on the IO scheduler and reports on the Android main thread. In onNext the observer
 * turns the reply into a model by a JSON round trip, fills the message's obj, arg fields or
 * Bundle, and calls sendMessage. The handler field is the one piece of shared state: it is set
 * through setHandler on the single instance and captured by each observer when its method runs. A
 * few methods take their own handler or a callback, or return an Observable for the caller to
 * subscribe to.
 */
package com.valvirex.android.enterprise2;

import android.log.L;
import android.os.Message;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.CheckRecordingPermissionModel;
import com.valvirex.android.data.CheckRecordingStorageModel;
import com.valvirex.android.model.MeetingRoomInfo;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.net.bean.OverMeetingResponse;
import com.valvirex.android.net.bean.RandomConfResponse;
import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.observer.ModuleHttpObserver;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.MeetingCountResponse;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.rest.model.SpaceResponse;
import com.valvirex.shared.call.UriPrivilege;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds no per-request state: each public method creates its own observer and subscription and
 * returns at once, and its result arrives later on the main thread.
 */
public class MeetingManager {

    /**
     * Observer keys; each string goes in as the key argument of a business observer, next to a
     * separate integer code, and several methods pass literal strings for the same purpose.
     */
    private static final String MEETING_HOST_OWNER = "meetingHostOwner";
    private static final String  BACK_DEFAULT_MEETING = "backDefaultMeeting";
    private static final String CONFLICT_INFO = "conflictInfo";
    private static final String FINISH_CONFLICT_INFO = "finishConflictInfo";
    private static final String SCHEDULED_INFO = "scheduledInfo";

    /**
     * Log tag for the L.i and L.d calls; unlike the strings around it, no observer is given this
     * one as a key.
     */
    private static final String TAG_MANAGER = "MeetingManager";
    private static final String SYNC_CLOUD_MEETING_ROOMS = "syncCloudMeetingRooms";
    private static final String GET_ALBUM_LIST = "getAlbumList";
    private static final String DELETE_ALBUM_FROM_NEMO = "deleteAlbumFromNemo";
    private static final String GET_PRIVATE_UI_CUSTOMIZATION_STATE = "getPrivateUICustomizationState";
    private static final String GET_CALL_URL_INFO = "getCallUrlInfo";
    private static final String GET_INCOMING_CALL_URL_INFO = "getIncomingCallUrlInfo";
    private static final String CHECK_CONFERENCE_PWD = "checkConferencePwd";
    private static final String SYNC_FAVORITE_FILES = "syncFavoriteFiles";
    private static final String SYNC_CMR_VOD_LIST = "syncCMRVodList";
    private static final String SYNC_KEY_EVENTS = "syncKeyEvents";
    private static final String REQUEST_GEN_VOD_PUBLIC_URL = "requestGenVodPublicUrl";
    private static final String GET_COPY_LINK_CONTENT = "getCopyLinkContent";
    private static final String QUERY_LIVE_AUDIENCE_COUNT= "queryLiveAudienceCount";
    private static final String GET_CHECK_RECORDING_PERMISSION = "getCheckRecordingPermission";
    private static final String REQUEST_FAVORITES = "requestFavorites";
    private static final String BS_HANDDOWN ="bsHanddown";
    private static final String DELETE_FAVORITE_FILE = "deleteFavoriteFile";
    private static final String RENAME_FAVORITE_FILE = "renameFavoriteFile";
    private static final String DELETE_CMR_VOD_FILE = "deleteCMRVodFile";
    private static final String BS_ENDPEECH = "bsEndpeech";
    private static final String BS_HANDUP = "bsHandup";
    private static final String GET_CMR_SHARE_URL = "getCmrShareUrl";
    private static final String BS_QUERY_USER_CMR = "bsQueryUserCmr";
    private static final String GET_FACE_INFO="getFaceInfo";

    /**
     * Target for result messages; it starts out null and is written only by setHandler, and each
     * observer copies the value it holds at the moment its method is called.
     */
    private ThreadedHandler handler;

    /**
     * Lazy holder: the JVM builds INSTANCE once, when this nested class is first loaded by the
     * first getInstance call, so no locking is needed here.
     */
    private static class SingletonHolder {
        private static final MeetingManager INSTANCE = new MeetingManager();

    }
    /**
     * Returns the one shared instance, so a handler set through setHandler is seen by every caller
     * that goes through here.
     */
    public static MeetingManager getInstance() {
        return MeetingManager.SingletonHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to an instance; nothing is set up here, which
     * leaves handler null until setHandler runs.
     */
    private MeetingManager() {

    }

    /**
     * Must run before the request methods whose results are to reach this handler, because
     * observers already created keep the handler they were given and do not see a later change.
     */
    public void setHandler(ThreadedHandler handler) {
        this.handler=handler;
    }



    public void queryUserCmrList(long userId) {
        // Code 4523 with the BS_QUERY_USER_CMR key; the reply arrives typed as Object, so it is
        // turned back into JSON and parsed as the CMR list type.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, BS_QUERY_USER_CMR, 4523) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    ArrayList cmrRestDataList = (ArrayList) JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            TypeDefine.TYPE_CMR_REST_DATA_LIST.getType());
                    // A null parse result just leaves the list key out of the Bundle; the message
                    // is still sent so the receiver learns the request ended.
                    if (cmrRestDataList != null) {
                        getMessage().getData().putParcelableArrayList("business.response.list.data", cmrRestDataList);
                    }
                }
                sendMessage();
            }
        };
        RestManager.getInstance().getUserCloudMeetingRooms(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void updateMeetingHostOwner( long meetingId,String meetingType ,String type) {
        // Code 5211; on success obj carries the parsed RestResponse, otherwise obj is left as the
        // base observer set it.
        ModuleHttpObserver<Object> httpObserver = new BusinessHttpObserver<Object>(handler ,MEETING_HOST_OWNER, 5211) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(value), RestResponse.class);
                    getMessage().obj = restResponse;
                }
                sendMessage();
            }
        };
        // Only meetingType and type are given to the REST call.
        RestManager.getInstance().updateMeetingHostOwner(meetingType, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);

    }

    public void checkRecordingPermission(String confNumber) {
        // Code 5002; success is marked for the receiver by arg1 = 200 together with the parsed
        // permission model.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, GET_CHECK_RECORDING_PERMISSION, 5002) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    L.i(TAG_MANAGER, "anonymous getCheckRecordingPermission response is " + value.toString());
                    getMessage().arg1 = 200;
                    getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(value), CheckRecordingPermissionModel.class);
                    // The conference number is echoed in the Bundle so the receiver can tell which
                    // conference a reply belongs to when several checks are in flight.
                    getMessage().getData().putString("confNumber", confNumber);
                }
                sendMessage();
            }
        };
        RestManager.getInstance().getRecordingAuthorization(confNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);

    }


    public void syncCloudMeetingRooms(long userId) {
        // Uses the observer inline with code 4520; the privilege value is built by UriPrivilege
        // from the three numbers given.
        RestManager.getInstance().getUserCloudMeetingRenderingBool(userId,UriPrivilege.getPrivilege(4, 8, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_CLOUD_MEETING_ROOMS, 4520) {
                    @Override
                    public void onNext(Object value, boolean success) {
                        super.onNext(value, success);
                        if(success){
                            // The same payload is parsed twice, once as cloud meeting rooms and
                            // once as meeting rooms, and each non-null result goes under its own
                            // Bundle key.
                            ArrayList cloudMeetingRoomList = (ArrayList) JsonUtil.toObject(
                                    JsonUtil.toJson(value),
                                    TypeDefine.TYPE_CLOUD_MEETING_ROOM_LIST.getType());
                            if(cloudMeetingRoomList!=null){
                                getMessage().getData().putParcelableArrayList("business.response.list.data", cloudMeetingRoomList);
                            }
                            ArrayList meetingRoomList = (ArrayList) JsonUtil.toObject(
                                    JsonUtil.toJson(value),
                                    TypeDefine.TYPE_MEETING_ROOM_LIST.getType());
                            if(meetingRoomList!=null){
                                getMessage().getData().putParcelableArrayList("meetingRoom", meetingRoomList);
                            }
                        }
                        sendMessage();
                    }
                });
    }

    public void getScheduledMeetings(String meetingId) {
        // Code 5218; the error overrides add only a log line, so the result handling comes from
        // the base observer.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, SCHEDULED_INFO, 5218) {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
                L.i(TAG_MANAGER,"getScheduledMeetings onHttpError:" + error.code());
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    // On success obj carries the parsed ScheduledMeetingsInfo; the response is
                    // logged only after sendMessage, so logging never delays the message.
                    ScheduledMeetingsInfo scheduledMeetingsInfo = JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            ScheduledMeetingsInfo.class);
                    getMessage().obj = scheduledMeetingsInfo;

                }
                sendMessage();
                L.i(TAG_MANAGER,"getScheduledMeetings resp:" + value);
            }
        };
        RestManager.getInstance().getScheduledMeeting(meetingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getChatPermission(String sipNumber, String account,String token){
        // Code 5178 with a literal key; the reply is parsed as a plain RestResponse.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "getChatPermission",5178){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(value),RestResponse.class);
                    getMessage().obj = restResponse;
                }
                sendMessage();
            }
        };
        // Besides the caller's values, the request carries the fixed platform string "android" and
        // the app's version name from VersionUtil.
        RestManager.getInstance()
                .getChatAuthority(sipNumber, account,token, "android", VersionUtil.getCodeVersionName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getImHasControlPwd(String sipNumber) {
        // Code 5172; on success obj holds the RestResponse for the given SIP number.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "imHasControlPwd", 5172){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    RestResponse imHasControlPwdResponse = JsonUtil.toObject(JsonUtil.toJson(value),RestResponse.class);
                    getMessage().obj = imHasControlPwdResponse;
                }
                sendMessage();
            }
        };
        RestManager.getInstance().getImHasControlPwd(sipNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);

    }

    public void getMeetingCharge(String sipNumber) {
        // Code 5063; on success obj holds a MeetingChargeResponse parsed from the
        // fetchResourceSession reply.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "meetingCharge", 5063){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    MeetingChargeResponse mChargeResponse = JsonUtil.toObject(JsonUtil.toJson(value),MeetingChargeResponse.class);
                    getMessage().obj = mChargeResponse;
                }
                sendMessage();
            }
        };
        RestManager.getInstance()
                .fetchResourceSession(sipNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getMeetingCount(String sipNumber) {
        // Code 5158; on success obj holds a MeetingCountResponse parsed from the
        // getConferenceSkInfo reply.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "getMeetingCount", 5158){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    MeetingCountResponse mCountResponse = JsonUtil.toObject(JsonUtil.toJson(value),MeetingCountResponse.class);
                    getMessage().obj = mCountResponse;
                }
                sendMessage();
            }
        };
        RestManager.getInstance()
                .getConferenceSkInfo(sipNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void overMeeting(String no,String meetingId,String meetingType, String token){
        // Code 5163; on success obj holds the parsed OverMeetingResponse.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "overMeeting", 5163){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    OverMeetingResponse overMeetingResponse = JsonUtil.toObject(JsonUtil.toJson(value),OverMeetingResponse.class);
                    getMessage().obj = overMeetingResponse;
                }
                sendMessage();
            }
        };
        RestManager.getInstance()
                .overMeeting(no,meetingId,meetingType,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void scheduleMeetings(String sipNumber,long userId,ScheduleMeetingParams scheduleMeetingParams){
        // Code 5058; the reply to creating a scheduled meeting is parsed as RandomConfResponse.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "scheduledMeetings", 5058){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    RandomConfResponse randomConfResponse = JsonUtil.toObject(JsonUtil.toJson(value),RandomConfResponse.class);
                    getMessage().obj = randomConfResponse;
                }
                sendMessage();
            }
        };
        // The parameter object is serialized into the request body by RequestBodies.create.
        RestManager.getInstance()
                .createScheduledMeeting(sipNumber, userId, RequestBodies.create(scheduleMeetingParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void epidemicGive(String mobile, long userId, String organizationId){
        // Code 5155; on success obj holds a SpaceResponse.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "epidemicGive", 5155){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    SpaceResponse spaceResponse = JsonUtil.toObject(JsonUtil.toJson(value),SpaceResponse.class);
                    getMessage().obj = spaceResponse;
                }
                sendMessage();
            }
        };
        // Every body value is sent as a string; for example userId 12345 goes out as "12345", not
        // as a JSON number.
        Map<String, String> params = new HashMap<>();
        params.put("number", mobile);
        params.put("userId", String.valueOf(userId));
        params.put("enterpriseId", organizationId);
        // Serialized by JsonUtil and labeled with the JSON media type from MediaTypes.
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(params));
        RestManager.getInstance()
                .epidemicGive(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void checkMeetingPwd(String meetingNo,String pwd){
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "checkMeeingPwd", 5175){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    RestResponse restResponse = JsonUtil.toObject(JsonUtil.toJson(value),RestResponse.class);
                    getMessage().obj = restResponse;
                }
                sendMessage();
            }
        };
        RestManager.getInstance()
                .checkMeetingPwd(meetingNo, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void inviteIpcToMeeting(String meetingNo,String pwd,List<IpcFormListData> listData){
        // Code 5204; on success obj holds the parsed IpcResponse.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "inviteIpcToMeeting", 5204){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    IpcResponse response = JsonUtil.toObject(JsonUtil.toJson(value),IpcResponse.class);
                    getMessage().obj = response;
                }
                sendMessage();
            }
        };
        // The camera list is sent as one JSON array body, while meetingNo and pwd go in as
        // separate call arguments.
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(),JsonUtil.toJson(listData));
        RestManager.getInstance()
                .inviteIpcToMeeting(meetingNo,pwd,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Builds a full URL on the default scheme, host and port instead of going through a typed
     * RestManager endpoint, and reports only through the given callback, never through handler.
     */
    public void requestDataCallBack(String baseUrl,String action,int businessType,androidx.arch.core.util.Function<DataCallBack,Void> callback){
        try {
            //如果是以/开头，去掉
            if(baseUrl.startsWith("/")){
                // addEncodedPathSegments splits on every slash, so a leading slash would add an
                // empty first segment and a double slash in the path; for example "/cfg/data"
                // becomes "cfg/data" and the path ends up /cfg/data.
                baseUrl = baseUrl.substring(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        final HttpUrl.Builder httpBuilder = new HttpUrl.Builder();

        // deviceType is the fixed value 1, and environment is the locale tag from CommonUtils2;
        // all values go in through the encoded variant, so they are not escaped again here.
        httpBuilder.scheme(UrlManager.getDefaultScheme())
                .host(UrlManager.getDefaultHost())
                .port(UrlManager.getDefaultPort())
                .addEncodedPathSegments(baseUrl)
                .addEncodedQueryParameter("deviceType",String.valueOf(1))
                .addEncodedQueryParameter("version",VersionUtil.getCodeVersionName())
                .addEncodedQueryParameter("businessType",String.valueOf(businessType))
                .addEncodedQueryParameter("action",action)
                .addEncodedQueryParameter("environment",CommonUtils2.getLocaleLowerTag());
        HttpUrl httpUrl = httpBuilder.build();
        // Built without a handler and never calls sendMessage; the callback runs only when the
        // success flag is set, so on failure the caller hears nothing.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>("getDataCallBack") {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    DataCallBack dataCallBack = JsonUtil.toObject(JsonUtil.toJson(value),DataCallBack.class);
                    callback.apply(dataCallBack);
                }
            }
        };
        // fetchRaw is given the complete URL string built above.
        RestManager.getInstance()
                .fetchRaw(httpUrl.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void fetchCallUrlInfo(final String to,String from){
        // Code 4600; after parsing, the dialed number is written into the result so the receiver
        // gets it back with the routing data.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                GET_CALL_URL_INFO, 4600){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success) {
                    CallUrlInfoRestData callUrlInfoRestData = JsonUtil.toObject(JsonUtil.toJson(value), CallUrlInfoRestData.class);
                    callUrlInfoRestData.setDialNumber(to);
                    getMessage().obj = callUrlInfoRestData;
                }
                sendMessage();
            }
        };
        // The caller's tag goes into the message Bundle before subscribing, so it is present in
        // the message whichever callback sends it.
        moduleHttpObserver.getMessage().getData().putString("tag",from);
        // The callee number is passed in hex form of its bytes from getBytes, which uses the
        // platform default charset; the second argument is empty.
        RestManager.getInstance()
                .queryNumberInfo(CommonUtils2.toHexString(to.getBytes()),"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Same lookup as fetchCallUrlInfo with the same threading, but the raw reply comes back to the
     * caller, and no dial number is set on it.
     */
    public Observable<Object> fetchCallUrlObservable(final String to) {
        return RestManager.getInstance()
                .queryNumberInfo(CommonUtils2.toHexString(to.getBytes()),"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void getIncomingCallUrlInfo(final String sipNumber, DatabaseAccessor
                                            databaseAccessor, String state) {
        // Code 4612; the parsed result is logged and then given the SIP number as its dial number
        // before being put in obj.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                GET_INCOMING_CALL_URL_INFO, 4612){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success) {
                    CallUrlInfoRestData callUrlInfoRestData = JsonUtil.toObject(JsonUtil.toJson(value), CallUrlInfoRestData.class);
                    L.i(TAG_MANAGER, "getIncomingCallUrlInfo, restDate : " + callUrlInfoRestData);
                    callUrlInfoRestData.setDialNumber(sipNumber);
                    getMessage().obj = callUrlInfoRestData;
                }
                sendMessage();
            }
        };
        // The state string is carried in the Bundle as "tag", as fetchCallUrlInfo does with its
        // from value.
        moduleHttpObserver.getMessage().getData().putString("tag",state);
        RestManager.getInstance()
                .getIncomingCallUrlInfo(sipNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void checkConferencePwd(final String no, final String type, final boolean isSupportSIP , final String from, String pwd, String state) {

        // Uses BaseBusinessHttpObserver with code 4601, and each of the three callbacks sends the
        // message itself after setting its own status.
        ModuleHttpObserver<Object> moduleHttpObserver = new BaseBusinessHttpObserver<Object>(handler,
                CHECK_CONFERENCE_PWD, 4601){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                // arg1 500 marks a transport or parsing failure, and obj carries the Throwable so
                // the receiver can inspect it.
                getMessage().arg1 = 500;
                getMessage().obj = throwable;
                sendMessage();
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
                // arg1 402 marks any HTTP error status; the actual code is not copied into the
                // message.
                getMessage().arg1 = 402;
                sendMessage();
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                // On a normal reply the message is sent with whatever the base observer filled in;
                // nothing is parsed here.
                sendMessage();
            }
        };
        // tag and isConference are set before subscribing so all three outcomes carry them;
        // isConference takes the isSupportSIP value.
        moduleHttpObserver.getMessage().getData().putString("tag",from);
        moduleHttpObserver.getMessage().getData().putBoolean("isConference",isSupportSIP);
        RestManager.getInstance()
                .checkConferencePwd(no,type,pwd,state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }


    public void syncFavoriteFiles(long nemoId) {
        // Code 4040; the key gets nemoId appended, e.g. nemoId 42 gives "syncFavoriteFiles42", so
        // requests for different devices use different keys.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, SYNC_FAVORITE_FILES + nemoId, 4040) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    ArrayList favoriteList = (ArrayList) JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            TypeDefine.TYPE_VOD_FILE_LIST.getType());
                    // The favorites list goes in under the shared list key only when parsing
                    // returns non-null.
                    if (favoriteList != null) {
                        getMessage().getData().putParcelableArrayList("business.response.list.data", favoriteList);
                    }
                }
                sendMessage();
            }
        };
        RestManager.getInstance().fetchFavorites(nemoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void syncKeyEvents() {
        // Code 4041; the reply of getRecordList is parsed with the TYPE_STRING type and stored as
        // a string list.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, SYNC_KEY_EVENTS, 4041) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    ArrayList<String> keyEvents = (ArrayList<String>) JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            TypeDefine.TYPE_STRING.getType());
                    if (keyEvents != null) {
                        getMessage().getData().putStringArrayList("business.response.list.data", keyEvents);
                    }
                }
                sendMessage();
            }
        };
        RestManager.getInstance().getRecordList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /***
     * 播放地址的请求URL
     *
     * @param vodFileId
     * @param operatorId
     */
    public void requestGenVodPublicUrl(final long favoriteId, final long vodFileId, final long operatorId,final boolean isPublic) {
        // isPublic chooses both the endpoint and the result code: 4051 for removing the public link
        // and 4050 for generating it. Both results share the REQUEST_GEN_VOD_PUBLIC_URL key.
        L.i(TAG_MANAGER, "RestApiAccessor, requestGenVodPublicUrl, vodFileId:" + vodFileId);
        // Both endpoints take the uid from UrlManager, the file id and the operator id; only the
        // direction of the change differs.
        Observable<Object> vodFileListObservable = null;
        int rspCode = isPublic ? 4051 : 4050;
        if(isPublic) {
            vodFileListObservable = RestManager.getInstance().deletePublicVodLink(UrlManager.getUid(), vodFileId, operatorId);
        }else{
            vodFileListObservable = RestManager.getInstance().createPublicVodLink(UrlManager.getUid(), vodFileId, operatorId);
        }
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, REQUEST_GEN_VOD_PUBLIC_URL, rspCode) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                // On success the link is the JSON text of the reply; otherwise value is cast to
                // String, so failure values must be strings or the cast throws before sendMessage.
                String url = null;
                if(success) {
                    url = JsonUtil.toJson(value);
                }else{
                    url = (String) value;
                }
                // publicUrl is added only on the create path, e.g. isPublic false gives code 4050
                // and a publicUrl entry, while removal sends just the two ids.
                if(!isPublic){
                    getMessage().getData().putString("publicUrl", url);
                }
                getMessage().getData().putLong("vodFileId" , vodFileId);
                getMessage().getData().putLong("favoriteId", favoriteId);

                sendMessage();
            }
        };
        vodFileListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }
    /***
     * 收藏
     * @param fileId
     * @param displayName
     * @param circleShareOpen
     */
    public void requestFavorites(ThreadedHandler handler,long nemoId,final long fileId, final String displayName,final boolean circleShareOpen) {
        // The body carries fileId, displayName and openToCircle; nemoId goes into the endpoint
        // instead.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("displayName", displayName);
        params.put("openToCircle", circleShareOpen);
        RequestBody body = RequestBodies.create(params);
        // Code 4044; the observer gets the handler parameter, which shadows the field, so the
        // result goes to the caller's handler and not the one from setHandler.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, REQUEST_FAVORITES, 4044) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    // The reply is parsed as Long and unboxed into a primitive, so a reply that
                    // parses to null throws here before the message is sent.
                    long favoriteId = JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            Long.class);
                    // Input values are echoed next to the new favoriteId so the receiver can
                    // update its list without another request.
                    getMessage().getData().putLong("fileId", fileId);
                    getMessage().getData().putLong("favoriteId", favoriteId);
                    getMessage().getData().putString("displayName", displayName);
                    getMessage().getData().putBoolean("openToCircle", circleShareOpen);
                }
                sendMessage();
            }
        };
        RestManager.getInstance().addFavorite(nemoId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Also uses the handler parameter and the REQUEST_FAVORITES key, but code 4053, and adds
     * nemoId to the body as well as the endpoint.
     */
    public void addFavoriteFile(ThreadedHandler handler,long nemoId, long callId, String favoriteName) {
        Map<String, Object> params = new HashMap<>();
        params.put("nemoId", nemoId);
        params.put("fileId", callId);
        params.put("displayName", favoriteName);
        RequestBody body = RequestBodies.create(params);
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, REQUEST_FAVORITES, 4053) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    long favoriteId = JsonUtil.toObject(
                            JsonUtil.toJson(value),
                            Long.class);
                    // callId is echoed under the "fileId" key, matching the body where it is also
                    // sent as fileId.
                    getMessage().getData().putLong("fileId", callId);
                    getMessage().getData().putLong("favoriteId", favoriteId);
                    getMessage().getData().putString("displayName", favoriteName);
                }
                sendMessage();
            }
        };
        RestManager.getInstance().addFavorite(nemoId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }


    public void renameFavoriteFile(final long favoriteId,final String displayName,final long fileId, final long operatorId) {
        // The new name is the only body field; favoriteId plays no part in the request and is only
        // echoed back.
        L.i(TAG_MANAGER, "RestApiAccessor, renameFavorite fileId:" + fileId + ",operatorId:" + operatorId);
        Map<String, Object> params = new HashMap<>();
        params.put("displayName", displayName);
        RequestBody body = RequestBodies.create(params);
        // The REST call is addressed by fileId and operatorId.
        Observable<Object> observable = RestManager.getInstance().putFavorite(fileId, operatorId, body);
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, RENAME_FAVORITE_FILE, 4048) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                // Whatever the success flag, obj becomes the list [favoriteId, fileId,
                // displayName], so the receiver gets the same three values in that order.
                List<Object> objectList = new ArrayList<>();
                objectList.add(favoriteId);
                objectList.add(fileId);
                objectList.add(displayName);
                getMessage().obj = objectList;
                sendMessage();
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);

    }

    /***
     * 取消收藏
     * @param nemoId
     * @param favoriteId
     * @param fileId
     * @param operatorId
     */
    public void deleteFavoriteFile(final long nemoId, final long favoriteId, final long fileId, final long operatorId) {
        L.i(TAG_MANAGER, "RestApiAccessor, deleteRecordFile,nemoId:" + nemoId
                +" fileId:" + fileId + ",favoriteId:" + favoriteId);


        // Code 4045; on a normal reply the message carries the list [favoriteId, fileId].
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, DELETE_FAVORITE_FILE, 4045) {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
                // A 204 that reaches onHttpError is still reported as a deletion: a fresh Message
                // is sent with arg1 204, what 4045 matching this observer's code, and the same two
                // ids.
                if(error.code() == 204){
                    Message message = Message.obtain();
                    message.arg1 = 204;
                    List<Object> objectList = new ArrayList<>();
                    objectList.add(favoriteId);
                    objectList.add(fileId);
                    message.obj = objectList;
                    message.what = 4045;
                    // This reads the handler field when the error arrives, not a value captured at
                    // call time, so a setHandler call made in between decides where the message
                    // goes.
                    MeetingManager.this.handler.sendMessage(message);
                }
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                // As in the rename path, the ids go out without checking the success flag.
                List<Object> objectList = new ArrayList<>();
                objectList.add(favoriteId);
                objectList.add(fileId);
                getMessage().obj = objectList;
                sendMessage();
            }
        };

        RestManager.getInstance().deleteFavoriteItem( nemoId, fileId, operatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Goes through CustomRestAccessor with the caller's handler and code 4052, passing fileId as
     * an extra value; the URL comes from UrlManager's getRemoveMetadataUrl.
     */
    public void getRecordUrl(ThreadedHandler handler,long fileId) {
        String url = UrlManager.getInstance().getRemoveMetadataUrl(fileId);
        CustomRestAccessor.getInstance().sendGetRequest(handler, url, 4052, fileId, null);
    }

    public void deleteCmrVodFile(final String sipNumber, final long nemoId, final long fileId ) {
        // Code 4603; only sipNumber and fileId go to the server, and nemoId is echoed back with
        // them.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, DELETE_CMR_VOD_FILE, 4603) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                // The list holds strings in the order nemoId, fileId, sipNumber, e.g. 7, 99 and
                // "8001" give ["7", "99", "8001"].
                List<String> stringList = new ArrayList<>();
                stringList.add(String.valueOf(nemoId));
                stringList.add(String.valueOf(fileId));
                stringList.add(sipNumber);
                getMessage().obj =  stringList;
                sendMessage();
            }
        };
        RestManager.getInstance().deleteMeetingRoomVod(sipNumber, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void endSpeech(String no,long meetingId,String type,String pwd,String username) {
        // Code 4906 with the BS_ENDPEECH key; obj carries the raw reply, not a parsed model.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, BS_ENDPEECH, 4906) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                getMessage().obj = value;
                sendMessage();
            }
        };
        RestManager.getInstance().handDown(no,meetingId,type,pwd,username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void handDown(String no,long meetingId,String type,String pwd,String username) {
        // Code 4907; as in endSpeech, obj is the raw reply and the message is sent whatever the
        // success flag.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, BS_HANDDOWN, 4907) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                getMessage().obj = value;
                sendMessage();
            }
        };
        RestManager.getInstance().handDown(no,meetingId,type,pwd,username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /***
     * 请求举手
     * @param no
     * @param meetingId
     * @param type
     * @param pwd
     * @param username
     */
    public void handUp(String no,long meetingId,String type,String pwd,String username) {
        // Code 4905; this onNext only logs and does not call sendMessage itself.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, BS_HANDUP, 4905) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                L.i(TAG_MANAGER,"handUp resp:" + value);
            }
        };
        RestManager.getInstance().raiseHand(no,meetingId,type,pwd,username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void queryLiveAudienceCount(final String sipNumber) {
        // Unlike most methods here, each callback sends the message and then frees its
        // subscription.
        ModuleHttpObserver<Object> moduleHttpObserver = new BaseBusinessHttpObserver<Object>(handler, QUERY_LIVE_AUDIENCE_COUNT, 5004) {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                sendMessage();
                // Every path sends the message and then removes and disposes the subscription
                // under this observer's key, so a finished query leaves no entry in
                // BaseHttpObserver's registry.
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
                // 4322 in arg1 marks an HTTP failure; the exception path sends without setting
                // arg1 here.
                getMessage().arg1 = 4322;
                sendMessage();
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                L.i(TAG_MANAGER, "aqueryLiveAudienceCount is " +  value.toString());
                getMessage().arg1 = 200;
                // The reply's string form must be a plain integer, e.g. "37" gives arg1 200 and
                // arg2 37; a form such as "37.0" makes parseInt throw before sendMessage runs.
                getMessage().arg2 = Integer.parseInt(value.toString());
                sendMessage();
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }
        };

        RestManager.getInstance().getLiveVideoUserCount(sipNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void checkRecordingStorage(String recordingUrl) {
        // Code 5003; on success obj holds the parsed storage model and the URL is echoed so the
        // receiver can match it.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, QUERY_LIVE_AUDIENCE_COUNT, 5003) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if (success) {
                    CheckRecordingStorageModel checkRecordingStorageModel = JsonUtil.toObject(JsonUtil.toJson(value), CheckRecordingStorageModel.class);
                    getMessage().obj = checkRecordingStorageModel;
                    getMessage().getData().putString("recordingUrl", recordingUrl);
                }
                sendMessage();
            }
        };

        RestManager.getInstance().getStorageCharge(recordingUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }


    public void getCmrShareUrl(final String nemoId,final String caller) {
        // Typed for ResponseBody, so the share link is read as raw text instead of being parsed as
        // JSON.
        ModuleHttpObserver<ResponseBody> moduleHttpObserver = new BusinessHttpObserver<ResponseBody>(handler, GET_CMR_SHARE_URL, 4611) {
            @Override
            public void onNext(ResponseBody value, boolean success) {
                L.d(TAG_MANAGER, "getCmrShareUrl:onNext:" + value);
                super.onNext(value, success);
                try {
                    // An OkHttp body can be read only once; if reading fails, obj and shareUrl
                    // stay unset but cmrId and cmrNumber are still added and the message is still
                    // sent.
                    String shareUrl = value.string();
                    getMessage().obj = shareUrl ;
                    getMessage().getData().putString("shareUrl",shareUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getMessage().getData().putString("cmrId",nemoId);
                getMessage().getData().putString("cmrNumber",caller);
                sendMessage();
            }
        };

        RestManager.getInstance().getShareUrl(nemoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Passes an empty second argument and applies the usual IO and main-thread schedulers before
     * returning.
     */
    public Observable<Object> queryRecordFiles(String[] paramValues) {
        return RestManager.getInstance().queryRecordFiles(paramValues, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returned without schedulers, so the caller chooses the threads; the URL comes from
     * UrlManager.
     */
    public Observable<Object> queryVodFileList(long nemoId) {
        return RestManager.getInstance().queryVodFileList(UrlManager.getInstance().getVodFileListUrl(), nemoId);
    }

    /**
     * Applies the usual schedulers; its four arguments go to RestManager in the order given.
     */
    public Observable<Object> requestMeetingAction(String no,String meetingId,String type,String pwd) {
       return RestManager.getInstance().checkConferencePwd(no,meetingId,type,pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like queryVodFileList, returned without schedulers; the URL comes from UrlManager.
     */
    public Observable<Object> queryFavoriteIds(long[] faceUserIds) {

        return RestManager.getInstance().queryFaceUsersInfo(UrlManager.getInstance().getFaceUsersInfoUrl(), faceUserIds);
    }
    /**
     * Decodes through a fresh CharsetDecoder, which reports malformed input instead of replacing
     * it; any failure is printed and an empty string is returned. Decoding advances the buffer's
     * position.
     */
    public String decodeUtf8(ByteBuffer bytes) {
        try {
            return String.valueOf(Charset.forName("UTF-8")
                    .newDecoder()
                    .decode(bytes));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public void deleteAlbumFromNemo(final long nemoId,  final String albumId , final long userId) {
        // Code 4202; on success obj is the deleted album's id so the receiver can drop it from its
        // list.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, DELETE_ALBUM_FROM_NEMO, 4202) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    getMessage().obj = albumId;
                }
                sendMessage();
            }
        };
        RestManager.getInstance().deleteAlbumFromNemo(nemoId, albumId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getAlbumList(long nemoId) {
        // Code 4200, with nemoId appended to the key, so requests for different devices use
        // different keys.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, GET_ALBUM_LIST + nemoId, 4200) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    Object albums = JsonUtil.toObject(JsonUtil.toJson(value), TypeDefine.TYPE_ALBUM_LIST.getType());
                    getMessage().obj = albums;
                    // The cast keeps only the low 32 bits, e.g. nemoId 4294967297 becomes 1, so
                    // arg2 matches nemoId only for values that fit in an int.
                    getMessage().arg2 = (int)nemoId;
                }
                sendMessage();
            }
        };
        RestManager.getInstance().getAlbumRecords(nemoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * Returns the RestManager stream as is, with no schedulers applied.
     */
    public Observable<Object> getPrivateUiCustomizationState(String meetingNo) {
        return RestManager.getInstance().getPrivateUiCustomizationState(meetingNo);
    }

    public void backDefaultMeeting(String no, String type, String token) {
        // Code 5215; calls endDynamicGroup, and this onNext only logs without calling sendMessage
        // itself.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, BACK_DEFAULT_MEETING, 5215) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                L.i(TAG_MANAGER,"endDynamicGroup resp:" + value);
            }
        };
        RestManager.getInstance().endDynamicGroup(no, type, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getConflictInfo() {
        // Code 5216; on success obj holds the parsed ConflictInfo, and the raw reply is logged
        // after sending.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, CONFLICT_INFO, 5216) {
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    ConflictInfo conflictInfo = JsonUtil.toObject(JsonUtil.toJson(value), ConflictInfo.class);
                    getMessage().obj = conflictInfo;
                }
                sendMessage();
                L.i(TAG_MANAGER,"conflictInfo resp:" + value);
            }
        };
        RestManager.getInstance().getConflictInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void finishConflictInfo(final String meetingId) {
        // The meeting id is the only body field.
        Map<String, Object> params = new HashMap<>();
        params.put("meetingId", meetingId);
        RequestBody body = RequestBodies.create(params);
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, FINISH_CONFLICT_INFO, 5217) {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
                // Any other error status only logs here, so for codes outside 200 to 299 this
                // override sends no message itself.
                L.i(TAG_MANAGER,"finishConflictInfo onHttpError:" + error.code());
                // a 2xx status reported as an error still counts as done
                if(199 < error.code() && error.code() < 300){
                    sendMessage();
                }
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    // The id is echoed only on success, so a message without meetingId means the
                    // request failed.
                    getMessage().getData().putString("meetingId", meetingId);
                }
                sendMessage();
                L.i(TAG_MANAGER,"finishConflictInfo resp:" + value);
            }
        };
        RestManager.getInstance().finishConflictInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    /**
     * get enterprise meeting info
     * @param no meeting number
     * @param nemoAccountEnable is nemo account enable
     * @param pageIndex  current Index
     * @param pageSize    page size
     * @param userName   user name
     * @param language language
     * @param order param
     */
    public void getEnterpriseMeetingRoomInfo(String no, boolean nemoAccountEnable, int pageIndex, int pageSize,String userName,String language,String order) {
        // Code 5055; on success obj holds the parsed MeetingRoomInfo.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler,
                "getEnterpriseMeetingRoomInfo", 5055){
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }

            @Override
            public void onHttpError(HttpException error, String errorBody, boolean isInvalidToken) {
                super.onHttpError(error, errorBody, isInvalidToken);
            }

            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    MeetingRoomInfo meetingRoomInfo = JsonUtil.toObject(JsonUtil.toJson(value),MeetingRoomInfo.class);
                    getMessage().obj = meetingRoomInfo;
                }
                sendMessage();
            }
        };
        // Paging and filter values are passed through unchanged.
        RestManager.getInstance()
                .getEnterpriseMeetingRoomInfo(no, nemoAccountEnable, pageIndex, pageSize, userName, language, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

    public void getCopyLinkContent(String no, String nemoAccountEnable, String phoneAccountEnable, String toke) {
        // Code 5028; on success obj holds the parsed CopyLinkContentModel.
        ModuleHttpObserver<Object> moduleHttpObserver = new BusinessHttpObserver<Object>(handler, GET_COPY_LINK_CONTENT,
                5028){
            @Override
            public void onNext(Object value, boolean success) {
                super.onNext(value, success);
                if(success){
                    CopyLinkContentModel copyLinkContentModel = JsonUtil.toObject(JsonUtil.toJson(value), CopyLinkContentModel.class);
                    getMessage().obj = copyLinkContentModel;
                }
                sendMessage();
            }
        };
        // Besides the caller's values, the call carries the fixed string "jalrovik" and the number
        // 1.
        RestManager.getInstance()
                .getCopyLinkContent(no, nemoAccountEnable, phoneAccountEnable, toke, "jalrovik", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleHttpObserver);
    }

}
