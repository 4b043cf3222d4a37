/*
 * Turns a group from EntGroup into a flat ORMLite row tied to an enterprise id, and lets it be
 * written to an Android Parcel by serializing the whole object. The converting constructor copies
 * the id, passes conference number and name through CommonUtils2.toStringOrDefault with "" as
 * default, derives full and first-letter pinyin from the name, and flattens the three member id
 * lists into comma-joined strings through getIds.
 */
package com.valvirex.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.ent.EntGroup;
import com.valvirex.android.utils.PinyinUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.utils.CommonUtils2;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class EnterpriseContactGroup implements Serializable,Parcelable{

    /**
     * Each constant equals the name of a field below, which ORMLite uses as the column name by
     * default; renaming a field without its constant breaks queries built from it.
     */
    public  static final  String FIELD_DISPLAY_NAME_PINYIN ="displayNamePinYin";
    public  static final  String FIELD_DISPLAY_NAME ="displayName";

    public  static final  String FILED_ENTERPRISE_ID ="enterpriseId";

    public  static final  String FIELD_CONF_NUMBER ="confumber";


    /**
     * Needed by ORMLite to create objects from query rows.
     */
    public EnterpriseContactGroup(){

    }

    public EnterpriseContactGroup(String enterpriseId, EntGroup entGroup){
        // Copied as is without a default, unlike the string fields below, so a null group id stays
        // null in the primary key field.
        this.id = entGroup.getId();
        this.enterpriseId = enterpriseId;
        this.confumber = CommonUtils2.toStringOrDefault(entGroup.getConferenceNumber(),"");
        this.displayName = CommonUtils2.toStringOrDefault(entGroup.getName(),"");
        this.displayNamePinYin = CommonUtils2.toStringOrDefault(PinyinUtils.getPinYin(entGroup.getName()),"");
        this.displayNamePinYinFL = CommonUtils2.toStringOrDefault(PinyinUtils.getPinyinFirstLetters(entGroup.getName()),"");
        // Each list becomes one text column; no list type is stored, so readers must split on
        // commas to get the ids back.
        this.nemoIds = getIds(entGroup.getNemos());
        this.userIds = getIds(entGroup.getUsers());
        this.h323Ids = getIds(entGroup.getH323s());
    }

    // joins the ids with commas
    private String getIds(List<String> mData){
        // Example: ["a", "b"] builds "a,b," in the loop and the trailing comma is cut to give
        // "a,b"; a null or empty list returns "".
        String ids = "";
        if (mData == null) {
            return  ids;
        }
        for (String item : mData) {
            // String concatenation turns a null item into the text "null", and an item that itself
            // contains a comma cannot be told apart from two items once joined.
            ids=ids+item+",";
        }
        // Guards the cut: with no items ids is empty and substring(0, -1) would throw.
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return  ids;
    }

    public static final Parcelable.Creator<EnterpriseContactGroup> CREATOR
            = new Parcelable.Creator<EnterpriseContactGroup>() {
        public EnterpriseContactGroup createFromParcel(Parcel in) {
            // Reads back the object written whole by writeToParcel; the cast fails if the slot
            // holds another type.
            return (EnterpriseContactGroup)in.readSerializable();
        }

        public EnterpriseContactGroup[] newArray(int size) {
            return new EnterpriseContactGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String enterpriseId;


    @DatabaseField
    private String confumber;

    @DatabaseField
    private String nemoIds;

    @DatabaseField
    private String userIds;

    @DatabaseField
    private String h323Ids;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String displayNamePinYin;

    @DatabaseField
    private String displayNamePinYinFL;

    public String getConfumber() {
        return confumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getH323Ids() {
        return h323Ids;
    }

    public String getId() {
        return id;
    }

    public String getNemoIds() {
        return nemoIds;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setConfumber(String confumber) {
        this.confumber = confumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setH323Ids(String h323Ids) {
        this.h323Ids = h323Ids;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNemoIds(String nemoIds) {
        this.nemoIds = nemoIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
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
}
