/*
 * Holds one page of group-member records from a network request: a status string plus a DataEntity
 * that carries the page position and a list of ContentEntity rows. Each level is a plain mutable
 * bean with no validation, so unset String and List fields stay null and unset int fields stay 0.
 * All three classes implement Serializable so the whole tree can be serialized as one object.
 * ContentEntity.transform2GroupMember turns one row into a GroupMember; it is the only behaviour
 * beyond the getters and setters.
 */
package com.valvirex.android.data;

import java.io.Serializable;
import java.util.List;

/**
 * 网络请求的群成员信息
 */

public class NetGroupMembers implements Serializable {

    /**
     * Null until setData is called, so callers reading getData().getContent() must check both
     * levels for null.
     */
    private DataEntity data;
    /**
     * Kept as raw text; nothing here checks or interprets its value.
     */
    private String status;

    /**
     * Returns the stored DataEntity itself, so changes made through it change this response.
     */
    public DataEntity getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be built and serialized without an outer NetGroupMembers
     * instance.
     */
    public static class DataEntity implements Serializable {

        /**
         * The getter hands back this same list reference, so a caller that adds or removes items
         * changes this page's content.
         */
        private List<ContentEntity> content;
        /**
         * The paging numbers are stored as received; nothing here relates pageIndex, pageSize and
         * totalPage to each other or checks their range, and a missing value reads as 0.
         */
        private int pageIndex;
        private int pageSize;
        private int totalPage;

        public List<ContentEntity> getContent() {
            return content;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One member row. It must stay Serializable: otherwise serializing a NetGroupMembers whose
         * content list holds rows would fail with NotSerializableException.
         */
        public static class ContentEntity implements Serializable {

            private String avatar;
            private String callNum;
            private String callUri;
            /**
             * Separate from cCode below: the two fields have their own accessors
             * (getCcode/setCcode and getcCode/setcCode) and are stored independently.
             */
            private String ccode;
            /**
             * clientType, departmentId, order, top, topOrder and type are primitive ints, so an
             * absent value cannot be told apart from a real 0.
             */
            private int clientType;
            private String confNumber;
            private int departmentId;
            /**
             * Stored by reference, like content above.
             */
            private List<Integer> departmentIds;
            private String departments;
            private String deviceSn;
            private String email;
            private String enterpriseId;
            private String groupId;
            private String hasDeal;
            private String hide;
            private String id;
            private String isFriend;
            private String name;
            private String namePinyin;
            private String number;
            private int order;
            private String parentDeptPath;
            private String phone;
            private String position;
            private int top;
            private int topOrder;
            private int type;
            private String cCode;

            public String getAvatar() {
                return avatar;
            }

            public String getCallNum() {
                return callNum;
            }

            public String getCallUri() {
                return callUri;
            }

            public String getCcode() {
                return ccode;
            }

            public int getClientType() {
                return clientType;
            }

            public String getConfNumber() {
                return confNumber;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public List<Integer> getDepartmentIds() {
                return departmentIds;
            }

            public String getDepartments() {
                return departments;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public String getEmail() {
                return email;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getHasDeal() {
                return hasDeal;
            }

            public String getHide() {
                return hide;
            }

            public String getId() {
                return id;
            }

            public String getIsFriend() {
                return isFriend;
            }

            public String getName() {
                return name;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public String getNumber() {
                return number;
            }

            public int getOrder() {
                return order;
            }

            public String getParentDeptPath() {
                return parentDeptPath;
            }

            public String getPhone() {
                return phone;
            }

            public String getPosition() {
                return position;
            }

            public int getTop() {
                return top;
            }

            public int getTopOrder() {
                return topOrder;
            }

            public int getType() {
                return type;
            }

            public String getcCode() {
                return cCode;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCallNum(String callNum) {
                this.callNum = callNum;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public void setCcode(String ccode) {
                this.ccode = ccode;
            }

            public void setClientType(int clientType) {
                this.clientType = clientType;
            }

            public void setConfNumber(String confNumber) {
                this.confNumber = confNumber;
            }

            public void setDepartmentId(int departmentId) {
                this.departmentId = departmentId;
            }

            public void setDepartmentIds(List<Integer> departmentIds) {
                this.departmentIds = departmentIds;
            }

            public void setDepartments(String departments) {
                this.departments = departments;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setHasDeal(String hasDeal) {
                this.hasDeal = hasDeal;
            }

            public void setHide(String hide) {
                this.hide = hide;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsFriend(String isFriend) {
                this.isFriend = isFriend;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setParentDeptPath(String parentDeptPath) {
                this.parentDeptPath = parentDeptPath;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setTopOrder(int topOrder) {
                this.topOrder = topOrder;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setcCode(String cCode) {
                this.cCode = cCode;
            }

            /**
             * Builds a new GroupMember on each call and passes fifteen of this row's values to its
             * setters: email, phone, namePinyin, number, clientType, groupId, name, avatar, id,
             * type, callUri, cCode, position, hide and callNum. The rest are not passed on: ccode,
             * confNumber, the three department fields, deviceSn, enterpriseId, hasDeal, isFriend,
             * order, parentDeptPath, top and topOrder. A field added to this class reaches
             * GroupMember only if a matching setter call is added here. Null Strings and 0 ints
             * are passed through unchanged.
             */
            public GroupMember transform2GroupMember(){
                GroupMember groupMember = new GroupMember();
                groupMember.setEmail(email);
                groupMember.setPhone(phone);
                groupMember.setNamePinyin(namePinyin);
                groupMember.setNumber(number);
                groupMember.setClientType(clientType);
                groupMember.setGroupId(groupId);
                groupMember.setName(name);
                groupMember.setAvatar(avatar);
                groupMember.setId(id);
                groupMember.setType(type);
                groupMember.setCallUri(callUri);
                // Passes cCode, the field set through setcCode, not ccode.
                groupMember.setcCode(cCode);
                groupMember.setPosition(position);
                groupMember.setHide(hide);
                groupMember.setCallNum(callNum);
                // The result is not tied to this row. Later setter calls here reassign this row's
                // fields only, and no list is shared because none is passed.
                return groupMember;
            }
        }
    }
}
