/*
 * Stores a set of settings as a single ORMLite row keyed by an id the caller sets: string-coded
 * modes, boolean toggles and two counts. The nested enums and string constants give codes for the
 * string fields, but the fields hold raw strings, so values are compared through getType() or the
 * constants. The object is parcelled by Java-serializing it whole, and CREATOR casts the result
 * back.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

@DatabaseTable
public class Config implements Resource, Parcelable {


    /**
     * These strings equal the Java field names, which ORMLite uses as column names by default, so
     * they can name those columns in queries.
     */
    public static final String FIELD_ENABLE_AUTO_RECORD = "enableAutoRecord";

    public static final String FIELD_HAS_OBSERVER_PERIMISSION = "hasObserverPermission";

    /**
     * With id = true the caller must set the key before saving, because the database does not
     * generate it, unlike a generatedId table.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private int numInCircle;
    @DatabaseField
    private int numInMultipleCall;
    @DatabaseField
    private String autoRecord;
    //是否接受Nemo来电通知短信
    @DatabaseField
    private String receiveCallNemoNotification = "";
    //是否接受Nemo关注通知短信
    @DatabaseField
    private String receiveWatchNemoNotification = "";
    @DatabaseField
    private String enableAutoRecord;
    @DatabaseField
    private String nemoType;
    /**
     * Starts at "0", so an object whose mode was never set reports "0", and setUseMode stores any
     * string without a check.
     */
    @DatabaseField
    private String useMode = "0";
    /**
     * This and the boolean toggles below default to false, and this column's name is also exposed
     * as FIELD_HAS_OBSERVER_PERIMISSION.
     */
    @DatabaseField
    private boolean hasObserverPermission = false;
    @DatabaseField
    private boolean disableReminderIncall = false;
    //联系人之间才能拨打关注
    @DatabaseField
    private boolean contactObserverOnly = false;
    //观察者静音进入会议
    @DatabaseField
    private boolean observerAutoMute = false;
    @DatabaseField
    private boolean disableRecordWhenMonitor = false;

    /**
     * The fixed serialVersionUID lets data serialized by another build still deserialize while the
     * fields stay compatible, which matters because writeToParcel uses Java serialization.
     */
    private static final long serialVersionUID = -2704786888425270806L;

    public static final Creator<Config> CREATOR = new Creator<Config>() {

        public Config createFromParcel(Parcel parcel) {
            return (Config) parcel.readSerializable();
        }

        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    /**
     * These hold the same codes as NemoType PRIVATE ("0") and EXPERIENCE ("1"), and since nemoType
     * is a plain String it can be compared against either.
     */
    public static final String NEMO_TYPE_HOME = "0";
    public static final String NEMO_TYPE_ENTERPRISE = "1";

    /**
     * Pairs each constant with a string code, but no field here stores the enum. With no reverse
     * lookup, a stored string such as "2" maps back to PUBLIC only by scanning values() and
     * comparing getType().
     */
    public enum NemoType {
        PRIVATE("0"), EXPERIENCE("1"), PUBLIC("2");
        private String type;

        NemoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Pairs each constant with a string code. A stored string such as "2" maps back to OFF only by
     * scanning values() and comparing getType(), since no lookup method exists.
     */
    public enum EnableAutoRecordType {
        ONLY_CHILDREN("0"), ALL("1"), OFF("2");
        private String type;

        EnableAutoRecordType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * Implements Resource's id accessor and returns the manually assigned key.
     */
    @Override
    public long getId() {
        return id;
    }

    public int getNumInCircle() {
        return numInCircle;
    }

    public int getNumInMultipleCall() {
        return numInMultipleCall;
    }

    public String getAutoRecord() {
        return autoRecord;
    }

    public String getReceiveCallNemoNotification() {
        return receiveCallNemoNotification;
    }

    public String getReceiveWatchNemoNotification() {
        return receiveWatchNemoNotification;
    }

    public String getEnableAutoRecord() {
        return enableAutoRecord;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumInCircle(int numInCircle) {
        this.numInCircle = numInCircle;
    }

    public void setNumInMultipleCall(int numInMultipleCall) {
        this.numInMultipleCall = numInMultipleCall;
    }

    public void setAutoRecord(String autoRecord) {
        this.autoRecord = autoRecord;
    }

    public void setReceiveCallNemoNotification(String receiveCallNemoNotification) {
        this.receiveCallNemoNotification = receiveCallNemoNotification;
    }


    public void setReceiveWatchNemoNotification(String receiveWatchNemoNotification) {
        this.receiveWatchNemoNotification = receiveWatchNemoNotification;
    }

    public void setEnableAutoRecord(String enableAutoRecord) {
        this.enableAutoRecord = enableAutoRecord;
    }

    public String getNemoType() {
        return nemoType;
    }

    public void setNemoType(String nemoType) {
        this.nemoType = nemoType;
    }

    public String getUseMode() {
        return useMode;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    public void setHasObserverPermission(boolean hasObserverPermission) {
        this.hasObserverPermission = hasObserverPermission;
    }

    public boolean isDisableReminderIncall() {
        return disableReminderIncall;
    }

    public void setDisableReminderIncall(boolean disableReminderIncall) {
        this.disableReminderIncall = disableReminderIncall;
    }

    public boolean isContactObserverOnly() {
        return contactObserverOnly;
    }

    public void setContactObserverOnly(boolean contactObserverOnly) {
        this.contactObserverOnly = contactObserverOnly;
    }

    public boolean isObserverAutoMute() {
        return observerAutoMute;
    }

    public void setObserverAutoMute(boolean observerAutoMute) {
        this.observerAutoMute = observerAutoMute;
    }

    public boolean isDisableRecordWhenMonitor() {
        return disableRecordWhenMonitor;
    }

    public void setDisableRecordWhenMonitor(boolean disableRecordWhenMonitor) {
        this.disableRecordWhenMonitor = disableRecordWhenMonitor;
    }

    /**
     * The output is labelled NetConfig rather than Config, so log searches must use that prefix,
     * and every persisted field appears in it.
     */
    @Override
    public String toString() {
        return "NetConfig{" +
                "id=" + id +
                ", numInCircle=" + numInCircle +
                ", numInMultipleCall=" + numInMultipleCall +
                ", autoRecord='" + autoRecord + '\'' +
                ", receiveCallNemoNotification='" + receiveCallNemoNotification + '\'' +
                ", receiveWatchNemoNotification='" + receiveWatchNemoNotification + '\'' +
                ", enableAutoRecord='" + enableAutoRecord + '\'' +
                ", nemoType='" + nemoType + '\'' +
                ", useMode='" + useMode + '\'' +
                ", hasObserverPermission=" + hasObserverPermission +
                ", disableReminderIncall=" + disableReminderIncall +
                ", contactObserverOnly=" + contactObserverOnly +
                ", observerAutoMute=" + observerAutoMute +
                ", disableRecordWhenMonitor=" + disableRecordWhenMonitor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object with Java serialization, so every non-transient field travels.
     * CREATOR reads it back with readSerializable and casts it to Config, and the flags argument
     * is ignored.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeSerializable(this);
    }
}
