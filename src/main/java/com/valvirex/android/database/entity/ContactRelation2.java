/*
 * Stores one membership of a contact in one department or group as a Room row, with a type flag
 * and a sort order. The factories build relationId from contact id, department or group id and
 * client type in the same text form as ContactNumber2's factories. ContactNumber2 uses this id as
 * its foreign key and follows its deletes and updates. A contact gets a separate relation row for
 * each department or group and client type it appears under.
 */
package com.valvirex.android.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.GroupMember;

/**
 * ContactRelation 从属关系
 */
@Entity
public class ContactRelation2 {

    /**
     * Parent column of ContactNumber2's foreign key; deleting or changing it cascades to the
     * matching number row.
     */
    @NonNull @ColumnInfo(name = "id") @PrimaryKey private String relationId;
    @ColumnInfo(name = "dgid") private String departGroupId;  // 群或部门的id
    @ColumnInfo(name = "contactId") private String contactId;  //联系人ID
    /**
     * Sort position inside the department or group, taken from the source's order.
     */
    @ColumnInfo(name = "orderId") private int orderId;    //排序

    @ColumnInfo(name = "type") private int relationType;  //关系类型  0：群  1：部门


    public String getContactId() {
        return contactId;
    }

    public String getDepartGroupId() {
        return departGroupId;
    }

    public String getRelationId() {
        return relationId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRelationType() {
        return relationType;
    }

    @Override
    public String toString() {
        return "ContactRelation{" +
                "id='" + relationId + '\'' +
                ", dgid='" + departGroupId + '\'' +
                ", type=" + relationType +
                ", contactId='" + contactId + '\'' +
                ", orderId=" + orderId +
                '}';
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setDepartGroupId(String departGroupId) {
        this.departGroupId = departGroupId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRelationType(int contactType) {
        this.relationType = contactType;
    }

    /**
     * DepartmentMumber to ContactRelation
     */
    public static ContactRelation2 fromDepartmentMumber(DepartmentsMumber departmentMumber){
        ContactRelation2 contactRelation = new ContactRelation2();
        // A null argument gives a relation with every field at its default and no key.
        if (departmentMumber != null) {

            // The id is text, so the two numbers are appended to it rather than added: "m7" with
            // 12 and 3 gives "m7123".
            String  relationId = (departmentMumber.getId() + departmentMumber.getDepartmentId() +departmentMumber.getClientType());
            // Appending "" stores the numeric department id as text in the same dgid column that
            // group ids use.
            String  departGroupId = departmentMumber.getDepartmentId() + "";
            // Department relations always get type 1; fromGroupMember writes 0.
            int type = 1;
            String contactId = departmentMumber.getId();
            int order = (int)departmentMumber.getOrder();
            contactRelation.setRelationId(relationId);
            contactRelation.setDepartGroupId(departGroupId);
            contactRelation.setRelationType(type);
            contactRelation.setContactId(contactId);
            contactRelation.setOrderId(order);
        }
        return contactRelation;
    }

    /**
     *GroupMember to ContactRelation
     */
    public static ContactRelation2 fromGroupMember(GroupMember groupMember) {
        // groupMember must not be null. Its order is stored without a cast, unlike the department
        // path.
        ContactRelation2 contactRelation = new ContactRelation2();

        contactRelation.setDepartGroupId(groupMember.getGroupId());
        contactRelation.setContactId(groupMember.getId());
        contactRelation.setRelationId(groupMember.getId()+groupMember.getGroupId()+ groupMember.getClientType());
        contactRelation.setRelationType(0);
        contactRelation.setOrderId(groupMember.getOrder());

        return contactRelation;
    }
}
