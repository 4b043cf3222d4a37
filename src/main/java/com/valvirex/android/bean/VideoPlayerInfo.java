/*
 * Holds what a video player screen needs to know about one video, and carries it between Android
 * components as a Parcelable. An instance starts empty and is then filled by one of the copyFrom
 * methods or by setters. Each copyFrom method maps a different source bean (folder entries, H5
 * folder data, share-center items, terminal recordings, guide clips) onto the same fields. Each
 * copy method writes only its own subset of fields, so a reused instance keeps whatever earlier
 * calls left in the rest. writeToParcel and the Parcel constructor move every field in one fixed
 * order, and the two must stay in step.
 */
package com.valvirex.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.model.MyFolderEntity;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.rest.model.ShareModel;
import com.valvirex.android.rest.model.VodFile;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.manager.UrlManager;

public class VideoPlayerInfo implements Parcelable {

    /**
     * copyFromShare and copyFromGuideExtention set this false and take videoUrl from their bean.
     * The other copy methods set it true and either null videoUrl, keep it unchanged
     * (copyFromVoidFile) or copy it from the bean (copyFromH5).
     */
    private boolean isVodFile;
    private String  thumbnail;//视频缩略图
    private String  displayName;// 视屏名称
    private long    favoriteVodId;
    private long    fileId;
    private long    startTime;
    private long    operator;
    /**
     * 视屏源
     */
    private String videoUrl;

    /**
     * Display text, not a number. Most copy methods pass the source duration through
     * DateUtils.formatDuration. copyFromVoidFile stores the raw value with String.valueOf, so a
     * duration of 90 becomes "90". copyFromGuideExtention stores the bean's string as given.
     */
    private String durtion;//播放时长
    /**
     * Filled the same three ways as durtion: DateUtils.formatYearMonthDay on a timestamp, the raw
     * timestamp through String.valueOf in copyFromVoidFile, or the bean's day string in
     * copyFromGuideExtention.
     */
    private String videoTime;
    private String  shareItemId;

    private String mVideoPublicId;

    /**
     * Set by every copy method that marks the entry as a VOD file. copyFromShare and
     * copyFromGuideExtention leave it untouched.
     */
    private String cryptoKey;
    private boolean isFromH5;
    private boolean isShareCenter;

    private boolean isTalkVideo;

    private String fileType;

    /**
     * Taken as a long from bean getters in most copy methods, but parsed from a string with
     * StringUtil.parseLongSafe in the two Folder-based ones.
     */
    private long author;

    private boolean shared;

    private String thirdFileUid;
    /**
     * Among the copy methods, only copyFromShare fills this, shareScope, thirdFileUid and
     * shareItemId.
     */
    private String enterpriseShareCenterId;
    private int shareScope;
    private boolean isJalrovikVideo;
    /**
     * nemoId and operatorId are filled by copyFromJalrovikVideo from the ShareModel and by
     * copyFromNemoVideo from the terminal bean.
     */
    private long nemoId;
    private String jalrovikId;
    private long operatorId;
    private long shareJalrovikFileId;

    /**
     * Every field stays at its Java default (null, 0 or false) until a copy method or setter runs,
     * and the Parcelable path goes through the Parcel constructor instead.
     */
    public VideoPlayerInfo() {
    }

    public String getShareItemId() {
        return shareItemId;
    }

    public long getFavoriteVodId() {
        return favoriteVodId;
    }

    public void setFavoriteVodId(long favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public boolean isVodFile() {
        return isVodFile;
    }

    public void setVodFile(boolean vodFile) {
        isVodFile = vodFile;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDurtion() {
        return durtion;
    }

    public void setDurtion(String durtion) {
        this.durtion = durtion;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Builds the thumbnail address through the UrlManager singleton from the file's thumbnail
     * value and its file id. copyFromJalrovikVideo is its only caller.
     */
    private String getVodHttpThumbNail(VodFile file){
        return UrlManager.getInstance().getEncryptedThumbnailUrl(file.getThumbnail(), file.getFileId());
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }
    public boolean isFromH5() {
        return isFromH5;
    }

    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }

    public boolean isTalkVideo() {
        return isTalkVideo;
    }

    public void setTalkVideo(boolean talkVideo) {
        isTalkVideo = talkVideo;
    }

    public String getVideoPublicId() {
        return mVideoPublicId;
    }

    public void setVideoPublicId(String videoPublicId) {
        mVideoPublicId = videoPublicId;
    }

    /**
     * Matches copyFromPersonalFolder(Folder) except for three things: it keeps the bean's videoUrl
     * instead of nulling it, it sets isFromH5, and it leaves isJalrovikVideo and fileType as they
     * were. It is the only copy method that sets isFromH5, and no copy method clears it again.
     */
    public void copyFromH5(@NonNull MyFolderResponse.Data.Folder videoInfo) {
        this.durtion = DateUtils.formatDuration(videoInfo.duration);
        this.displayName = videoInfo.displayName;
        this.isVodFile = true;
        this.favoriteVodId = videoInfo.favoriteId;
        this.fileId = videoInfo.id;
        this.startTime = videoInfo.startTime;
        // userProfileId arrives as a string and is converted to the long operator id here.
        this.operator = StringUtil.parseLongSafe(videoInfo.userProfileId);
        this.thumbnail = videoInfo.thumbnailUrl;
        this.mVideoPublicId = videoInfo.publicId;
        this.videoUrl = videoInfo.videoUrl;
        this.isFromH5=true;
        this.cryptoKey=videoInfo.cryptoKey;
        this.videoTime = DateUtils.formatYearMonthDay(videoInfo.createTime);
        this.author = StringUtil.parseLongSafe(videoInfo.author);
        this.shared=videoInfo.shared;

    }

    /**
     * Fills a terminal recording from a share entry plus its file. The VodFile supplies the
     * display data and the ShareModel supplies nemoId, operatorId, shareJalrovikFileId and jalrovikId.
     * author and shared are left untouched.
     */
    public void copyFromJalrovikVideo(ShareModel item, VodFile vodFile) {
        // Prefers the file's ready HTTP thumbnail. Only when that is null is an address built from
        // the raw thumbnail value and the file id.
        if(vodFile.getHttpThumbnail() == null){
            this.thumbnail = getVodHttpThumbNail(vodFile);
        }else{
            this.thumbnail = vodFile.getHttpThumbnail();
        }
        this.displayName = vodFile.getDisplayName();
        this.durtion = DateUtils.formatDuration(vodFile.getDuration());
        this.favoriteVodId = vodFile.getFavoriteId();
        this.fileId = vodFile.getFileId();
        this.startTime = vodFile.getStartTime();
        this.operator = vodFile.getOperator();
        this.mVideoPublicId=vodFile.getPublicID();
        // Clearing videoUrl keeps a URL from an earlier source from surviving on a reused
        // instance.
        this.videoUrl=null;
        this.isVodFile = true;
        this.isJalrovikVideo=true;
        this.cryptoKey=vodFile.getCryptoKey();
        this.nemoId = item.getNemoId();
        this.operatorId = item.getOperatorId();
        // Kept apart from fileId: this is the share entry's file id, while fileId comes from the
        // VodFile.
        this.shareJalrovikFileId = item.getFileId();
        this.jalrovikId = item.getId();
        this.videoTime = DateUtils.formatYearMonthDay(vodFile.getTimestamp());
    }

    /**
     * Personal-folder entry from the list bean. It sets isJalrovikVideo to false, so a reused
     * instance drops an earlier terminal flag. isFromH5 and fileType keep their earlier values.
     */
    public void copyFromPersonalFolder(MyFolderEntity.DataBean.VodFileListBean vodFile) {
        this.durtion = DateUtils.formatDuration(vodFile.getDuration());
        this.displayName = vodFile.getDisplayName();
        this.isVodFile = true;
        this.favoriteVodId = vodFile.getFavoriteId();
        this.fileId = vodFile.getId();
        this.startTime = vodFile.getStartTime();
        // This overload reads operator and author as longs, while the Folder overload parses both
        // from strings.
        this.operator = vodFile.getOperator();
        this.thumbnail = vodFile.getThumbnailUrl();
        this.mVideoPublicId = vodFile.getPublicID();
        this.videoUrl=null;
        this.isJalrovikVideo=false;
        this.cryptoKey=vodFile.getCryptoKey();
        this.videoTime = DateUtils.formatYearMonthDay(vodFile.getTimestamp());
        // Unlike copyFromJalrovikVideo, this list-bean path does set author and shared.
        this.author = vodFile.getAuthor();
        this.shared=vodFile.isShared();
    }

    /**
     * Personal-folder entry from the folder response. This is the only copy method that sets
     * fileType. videoUrl is nulled and isJalrovikVideo cleared.
     */
    public void copyFromPersonalFolder(@NonNull MyFolderResponse.Data.Folder videoInfo) {
        this.durtion = DateUtils.formatDuration(videoInfo.duration);
        this.displayName = videoInfo.displayName;
        this.isVodFile = true;
        this.favoriteVodId = videoInfo.favoriteId;
        this.fileId = videoInfo.id;
        this.startTime = videoInfo.startTime;
        this.operator = StringUtil.parseLongSafe(videoInfo.userProfileId);
        this.thumbnail = videoInfo.thumbnailUrl;
        this.mVideoPublicId = videoInfo.publicId;
        this.videoUrl=null;
        this.isJalrovikVideo=false;
        this.cryptoKey=videoInfo.cryptoKey;
        this.videoTime = DateUtils.formatYearMonthDay(videoInfo.createTime);
        this.author = StringUtil.parseLongSafe(videoInfo.author);
        this.shared=videoInfo.shared;
        this.fileType=videoInfo.type;
    }

    /**
     * Leaves videoUrl, isJalrovikVideo, isFromH5 and fileType unchanged, so their values depend on
     * how the instance was used before. Duration and timestamp are stored as unformatted numbers
     * turned into strings.
     */
    public void copyFromVoidFile(VodFile vodFile){
        this.displayName = vodFile.getDisplayName();
        this.durtion = String.valueOf(vodFile.getDuration());
        this.favoriteVodId = vodFile.getFavoriteId();
        this.mVideoPublicId=vodFile.getPublicID();
        this.thumbnail = vodFile.getThumbnailUrl();
        this.fileId = vodFile.getFileId();
        this.operator = vodFile.getOperator();
        this.isVodFile = true;
        this.startTime = vodFile.getStartTime();
        this.videoTime =String.valueOf(vodFile.getTimestamp());
        this.cryptoKey=vodFile.getCryptoKey();
        this.author = vodFile.getAuthor();
        this.shared=vodFile.isShared();
    }

    /**
     * Only copy method that sets isShareCenter, and no copy method clears it again. fileId,
     * startTime, operator, mVideoPublicId and cryptoKey keep their earlier values.
     */
    public void copyFromShare(ShareFolderCenterBean.DataBeanX.DataBean dataBean) {
        this.videoTime =DateUtils.formatYearMonthDay(dataBean.getCreateTime());
        this.durtion = DateUtils.formatDuration(dataBean.getVodDuration());
        this.isVodFile = false;
        this.isShareCenter=true;
        this.thumbnail=dataBean.getThumbnailUrl();
        this.displayName=dataBean.getDisplayName();
        // Here the playable address comes straight from the share item, so callers can use
        // videoUrl without a file lookup.
        this.videoUrl=dataBean.getPlayerUrl();
        this.thirdFileUid=dataBean.getThirdFileUid();
        this.favoriteVodId = dataBean.getFavoriteVodId();
        this.author=dataBean.getAuthor();
        this.shareItemId=dataBean.getId();
        this.enterpriseShareCenterId = dataBean.getEnterpriseShareCenterId();
        this.shareScope = dataBean.getShareScope();
    }

    /**
     * Fills a terminal recording from the terminal list bean. It leaves jalrovikId,
     * shareJalrovikFileId, author and shared untouched, so those keep earlier values.
     */
    public void copyFromNemoVideo(XyTerminalBean.DataBeanX.DataBean vodFile) {
        this.thumbnail = vodFile.getThumbnailUrl();
        this.displayName = vodFile.getDisplayName();
        this.durtion = DateUtils.formatDuration(vodFile.getDuration());
        this.favoriteVodId = vodFile.getFavoriteId();
        this.fileId = vodFile.getId();
        this.startTime = vodFile.getStartTime();
        this.operator = vodFile.getOperator();
        this.mVideoPublicId = vodFile.getPublicID();
        this.videoUrl = null;
        this.isVodFile = true;
        this.isJalrovikVideo = true;
        this.cryptoKey = vodFile.getCryptoKey();
        // nemoId comes from the bean's device id, and operatorId repeats the same getOperator
        // value already stored in operator.
        this.nemoId = vodFile.getDevice();
        this.operatorId = vodFile.getOperator();
        this.videoTime = DateUtils.formatYearMonthDay(vodFile.getTimestamp());
    }

    /**
     * Copies the guide bean's strings as given, without date or duration formatting. It is the
     * only copy method that sets isTalkVideo, which comes from the caller. fileId and the other
     * ids keep earlier values.
     */
    public void copyFromGuideExtention(GuideVideoBean.PageBean.DataBean bean, boolean isTalk) {
        videoTime = bean.getDay();
        durtion = bean.getDuration();
        isVodFile = false;
        thumbnail = bean.getPreviewUrl();
        displayName = bean.getDataName();
        videoUrl = bean.getDataUrl();
        isTalkVideo = isTalk;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public int getShareScope() {
        return shareScope;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShareCenter() {
        return isShareCenter;
    }

    public void setShareCenter(boolean shareCenter) {
        isShareCenter = shareCenter;
    }

    public String getThirdFileUid() {
        return thirdFileUid;
    }

    public void setThirdFileUid(String thirdFileUid) {
        this.thirdFileUid = thirdFileUid;
    }

    public void setShareItemId(String shareItemId) {
        this.shareItemId = shareItemId;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public boolean isJalrovikVideo() {
        return isJalrovikVideo;
    }

    public void setJalrovikVideo(boolean jalrovikVideo) {
        isJalrovikVideo = jalrovikVideo;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public String getJalrovikId() {
        return jalrovikId;
    }

    public void setJalrovikId(String jalrovikId) {
        this.jalrovikId = jalrovikId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public long getShareJalrovikFileId() {
        return shareJalrovikFileId;
    }

    public void setShareJalrovikFileId(long shareJalrovikFileId) {
        this.shareJalrovikFileId = shareJalrovikFileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so the Parcel constructor must read the same types
        // in exactly this order. A new field has to be added at the same position in both methods,
        // or every value read after it shifts.
        dest.writeString(this.thumbnail);
        dest.writeString(this.displayName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoTime);
        dest.writeString(this.shareItemId);
        dest.writeString(this.durtion);
        dest.writeLong(this.favoriteVodId);
        dest.writeLong(this.fileId);
        dest.writeLong(this.operator);
        dest.writeString(this.mVideoPublicId);
        // Booleans go out as one byte, 1 or 0, and the constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.isVodFile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShareCenter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTalkVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeString(this.cryptoKey);
        dest.writeString(this.thirdFileUid);
        dest.writeString(this.enterpriseShareCenterId);
        dest.writeInt(this.shareScope);
        dest.writeLong(this.author);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJalrovikVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.nemoId);
        dest.writeString(this.jalrovikId);
        dest.writeLong(this.operatorId);
        dest.writeLong(this.shareJalrovikFileId);
        dest.writeByte(this.isFromH5 ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileType);
    }

    /**
     * Reads every field in the order writeToParcel writes them. For example, the first three
     * strings are thumbnail, displayName and videoUrl, and the first long is favoriteVodId.
     */
    protected VideoPlayerInfo(Parcel in) {
        this.thumbnail = in.readString();
        this.displayName = in.readString();
        this.videoUrl = in.readString();
        this.videoTime = in.readString();
        this.shareItemId = in.readString();
        this.durtion = in.readString();
        this.favoriteVodId = in.readLong();
        this.fileId = in.readLong();
        this.operator = in.readLong();
        this.mVideoPublicId = in.readString();
        this.isVodFile = in.readByte() != 0;
        this.isShareCenter = in.readByte() != 0;
        this.isTalkVideo = in.readByte() != 0;
        this.startTime = in.readLong();
        this.cryptoKey = in.readString();
        this.thirdFileUid = in.readString();
        this.enterpriseShareCenterId = in.readString();
        this.shareScope = in.readInt();
        this.author = in.readLong();
        this.shared = in.readByte() != 0;
        this.isJalrovikVideo = in.readByte() != 0;
        this.nemoId = in.readLong();
        this.jalrovikId = in.readString();
        this.operatorId = in.readLong();
        this.shareJalrovikFileId = in.readLong();
        this.isFromH5 = in.readByte() != 0;
        this.fileType = in.readString();
    }

    /**
     * Android's Parcelable machinery uses this to rebuild instances through the Parcel constructor
     * and to allocate typed arrays of the given size.
     */
    public static final Parcelable.Creator<VideoPlayerInfo> CREATOR = new Parcelable.Creator<VideoPlayerInfo>() {
        @Override
        public VideoPlayerInfo createFromParcel(Parcel source) {
            return new VideoPlayerInfo(source);
        }

        @Override
        public VideoPlayerInfo[] newArray(int size) {
            return new VideoPlayerInfo[size];
        }
    };
}
