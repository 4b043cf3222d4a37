/*
 * Stores one configuration entry per key in table uiconfig: its value and scope, plus a local file
 * path, an MD5 text and a status flag for entries that have an image. Changing configKey changes
 * which row the object maps to.
 */
package com.valvirex.android.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "uiconfig")
public class UiConfig2 {

    /**
     * The field starts as "" and the column default is "", so both a new object and a row inserted
     * without this column meet the NOT NULL rule.
     */
    @NonNull
    @ColumnInfo(name = "config_key", defaultValue = "") @PrimaryKey
    private String configKey = "";
    /**
     * defaultValue only sets the SQL column default; a null set from Java is still written as NULL
     * by Room's insert.
     */
    @ColumnInfo(name = "config_value", defaultValue = "") private String configValue;
    @ColumnInfo(name = "config_scope", defaultValue = "") private String configScope;
    @ColumnInfo(name = "image_local_path", defaultValue = "") private String imageLocalPath;
    @ColumnInfo(name = "image_md5", defaultValue = "") private String imageMd5;
    /**
     * Room stores the boolean as 0 or 1; a new object holds false.
     */
    @ColumnInfo(name = "image_status") private boolean imageStatus;

    @NonNull public String getConfigKey() {
        return configKey;
    }
    public String getConfigScope() {
        return configScope;
    }
    public String getConfigValue() {
        return configValue;
    }
    public String getImageLocalPath() {
        return imageLocalPath;
    }
    public String getImageMd5() {
        return imageMd5;
    }
    public boolean getImageStatus() {
        return imageStatus;
    }

    /**
     * Prints imageStatus under the label "status", quoted like the text fields.
     */
    @NonNull @Override public String toString() {
        return "UiConfigEntity{" +
                "configKey='" + configKey + '\'' +
                ", configValue='" + configValue + '\'' +
                ", configScope='" + configScope + '\'' +
                ", imageLocalPath='" + imageLocalPath + '\'' +
                ", imageMd5='" + imageMd5 + '\'' +
                ", status='" + imageStatus + '\'' +
                '}';
    }

    public void setConfigKey(@NonNull String configKey) {
        this.configKey = configKey;
    }
    public void setConfigScope(String configScope) {
        this.configScope = configScope;
    }
    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }
    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }
    public void setImageStatus(boolean imageStatus) {
        this.imageStatus = imageStatus;
    }
}
