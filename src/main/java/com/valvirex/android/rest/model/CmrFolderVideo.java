/*
 * Maps a response envelope holding a numeric code, a msg string and a data section, where data
 * carries a totalCount and a list of recording entries. Each ListBean is a flat holder for one
 * recording's fields with plain getters and setters. toString on the envelope nests data's default
 * toString, while ListBean prints every field and wraps String values in single quotes. Several
 * getters over String fields are declared to return Object, so callers must cast or call toString
 * to use the text.
 */
package com.valvirex.android.rest.model;

import java.util.List;

public class CmrFolderVideo {

    /**
     * Null when never set, so callers must check it before reading totalCount or list.
     */
    private DataBean data;
    /**
     * Primitive int, so a response without a code reads 0, and that cannot be told from an
     * explicit 0.
     */
    private int code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // data is appended through its own toString; DataBean does not override toString, so this
        // shows its class name and hash rather than the list contents.
        return "CmrFolderVideo{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Collection of entries for one response; totalCount is stored separately from list, and
     * nothing here checks it against list.size().
     */
    public static class DataBean {

        private int totalCount;
        /**
         * Null when never set, so iterating getList() directly throws NullPointerException if no
         * list was set.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One recording entry; it has no equals or hashCode override, so two entries with
         * identical fields are still distinct keys in sets and maps.
         */
        public static class ListBean {

            private int id;
            private String recordingId;
            /**
             * seqId is an int and endTag a boolean; nothing here orders entries by seqId or reads
             * endTag, so the list keeps the order it was given.
             */
            private int seqId;
            private boolean endTag;
            private String fileName;
            /**
             * startTime, endTime, arrivalTimestamp and timestamp are longs while duration is an
             * int; nothing here derives duration from endTime minus startTime, so the three are
             * stored independently.
             */
            private long startTime;
            private long endTime;
            private int duration;
            private String thumbnail;
            private int author;
            private int device;
            private int type;
            private int state;
            private String cryptoKey;
            /**
             * A long, so sizes beyond the int range are held exactly.
             */
            private long fileSize;
            private long arrivalTimestamp;
            /**
             * shared, openToCircle, meetingRoomRecord, endpointRecord, liveRecording and endTag
             * are primitive booleans and read false when never set.
             */
            private boolean shared;
            private String publicID;
            /**
             * sharedStatus and shareType are separate ints next to the boolean shared; nothing
             * here keeps the three consistent with each other.
             */
            private int sharedStatus;
            private int shareType;
            /**
             * Declared as Object, so it holds whatever the caller sets; toString prints it without
             * quotes, unlike the String fields.
             */
            private Object sharedFileName;
            private String displayName;
            private int playCount;
            private int operator;
            private long timestamp;
            private boolean openToCircle;
            private int favoriteId;
            private String extraType;
            private String extraContent;
            private String cloudMeetingId;
            private String meetingId;
            private String meetingRoomId;
            private boolean meetingRoomRecord;
            /**
             * An int while the other time fields are longs, so it holds at most Integer.MAX_VALUE.
             */
            private int removedTime;
            private String enterpriseId;
            private String meetingName;
            private String uuid;
            private String groupId;
            private String groupName;
            private String endpointId;
            private String endpointName;
            private String liveId;
            private String nemoNumber;
            /**
             * folderId and favoriteId are ints and read 0 when never set.
             */
            private int folderId;
            private boolean endpointRecord;
            private boolean liveRecording;
            private String thumbnailUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRecordingId() {
                return recordingId;
            }

            public void setRecordingId(String recordingId) {
                this.recordingId = recordingId;
            }

            public int getSeqId() {
                return seqId;
            }

            public void setSeqId(int seqId) {
                this.seqId = seqId;
            }

            public boolean isEndTag() {
                return endTag;
            }

            public void setEndTag(boolean endTag) {
                this.endTag = endTag;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public int getAuthor() {
                return author;
            }

            public void setAuthor(int author) {
                this.author = author;
            }

            public int getDevice() {
                return device;
            }

            public void setDevice(int device) {
                this.device = device;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getCryptoKey() {
                return cryptoKey;
            }

            public void setCryptoKey(String cryptoKey) {
                this.cryptoKey = cryptoKey;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public long getArrivalTimestamp() {
                return arrivalTimestamp;
            }

            public void setArrivalTimestamp(long arrivalTimestamp) {
                this.arrivalTimestamp = arrivalTimestamp;
            }

            public boolean isShared() {
                return shared;
            }

            public void setShared(boolean shared) {
                this.shared = shared;
            }

            public String getPublicID() {
                return publicID;
            }

            public void setPublicID(String publicID) {
                this.publicID = publicID;
            }

            public int getSharedStatus() {
                return sharedStatus;
            }

            public void setSharedStatus(int sharedStatus) {
                this.sharedStatus = sharedStatus;
            }

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            public Object getSharedFileName() {
                return sharedFileName;
            }

            public void setSharedFileName(Object sharedFileName) {
                this.sharedFileName = sharedFileName;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public int getPlayCount() {
                return playCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public int getOperator() {
                return operator;
            }

            public void setOperator(int operator) {
                this.operator = operator;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public boolean isOpenToCircle() {
                return openToCircle;
            }

            public void setOpenToCircle(boolean openToCircle) {
                this.openToCircle = openToCircle;
            }

            public int getFavoriteId() {
                return favoriteId;
            }

            public void setFavoriteId(int favoriteId) {
                this.favoriteId = favoriteId;
            }

            /**
             * Returns the String field typed as Object; callers must cast to String or call
             * toString, and a null field still returns null.
             */
            public Object getExtraType() {
                return extraType;
            }

            public void setExtraType(String extraType) {
                this.extraType = extraType;
            }

            /**
             * Same Object return type as getExtraType; setExtraContent accepts only a String, so
             * the stored value is always a String or null.
             */
            public Object getExtraContent() {
                return extraContent;
            }

            public void setExtraContent(String extraContent) {
                this.extraContent = extraContent;
            }

            public String getCloudMeetingId() {
                return cloudMeetingId;
            }

            public void setCloudMeetingId(String cloudMeetingId) {
                this.cloudMeetingId = cloudMeetingId;
            }

            public String getMeetingId() {
                return meetingId;
            }

            public void setMeetingId(String meetingId) {
                this.meetingId = meetingId;
            }

            public String getMeetingRoomId() {
                return meetingRoomId;
            }

            public void setMeetingRoomId(String meetingRoomId) {
                this.meetingRoomId = meetingRoomId;
            }

            public boolean isMeetingRoomRecord() {
                return meetingRoomRecord;
            }

            public void setMeetingRoomRecord(boolean meetingRoomRecord) {
                this.meetingRoomRecord = meetingRoomRecord;
            }

            public int getRemovedTime() {
                return removedTime;
            }

            public void setRemovedTime(int removedTime) {
                this.removedTime = removedTime;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            /**
             * Typed as Object like getExtraType, although the field behind it is a String.
             */
            public Object getMeetingName() {
                return meetingName;
            }

            public void setMeetingName(String meetingName) {
                this.meetingName = meetingName;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            /**
             * Object-typed getter over a String field, while getGroupId beside it returns String.
             */
            public Object getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getEndpointId() {
                return endpointId;
            }

            public void setEndpointId(String endpointId) {
                this.endpointId = endpointId;
            }

            /**
             * Object-typed getter over a String field, unlike getEndpointId, which returns String.
             */
            public Object getEndpointName() {
                return endpointName;
            }

            public void setEndpointName(String endpointName) {
                this.endpointName = endpointName;
            }

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            /**
             * Object-typed getter over a String field; comparing the result with equals against a
             * String still works because the runtime object is a String.
             */
            public Object getNemoNumber() {
                return nemoNumber;
            }

            public void setNemoNumber(String nemoNumber) {
                this.nemoNumber = nemoNumber;
            }

            public int getFolderId() {
                return folderId;
            }

            public void setFolderId(int folderId) {
                this.folderId = folderId;
            }

            public boolean isEndpointRecord() {
                return endpointRecord;
            }

            public void setEndpointRecord(boolean endpointRecord) {
                this.endpointRecord = endpointRecord;
            }

            public boolean isLiveRecording() {
                return liveRecording;
            }

            public void setLiveRecording(boolean liveRecording) {
                this.liveRecording = liveRecording;
            }

            /**
             * thumbnailUrl is a separate field from thumbnail; each getter returns its own value
             * as stored, and neither falls back to the other.
             */
            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            @Override
            public String toString() {
                // Prints every field in declaration order; String fields are wrapped in single
                // quotes, so a null String shows as 'null' while a null sharedFileName shows as
                // null without quotes.
                return "ListBean{" +
                        "id=" + id +
                        ", recordingId='" + recordingId + '\'' +
                        ", seqId=" + seqId +
                        ", endTag=" + endTag +
                        ", fileName='" + fileName + '\'' +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        ", duration=" + duration +
                        ", thumbnail='" + thumbnail + '\'' +
                        ", author=" + author +
                        ", device=" + device +
                        ", type=" + type +
                        ", state=" + state +
                        ", cryptoKey='" + cryptoKey + '\'' +
                        ", fileSize=" + fileSize +
                        ", arrivalTimestamp=" + arrivalTimestamp +
                        ", shared=" + shared +
                        ", publicID='" + publicID + '\'' +
                        ", sharedStatus=" + sharedStatus +
                        ", shareType=" + shareType +
                        ", sharedFileName=" + sharedFileName +
                        ", displayName='" + displayName + '\'' +
                        ", playCount=" + playCount +
                        ", operator=" + operator +
                        ", timestamp=" + timestamp +
                        ", openToCircle=" + openToCircle +
                        ", favoriteId=" + favoriteId +
                        ", extraType='" + extraType + '\'' +
                        ", extraContent='" + extraContent + '\'' +
                        ", cloudMeetingId='" + cloudMeetingId + '\'' +
                        ", meetingId='" + meetingId + '\'' +
                        ", meetingRoomId='" + meetingRoomId + '\'' +
                        ", meetingRoomRecord=" + meetingRoomRecord +
                        ", removedTime=" + removedTime +
                        ", enterpriseId='" + enterpriseId + '\'' +
                        ", meetingName='" + meetingName + '\'' +
                        ", uuid='" + uuid + '\'' +
                        ", groupId='" + groupId + '\'' +
                        ", groupName='" + groupName + '\'' +
                        ", endpointId='" + endpointId + '\'' +
                        ", endpointName='" + endpointName + '\'' +
                        ", liveId='" + liveId + '\'' +
                        ", nemoNumber='" + nemoNumber + '\'' +
                        ", folderId=" + folderId +
                        ", endpointRecord=" + endpointRecord +
                        ", liveRecording=" + liveRecording +
                        ", thumbnailUrl='" + thumbnailUrl + '\'' +
                        '}';
            }
        }
    }
}
