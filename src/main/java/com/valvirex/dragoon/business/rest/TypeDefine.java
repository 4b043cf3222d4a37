/*
 * Holds one shared Gson TypeToken per response shape decoded in this package. Each is built from a
 * small final subclass that fixes the generic argument, so getType() returns the full
 * parameterized type. Callbacks pass that type to BufferDecoder.decode, for example
 * TYPE_DEVICE_LIST in the device sync.
 */
package com.valvirex.dragoon.business.rest;

import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.valvirex.android.data.ent.Ent;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TypeDefine {

    /**
     * Each token is a static final created once at class load and shared by every request; the
     * tokens hold no per-call state.
     */
    public static final TypeToken<List<UserProfile>> TYPE_CONTACT_LIST = new ContactListToken();
    public static final TypeToken<List<FriendReqData>> TYPE_FRIENDREQ_LIST = new FriendReqListToken();
    public static final TypeToken<List<NemoReqInfo>> TYPE_NEMO_LIST = new NemoListToken();
    public static final TypeToken<List<VodFile>> TYPE_VOD_FILE_LIST = new VodFileListToken();
    public static final TypeToken<List<KeyNemoEvent>> TYPE_KEY_EVENT_LIST = new KeyEventListToken();
    public static final TypeToken<List<UserDevice>> TYPE_DEVICE_LIST = new DeviceListToken();
    public static final TypeToken<List<CloudMeetingRoom>> TYPE_CLOUD_MEETING_ROOM_LIST = new CloudMeetingRoomListToken();
    /**
     * Despite the name, this token describes a single VodStorageSpace object, not a list.
     */
    public static final TypeToken<VodStorageSpace> TYPE_STORAGE_SPACE_LIST = new StorageSpaceToken();
    /**
     * This token also describes a single object, a UserConfig, rather than a list.
     */
    public static final TypeToken<UserConfig> TYPE_USER_CONFIG = new UserConfigToken();
    /**
     * Describes a list of strings, although the name reads as a single string.
     */
    public static final TypeToken<List<String>> TYPE_STRING = new StringListToken();
    public static final TypeToken<List<AlbumRestData>> TYPE_ALBUM_LIST = new AlbumListToken();
    public static final TypeToken<List<Promotion>> TYPE_PROMOTION_LIST = new PromotionListToken();
    public static final TypeToken<List<OperationActivity>> TYPE_OPERATION_ACTIVITY_LIST = new
            OperationActivityListToken();

    public static final TypeToken<List<CmrRestData>> TYPE_CMR_REST_DATA_LIST = new
            CmrRestDataListToken();
    public static final TypeToken<List<Ent>> TYPE_ENT_LIST = new EntListToken();
    /**
     * Used by SyncScheduledMeetingsCallback to decode its ScheduledMeeting list.
     */
    public static final TypeToken<List<ScheduledMeeting>> TYPE_SM_LIST = new ScheduledMeetingListToken();
}
