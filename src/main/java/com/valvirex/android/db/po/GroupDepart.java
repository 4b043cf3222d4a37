package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A group of the enterprise directory: whether it is shown and whether it can be called.
 */
@DatabaseTable
public class GroupDepart implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private boolean callable;

    @DatabaseField
    private boolean visible;

    @DatabaseField
    private int version;

    public GroupDepart() {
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

    public boolean isCallable() {
        return callable;
    }

    public void setCallable(boolean callable) {
        this.callable = callable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "GroupDepart{" +
                "id=" + id +
                ", name=" + name +
                ", callable=" + callable +
                ", visible=" + visible +
                ", version=" + version +
                '}';
    }
}
