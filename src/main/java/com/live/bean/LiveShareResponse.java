/*
 * Carries the four share fields (description, thumbnail, title and URL) as plain properties, each
 * null until its setter is called; unlike LiveInfo it is not Serializable.
 */
package com.live.bean;

public class LiveShareResponse {

    private String shareDescription;
    private String shareThumbnail;
    private String shareTitle;
    private String shareUrl;

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareThumbnail() {
        return shareThumbnail;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareThumbnail(String shareThumbnail) {
        this.shareThumbnail = shareThumbnail;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
