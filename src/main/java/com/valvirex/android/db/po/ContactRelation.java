package com.valvirex.android.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * Which department (type 1) or group (type 0) a directory member belongs to, with the member's order
 * there.
 */
@DatabaseTable
public class ContactRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String dgid;

    @DatabaseField
    private String contactId;

    @DatabaseField
    private Integer orderId;

    @DatabaseField
    private int type;

    public ContactRelation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDgid() {
        return dgid;
    }

    public void setDgid(String dgid) {
        this.dgid = dgid;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ContactRelation{" +
                "id=" + id +
                ", dgid=" + dgid +
                ", contactId=" + contactId +
                ", orderId=" + orderId +
                ", type=" + type +
                '}';
    }
}
