/*
 * Stores one enterprise group as an ORMLite table row built from an EntGroup. The constructor
 * copies the name three ways (as given, as pinyin and as pinyin first letters) and uses getIds to
 * flatten the member id lists into comma-joined strings. Parceling goes through Java
 * serialization: writeToParcel writes the whole object and CREATOR reads it back with a cast, so
 * every field travels together. The string constants give column names for queries.
 */
package com.valvirex.dragoon.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import com.jalrovik.base.utils.CommonUtils2;

import com.valvirex.android.utils.PinyinUtils;
import com.valvirex.android.data.ent.EntGroup;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * group contact of an enterprise
 */
@DatabaseTable
public class EnterpriseContactGroup implements Parcelable, Serializable {

    /**
     * These column names match the field names below and are meant for use in ORMLite queries and
     * where clauses.
     */
    public static final String FILED_ENTERPRISE_ID = "enterpriseId";
    public static final String FIELD_CONF_NUMBER = "confumber";
    public static final String FIELD_DISPLAY_NAME = "displayName";
    public static final String FIELD_DISPLAY_NAME_PINYIN = "displayNamePinYin";
    /**
     * The primary key is taken from the EntGroup id, so groups with the same id share one row.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * Reads the object back as one serialized value, which matches what writeToParcel writes.
     */
    public static final Creator<EnterpriseContactGroup> CREATOR =
            new Creator<EnterpriseContactGroup>() {
                public EnterpriseContactGroup createFromParcel(Parcel in) {
                    return (EnterpriseContactGroup) in.readSerializable();
                }

                public EnterpriseContactGroup[] newArray(int size) {
                    return new EnterpriseContactGroup[size];
                }
            };
    @DatabaseField
    private String enterpriseId;

    @DatabaseField
    private String confumber;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String displayNamePinYin;

    @DatabaseField
    private String displayNamePinYinFL;

    /**
     * Holds the comma-joined ids from EntGroup.getNemos() in list order; userIds and h323Ids below
     * hold the same form built from getUsers() and getH323s().
     */
    @DatabaseField
    private String nemoIds;

    @DatabaseField
    private String userIds;

    @DatabaseField
    private String h323Ids;

    /**
     * ORMLite builds rows from query results through this no-argument constructor.
     */
    public EnterpriseContactGroup() {

    }

    /**
     * The name-derived fields are passed through CommonUtils2.toStringOrDefault with an
     * empty-string default, and the three id lists are flattened by getIds.
     */
    public EnterpriseContactGroup(String enterpriseId, EntGroup entGroup) {
        this.id = entGroup.getId();
        this.enterpriseId = enterpriseId;
        this.confumber = CommonUtils2.toStringOrDefault(entGroup.getConferenceNumber(), "");
        this.displayName = CommonUtils2.toStringOrDefault(entGroup.getName(), "");
        this.displayNamePinYin = CommonUtils2.toStringOrDefault(PinyinUtils.getPinYin(entGroup.getName()), "");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault(PinyinUtils.getPinyinFirstLetters(entGroup.getName()), "");
        this.nemoIds = getIds(entGroup.getNemos());
        this.userIds = getIds(entGroup.getUsers());
        this.h323Ids = getIds(entGroup.getH323s());
    }

    /**
     * Joins the ids with commas and cuts off the trailing one, so ["a", "b", "c"] gives "a,b,c". A
     * null or empty list gives an empty string.
     */
    private String getIds(List<String> alist) {
        String ids = "";
        if (null != alist) {
            for (String id : alist) {
                ids += id + ",";
            }
            // This guard keeps the trim from cutting past the start when the list is empty.
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one serializable value, so every field must stay
        // serializable.
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "EnterpriseContactGroup{" +
                "id='" + id + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", confumber='" + confumber + '\'' +
                ", nemoIds='" + nemoIds + '\'' +
                ", userIds='" + userIds + '\'' +
                ", h323Ids='" + h323Ids + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getConfumber() {
        return confumber;
    }

    public void setConfumber(String confumber) {
        this.confumber = confumber;
    }

    public String getNemoIds() {
        return nemoIds;
    }

    public void setNemoIds(String nemoIds) {
        this.nemoIds = nemoIds;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public String getH323Ids() {
        return h323Ids;
    }

    public void setH323Ids(String h323Ids) {
        this.h323Ids = h323Ids;
    }
}
