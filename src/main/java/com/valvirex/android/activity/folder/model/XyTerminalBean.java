/*
 * Holds a paged list of record entries with a result code and a message, in the same layout as the
 * shared-folder result: code, msg and data on the outside, and version, startIndex, count and a
 * list inside. The outer class wraps one DataBeanX, which wraps a list of DataBean entries, and
 * each getter and setter only reads or writes its own field, so nothing is checked, converted or
 * derived between them. Unlike the shared-folder and picture holders, none of these classes
 * implements Serializable or Parcelable, and none overrides equals or hashCode. Two entries
 * holding the same values are therefore still unequal under equals.
 */
package com.valvirex.android.activity.folder.model;

import java.util.List;

/**
 * Until the setters run, code is 0 and msg and data are null, so a code of 0 cannot be told apart
 * from a code that was never set.
 */
public class XyTerminalBean {

    private DataBeanX data;
    private String msg;
    private int code;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * version, startIndex and count are plain ints stored as supplied, and count is not kept in
     * step with data.size().
     */
    public static class DataBeanX {

        private int version;
        private int startIndex;
        private int count;
        /**
         * getData returns the stored list itself, so callers that modify it change this wrapper's
         * contents.
         */
        private List<DataBean> data;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * id is a long here, whereas ShareFolderCenterBean.DataBean keeps its id as a String, so
         * ids cannot be compared across the two types without conversion.
         */
        public static class DataBean {

            /**
             * endTag, like the other boolean fields here (liveRecording, openToCircle, shared,
             * endpointRecord and meetingRoomRecord), is false when never set, so false cannot be
             * told apart from a value that was not supplied.
             */
            private boolean endTag;
            private int type;
            /**
             * timestamp, arrivalTimestamp, startTime and endTime are independent longs, and
             * nothing here computes one from another.
             */
            private long timestamp;
            private long operator;
            /**
             * status and state are two separate ints; setting one leaves the other unchanged.
             */
            private int status;
            /**
             * duration is stored on its own and is not derived from startTime and endTime, so a
             * caller that needs the three to agree has to set all of them.
             */
            private long duration;
            private long arrivalTimestamp;
            private String liveId;
            private long device;
            private int state;
            private String recordingId;
            private long startTime;
            private boolean liveRecording;
            private int seqId;
            /**
             * id defaults to 0, so an entry whose id was never set cannot be told apart from one
             * whose id is 0.
             */
            private long id;
            private boolean openToCircle;
            private long endTime;
            private long author;
            /**
             * shared, shareType and sharedStatus are separate fields, and changing the boolean
             * does not update either int.
             */
            private boolean shared;
            private String publicID;
            private String displayName;
            private int shareType;
            private int sharedStatus;
            private String thumbnailUrl;
            /**
             * fileSize is a long, while downloadCount and playCount are ints that hold at most
             * 2,147,483,647 before wrapping to a negative value.
             */
            private long fileSize;
            private int downloadCount;
            private int playCount;
            private String enterpriseId;
            private String thumbnail;
            private String fileName;
            /**
             * folderId and favoriteId are ints, unlike the long id, author, device and operator
             * fields, so values beyond the int range cannot be stored here.
             */
            private int folderId;
            private String cryptoKey;
            /**
             * cryptoMode and cryptoKey are set and read independently, and nothing here links a
             * mode value to whether a key is present.
             */
            private int cryptoMode;
            private boolean endpointRecord;
            private boolean meetingRoomRecord;
            private int favoriteId;
            /**
             * removedTime is an int, unlike the long time fields above, so it holds values only up
             * to 2,147,483,647.
             */
            private int removedTime;

            public boolean isEndTag() {
                return endTag;
            }

            public void setEndTag(boolean endTag) {
                this.endTag = endTag;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public long getOperator() {
                return operator;
            }

            public void setOperator(long operator) {
                this.operator = operator;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public long getArrivalTimestamp() {
                return arrivalTimestamp;
            }

            public void setArrivalTimestamp(long arrivalTimestamp) {
                this.arrivalTimestamp = arrivalTimestamp;
            }

            public String getLiveId() {
                return liveId;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public long getDevice() {
                return device;
            }

            public void setDevice(long device) {
                this.device = device;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getRecordingId() {
                return recordingId;
            }

            public void setRecordingId(String recordingId) {
                this.recordingId = recordingId;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public boolean isLiveRecording() {
                return liveRecording;
            }

            public void setLiveRecording(boolean liveRecording) {
                this.liveRecording = liveRecording;
            }

            public int getSeqId() {
                return seqId;
            }

            public void setSeqId(int seqId) {
                this.seqId = seqId;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public boolean isOpenToCircle() {
                return openToCircle;
            }

            public void setOpenToCircle(boolean openToCircle) {
                this.openToCircle = openToCircle;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getAuthor() {
                return author;
            }

            public void setAuthor(long author) {
                this.author = author;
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

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            public int getSharedStatus() {
                return sharedStatus;
            }

            public void setSharedStatus(int sharedStatus) {
                this.sharedStatus = sharedStatus;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public int getDownloadCount() {
                return downloadCount;
            }

            public void setDownloadCount(int downloadCount) {
                this.downloadCount = downloadCount;
            }

            public int getPlayCount() {
                return playCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getFolderId() {
                return folderId;
            }

            public void setFolderId(int folderId) {
                this.folderId = folderId;
            }

            public String getCryptoKey() {
                return cryptoKey;
            }

            public void setCryptoKey(String cryptoKey) {
                this.cryptoKey = cryptoKey;
            }

            public int getCryptoMode() {
                return cryptoMode;
            }

            public void setCryptoMode(int cryptoMode) {
                this.cryptoMode = cryptoMode;
            }

            public boolean isEndpointRecord() {
                return endpointRecord;
            }

            public void setEndpointRecord(boolean endpointRecord) {
                this.endpointRecord = endpointRecord;
            }

            public boolean isMeetingRoomRecord() {
                return meetingRoomRecord;
            }

            public void setMeetingRoomRecord(boolean meetingRoomRecord) {
                this.meetingRoomRecord = meetingRoomRecord;
            }

            public int getFavoriteId() {
                return favoriteId;
            }

            public void setFavoriteId(int favoriteId) {
                this.favoriteId = favoriteId;
            }

            public int getRemovedTime() {
                return removedTime;
            }

            public void setRemovedTime(int removedTime) {
                this.removedTime = removedTime;
            }
        }
    }
}
