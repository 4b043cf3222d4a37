/*
 * Static converters that turn entries of an UpdateContactData incremental update (a contact
 * member, an added department or an added group) into database objects, each stamped with the
 * version number the caller passes in.
 */
package com.valvirex.android.business;

import androidx.annotation.NonNull;

import com.valvirex.android.data.UpdateContactData;
import com.valvirex.android.db.po.ContactNumber;
import com.valvirex.android.db.po.Department;
import com.valvirex.android.db.po.GroupDepart;

public class BusinessHelper {
    /**
     * The row id is the member id and client type joined as strings: id 42 with client type 1
     * gives "421", while memberId stays "42". This keeps one member's entries on different client
     * types apart. isDevice is 0 only for client type 0 and 1 for every other value.
     */
    @NonNull
    static ContactNumber toContactNumber(int version, UpdateContactData.DataBean.IncMemberBean.ChangeResultBean contactResult) {
        ContactNumber contactNumber = new ContactNumber();
        contactNumber.setPhone(contactResult.getPhone());
        contactNumber.setEmail(contactResult.getEmail());
        contactNumber.setName(contactResult.getName());
        String memberId = String.valueOf(contactResult.getId()) + String.valueOf(contactResult.getClientType());
        contactNumber.setId(memberId);

        contactNumber.setMemberId(String.valueOf(contactResult.getId()));
        contactNumber.setAvatar(contactResult.getAvatar());
        contactNumber.setNamePinyin(contactResult.getNamePinyin());
        contactNumber.setType(contactResult.getType());
        contactNumber.setClientType(contactResult.getClientType());
        contactNumber.setNumber(contactResult.getNumber());
        contactNumber.setVersion(version);
        contactNumber.setCallUri(contactResult.getCallUri());
        // client type 0 is not a device
        if (contactNumber.getClientType() == 0) {
            contactNumber.setIsDevice(0);
        } else {
            contactNumber.setIsDevice(1);
        }
        return contactNumber;
    }

    /**
     * Copies level, parent id, name, id and order id unchanged; no field is checked or defaulted.
     */
    static Department toDepartment(int version, UpdateContactData.DataBean.IncDepartmentBean.AddResultsBean addDepartResult) {
        Department department = new Department();
        department.setLevel(addDepartResult.getLevel());
        department.setPid(addDepartResult.getPid());
        department.setName(addDepartResult.getName());
        department.setVersion(version);
        department.setId(addDepartResult.getId());

        department.setOrderId(addDepartResult.getOrderId());
        return department;
    }

    /**
     * Copies id, name and the callable and visible flags, and stamps the version; no other group
     * fields are mapped.
     */
    static GroupDepart toGroupDepart(int version, UpdateContactData.DataBean.IncGroupBean.AddResultsBeanX addGroupResult) {
        GroupDepart department = new GroupDepart();
        department.setId(addGroupResult.getId());
        department.setVersion(version);
        department.setName(addGroupResult.getName());
        department.setCallable(addGroupResult.isCallable());

        department.setVisible(addGroupResult.isVisible());
        return department;
    }
}
