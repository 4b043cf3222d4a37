/*
 * Models a folder listing response as plain mutable objects: a code and msg beside one DataBean,
 * which holds the current folder, a count, a start index and three lists for transcriptions, video
 * files and sub-folders. Every class has only private fields with matching getters and setters and
 * no logic, so values arrive only through the setters or by reflection. None of the classes
 * implements Serializable or Parcelable, so instances cannot be put into an Intent or Bundle as
 * they stand.
 */
package com.valvirex.android.activity.folder.model;

import java.util.List;

public class MyFolderEntity {

    /**
     * Stored as given; nothing in this class compares it against a success value, so callers
     * decide which codes count as success.
     */
    private int code;
    /**
     * Null until set, so callers must check it before reaching the nested lists.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Groups one listing; count and startIndex are stored as given and are never checked against
     * the sizes of the three lists, which are also independent of each other.
     */
    public static class DataBean {

        private int count;
        private CurrentFolderBean currentFolder;
        private int startIndex;
        /**
         * No field is initialised, so each of the three lists may be null rather than empty; check
         * before iterating.
         */
        private List<TranscriptionsBean> transcriptions;
        private List<VodFileListBean> vodFileList;
        /**
         * Sub-folder entries use long ids, while CurrentFolderBean uses int ids, so the two cannot
         * share id values without a cast.
         */
        private List<VodFolderListBean> vodFolderList;

        public int getCount() {
            return count;
        }

        public CurrentFolderBean getCurrentFolder() {
            return currentFolder;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public List<TranscriptionsBean> getTranscriptions() {
            return transcriptions;
        }

        public List<VodFileListBean> getVodFileList() {
            return vodFileList;
        }

        public List<VodFolderListBean> getVodFolderList() {
            return vodFolderList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCurrentFolder(CurrentFolderBean currentFolder) {
            this.currentFolder = currentFolder;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setTranscriptions(List<TranscriptionsBean> transcriptions) {
            this.transcriptions = transcriptions;
        }

        public void setVodFileList(List<VodFileListBean> vodFileList) {
            this.vodFileList = vodFileList;
        }

        public void setVodFolderList(List<VodFolderListBean> vodFolderList) {
            this.vodFolderList = vodFolderList;
        }

        /**
         * Describes the folder the listing belongs to; unlike VodFolderListBean it has no
         * displayName or externalId.
         */
        public static class CurrentFolderBean {

            private String containerId;
            private int containerType;
            /**
             * A long, so values above the int limit of 2147483647 fit; this class does not fix the
             * unit.
             */
            private long createTimestamp;
            /**
             * id and parentId are int here but long in VodFolderListBean, so storing a sub-folder
             * id here needs a narrowing cast that drops the high bits; for example, 2147483648L
             * becomes -2147483648.
             */
            private int id;
            private int level;
            private int parentId;
            private int type;

            public String getContainerId() {
                return containerId;
            }

            public int getContainerType() {
                return containerType;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public int getId() {
                return id;
            }

            public int getLevel() {
                return level;
            }

            public int getParentId() {
                return parentId;
            }

            public int getType() {
                return type;
            }

            public void setContainerId(String containerId) {
                this.containerId = containerId;
            }

            public void setContainerType(int containerType) {
                this.containerType = containerType;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One transcription record; all of its ids are Strings, unlike the numeric ids in
         * VodFileListBean, so comparing ids across the two classes needs a conversion.
         */
        public static class TranscriptionsBean {

            /**
             * startTime and endTime are plain longs with no check between them, so endTime -
             * startTime can come out negative if the values were set that way.
             */
            private long endTime;
            private String id;
            private String jsonFileName;
            private String meetingId;
            private String meetingRoomId;
            private String meetingRoomNumber;
            private String recordingId;
            private long startTime;
            /**
             * The text file name and its URL are set separately, so either one can be null while
             * the other is filled.
             */
            private String txtFileName;
            private String txtFileUrl;

            public long getEndTime() {
                return endTime;
            }

            public String getId() {
                return id;
            }

            public String getJsonFileName() {
                return jsonFileName;
            }

            public String getMeetingId() {
                return meetingId;
            }

            public String getMeetingRoomId() {
                return meetingRoomId;
            }

            public String getMeetingRoomNumber() {
                return meetingRoomNumber;
            }

            public String getRecordingId() {
                return recordingId;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getTxtFileName() {
                return txtFileName;
            }

            public String getTxtFileUrl() {
                return txtFileUrl;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJsonFileName(String jsonFileName) {
                this.jsonFileName = jsonFileName;
            }

            public void setMeetingId(String meetingId) {
                this.meetingId = meetingId;
            }

            public void setMeetingRoomId(String meetingRoomId) {
                this.meetingRoomId = meetingRoomId;
            }

            public void setMeetingRoomNumber(String meetingRoomNumber) {
                this.meetingRoomNumber = meetingRoomNumber;
            }

            public void setRecordingId(String recordingId) {
                this.recordingId = recordingId;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setTxtFileName(String txtFileName) {
                this.txtFileName = txtFileName;
            }

            public void setTxtFileUrl(String txtFileUrl) {
                this.txtFileUrl = txtFileUrl;
            }
        }

        /**
         * One video file entry in the listing; its fields are independent values with no
         * cross-checks, such as endTime against startTime or folderId against the current folder.
         */
        public static class VodFileListBean {

            private long arrivalTimestamp;
            private long author;
            private String cloudMeetingId;
            private String cryptoKey;
            private int cryptoMode;
            private long device;
            private String displayName;
            /**
             * A long whose unit this class does not fix; it is not derived from startTime and
             * endTime.
             */
            private long duration;
            /**
             * The field is named isDir, but its accessors are isDir() and setDir(), so tools that
             * work through accessors see a property named dir while tools that read fields see
             * isDir; keep both in mind when renaming.
             */
            private boolean isDir;
            /**
             * endTag and openToCircle are booleans here, while MyFolderResponse.Folder keeps them
             * as Strings, so values copied between the two models need converting.
             */
            private boolean endTag;
            private long endTime;
            private boolean endpointRecord;
            private String enterpriseId;
            private long favoriteId;
            private String fileName;
            /**
             * A long, so sizes above 2147483647 fit without overflow; the unit is not fixed here.
             */
            private long fileSize;
            private long folderId;
            /**
             * id and folderId are long here, so assigning them to CurrentFolderBean's int id would
             * need a cast that can wrap around.
             */
            private long id;
            private String liveId;
            private boolean liveRecording;
            private String meetingId;
            private String meetingRoomId;
            private boolean meetingRoomRecord;
            private boolean openToCircle;
            private long operator;
            /**
             * A long counter here, but a String in MyFolderResponse.Folder.
             */
            private long playCount;
            private String publicID;
            private String recordingId;
            private long removedTime;
            /**
             * An int here, but a String in MyFolderResponse.Folder.
             */
            private int seqId;
            private int shareType;
            private boolean shared;
            private int sharedStatus;
            private long startTime;
            private int state;
            private int status;
            private String thumbnail;
            private String thumbnailUrl;
            private long timestamp;
            private int type;

            public long getArrivalTimestamp() {
                return arrivalTimestamp;
            }

            public long getAuthor() {
                return author;
            }

            public String getCloudMeetingId() {
                return cloudMeetingId;
            }

            public String getCryptoKey() {
                return cryptoKey;
            }

            public int getCryptoMode() {
                return cryptoMode;
            }

            public long getDevice() {
                return device;
            }

            public String getDisplayName() {
                return displayName;
            }

            public long getDuration() {
                return duration;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public long getFavoriteId() {
                return favoriteId;
            }

            public String getFileName() {
                return fileName;
            }

            public long getFileSize() {
                return fileSize;
            }

            public long getFolderId() {
                return folderId;
            }

            public long getId() {
                return id;
            }

            public String getLiveId() {
                return liveId;
            }

            public String getMeetingId() {
                return meetingId;
            }

            public String getMeetingRoomId() {
                return meetingRoomId;
            }

            public long getOperator() {
                return operator;
            }

            public long getPlayCount() {
                return playCount;
            }

            public String getPublicID() {
                return publicID;
            }

            public String getRecordingId() {
                return recordingId;
            }

            public long getRemovedTime() {
                return removedTime;
            }

            public int getSeqId() {
                return seqId;
            }

            public int getShareType() {
                return shareType;
            }

            public int getSharedStatus() {
                return sharedStatus;
            }

            public long getStartTime() {
                return startTime;
            }

            public int getState() {
                return state;
            }

            public int getStatus() {
                return status;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public int getType() {
                return type;
            }

            /**
             * Returns the value set by setDir; the name pairs with that setter, not with a
             * setIsDir.
             */
            public boolean isDir() {
                return isDir;
            }

            public boolean isEndTag() {
                return endTag;
            }

            public boolean isEndpointRecord() {
                return endpointRecord;
            }

            public boolean isLiveRecording() {
                return liveRecording;
            }

            public boolean isMeetingRoomRecord() {
                return meetingRoomRecord;
            }

            public boolean isOpenToCircle() {
                return openToCircle;
            }

            public boolean isShared() {
                return shared;
            }

            public void setArrivalTimestamp(long arrivalTimestamp) {
                this.arrivalTimestamp = arrivalTimestamp;
            }

            public void setAuthor(long author) {
                this.author = author;
            }

            public void setCloudMeetingId(String cloudMeetingId) {
                this.cloudMeetingId = cloudMeetingId;
            }

            public void setCryptoKey(String cryptoKey) {
                this.cryptoKey = cryptoKey;
            }

            public void setCryptoMode(int cryptoMode) {
                this.cryptoMode = cryptoMode;
            }

            public void setDevice(long device) {
                this.device = device;
            }

            /**
             * The parameter is named dir, so the plain assignment needs no this. prefix to reach
             * the field.
             */
            public void setDir(boolean dir) {
                isDir = dir;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setEndTag(boolean endTag) {
                this.endTag = endTag;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setEndpointRecord(boolean endpointRecord) {
                this.endpointRecord = endpointRecord;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setFavoriteId(long favoriteId) {
                this.favoriteId = favoriteId;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public void setFolderId(long folderId) {
                this.folderId = folderId;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setLiveId(String liveId) {
                this.liveId = liveId;
            }

            public void setLiveRecording(boolean liveRecording) {
                this.liveRecording = liveRecording;
            }

            public void setMeetingId(String meetingId) {
                this.meetingId = meetingId;
            }

            public void setMeetingRoomId(String meetingRoomId) {
                this.meetingRoomId = meetingRoomId;
            }

            public void setMeetingRoomRecord(boolean meetingRoomRecord) {
                this.meetingRoomRecord = meetingRoomRecord;
            }

            public void setOpenToCircle(boolean openToCircle) {
                this.openToCircle = openToCircle;
            }

            public void setOperator(long operator) {
                this.operator = operator;
            }

            public void setPlayCount(long playCount) {
                this.playCount = playCount;
            }

            public void setPublicID(String publicID) {
                this.publicID = publicID;
            }

            public void setRecordingId(String recordingId) {
                this.recordingId = recordingId;
            }

            public void setRemovedTime(long removedTime) {
                this.removedTime = removedTime;
            }

            public void setSeqId(int seqId) {
                this.seqId = seqId;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            public void setShared(boolean shared) {
                this.shared = shared;
            }

            public void setSharedStatus(int sharedStatus) {
                this.sharedStatus = sharedStatus;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * One sub-folder entry; it carries displayName and externalId, which CurrentFolderBean
         * lacks, and uses long ids where CurrentFolderBean uses int.
         */
        public static class VodFolderListBean {

            private String containerId;
            private int containerType;
            private long createTimestamp;
            private String displayName;
            private String externalId;
            private long id;
            /**
             * An int in both folder classes, so levels can be compared directly without
             * conversion.
             */
            private int level;
            /**
             * A long; 0 is also its default when never set, so an unset parentId cannot be told
             * apart from an explicit 0.
             */
            private long parentId;
            private int type;

            public String getContainerId() {
                return containerId;
            }

            public int getContainerType() {
                return containerType;
            }

            public long getCreateTimestamp() {
                return createTimestamp;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getExternalId() {
                return externalId;
            }

            public long getId() {
                return id;
            }

            public int getLevel() {
                return level;
            }

            public long getParentId() {
                return parentId;
            }

            public int getType() {
                return type;
            }

            public void setContainerId(String containerId) {
                this.containerId = containerId;
            }

            public void setContainerType(int containerType) {
                this.containerType = containerType;
            }

            public void setCreateTimestamp(long createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setExternalId(String externalId) {
                this.externalId = externalId;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            /**
             * Takes a long; passing this value on to CurrentFolderBean.setParentId needs an
             * explicit int cast, which turns 4294967297L into 1.
             */
            public void setParentId(long parentId) {
                this.parentId = parentId;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
