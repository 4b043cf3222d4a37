/*
 * Links one UserProfile to one NemoCircle as an ORMLite join row with a database-generated id and
 * an optional privacy flag. Both foreign references are required and are refreshed automatically
 * when the row is read. The nested Type and Presence constants repeat codes also defined in
 * UserDevice. Parceling writes the whole object through Java serialization.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

@DatabaseTable
public class UserNemoCircle implements Resource, Parcelable {

    private static final long serialVersionUID = -5758025033263811826L;

    /**
     * ORMLite names a foreign field's column by appending "_id" to the field name, and these
     * constants match the columns for user and circle, so queries can filter on them directly.
     */
    public static final String USER_FIELD = "user_id";
    public static final String CIRCLE_FIELD = "circle_id";

    /**
     * The database assigns the key on create, and ORMLite writes the value back into the object;
     * before that, id is 0.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * canBeNull = false on both links means user and circle must be set before the row is created.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private UserProfile user;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private NemoCircle circle;

    /**
     * A boxed Boolean, so the column can hold null as a third state besides true and false.
     */
    @DatabaseField
    private Boolean privacy;

    public static final Parcelable.Creator<UserNemoCircle> CREATOR = new Parcelable.Creator<UserNemoCircle>() {
        public UserNemoCircle createFromParcel(Parcel in) {
            return (UserNemoCircle) in.readSerializable();
        }

        public UserNemoCircle[] newArray(int size) {
            return new UserNemoCircle[size];
        }
    };

    public NemoCircle getCircle() {
        return circle;
    }

    @Override
    public long getId() {
        return id;
    }

    public Boolean getPrivacy() {
        return privacy;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setCircle(NemoCircle circle) {
        this.circle = circle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrivacy(Boolean privacy) {
        this.privacy = privacy;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static class Type {

        public static final int SOFT = 1;
        public static final int HARD = 2;
    }

    public static class Presence {

        public static final String ONLINE = "ONLINE";
        public static final String OFFLINE = "OFFLINE";
        public static final String DND = "DND";
    }

}
