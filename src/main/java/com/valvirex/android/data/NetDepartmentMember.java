/*
 * Maps a paged server response listing department members. The outer object carries a status, an
 * info string and a data block. The data block holds paging numbers and a list of member records,
 * and each record can be turned into a DepartmentsMumber with transformToMember. All three levels
 * implement Serializable, so the whole response can go through Java serialization provided the
 * list implementation is serializable too. Nothing is validated, and absent fields stay null or
 * zero.
 */
package com.valvirex.android.data;

import java.io.Serializable;
import java.util.List;

public class NetDepartmentMember implements Serializable{

    /**
     * Status and info are kept as raw strings and nothing here interprets them, so callers decide
     * what counts as success.
     */
    private String status;
    private String info;

    /**
     * Null when the response has no data block, so callers must check it before reading pages or
     * content.
     */
    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable{
        /**
         * Paging numbers are stored as received. Nothing checks that pageIndex lies within
         * totalPage or that content holds at most pageSize entries.
         */
        private int pageSize;
        private int totalPage;
        private int pageIndex;

        /**
         * May be null or empty. Each element is one member record.
         */
        private List<ContentEntity> content;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        /**
         * Returns the stored list itself, not a copy, so callers that modify it change this
         * response.
         */
        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One member as sent by the server. Several fields hold flags as plain strings, such as
         * hide, isFriend and hasDeal, and are not parsed here.
         */
        public static class ContentEntity implements Serializable{
            private String id;
            private String enterpriseId;
            /**
             * A single department id, while departmentIds below lists every department the member
             * belongs to. transformToMember copies only this single id.
             */
            private int departmentId;
            /**
             * A string, unlike departmentId. transformToMember passes it on as the member's
             * department name.
             */
            private String departments;
            private String name;
            private String namePinyin;
            private String phone;
            private int type;
            private String avatar;
            private String deviceSn;
            private String number;
            /**
             * type and clientType are raw ints, with no constants or range checks for their values
             * here.
             */
            private int clientType;
            private String groupId;
            private String callNum;
            private String callUri;
            private String position;
            private int order;
            /**
             * There are two separate fields, ccode and cCode. setCcode and getCcode use the first,
             * setcCode and getcCode the second, and only the second is copied by
             * transformToMember.
             */
            private String ccode;
            private String hide;
            private String cCode;
            private int top;
            private int topOrder;
            private String isFriend;
            private String hasDeal;
            private String email;
            private String confNumber;
            private long expirationTime;//有效截止时间
            /**
             * May be null. The list is stored and returned by reference, so changes made through
             * getDepartmentIds affect this record.
             */
            private List<Integer> departmentIds;//用户所属的各部门id
            /**
             * Stored and returned as received; nothing here parses it.
             */
            private String parentDeptPath;

            public void setId(String id) {
                this.id = id;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setDepartmentId(int departmentId) {
                this.departmentId = departmentId;
            }

            public void setDepartments(String departments) {
                this.departments = departments;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getConfNumber() {
                return confNumber;
            }

            public void setConfNumber(String confNumber) {
                this.confNumber = confNumber;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setClientType(int clientType) {
                this.clientType = clientType;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setCallNum(String callNum) {
                this.callNum = callNum;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setCcode(String ccode) {
                this.ccode = ccode;
            }

            public void setHide(String hide) {
                this.hide = hide;
            }

            public void setcCode(String cCode) {
                this.cCode = cCode;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public List<Integer> getDepartmentIds() {
                return departmentIds;
            }

            public void setDepartmentIds(List<Integer> departmentIds) {
                this.departmentIds = departmentIds;
            }

            public String getId() {
                return id;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public String getDepartments() {
                return departments;
            }

            public String getName() {
                return name;
            }

            public String getParentDeptPath() {
                return parentDeptPath;
            }

            public void setParentDeptPath(String parentDeptPath) {
                this.parentDeptPath = parentDeptPath;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public String getPhone() {
                return phone;
            }

            public String getIsFriend() {
                return isFriend;
            }

            public void setIsFriend(String isFriend) {
                this.isFriend = isFriend;
            }

            public String getHasDeal() {
                return hasDeal;
            }

            public void setHasDeal(String hasDeal) {
                this.hasDeal = hasDeal;
            }

            public int getType() {
                return type;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getTopOrder() {
                return topOrder;
            }

            public void setTopOrder(int topOrder) {
                this.topOrder = topOrder;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public String getNumber() {
                return number;
            }

            public int getClientType() {
                return clientType;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getCallNum() {
                return callNum;
            }

            public String getCallUri() {
                return callUri;
            }

            public String getPosition() {
                return position;
            }

            public int getOrder() {
                return order;
            }

            public String getCcode() {
                return ccode;
            }

            public String getHide() {
                return hide;
            }

            public String getcCode() {
                return cCode;
            }

            public long getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(long expirationTime) {
                this.expirationTime = expirationTime;
            }

            /**
             * Builds a new DepartmentsMumber from part of this record: id, name and pinyin, phone,
             * type, avatar, email, number, clientType, order, position, call number and URI, the
             * department string, cCode, hide and expirationTime. enterpriseId, groupId, deviceSn,
             * top, topOrder, confNumber, departmentIds and parentDeptPath are not carried over, so
             * code that needs them must read this record instead.
             */
            public DepartmentsMumber transformToMember() {
                DepartmentsMumber member = new DepartmentsMumber();
                member.setDepartmentId(this.departmentId);
                member.setId(this.id);
                member.setName(this.name);
                member.setNamePinyin(this.namePinyin);
                member.setPhone(this.phone);
                member.setType(this.type);
                member.setAvatar(this.avatar);
                member.setEmail(this.email);
                member.setNumber(this.number);
                member.setClientType(this.clientType);
                member.setOrder(this.order);
                member.setPosition(this.position);
                member.setCallNum(this.callNum);
                member.setCallUri(this.callUri);
                // The departments string lands in departmentName, so the target's department name
                // comes from this field and not from departmentId.
                member.setDepartmentName(this.departments);
                // Copies cCode, the field behind setcCode. A value set through setCcode is not
                // carried over.
                member.setCCode(this.cCode);
                member.setHide(this.hide);
                // Copied unchanged as a long. If it was never set it stays 0 in the copy.
                member.setExpirationTime(this.expirationTime);
                return member;
            }
        }
    }
}
