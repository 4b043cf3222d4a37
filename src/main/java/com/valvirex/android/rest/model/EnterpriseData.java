/*
 * Declares an ORMLite table named "message" with column-name constants for enterprise records but
 * no @DatabaseField members. It provides a CREATOR that rebuilds an instance by reading a
 * serialized object from the Parcel.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "message")
public class EnterpriseData implements Parcelable, Serializable {
    /**
     * 企业信息生成Id
     */
    public static final String COLUMNNAME_ID = "id";
    /**
     * Column names are kept as plain strings so callers can use them without literals. A query
     * matches each constant's value, not its Java name: COLUMNNAME_ISENTERPRISEADMIN, for example,
     * is "enterpriseAdmin".
     */
    public static final String COLUMNNAME_USER_ID = "userId";
    public static final String COLUMNNAME_ENTERPRISE_ID = "enterpriseId";
    public static final String COLUMNNAME_ENTERPRISE_NAME = "enterpriseName";
    public static final String COLUMNNAME_ADMINNAME = "adminName";
    public static final String COLUMNNAME_ISENTERPRISEADMIN = "enterpriseAdmin";
    public static final String COLUMNNAME_ADMINMAILBOX = "adminMailbox";
    public static final String COLUMNNAME_ADMINPHONE = "adminPhone";
    public static final String COLUMNNAME_CREATOR = "creator";

    public static final Creator<EnterpriseData> CREATOR = new Creator<EnterpriseData>() {

        public EnterpriseData createFromParcel(Parcel parcel) {
            return (EnterpriseData) parcel.readSerializable();
        }

        public EnterpriseData[] newArray(int size) {
            return new EnterpriseData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
    }
}
