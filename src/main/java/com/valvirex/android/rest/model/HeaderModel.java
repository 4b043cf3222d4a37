package com.valvirex.android.rest.model;

/**
 * One entry of the home screen's header grid / "more" menu (start, join, calendar, host,
 * schedule, live, share content): its icon in the grid (expanded) and in the menu (collapsed), its
 * title, its type (the name its click is reported and dispatched by), the tag of its layout, and its
 * position.
 */
public class HeaderModel {

    private int expandImageId;
    private int collapsedImageId;
    private int titleId;
    private String headerType;
    private String layoutTag;
    private int position;

    public HeaderModel(int expandImageId, int collapsedImageId, int titleId, String headerType, String layoutTag, int position) {
        this.expandImageId = expandImageId;
        this.collapsedImageId = collapsedImageId;
        this.titleId = titleId;
        this.headerType = headerType;
        this.layoutTag = layoutTag;
        this.position = position;
    }

    public int getExpandImageId() {
        return expandImageId;
    }

    public void setExpandImageId(int expandImageId) {
        this.expandImageId = expandImageId;
    }

    public int getCollapsedImageId() {
        return collapsedImageId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getHeaderType() {
        return headerType;
    }

    public String getLayoutTag() {
        return layoutTag;
    }

    public int getPosition() {
        return position;
    }
}
