/*
 * Holds one page of shared-folder items together with a result code and a message. The outer
 * object carries code and msg, its DataBeanX carries count, startIndex, version and the item list,
 * and each DataBean describes one item. All three classes are plain mutable holders whose getters
 * and setters only read and write a field, so nothing is validated or derived. DataBean adds the
 * two IDiffModel checks, areItemsTheSame for identity and areContentsTheSame for a field-by-field
 * comparison, so that two lists of items can be matched and compared. Every class declares
 * Serializable, so the whole tree, including the public keyword field, belongs to one serializable
 * object graph.
 */
package com.valvirex.android.activity.folder.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ShareFolderCenterBean implements Serializable{

    /**
     * code is stored as given and no value of it is treated specially here; data stays null until
     * setData is called, so callers reading getData().getData() have to check both levels for
     * null.
     */
    private int code;
    private ShareFolderCenterBean.DataBeanX data;
    private String msg;

    public int getCode() {
        return code;
    }

    public ShareFolderCenterBean.DataBeanX getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ShareFolderCenterBean.DataBeanX data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    /**
     * startIndex, count and version are kept exactly as supplied, and nothing ties count to the
     * size of data: for example, startIndex 20 with count 10 does not guarantee that the list
     * holds 10 entries.
     */
    public static class DataBeanX implements Serializable {
        private int count;
        private int startIndex;
        private int version;
        /**
         * getData hands back the very list object that setData stored, not a copy, so changes made
         * through the returned list are seen by this wrapper too.
         */
        private List<ShareFolderCenterBean.DataBeanX.DataBean> data;

        public int getCount() {
            return count;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getVersion() {
            return version;
        }

        public List<ShareFolderCenterBean.DataBeanX.DataBean> getData() {
            return data;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setData(List<ShareFolderCenterBean.DataBeanX.DataBean> data) {
            this.data = data;
        }

        /**
         * One shared item; the two diff methods take the other item, named newItem, and compare it
         * with this one.
         */
        public static class DataBean implements IDiffModel<ShareFolderCenterBean.DataBeanX.DataBean>, Serializable {
            private long author;
            private String authorName;
            private int authorType;
            private long createTime;
            private String description;
            private boolean dir;
            private String displayName;
            private String enterpriseShareCenterId;
            private int favoriteVodId;
            private String id;
            private long originTime;
            private String playerUrl;
            private String profilePicture;
            private String shareFolderId;
            private int shareItemType;
            private int shareScope;
            private String thirdFileUid;
            private String thumbnail;
            private String thumbnailUrl;
            private int vodDuration;
            /**
             * keyword is public with no getter or setter, so callers write it directly. It takes
             * part in areContentsTheSame, so two items that differ only in keyword count as
             * changed while areItemsTheSame still matches them.
             */
            public String keyword;

            public long getAuthor() {
                return author;
            }

            public String getAuthorName() {
                return authorName;
            }

            public int getAuthorType() {
                return authorType;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public boolean isDir() {
                return dir;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getEnterpriseShareCenterId() {
                return enterpriseShareCenterId;
            }

            public int getFavoriteVodId() {
                return favoriteVodId;
            }

            public String getId() {
                return id;
            }

            public long getOriginTime() {
                return originTime;
            }

            public String getPlayerUrl() {
                return playerUrl;
            }

            public String getProfilePicture() {
                return profilePicture;
            }

            public String getShareFolderId() {
                return shareFolderId;
            }

            public int getShareItemType() {
                return shareItemType;
            }

            public int getShareScope() {
                return shareScope;
            }

            public String getThirdFileUid() {
                return thirdFileUid;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public int getVodDuration() {
                return vodDuration;
            }

            public void setAuthor(long author) {
                this.author = author;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setAuthorType(int authorType) {
                this.authorType = authorType;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * The flag arrives under the name directory and is stored in dir, which isDir returns.
             */
            public void setDir(boolean directory) {
                this.dir = directory;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
                this.enterpriseShareCenterId = enterpriseShareCenterId;
            }

            public void setFavoriteVodId(int favoriteVodId) {
                this.favoriteVodId = favoriteVodId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOriginTime(long originTime) {
                this.originTime = originTime;
            }

            public void setPlayerUrl(String playerUrl) {
                this.playerUrl = playerUrl;
            }

            public void setProfilePicture(String profilePicture) {
                this.profilePicture = profilePicture;
            }

            public void setShareFolderId(String shareFolderId) {
                this.shareFolderId = shareFolderId;
            }

            public void setShareItemType(int shareItemType) {
                this.shareItemType = shareItemType;
            }

            public void setShareScope(int shareScope) {
                this.shareScope = shareScope;
            }

            public void setThirdFileUid(String thirdFileUid) {
                this.thirdFileUid = thirdFileUid;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public void setVodDuration(int vodDuration) {
                this.vodDuration = vodDuration;
            }

            /**
             * Compares every field of both items, primitives with == and references with
             * Objects.equals, so two nulls count as equal and a null against a non-null does not.
             * A field added to DataBean must be added here as well, or a change to it will not be
             * reported. For example, two items with id "a" whose thumbnailUrl differs give false
             * here but true from areItemsTheSame. newItem must not be null, since reading
             * newItem.author would throw NullPointerException.
             */
            @Override
            public boolean areContentsTheSame(@NonNull ShareFolderCenterBean.DataBeanX.DataBean newItem) {
                return author == newItem.author && createTime == newItem.createTime
                        && originTime == newItem.originTime && vodDuration == newItem.vodDuration
                        && shareItemType == newItem.shareItemType && favoriteVodId == newItem.favoriteVodId
                        && authorType == newItem.authorType && shareScope == newItem.shareScope
                        && dir == newItem.dir
                        && Objects.equals(keyword, newItem.keyword)
                        && Objects.equals(displayName, newItem.displayName)
                        && Objects.equals(description, newItem.description) && Objects.equals(id, newItem.id)
                        && Objects.equals(authorName, newItem.authorName)
                        && Objects.equals(enterpriseShareCenterId, newItem.enterpriseShareCenterId)
                        && Objects.equals(thumbnail, newItem.thumbnail)
                        && Objects.equals(playerUrl, newItem.playerUrl)
                        && Objects.equals(thirdFileUid, newItem.thirdFileUid)
                        && Objects.equals(profilePicture, newItem.profilePicture)
                        && Objects.equals(thumbnailUrl, newItem.thumbnailUrl)
                        && Objects.equals(shareFolderId, newItem.shareFolderId);
            }

            /**
             * Matches items by id alone through Objects.equals, so two items whose id is null are
             * treated as the same item, and a null id never matches a non-null one.
             */
            @Override
            public boolean areItemsTheSame(@NonNull ShareFolderCenterBean.DataBeanX.DataBean newItem) {
                return Objects.equals(id, newItem.getId());
            }
        }
    }
}
