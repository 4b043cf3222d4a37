package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.enterprise2.FolderManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.model.ConnectTest;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * 处理业务响应：key events、photo album、vod 视频列表、通讯录列表、通知等，
 * 写入数据库后再把结果消息发出去。
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {
    private ModuleContainer mContainer;

    private DatabaseAccessor mDBA;

    private Context mContext;
    private static int sequence = -1; // 网络检测序列号
    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
    private MeetingPreferences meetingPreference;
    private ThreadedHandler mBusinessThread;

    private void handleSetFavorityResponse(Message message) {
        long favoriteId = message.getData().getLong("favoriteId");
        long eventId = message.getData().getLong("fileId");
        String display = message.getData().getString("displayName");
        boolean openToCircle = message.getData().getBoolean("openToCircle");
        // The database is touched only when a display name arrives, but the reply message is sent
        // either way.
        if (display != null) {
            mDBA.updateKeyNemoEvent(eventId, display, openToCircle);
            mDBA.updateEventFavorities(favoriteId, eventId, true);
        }
        List<Long> ids = new ArrayList<>();
        ids.add(favoriteId);
        ids.add(eventId);

        // arg2 holds eventId narrowed to int, so ids beyond int range lose their high bits. The
        // list carries the full favoriteId and eventId.
        sendMessage(4044, message.arg1, (int) eventId, ids);
    }

    private void handleSmsCodeLoginResponse(Message message) {
        Message ms = Message.obtain();
        Object obj = message.obj;
        if (obj != null) {
            // A real login response goes through the normal login path and sends no 4080 here.
            if (obj instanceof com.valvirex.android.rest.model.LoginResponse) {
                handleLoginResponse(message);
                return;
            } else {
                // Anything else, error or null, goes to the screen as 4080 with obj unchanged.
                ms.what = 4080;
                ms.obj = obj;
            }

        } else {
            ms.what = 4080;
            ms.obj = null;
        }

        sendMessage2Activity(ms);
    }


    private void handleSrvConfResponse(Message message) {
        if (message.arg1 == 200) {
            if (message.obj instanceof ServerConfigResponse) {
                ServerConfigResponse serverConfigResponse = (ServerConfigResponse) message.obj;
                serverConfigResponse.setId(1L);

                com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();

                XYRTCEngineProvider.getEngine().login(covertLoginResponse(loginResponse)
                        , convertServerConfig(serverConfigResponse));

                boolean fromLogin = message.getData().getBoolean("isFromLoginActivity", false);
                // Sequence -1 means no net test has run in this process yet. The first run that
                // does not come from the login screen starts at 0 and is not persisted. Every
                // later run, and every run from login, reads the per-uid stored value, adds 1 and
                // writes it back (stored 4 becomes 5).
                if (!fromLogin && sequence == -1) {
                    sequence = 0;
                } else {
                    sequence = AppConfigPreference.getInstance().getNettestSequence(UrlManager.getUid());
                    sequence++;
                    AppConfigPreference.getInstance().setNettestSequence(UrlManager.getUid(), sequence);
                }
                L.i("BMP", "handleSrvConfResponse fromLogin: " + fromLogin + ",sequence: " + sequence);
                L.i("BMP", "==========================net test start=============================");

                boolean withMCuDetect = message.getData().getBoolean("withMcuDetect", false);

                ArrayList<ConnectTest> connectTestList = serverConfigResponse.getConnetTest();

                if (connectTestList != null && connectTestList.size() > 0) {

                    for (int i = 0; i < connectTestList.size(); i++) {

                        ConnectTest connectTest = connectTestList.get(i);
                        if (i == 0) {
                            if (withMCuDetect) {
                                DeviceManager.getInstance().detectNetworkWithCallback(connectTest.getAddr(), 2000
                                        , connectTest.getTestDataBean().getResult(), sequence,
                                        (success) -> {
                                            L.i("BMP", "anonymous meeting schema token net test end");
                                            serverConfigUpdate(message, serverConfigResponse);
                                        });
                            } else {
                                DeviceManager.getInstance().detectNetwork(connectTest.getAddr(), 2000
                                        , connectTest.getTestDataBean().getResult(), sequence);
                                if (connectTest.getAccessories() != null) {
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectMaxCount", connectTest.getAccessories().getRetry_count());
                                    // The current net test sequence is stored under the
                                    // retry-count key.
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectRetryCount", sequence);
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectTimeout", 2000);
                                    UserConfigStore.getInstance().putPreference("mcuDetectAddress", connectTest.getAddr());
                                    UserConfigStore.getInstance().putPreference("mcuDetectResult", connectTest.getTestDataBean().getResult());
                                } else {
                                    UserConfigStore.getInstance().putPreference("mcuDetectAddress", "");
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectRetryCount", 0);
                                    UserConfigStore.getInstance().putPreference("mcuDetectResult", "");
                                }
                            }
                        }

                        // This runs for every entry, the first one included, after the branch
                        // above.
                        DeviceManager.getInstance().detectNetwork(connectTest.getAddr(), 2000
                                , connectTest.getTestDataBean().getResult(), sequence);
                    }
                }

                // 匿名入会等待token后回回调完成操作
                if (withMCuDetect) {
                    // With MCU detection, serverConfigUpdate runs only from the probe callback on
                    // the first entry, so returning here keeps it from running twice.
                    return;
                } else {
                    serverConfigUpdate(message, serverConfigResponse);
                }
            }
        } else {
            // A non-200 status is forwarded as 4087 with the original bundle and no config object.
            Message ms = Message.obtain(null, 4087);
            ms.setData(message.getData());
            sendMessage2Activity(ms);
        }
    }

    private void handleSuperAdmin(Message message) {
        Message ms = Message.obtain();
        // arg1 keeps the HTTP status, so receivers of 5072 can tell 204 from other failures.
        ms.arg1 = message.arg1;

        if (message.arg1 == 200) {
            ms.what = 5071;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        } else if (message.arg1 == 204) {
            ms.what = 5072;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        } else {
            ms.what = 5072;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        }
    }


    private void handleSyncAlbumResponse(Message message) {
        L.i("BMP", "handleNemoAlbumLoaded enter");
        if (message.arg1 == 200) {
            List<AlbumRestData> albumRestDatas = (ArrayList<AlbumRestData>) message.obj;
            int nemoId = message.arg2;
            // A null or empty list saves nothing and sends no 4200.
            if (albumRestDatas != null && albumRestDatas.size() > 0) {
                List<Album> albums = new ArrayList<>();
                for (AlbumRestData albumRestData : albumRestDatas) {
                    Album album = new Album();
                    album.setRecordid(albumRestData.getRecordid());
                    album.setChannel(albumRestData.getChannel());
                    album.setNemoid(nemoId);
                    album.setOperator(albumRestData.getOperator());
                    album.setCount(albumRestData.getCount());
                    album.setTimestamp(albumRestData.getTimestamp());
                    album.setHasRead(true);

                    List<AlbumItem> albumItems = albumRestData.getItems();

                    // Each item gets its album's record id and a back reference before saving, so
                    // items and album stay linked.
                    for (AlbumItem albumItem : albumItems) {
                        albumItem.setRecordid(albumRestData.getRecordid());
                        albumItem.setAlbum(album);

                    }
                    albums.add(album);

                }
                mDBA.saveAlbumsFromApi(nemoId, albums, albumRestDatas);
                sendMessage(4200, 200, null);
            }
        }
        L.i("BMP", "handleNemoAlbumLoaded exit");
    }


    private void handleSyncCmrListResponse(Message message) {
        if (message.arg1 == 200) {
            List<CloudMeetingRoom> cmrs;
            cmrs = message.getData().getParcelableArrayList("business.response.list.data");
            // An empty or missing list from the server clears every stored cloud meeting room.
            if (cmrs == null || cmrs.isEmpty()) {
                mDBA.deleteCmr();
            } else {
                // Only the first room with a non-empty id triggers the VOD fetch (offset 0, page
                // size 20) and saves the meeting number and password locally.
                if (cmrs.get(0) != null && !TextUtils.isEmpty(cmrs.get(0).getId())) {
                    FolderManager.getInstance().getVodsCmrVideoList(mContainer, ModuleTag.BUSINESS_MODULE, mContext, UrlManager.getUid(), 0, 20, mDBA);

                    //将会控号码和密码同步本地
                    UserConfigStore.getInstance().putPreference("_key_my_meeting_number", cmrs.get(0).getMeetingNumber());
                    meetingPreference.setMyMeetingPasswd(cmrs.get(0).getPassword());
                    meetingPreference.setShouldQueryMeetingPwd(false);
                }

                List<CloudMeetingRoom> cmrsDb = mDBA.getCmrs();

                if (cmrsDb != null && cmrsDb.isEmpty()) {
                    for (CloudMeetingRoom cmr : cmrs) {
                        L.i("BMP", "handleSyncCmrListResponse, cmrsDb.isEmpty, " + cmr);
                        mDBA.createOrUpdateCmr(cmr);
                    }
                } else {

                    // When the table already has rows, each stored room is rewritten from the
                    // response if its id matches, and deleted if not. Response rooms with no
                    // stored counterpart are not written in this branch.
                    for (CloudMeetingRoom cmrDb : cmrsDb) {
                        boolean foundInCmrs = false;
                        for (CloudMeetingRoom cmr : cmrs) {
                            L.i("BMP", "handleSyncCmrListResponse, " + cmr);
                            if (cmrDb.getId().equals(cmr.getId())) {
                                mDBA.createOrUpdateCmr(cmr);
                                foundInCmrs = true;
                                break;
                            }
                        }

                        if (!foundInCmrs) {
                            mDBA.deleteCmr(cmrDb.getId());
                        }
                    }
                }
            }

            List<MeetingRoom> meetingRoom = message.getData().getParcelableArrayList("meetingRoom");

            // Only the first meeting room is kept. An empty or missing list clears the stored one.
            if (meetingRoom != null && !meetingRoom.isEmpty()) {
                MeetingRoom room = meetingRoom.get(0);
                UserConfigStore.getInstance().putPreference("cloudMeetingNumber", room.getMeetingNumber());
                StatefulDatabaseRepository.getInstance().saveMeetingRoom(room);
            } else {
                if (StatefulDatabaseRepository.getInstance() != null) {
                    StatefulDatabaseRepository.getInstance().clearMeetingRoom();
                }
            }

            sendMessage(4520, 200, null);
        } else {
            // On failure the 4520 message carries no status code.
            sendMessage(4520, null);
        }
    }


    private void handleSyncContactRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            List<FriendReqData> friendReqs = message.getData().getParcelableArrayList("business.response.list.data");

            if (friendReqs != null) {
                // 保存 contact
                List<UserProfile> contacts = new ArrayList<>();
                for (FriendReqData friendReq : friendReqs) {
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(friendReq.getMsgId())) {
                        continue;
                    }
                    UserProfile contact = new UserProfile();
                    contact.setProfilePicture(friendReq.getProfilePicture());
                    contact.setDisplayName(friendReq.getDisplayName());
                    contact.setId(friendReq.getId());
                    contact.setCellPhone(friendReq.getCellPhone());
                    contacts.add(contact);
                }
                mDBA.saveContactsRequested(contacts);

                // 保存 notification
                for (FriendReqData req : friendReqs) {
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(req.getMsgId())) {
                        continue;
                    }
                    Notification notification = NotificationDataBuilder.buildFriendReqFromApi(mContext, req, mDBA.getLoginUser());
                    mDBA.createOrUpdateNotification(notification);
                }
            }
            // Listeners are notified even when the list is null.
            sendNotificationsMessage(null);
        }
    }

    private void handleSyncContactResponse(Message message) {
        if (message.arg1 == 200) {
            ArrayList<UserProfile> userProfiles = message.getData().getParcelableArrayList("business.response.list.data");
            // A null list leaves stored contacts unchanged, but 4063 still reports success.
            if (userProfiles != null) {
                mDBA.saveContactList(userProfiles);
            }
            sendMessage(4063, message.arg1, null);
        } else {
            sendMessage(4063, message.arg1, message.obj);
        }
        dataRecorder.setLoaded(1);
    }

    private void handleSyncDeviceListResponse(Message message) {
        if (message.arg1 == 200) {
            List<UserDevice> userDevices = message.getData().getParcelableArrayList("business.response.list.data");

            List<NemoCircle> nemoCircleList = mDBA.queryNemoCircle();

            if (nemoCircleList != null) {
//                如果deviceList中找不到nemo，则说明这个nemo已经被删除，需要把其对应的circle也删除掉
                List<NemoCircle> needDelete = new ArrayList<>();
                for (NemoCircle circle : nemoCircleList) {
                    boolean match = false;
                    if (userDevices != null && userDevices.size() > 0) {
                        for (UserDevice userDevice : userDevices) {
                            // A circle is kept only if some device in the response has its nemo
                            // id. With no devices at all, every circle lands in needDelete.
                            if (userDevice != null && circle.getNemo().getId() == userDevice.getId()) {
                                match = true;
                            }
                        }
                    }
                    if (!match) {
                        needDelete.add(circle);
                    }
                }
                if (needDelete.size() > 0) {
                    // Both arrays share an index, so nemoIds[i] and circleId[i] describe the same
                    // circle.
                    long[] nemoIds = new long[needDelete.size()];
                    long[] circleId = new long[needDelete.size()];
                    for (int i = 0; i < needDelete.size(); i++) {
                        NemoCircle circle = needDelete.get(i);
                        nemoIds[i] = circle.getNemo().getId();
                        circleId[i] = circle.getId();
                    }
                    mDBA.deleteNemoCirclesWithDeviceIds(nemoIds, circleId);
                }
            }

            mDBA.saveSyncDeviceListResponse(userDevices);

            if (userDevices != null && userDevices.size() > 0) {
                for (UserDevice nemo : userDevices) {
                    // Circles, favorites and albums are fetched per device after the device list
                    // is saved.
                    ContactManager.getInstance().syncNemoCircle(mBusinessThread, nemo.getId());
                    MeetingManager.getInstance().syncFavoriteFiles(nemo.getId());
                    MeetingManager.getInstance().getAlbumList(nemo.getId());
                }
            } else {
                mDBA.deleteAllNemoCircles();
                sendMessage(4120, 200, null);
            }
            sendMessage(4100, null);
        }
        // The loaded flag is set whatever the status, so a failed sync still counts as finished.
        dataRecorder.setLoaded(2);
    }

    private void handleSyncHomelessVodResponse(Message message) {
        if (message.arg1 == 200) {
            List<VodFile> vodList = message.getData().getParcelableArrayList("business.response.list.data");
            if (vodList != null && vodList.size() > 0) {
                for (VodFile vod : vodList) {
                    vod.setHasRead(true);
                }
            }
            // The list is passed on even when it is null or empty.
            mDBA.saveFavoriteFiles(vodList);
            sendMessage(4058, message.arg1, null);
        } else {
            sendMessage(4058, message.arg1, message.obj);
        }
    }


    private void handleSyncInviteRequestedResponse(Message message) {
        if (message.arg1 == 200) {

            List<FriendReqData> friendReqs = message.getData().getParcelableArrayList("business.response.list.data");

            if (friendReqs != null) {
                // 保存 contact
                List<UserProfile> contacts = new ArrayList<>();
                // Unlike the contact-request sync, entries with an empty message id are not
                // skipped here.
                for (FriendReqData friendReq : friendReqs) {
                    UserProfile contact = new UserProfile();
                    contact.setProfilePicture(friendReq.getProfilePicture());
                    contact.setDisplayName(friendReq.getDisplayName());
                    contact.setId(friendReq.getId());
                    contact.setCellPhone(friendReq.getCellPhone());
                    contacts.add(contact);
                }
                mDBA.saveContactsRequested(contacts);
                // 保存 notification
                for (FriendReqData req : friendReqs) {
                    Notification notification = NotificationDataBuilder.buildFriendReqWhenSyncInvite(mContext, req, mDBA.getLoginUser());
                    mDBA.createOrUpdateNotificationWithReadStatusCheck(notification);
                    // The stored notification id is written back into each request, so 4072
                    // receivers get ids that match the database.
                    req.setMsgId(notification.getId());
                }
                sendMessage(4072, message.arg1, friendReqs);
            }
            sendNotificationsMessage(null);
        }
    }

    private void handleSyncNemoKeyEventsResponse(Message message) {
        if (message.arg1 == 200) {
            ArrayList<String> eventJsons = message.getData().getStringArrayList("business.response.list.data");
            // An empty or missing list leaves stored events untouched and sends no 4041.
            if (eventJsons != null && eventJsons.size() > 0) {
                List<KeyNemoEvent> keyNemoEvents = new ArrayList<>();
                for (String json : eventJsons) {
                    KeyNemoEvent event = JsonUtil.toObject(json, KeyNemoEvent.class);
                    KeyNemoEvent storedEvent = mDBA.queryKeyEventById(event.getFileId());
                    if (storedEvent != null) {
                        // The local played flag survives a resync; the server copy does not carry
                        // it.
                        event.setPlayed(storedEvent.isPlayed());
                    }

                    // Any favoriteId above 0 marks the event as a favorite, so 0 or a negative id
                    // means it is not one.
                    event.setFavority(event.getFavoriteId() > 0);
                    keyNemoEvents.add(event);
                }
                mDBA.updatedAllKeyEvents(keyNemoEvents);
                sendMessage(4041, message.arg1, null);
            }
        }
    }

    private void handleSyncNemoRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            List<NemoReqInfo> nemoReqInfos = message.getData().getParcelableArrayList("business.response.list.data");

            if (nemoReqInfos != null) {
                for (NemoReqInfo req : nemoReqInfos) {
                    L.i("BMP", "hsnrr:" + req.toString());
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(req.getMsgId())) {
                        continue;
                    }
                    UserProfile userProfile = NotificationDataBuilder.buildRequester(req);
                    mDBA.saveRequestedByNemoNumber(userProfile);

                    Notification notification = NotificationDataBuilder.buildNemoReqByNumberFromApi(mContext, req);

                    mDBA.createOrUpdateNotification(notification);
                }
            }
            sendNotificationsMessage(null);
        }
    }

    private void handleSyncPromotionResponse(Message message) {
        if (message.arg1 == 200) {
            Promotion promotion = (Promotion) message.obj;
            // A null promotion means none is active. All are deleted and 4214 is sent instead of
            // 4211.
            if (promotion == null) {
                mDBA.deleteAllPromotions();
                Message ms = Message.obtain();
                ms.obj = null;
                ms.what = 4214;
                sendMessage2Activity(ms);
                return;
            } else {
                // A promotion without an activity URL is dropped: nothing is stored or sent.
                if (TextUtils.isEmpty(promotion.getActivityUrl())) {
                    return;
                }
                // Promotions are dropped unless they share this one's start time, then this one is
                // saved, so at most one start time remains.
                mDBA.deleteOtherPromotionsExclude(promotion.getStartTime());
                mDBA.createOrUpdatePromotion(promotion);
            }
            sendMessage(4211, message.arg1, promotion);
        } else {
            sendMessage(4211, message.arg1, message.obj);
        }
    }

    private void handleSyncRecordingListResponse(Message message) {
        if (message.arg1 == 200) {
            List<VodFile> vodList = message.getData().getParcelableArrayList("business.response.list.data");
            // An empty or missing list saves nothing and sends no 4049, although the loaded flag
            // below is still set.
            if (vodList != null && vodList.size() > 0) {
                for (VodFile vod : vodList) {
                    vod.setHasRead(true);
                }
                mDBA.saveFavoriteFiles(vodList);

                sendMessage(4049, message.arg1, null);
            }
        } else {
            sendMessage(4049, message.arg1, message.obj);
        }
        // The flag is set on success, on failure and on an empty list alike.
        dataRecorder.setLoaded(3);
    }


}
