package com.valvirex.android.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * GroupDepart  是   Department 和Group 的公共部分   用一张表存放
 */
@Entity
public class GroupDepart2 {

    /**
     * Leave it at 0 before insert so Room generates the value. Because the key is not groupId,
     * inserting the same group twice gives two rows.
     */
    @PrimaryKey(autoGenerate = true)
    public int autoId;  // 自增主键

    @ColumnInfo(name = "callable") private boolean callable;      // 是否可呼叫
    /**
     * Stored in column "id" but not used as the key; it holds both department and group ids as
     * text.
     */
    @ColumnInfo(name = "id") private String groupId;      // 部门或群的ID
    @ColumnInfo(name = "name") private String name;    //名字

    @ColumnInfo(name = "visible") private boolean visible;     // 是否可见
    @ColumnInfo(name = "version") private int version;   //数据版本号

    public void setCallable(boolean callable) {
        this.callable = callable;
    }
    public String getName() {
        return name;
    }
    public int getVersion() {
        return version;
    }
    public boolean getCallable() {
        return callable;
    }
    public boolean getVisible() {
        return visible;
    }
    @Override
    public String toString() {
        return "GroupDepart{" +
                "callable=" + callable +
                ", id='" + groupId + '\'' +
                ", name='" + name + '\'' +
                ", visible=" + visible +
                ", version=" + version +
                '}';
    }

    public String getGroupId() {
        return groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(String id) {
        this.groupId = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
