package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The enterprise the user belongs to, with its administrator.
 */
@DatabaseTable
public class Enterprise implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String adminName;

    @DatabaseField
    private String adminPhone;

    @DatabaseField
    private int version;

    public Enterprise() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "Enterprise{" +
                "id=" + id +
                ", name=" + name +
                ", adminName=" + adminName +
                ", adminPhone=" + adminPhone +
                ", version=" + version +
                '}';
    }
}
