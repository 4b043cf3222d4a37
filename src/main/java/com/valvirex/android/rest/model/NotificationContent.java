/*
 * Holds the fields of one notification as a flat, mutable bean: a public no-argument constructor
 * plus a getter and setter per field, with no checks, copies or side effects, so a getter returns
 * exactly the last value set. Only getAudioConfigs derives anything, gathering the six audio
 * tuning strings into a new map. A field that no setter has touched keeps its default when read.
 * Several fields differ only in letter case (displayName and displayname, nemoId and nemoid) and
 * are stored and accessed separately.
 */
package com.valvirex.android.rest.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class defines no equals, hashCode or toString of its own, so two instances holding the same
 * values still compare as different objects.
 */
public class NotificationContent {

    private long time;
    //NEMO拥有者的userId
    private long id;
    /**
     * The list reference is stored and returned as-is, so the code that sets it and any code that
     * reads it share one list; it is null until setConfig is called.
     */
    private List<ChangeNemoConfigData.KVConfig> config;

    //圈子管理员userId
    private long userId;

    //请求者
    private long requesterid;

    //请求的nemo device id
    private long deviceId;


    //message id
    private String msgId;


    //look or friend
    private String type;

    //look
    private String thumbnail;

    //thumbnails path:			/nemo/res/thumbnails
    private long fileId;

    //medias (url) path:        /nemo/res/medias
    //pictures (url) path:      /nemo/res/pictures
    private String url;

    //请求者的头像
    private String avatar;

    //被请求的NEMOID
    private long nemoId;

    //动态id
    private String recordid;

    //friend
    private long requestTimestamp;

    /**
     * createTime, requestTimestamp, time and timestamp are four independent long fields; none is
     * derived from another, and each reads zero until its setter runs.
     */
    private long createTime;

    private Requestee requestee;

    //圈子id
    private long circleid;

    //循环添加我的
    private long circleofnemo;

    private String friendid;
    //请求者名称
    private String friendname;
    //请求者的头像
    private String friendpicture;
    //请求者的手机号
    private String friendphone;

    //拒绝者名字(Reject)
    private String displayname;


    //主动请求者名称
    private String requestername;
    //主动请求者头像
    private String requesterpicture;
    //主动请求者手机号
    private String requesterphone;
    //主动请求者状态	id(查询NEMO_ID_CIRCLE)
    private long targetnemo;

    //被添加nemoid
    private long nemoid;

    //请求type
    private String requesttype;

    //管理员名字(Accept)
    private String owner;
    /**
     * Declared as ArrayList rather than List, so setSourcenemos accepts only an ArrayList; like
     * the other list fields it starts null, not empty.
     */
    private ArrayList<ReqNemo> sourcenemos;

    //管理员名字(message)
    private String friend;

    private long count;
    private long operator;
    private String message;
    private String nemoName;
    private String audioConfig;
    private String sourceCircleName;
    private String targetCircleName;
    private String channel;
    private ArrayList<AlbumItem> items;
    private String sourceNemoNumber;
    /**
     * The six audio fields start as empty strings instead of null, so getAudioConfigs on a fresh
     * instance yields six empty-string values rather than nulls.
     */
    private String streamType = "";
    private String embedAEC = "";
    private String audioSource = "";
    private String captureSampleRate = "";
    private String renderSampleRate = "";
    private String outDRCGain = "";
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int adviceType;
    private String adviceId;
    private String mediaConfig;
    //视频会议音频 和 双流视频 是否编码成opus
    private boolean enableOpus;
    /**
     * flowControl and enableFaceRecognize are kept as strings, not booleans, so any reading of
     * their text is left to the caller.
     */
    private String flowControl;
    private String enableFaceRecognize;
    private ArrayList<NemoCircleAuthDevice> addedNemos; // 增加的nemo 信息
    private ArrayList<NemoCircleAuthDevice> removedNemos; // 减少的nemo信息

    //added removed users
    private ArrayList<NemoCircleAuthUser> addedUsers;
    private ArrayList<NemoCircleAuthUser> removedUsers;
    private ArrayList<CommunityRules> authorityRules;
    /**
     * The field name starts with a capital R; its setter assigns it without a this prefix because
     * the parameter name differs in the case of its first letter.
     */
    private String RemoteSDKConfig;
    private String memberType;
    private long memberId;
    /**
     * Separate from the displayname field declared above; setDisplayName and setDisplayname each
     * touch only their own field.
     */
    private String displayName;
    private String presence;
    /**
     * Exposed through getProfilepicture and setProfilepicture, whose lowercase p differs from this
     * field's name.
     */
    private String profilePicture;
    private String requester;
    private long timestamp;




    /**
     * Leaves every field at its default: zero for the long and int fields, false for enableOpus,
     * empty string for the six audio fields and null for all the rest.
     */
    public NotificationContent() {
    }


    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object's
     * state; every list getter here behaves the same way.
     */
    public ArrayList<NemoCircleAuthDevice> getAddedNemos() {
        return addedNemos;
    }

    public ArrayList<NemoCircleAuthUser> getAddedUsers() {
        return addedUsers;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public int getAdviceType() {
        return adviceType;
    }

    /**
     * Returns the single audioConfig string, a separate field that is not part of the map built by
     * getAudioConfigs.
     */
    public String getAudioConfig() {
        return audioConfig;
    }

    /**
     * Builds a fresh map on each call from the six current audio getter values, keyed by the
     * getter names without their get prefix; changing the map does not change the fields. Initial
     * capacity 10 holds six entries without a resize. For example, after setStreamType("1") on a
     * new instance the map holds streamType to "1" and the other five keys to "". A null passed to
     * any of the six setters shows up as a null value under its key, which HashMap allows.
     */
    public Map<String, String> getAudioConfigs() {
        final Map<String, String> map = new HashMap<>(10);
        map.put("embedAEC",getEmbedAEC());
        map.put("audioSource",getAudioSource());
        map.put("streamType",getStreamType());
        map.put("captureSampleRate",getCaptureSampleRate());
        map.put("renderSampleRate",getRenderSampleRate());
        map.put("outDRCGain",getOutDRCGain());
        return map;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public String getChannel() {
        return channel;
    }

    public long getCircleid() {
        return circleid;
    }

    public long getCircleofnemo() {
        return circleofnemo;
    }

    public List<ChangeNemoConfigData.KVConfig> getConfig() {
        return config;
    }

    public long getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDecryptAlgorithm() {
        return decryptAlgorithm;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    /**
     * These two fields sit between methods but behave like every other field; Java lets the
     * getters above use them, and both are null until their setters are called.
     */
    private String decryptKey;
    private String decryptAlgorithm;


    public long getDeviceId() {
        return deviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Reads the lowercase-n field, not displayName; the two are set and read independently.
     */
    public String getDisplayname() {
        return displayname;
    }

    public String getEmbedAEC() {
        return embedAEC;
    }

    public String getEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public String getFriend() {
        return friend;
    }

    public String getFriendid() {
        return friendid;
    }

    public String getFriendname() {
        return friendname;
    }

    public String getFriendphone() {
        return friendphone;
    }

    public String getFriendpicture() {
        return friendpicture;
    }

    public long getId() {
        return id;
    }

    public ArrayList<AlbumItem> getItems() {
        return items;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * nemoId here and nemoid below are distinct fields with distinct setters; setting one leaves
     * the other at zero.
     */
    public long getNemoId() {
        return nemoId;
    }

    public String getNemoName() {
        return nemoName;
    }

    public long getNemoid() {
        return nemoid;
    }

    public long getOperator() {
        return operator;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public String getOwner() {
        return owner;
    }

    public String getPresence() {
        return presence;
    }

    /**
     * Returns profilePicture; the accessor name uses a lowercase p where the field uses an
     * uppercase P.
     */
    public String getProfilepicture() {
        return profilePicture;
    }

    public String getRecordid() {
        return recordid;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    public ArrayList<NemoCircleAuthDevice> getRemovedNemos() {
        return removedNemos;
    }

    public ArrayList<NemoCircleAuthUser> getRemovedUsers() {
        return removedUsers;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public Requestee getRequestee() {
        return requestee;
    }

    public String getRequester() {
        return requester;
    }

    public long getRequesterid() {
        return requesterid;
    }

    public String getRequestername() {
        return requestername;
    }

    public String getRequesterphone() {
        return requesterphone;
    }

    public String getRequesterpicture() {
        return requesterpicture;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public String getSourceCircleName() {
        return sourceCircleName;
    }

    public String getSourceNemoNumber() {
        return sourceNemoNumber;
    }

    public ArrayList<ReqNemo> getSourcenemos() {
        return sourcenemos;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getTargetCircleName() {
        return targetCircleName;
    }

    public long getTargetnemo() {
        return targetnemo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 任务发送时间
     */
    public long getTime() {
        return time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Boolean getter named with the is prefix to pair with setEnableOpus; false until set.
     */
    public boolean isEnableOpus() {
        return enableOpus;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list are visible
     * through getAddedNemos.
     */
    public void setAddedNemos(final ArrayList<NemoCircleAuthDevice> addedNemos) {
        this.addedNemos = addedNemos;
    }

    public void setAddedUsers(final ArrayList<NemoCircleAuthUser> addedUsers) {
        this.addedUsers = addedUsers;
    }

    public void setAdviceId(final String adviceId) {
        this.adviceId = adviceId;
    }

    public void setAdviceType(final int adviceType) {
        this.adviceType = adviceType;
    }

    public void setAudioConfig(final String audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setAudioSource(final String audioSource) {
        this.audioSource = audioSource;
    }

    public void setAuthorityRules(final ArrayList<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setCaptureSampleRate(final String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setCircleid(final long circleid) {
        this.circleid = circleid;
    }

    public void setCircleofnemo(final long circleofnemo) {
        this.circleofnemo = circleofnemo;
    }

    public void setConfig(final List<ChangeNemoConfigData.KVConfig> config) {
        this.config = config;
    }

    public void setCount(final long count) {
        this.count = count;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setDecryptAlgorithm(final String decryptAlgorithm) {
        this.decryptAlgorithm = decryptAlgorithm;
    }

    public void setDecryptKey(final String decryptKey) {
        this.decryptKey = decryptKey;
    }

    public void setDeviceId(final long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayname(final String displayname) {
        this.displayname = displayname;
    }

    public void setEmbedAEC(final String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public void setEnableFaceRecognize(final String enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setEnableOpus(final boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setFileId(final long fileId) {
        this.fileId = fileId;
    }

    public void setFlowControl(final String flowControl) {
        this.flowControl = flowControl;
    }

    public void setFriend(final String friend) {
        this.friend = friend;
    }

    public void setFriendid(final String friendid) {
        this.friendid = friendid;
    }

    public void setFriendname(final String friendname) {
        this.friendname = friendname;
    }

    public void setFriendphone(final String friendphone) {
        this.friendphone = friendphone;
    }

    public void setFriendpicture(final String friendpicture) {
        this.friendpicture = friendpicture;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setItems(final ArrayList<AlbumItem> items) {
        this.items = items;
    }

    public void setMediaConfig(final String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setMemberId(final long memberId) {
        this.memberId = memberId;
    }

    public void setMemberType(final String memberType) {
        this.memberType = memberType;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setMsgId(final String msgId) {
        this.msgId = msgId;
    }

    public void setNemoId(final long nemoId) {
        this.nemoId = nemoId;
    }

    public void setNemoName(final String nemoName) {
        this.nemoName = nemoName;
    }

    public void setNemoid(final long nemoid) {
        this.nemoid = nemoid;
    }

    public void setOperator(final long operator) {
        this.operator = operator;
    }

    public void setOutDRCGain(final String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    public void setOwner(final String owner) {
        this.owner = owner;
    }

    public void setPresence(final String presence) {
        this.presence = presence;
    }

    /**
     * The parameter is the lowercase profilepicture, but it writes the camel-case profilePicture
     * field.
     */
    public void setProfilepicture(final String profilepicture) {
        this.profilePicture = profilepicture;
    }

    public void setRecordid(final String recordid) {
        this.recordid = recordid;
    }

    public void setRemoteSDKConfig(final String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public void setRemovedNemos(final ArrayList<NemoCircleAuthDevice> removedNemos) {
        this.removedNemos = removedNemos;
    }

    public void setRemovedUsers(final ArrayList<NemoCircleAuthUser> removedUsers) {
        this.removedUsers = removedUsers;
    }

    public void setRenderSampleRate(final String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public void setRequestTimestamp(final long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public void setRequestee(final Requestee requestee) {
        this.requestee = requestee;
    }

    public void setRequester(final String requester) {
        this.requester = requester;
    }

    public void setRequesterid(final long requesterid) {
        this.requesterid = requesterid;
    }

    public void setRequestername(final String requestername) {
        this.requestername = requestername;
    }

    public void setRequesterphone(final String requesterphone) {
        this.requesterphone = requesterphone;
    }

    public void setRequesterpicture(final String requesterpicture) {
        this.requesterpicture = requesterpicture;
    }

    public void setRequesttype(final String requesttype) {
        this.requesttype = requesttype;
    }

    public void setSourceCircleName(final String sourceCircleName) {
        this.sourceCircleName = sourceCircleName;
    }

    public void setSourceNemoNumber(final String sourceNemoNumber) {
        this.sourceNemoNumber = sourceNemoNumber;
    }

    public void setSourcenemos(final ArrayList<ReqNemo> sourcenemos) {
        this.sourcenemos = sourcenemos;
    }

    /**
     * Passing null here replaces the empty-string default, and getAudioConfigs then maps
     * streamType to null.
     */
    public void setStreamType(final String streamType) {
        this.streamType = streamType;
    }

    public void setTargetCircleName(final String targetCircleName) {
        this.targetCircleName = targetCircleName;
    }

    public void setTargetnemo(final long targetnemo) {
        this.targetnemo = targetnemo;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Sets the value that getTime returns; nothing else in the class reads or changes it.
     */
    public void setTime(final long time) {
        this.time = time;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUserId(final long userId) {
        this.userId = userId;
    }
}
