/*
 * Loads news messages from the REST service, keeps new ones in the local news database, and
 * reports outcomes as Android Messages. fetchNewsMessages runs the request on the io scheduler and
 * handles results on the main thread. A successful batch goes through saveNewsMessages, which
 * turns each element into a MessageData, filters it, and stores it through saveMessage. It then
 * records the batch's last id in NewsMessagePreferences and sends what=10106 to the caller's
 * handler. markMessagesRead and failed fetches forward their results to the activity proxy module
 * through the ModuleContainer. feedbackMessage sends a status update and leaves its outcome to the
 * default observer.
 */
package com.valvirex.android.enterprise2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.log.L;
import android.os.Bundle;
import android.os.Message;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.rest.model.MessageData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.HttpException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Process-wide singleton built on first getInstance() through the holder class.
 */
public class NoticeNewsManager {

    private static final String TAG = "NoticeNewsManager";
    private ThreadedHandler handler;

    private static class InstanceHolder {
        private static final NoticeNewsManager INSTANCE = new NoticeNewsManager();
    }

    /**
     * The constructor is private, so the holder's INSTANCE is the only instance.
     */
    private NoticeNewsManager() {
    }

    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    public static NoticeNewsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Called for each message that saveNewsMessages accepts, after that method has checked for
     * duplicates, "-1" ids and type 3.
     */
    public void saveMessage(MessageData message, DatabaseAccessor databaseAccessor) {
        if (!AppConfigPreference.getInstance().isMessageReceive(UrlManager.getUid())) {
            if ((message.getMsgType() == 6 || message.getMsgType() == 7 || message.getMsgType() == 8
                    || message.getMsgType() == 9 || message.getMsgType() == 10 || message.getMsgType() == 11
                    || message.getMsgType() == 12 || message.getMsgType() == 13)) {
                // message types 6-13 are not stored while message receiving is off for this user
                return;
            }
        }

        try {
            // readStatus 0 sets read to false and 1 sets it to true. Any other value leaves the
            // read flag as Gson filled it from the payload.
            if (message.getReadStatus() == 0) {
                message.setRead(false);
            } else if (message.getReadStatus() == 1) {
                message.setRead(true);
            }
            // The SQLException is only printed, so a failed write is invisible to the caller, and
            // saveNewsMessages still records the last id.
            databaseAccessor.getNewsDBHelper().getMessageDao().createOrUpdate(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Because of observeOn(mainThread), onNext runs on the main thread, and so do the JSON parsing
     * and database writes in saveNewsMessages.
     */
    public void fetchNewsMessages(ThreadedHandler threadedHandler, final ModuleContainer moduleContainer, final ModuleTag moduleTag,
                                  final long userId, String lastMessageId, final DatabaseAccessor databaseAccessor) {
        RestManager.getInstance().getNewsMessages(userId, lastMessageId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getNewsMessage") {
                    @Override
                    public void onException(Throwable ex) {
                        // Failures are forwarded as what=5038. For this path obj is the Throwable,
                        // and for onHttpError it is a Bundle, so a receiver must handle both
                        // types.
                        Message msg = Message.obtain();
                        msg.what = 5038;
                        msg.obj = ex;
                        moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                    }

                    @Override
                    public void onNext(Object deviceIntegers, boolean hasMore) {
                        // When hasMore is false nothing is saved and no 10106 message is sent, so
                        // the handler is not told to refresh.
                        if (hasMore) {
                            saveNewsMessages(deviceIntegers, userId, databaseAccessor);
                            Message msg = Message.obtain();
                            // This is sent only after saveNewsMessages returns, so a receiver that
                            // reads the database sees the newly stored rows.
                            msg.what = 10106;
                            threadedHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException error, String body, boolean isHasJSON) {
                        // 204: no new messages, the list is refreshed anyway
                        if (error.code() == 204) {
                            Message msg = Message.obtain();
                            msg.what = 10106;
                            threadedHandler.sendMessage(msg);
                        } else {
                            // Non-204 errors carry the raw body under "data", plus a flag under
                            // "isJSON" telling the receiver whether the body can be parsed as
                            // JSON.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isJSON", isHasJSON);
                            bundle.putString("data", body);
                            Message msg = Message.obtain();
                            msg.what = 5038;
                            msg.obj = bundle;
                            moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
                        }
                    }
                });
    }

    /**
     * Every element is taken as the batch's last one, including ones already stored, ones with id
     * "-1" and skipped type 3. The saved last id therefore follows server array order, not what was
     * written.
     */
    private void saveNewsMessages(Object entitys, long useId, DatabaseAccessor databaseAccessor) {
        JsonParser jsonParser = new JsonParser();
        // The payload is serialized and parsed again to get a Gson tree. getAsJsonArray throws
        // IllegalStateException if the top level is not an array, and nothing here catches it.
        JsonArray jsonArray = jsonParser.parse(JsonUtil.toJson(entitys)).getAsJsonArray();

        Gson gson = new Gson();
        MessageData last = null;
        for (JsonElement list : jsonArray) {
            MessageData messageData = gson.fromJson(list, MessageData.class);
            last = messageData;
            // For example, a new type 3 message is skipped only when upgrade-notice filtering is
            // on and upgrade notices are disabled. With filtering off, it is saved. saveMessage
            // may still drop types 6 to 13.
            if (!hasMessage(messageData, databaseAccessor)) {
                if (!messageData.getMsgId().equals("-1")) {
                    if (messageData.getMsgType() == 3) {
                        if (CustomizationPreferences.getInstance().isUpgradeNoticeFiltered()) {
                            if (!CustomizationPreferences.getInstance().isUpgradeNoticeEnabled()) {
                                // type 3 messages are skipped here
                            } else {
                                saveMessage(messageData, databaseAccessor);
                            }
                        } else {
                            saveMessage(messageData, databaseAccessor);
                        }
                    } else {
                        saveMessage(messageData, databaseAccessor);
                    }
                }
            }
        }
        // last is the final element of this batch. An empty batch saves no id.
        if (last != null) {
            // The id is stored under UrlManager.getUid(), not under the useId parameter.
            NewsMessagePreferences.getInstance().setMessageId(last.getMsgId(), UrlManager.getUid());
        }
    }

    public void markMessagesRead(ThreadedHandler threadedHandler,
                                 final ModuleContainer moduleContainer, final ModuleTag moduleTag, List<String> ids, final DatabaseAccessor databaseAccessor) {
        // The body sent is a JSON object with an "ids" array. The local database rows are not
        // marked read here.
        Map<String, List<String>> params = new HashMap<>();
        params.put("ids", ids);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().markMessagesRead(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("updateMessageReadState") {
            @Override
            public void onException(Throwable ex) {
                Message msg = Message.obtain();
                msg.what = 5084;
                msg.obj = ex;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onHttpError(HttpException error, String body, boolean isHasJSON) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isJSON", isHasJSON);
                bundle.putString("data", body);
                msg.obj = bundle;
                msg.what = 5084;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }

            @Override
            public void onNext(Object entity, boolean hasMore) {
                // Success is forwarded as what=5083 with no payload. Failures use 5084, with obj
                // as a Throwable or as a Bundle holding "isJSON" and "data".
                Message msg = Message.obtain();
                msg.what = 5083;
                moduleContainer.forwardMessage(moduleTag, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        });
    }

    public void feedbackMessage(ThreadedHandler threadedHandler,
                                final ModuleContainer moduleContainer,
                                final ModuleTag moduleTag, long userId, String id,
                                int status, final DatabaseAccessor databaseAccessor) {
        // All three fields are sent as JSON strings. For example, status 2 and userId 15 become
        // "2" and "15".
        Map<String, String> params = new HashMap<>();
        params.put("userPushPlanItemId", id);
        params.put("status", String.valueOf(status));
        params.put("userId", String.valueOf(userId));
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));

        Request request = new Request.Builder()
                .url(UrlManager.getInstance().getFeedbackUrl())
                .put(body)
                .build();

        // Each override only calls super, so success and failure are handled entirely by
        // DefaultHttpObserver, and nothing is forwarded to the module.
        GeneralHttpManager.getInstance().put(request).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<Response>("MESSAGE_FEED_BACK") {

                    @Override
                    public void onException(Throwable ex) {
                        super.onException(ex);
                    }

                    @Override
                    public void onHttpError(HttpException error, String body, boolean isHasJSON) {
                        super.onHttpError(error, body, isHasJSON);
                    }

                    @Override
                    public void onNext(Response mResponse, boolean hasMore) {
                        super.onNext(mResponse, hasMore);
                    }
                });

    }

    public boolean hasMessage(MessageData messageData, DatabaseAccessor databaseAccessor) {
        // The lookup is by message id only, so a stored message with the same id counts as present
        // whatever its other fields are.
        boolean hasMessage = databaseAccessor.getNewsDBHelper().queryHasMessage(messageData.getMsgId());
        L.i(TAG, "is have message:" + hasMessage);
        return hasMessage;
    }
}
