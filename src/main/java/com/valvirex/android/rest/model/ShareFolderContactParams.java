/*
 * Carries folder sharing settings (display name, author, share center id, favourite VOD id and
 * share scope) together with lists of groups, users, devices and departments. The outer class
 * travels between Android components as a Parcelable. writeToParcel writes the five scalar fields
 * and then the four lists in a fixed order, and the protected Parcel constructor reads them back
 * in that same order. The four nested bean classes are plain getter/setter holders that implement
 * Serializable, which is how the Parcel stores each list element. Getters and setters hand the
 * list objects over directly, so callers share them with this instance.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the outer class is Parcelable; it does not implement Serializable itself, unlike its nested
 * beans.
 */
public class ShareFolderContactParams implements Parcelable {

    private String displayName;
    private long author;
    private String enterpriseShareCenterId;
    private long favoriteVodId;
    private int shareScope;
    /**
     * Each list may be null until set. After unparcelling, all four are non-null ArrayList
     * instances created in the Parcel constructor.
     */
    private List<GroupsBean> groups;
    private List<UsersBean> users;
    private List<DevicesBean> devices;
    private List<DepartmentsBean> departments;

    public ShareFolderContactParams() {
    }

    /**
     * The read order must mirror writeToParcel exactly: string, long, string, long, int, then
     * groups, users, devices, departments. Swapping two reads of the same type would silently
     * assign values to the wrong field rather than fail.
     */
    protected ShareFolderContactParams(Parcel in) {
        displayName = in.readString();
        author = in.readLong();
        enterpriseShareCenterId = in.readString();
        favoriteVodId = in.readLong();
        shareScope = in.readInt();
        // A fresh ArrayList is created before each readList because readList adds into the list it
        // is given, and the field is still null at this point.
        groups = new ArrayList<GroupsBean>();
        // The element class's loader is passed so the Parcel can resolve the nested bean class
        // when it deserializes each element.
        in.readList(groups, GroupsBean.class.getClassLoader());
        users = new ArrayList<UsersBean>();
        in.readList(users, UsersBean.class.getClassLoader());
        devices = new ArrayList<DevicesBean>();
        in.readList(devices, DevicesBean.class.getClassLoader());
        departments = new ArrayList<DepartmentsBean>();
        in.readList(departments, DepartmentsBean.class.getClassLoader());
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray only allocates an
     * array of nulls for the framework to fill.
     */
    public static final Creator<ShareFolderContactParams> CREATOR = new Creator<ShareFolderContactParams>() {
        @Override
        public ShareFolderContactParams createFromParcel(Parcel in) {
            return new ShareFolderContactParams(in);
        }

        @Override
        public ShareFolderContactParams[] newArray(int size) {
            return new ShareFolderContactParams[size];
        }
    };

    public long getAuthor() {
        return author;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter what
     * writeToParcel later writes. The same holds for the other list getters.
     */
    public List<DepartmentsBean> getDepartments() {
        return departments;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEnterpriseShareCenterId() {
        return enterpriseShareCenterId;
    }

    public long getFavoriteVodId() {
        return favoriteVodId;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public int getShareScope() {
        return shareScope;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    /**
     * Stores the caller's list without copying, so any later change the caller makes to it is seen
     * here.
     */
    public void setDepartments(List<DepartmentsBean> departments) {
        this.departments = departments;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnterpriseShareCenterId(String enterpriseShareCenterId) {
        this.enterpriseShareCenterId = enterpriseShareCenterId;
    }

    public void setFavoriteVodId(long favoriteVodId) {
        this.favoriteVodId = favoriteVodId;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public void setShareScope(int shareScope) {
        this.shareScope = shareScope;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Returns 0, meaning no special objects such as file descriptors are flattened into the
     * Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. writeList writes each
     * element by its runtime type, and the nested beans are stored through Java serialization
     * because they implement Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeLong(author);
        dest.writeString(enterpriseShareCenterId);
        dest.writeLong(favoriteVodId);
        dest.writeInt(shareScope);
        // Every element, and everything it references, must be serializable at runtime or writing
        // fails. This matters for the Object-typed fields of UsersBean and DepartmentsBean and for
        // the untyped childs list.
        dest.writeList(groups);
        dest.writeList(users);
        dest.writeList(devices);
        dest.writeList(departments);
    }

    /**
     * Id and name pair for a group entry; it is Serializable so it can be written as a list
     * element.
     */
    public static class GroupsBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Describes one user entry. Many fields are typed Object, so they hold whatever value is
     * assigned, and for parcelling the outer object that value must itself be serializable.
     */
    public static class UsersBean implements Serializable {

        private Object callNum;
        private String avatar;
        private Object number;
        private int order;
        private String id;
        private String departments;
        private int type;
        private String position;
        private String namePinyin;
        private int departmentId;
        private Object groupId;
        private String phone;
        private String name;
        private Object deviceSn;
        private int clientType;
        private String ccode;
        private Object hasDeal;
        private String email;
        private Object confNumber;
        private String callUri;
        private Object enterpriseId;
        private int top;
        private int topOrder;
        /**
         * A list of integer ids, kept apart from the single departmentId int and the departments
         * string; nothing here keeps the three consistent.
         */
        private List<Integer> departmentIds;

        public Object getCallNum() {
            return callNum;
        }

        public String getAvatar() {
            return avatar;
        }

        public Object getNumber() {
            return number;
        }

        public int getOrder() {
            return order;
        }

        public String getId() {
            return id;
        }

        public String getDepartments() {
            return departments;
        }

        public int getType() {
            return type;
        }

        public String getPosition() {
            return position;
        }

        public String getNamePinyin() {
            return namePinyin;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public Object getGroupId() {
            return groupId;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public Object getDeviceSn() {
            return deviceSn;
        }

        public int getClientType() {
            return clientType;
        }

        public String getCcode() {
            return ccode;
        }

        public Object getHasDeal() {
            return hasDeal;
        }

        public String getEmail() {
            return email;
        }

        public Object getConfNumber() {
            return confNumber;
        }

        public String getCallUri() {
            return callUri;
        }

        public Object getEnterpriseId() {
            return enterpriseId;
        }

        public int getTop() {
            return top;
        }

        public int getTopOrder() {
            return topOrder;
        }

        public List<Integer> getDepartmentIds() {
            return departmentIds;
        }

        public void setCallNum(Object callNum) {
            this.callNum = callNum;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNumber(Object number) {
            this.number = number;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDepartments(String departments) {
            this.departments = departments;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setNamePinyin(String namePinyin) {
            this.namePinyin = namePinyin;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public void setGroupId(Object groupId) {
            this.groupId = groupId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDeviceSn(Object deviceSn) {
            this.deviceSn = deviceSn;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public void setHasDeal(Object hasDeal) {
            this.hasDeal = hasDeal;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setConfNumber(Object confNumber) {
            this.confNumber = confNumber;
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        public void setEnterpriseId(Object enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setTopOrder(int topOrder) {
            this.topOrder = topOrder;
        }

        public void setDepartmentIds(List<Integer> departmentIds) {
            this.departmentIds = departmentIds;
        }
    }

    /**
     * Id and name pair for a device entry, shaped like GroupsBean but a separate type.
     */
    public static class DevicesBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Describes one department entry. The count, childs, departmentIds and local fields may be
     * null until set, and childs accepts a list of any element type.
     */
    public static class DepartmentsBean implements Serializable {

        private Object count;
        private String departments;
        private int order;
        private int id;
        private int departmentId;
        private String name;
        /**
         * Declared as List<?>, so getChilds gives no element type and callers must cast. Its
         * elements must be serializable for the outer parcel write to succeed.
         */
        private List<?> childs;
        private List<Integer> departmentIds;
        private List<Integer> local;

        public Object getCount() {
            return count;
        }

        public String getDepartments() {
            return departments;
        }

        public int getOrder() {
            return order;
        }

        public int getId() {
            return id;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getName() {
            return name;
        }

        public List<?> getChilds() {
            return childs;
        }

        public List<Integer> getDepartmentIds() {
            return departmentIds;
        }

        public List<Integer> getLocal() {
            return local;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public void setDepartments(String departments) {
            this.departments = departments;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChilds(List<?> childs) {
            this.childs = childs;
        }

        public void setDepartmentIds(List<Integer> departmentIds) {
            this.departmentIds = departmentIds;
        }

        public void setLocal(List<Integer> local) {
            this.local = local;
        }
    }
}
