/*
 * Plain holder for one banner's fields, with no logic beyond getters and setters; each platform
 * has its own image URL field, and order is a numeric rank.
 */
package com.valvirex.android.rest.model;

public class BannerData {

    private String bannerType;
    /**
     * Three separate image URL fields are kept, one per platform; none falls back to another, so a
     * null androidImageUrl stays null even when iosImageUrl is set.
     */
    private String androidImageUrl;
    private String bannerId;
    private String content;
    /**
     * Primitive int, so a banner whose order was never set reads 0 and cannot be told apart from
     * one with an explicit 0.
     */
    private int order;
    private String title;
    private String webUrl;
    private String iosImageUrl;
    private String padImageUrl;

    public String getAndroidImageUrl() {
        return androidImageUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getContent() {
        return content;
    }

    public String getIosImageUrl() {
        return iosImageUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getPadImageUrl() {
        return padImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAndroidImageUrl(String androidImageUrl) {
        this.androidImageUrl = androidImageUrl;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIosImageUrl(String iosImageUrl) {
        this.iosImageUrl = iosImageUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPadImageUrl(String padImageUrl) {
        this.padImageUrl = padImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
