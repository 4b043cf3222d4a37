/*
 * Models a paged folder listing as public fields: a status code and message around a Data page
 * that carries paging numbers, the current folder and one mixed list in which each Folder is
 * either a file or a sub-folder. Folder implements IDiffModel, so list-diffing code can first
 * match entries by id through areItemsTheSame and then check whether a matched entry's fields
 * changed through areContentsTheSame.
 */
package com.valvirex.android.activity.folder.model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class MyFolderResponse {

    /**
     * A boxed Integer, so it stays null when no code was set, and comparing it with == against
     * another Integer tests identity rather than value; use equals, or unbox after a null check.
     */
    public Integer code;
    public String   msg;
    public Data     data;

    public static class Data {

        /**
         * The paging numbers are stored as given, and nothing derives pages from total and size;
         * total 61 with size 30 implies 3 pages, but pages holds whatever was set.
         */
        public int                   current;
        public int                   pages;
        public int                   size;
        public int                   total;
        /**
         * VOD 文件夹信息
         */
        public CurrentFolder         currentFolder;
        /**
         * VOD 列表 +文件夹列表
         */
        public List<Folder> list;

        public static class CurrentFolder {

            public String containerId;
            public int    containerType;
            public long createTimestamp;
            /**
             * id is an int but parentId is a long, so a parent id above 2147483647 cannot be
             * stored in id without a narrowing cast.
             */
            public int id;
            public int level;
            public long parentId;
            public int type;
            public String displayName;
            public String externalId;
        }

        /**
         * One entry of the mixed list; it serves as a file or as a folder, depending on showType.
         */
        public static class Folder implements IDiffModel<Folder>{

            public String author;
            public String authorName;
            public String containerId;
            /**
             * containerType, level, parentId and seqId are Strings here but numbers in
             * CurrentFolder, so matching a Folder against the current folder needs a conversion.
             */
            public String containerType;
            public long createTime;
            public long duration;
            public long fileId;
            public long fileSize;
            public long id;
            public long favoriteId;
            public long folderId;
            public long startTime;
            public long endTime;


            /**
             * All three clean fields are part of areContentsTheSame, so a change to any one of
             * them alone marks the entry as changed.
             */
            public int cleanDay;
            public long cleanTime;
            public int cleanFlag;

            public String cover;
            public String coverUrl;
            public String cryptoKey;
            public String cryptoMode;
            public String displayName;
            public String showType; // 文件类型 folder file
            public String endTag;
            public String endpointId;
            public String endpointName;
            public String enterpriseId;
            public String externalId;
            public String favoriteVodId;
            public String level;
            public String liveId;
            public String meetingRoomNumber;
            public String nemoId;
            public String keyword;
            public String parentId;
            public String openToCircle;
            public String playCount;
            public String preview;
            public String previewPicsCount;
            public String publicId;
            public String rcUuid;
            public String removedOnNemo;
            public String resolution; //分辨率
            public String state;
            public String thumbnail;
            public String thumbnailOss;
            public String thumbnailUrl;
            public String transcriptionId;
            public String type;
            public String userProfileId;
            public String videoUrl;
            public String viewId;
            public String vodMetadataId;
            public boolean shared;
            public int shareType;
            public String sessionId;
            public String seqId;

            public boolean isDir(){
                // The literal is on the calling side, so a null showType gives false instead of
                // throwing, and any other value, including "Folder" with a capital letter, counts
                // as a file.
                return "folder".equals(showType);
            }

            @Override
            public boolean areItemsTheSame(@NonNull Folder folder) {
                // Matches by id alone, so two entries with the same id are treated as the same row
                // even when every other field differs; areContentsTheSame then decides whether
                // that row changed.
                return this.id == folder.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Folder folder) {
                // Uses Objects.equals, so two null Strings compare equal, and the long duration is
                // boxed to Long and still compared by value; fields left out, such as author,
                // authorName, createTime, startTime, endTime, fileId, fileSize, videoUrl,
                // cryptoKey and sessionId, can change without the entry being reported as changed.
                return this.id == folder.id
                        && this.favoriteId == folder.favoriteId
                        && this.folderId == folder.folderId
                        && this.shared == folder.shared
                        && this.shareType == folder.shareType
                        && Objects.equals(keyword, folder.keyword)
                        && Objects.equals(parentId, folder.parentId)
                        && Objects.equals(playCount, folder.playCount)
                        && Objects.equals(cover, folder.cover)
                        && Objects.equals(nemoId, folder.nemoId)
                        && Objects.equals(duration, folder.duration)
                        && Objects.equals(endpointName, folder.endpointName)
                        && Objects.equals(meetingRoomNumber, folder.meetingRoomNumber)
                        && Objects.equals(preview, folder.preview)
                        && Objects.equals(previewPicsCount, folder.previewPicsCount)
                        && Objects.equals(rcUuid, folder.rcUuid)
                        && Objects.equals(removedOnNemo, folder.removedOnNemo)
                        && Objects.equals(resolution, folder.resolution)
                        && Objects.equals(state, folder.state)
                        && Objects.equals(thumbnail, folder.thumbnail)
                        && Objects.equals(thumbnailOss, folder.thumbnailOss)
                        && Objects.equals(favoriteVodId, folder.favoriteVodId)
                        && Objects.equals(enterpriseId, folder.enterpriseId)
                        && Objects.equals(type, folder.type)
                        && Objects.equals(userProfileId, folder.userProfileId)
                        && Objects.equals(displayName, folder.displayName)
                        && Objects.equals(showType, folder.showType)
                        && Objects.equals(thumbnailUrl, folder.thumbnailUrl)
                        && Objects.equals(coverUrl, folder.coverUrl)
                        && this.cleanDay == folder.cleanDay
                        && this.cleanTime == folder.cleanTime
                        && this.cleanFlag == folder.cleanFlag;
            }
        }

    }
}
