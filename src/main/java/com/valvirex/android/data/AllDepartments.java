package com.valvirex.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The enterprise directory structure: departments (flattened with level and parent id), groups
 * and cloud meeting rooms, with the data version.
 */
public class AllDepartments implements Serializable {

    private int version;
    private java.util.List<DepartmentsBean> departments;
    private java.util.List<GroupsBean> groups;
    private java.util.List<CloudMeetingRoom> meetingRooms;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public java.util.List<DepartmentsBean> getDepartments() {
        return departments;
    }

    public void setDepartments(java.util.List<DepartmentsBean> departments) {
        this.departments = departments;
    }

    public java.util.List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(java.util.List<GroupsBean> groups) {
        this.groups = groups;
    }

    public java.util.List<CloudMeetingRoom> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(java.util.List<CloudMeetingRoom> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    /**
     * A department; pid is the parent department's id.
     */
    public static class DepartmentsBean implements Serializable, Parcelable {

        private int id;
        private String name;
        private int order;
        private int pid;
        private int level;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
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

        /** Fragment tag of this department's member list; departments and groups never share one. */
        public String buildUnionKey() {
            return "department_" + id;
        }

        public DepartmentsBean() {
        }

        protected DepartmentsBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            order = in.readInt();
            pid = in.readInt();
            level = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(order);
            dest.writeInt(pid);
            dest.writeInt(level);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DepartmentsBean> CREATOR = new Creator<DepartmentsBean>() {
            @Override
            public DepartmentsBean createFromParcel(Parcel in) {
                return new DepartmentsBean(in);
            }

            @Override
            public DepartmentsBean[] newArray(int size) {
                return new DepartmentsBean[size];
            }
        };
    }

    /**
     * An enterprise group.
     */
    public static class GroupsBean implements Serializable {

        private String id;
        private String name;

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

        // Whether the group is shown in the contact tree and whether its members may be called.
        private boolean visible;
        private boolean callable;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isCallable() {
            return callable;
        }

        public void setCallable(boolean callable) {
            this.callable = callable;
        }

        /** Fragment tag of this group's member list; departments and groups never share one. */
        public String buildUnionKey() {
            return "group_" + id;
        }
    }

    /**
     * A cloud meeting room of the enterprise.
     */
    public static class CloudMeetingRoom implements Serializable {

        private String id;
        private String name;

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

        // The room as the contact search shows it: its number, name (and name code), the
        // department it belongs to and how many contacts it holds.
        private int contacts;
        private int deptId;
        private String deptName;
        private String displayName;
        private String meetingNumber;
        private String nameCode;

        public int getContacts() {
            return contacts;
        }

        public void setContacts(int contacts) {
            this.contacts = contacts;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public void setMeetingNumber(String meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public String getNameCode() {
            return nameCode;
        }

        public void setNameCode(String nameCode) {
            this.nameCode = nameCode;
        }
    }
}
