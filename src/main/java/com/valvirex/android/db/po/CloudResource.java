package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;

public class CloudResource {

    /**
     * 主键自增
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 用户id
     */
    @DatabaseField
    private long userId;
    /**
     * source type
     */
    @DatabaseField
    private int sourceType;
    /**
     * 是否可编辑
     */
    @DatabaseField
    private boolean editable;
    /**
     * 资源Id
     */
    @DatabaseField
    private String resourceId;

    /**
     * 资源名称
     */
    @DatabaseField
    private String resourceName;


    /**
     * 资源类型
     */
    @DatabaseField
    private int resourceType;

    /**
     * 链接型资源的内容
     */
    @DatabaseField
    private String linkUrl;

    /**
     * Stored as a raw int; no values are defined or checked here.
     */
    @DatabaseField
    private int reportStatus;

    /**
     * icon
     */
    @DatabaseField
    private String icon;

    /**
     * 链接类型
     */
    @DatabaseField
    private int linkType;

    /**
     * Kept as text rather than a date column, so any parsing or ordering by time is left to
     * whoever reads it.
     */
    @DatabaseField
    private String createTime;


    /**
     * Plain int column with no range check; the setter accepts any value, including negatives.
     */
    @DatabaseField
    private int tabIndex;
    public String getCreateTime() {
        return createTime;
    }


    public String getIcon() {
        return icon;
    }

    /**
     * Returns 0 on an object that has not been saved yet; because id is marked generatedId,
     * ORMLite writes the database-assigned key back into it when the row is created.
     */
    public int getId() {
        return id;
    }


    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    /**
     * A string separate from the generated int id; nothing here ties the two together or makes
     * resourceId unique.
     */
    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
