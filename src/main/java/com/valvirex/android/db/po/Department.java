package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A department of the enterprise directory: its parent (pid), level in the tree and order.
 */
@DatabaseTable
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private int pid;

    @DatabaseField
    private int level;

    @DatabaseField
    private String name;

    @DatabaseField
    private int orderId;

    @DatabaseField
    private int version;

    public Department() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "Department{" +
                "id=" + id +
                ", pid=" + pid +
                ", level=" + level +
                ", name=" + name +
                ", orderId=" + orderId +
                ", version=" + version +
                '}';
    }
}
