/*
 * Describes one persisted CMR entry keyed by cmrId, plus two in-memory flags for whether it is
 * currently selected and whether it was the last one selected. ORMLite writes only fields marked
 * @DatabaseField, so isSelect and isLastSelected come back false whenever an entry is loaded from
 * the database. Equality and hashing both use cmrId alone, so two objects with the same id count
 * as one in a HashSet or HashMap whatever their selection flags or other columns hold.
 */
package com.valvirex.android.db.po;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.j256.ormlite.field.DatabaseField;

import java.util.Objects;

public class DbAvailableCMR {
    /**
     * Primary key supplied by the caller, not generated by the database.
     */
    @DatabaseField(id = true)
    private String cmrId;

    @DatabaseField
    private int contacts;

    @DatabaseField
    private int deptId;

    @DatabaseField
    private String deptName;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String meetingNumber;

    @DatabaseField
    private String nameCode;

    private boolean isSelect = false;

    private boolean isLastSelected = false;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the exact runtime class, so a subclass instance never equals a DbAvailableCMR
        // even with the same cmrId.
        if (obj == null || obj.getClass() != DbAvailableCMR.class) {
            return false;
        }
        DbAvailableCMR dbAvailableCMR = (DbAvailableCMR) obj;
        // Objects.equals treats two null cmrIds as equal, so entries that have no id yet all match
        // each other.
        return Objects.equals(cmrId, dbAvailableCMR.cmrId);

    }

    public String getCmrId() {
        return cmrId;
    }

    public int getContacts() {
        return contacts;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getNameCode() {
        return nameCode;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        // Must stay in step with equals: both read only cmrId, and a null cmrId hashes to one
        // fixed value.
        return Objects.hash(cmrId);
    }

    /**
     * 是否是上次选择的CMR
     */
    public boolean isLastSelected() {
        return isLastSelected;
    }

    /**
     * 当前是否选中
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public void setContacts(int contacts) {
        this.contacts = contacts;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLastSelected(boolean lastSelected) {
        isLastSelected = lastSelected;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "DbAvailableCMR{" +
                ", cmrId='" + cmrId + '\'' +
                ", contacts=" + contacts +
                ", deptId=" + deptId +
                ", deptName='" + deptName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", meetingNumber='" + meetingNumber + '\'' +
                ", nameCode='" + nameCode + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", isLastSelected='" + isLastSelected + '\'' +
                '}';
    }
}
