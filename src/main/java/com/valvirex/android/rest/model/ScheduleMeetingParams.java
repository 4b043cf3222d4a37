/*
 * Describes a scheduled meeting (times, title, recurrence fields, optional extras, participants
 * and calendars) and lets it travel between Android components as a Parcelable. writeToParcel
 * emits the fields in a fixed sequence, and the Parcel constructor reads them back in the same
 * sequence: first the twelve scalar values through the twelve-argument constructor, then extras,
 * participants and calendars. The nested ExtrasBean and ParticipantsBean follow the same pattern
 * with their own CREATOR objects. A change to any field's type or position must be made in writer
 * and reader together, or every later value is read wrongly.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScheduleMeetingParams implements Parcelable {

    private String address;
    private String conferenceNumber;
    private String customizedkey;
    private String details;
    private String id;
    private String location;
    private String periodContent;
    private String title;
    private long endTime;
    private long periodStartTime;
    private long startTime;
    /**
     * periodEndTime is an int while periodStartTime is a long, and the parcel code pairs them with
     * writeInt/readInt and writeLong/readLong; changing either type means changing both calls.
     */
    private int periodEndTime;
    private ExtrasBean extras;
    /**
     * Wildcard element type: writeList writes each element through Parcel.writeValue, so anything
     * stored here must be a type writeValue accepts, or writeToParcel throws a RuntimeException.
     */
    private List<?> calendars;
    private List<ParticipantsBean> participants;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself; after unparceling it is an ArrayList or null, whatever List
     * type was set before.
     */
    public List<?> getCalendars() {
        return calendars;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public String getCustomizedkey() {
        return customizedkey;
    }

    public String getDetails() {
        return details;
    }

    public long getEndTime() {
        return endTime;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public List<ParticipantsBean> getParticipants() {
        return participants;
    }

    public String getPeriodContent() {
        return periodContent;
    }

    public int getPeriodEndTime() {
        return periodEndTime;
    }

    public long getPeriodStartTime() {
        return periodStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCalendars(List<?> calendars) {
        this.calendars = calendars;
    }

    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public void setCustomizedkey(String customizedkey) {
        this.customizedkey = customizedkey;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParticipants(List<ParticipantsBean> participants) {
        this.participants = participants;
    }

    public void setPeriodContent(String periodContent) {
        this.periodContent = periodContent;
    }

    public void setPeriodEndTime(int periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public void setPeriodStartTime(long periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor's read order
        dest.writeString(this.id);
        dest.writeString(this.conferenceNumber);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.details);
        dest.writeString(this.customizedkey);
        dest.writeLong(this.periodStartTime);
        dest.writeInt(this.periodEndTime);
        dest.writeString(this.periodContent);
        dest.writeString(this.location);
        // writeParcelable records the class name before the contents so readParcelable can rebuild
        // an ExtrasBean; a null extras is written as a null marker and comes back as null.
        dest.writeParcelable(this.extras, flags);
        // writeList writes the size and then each element via writeValue; a null list is written
        // with size -1 and read back as null by readArrayList.
        dest.writeList(this.participants);
        dest.writeList(this.calendars);
    }

    public ScheduleMeetingParams() {
    }

    /**
     * Sets the twelve scalar fields and leaves extras, participants and calendars null; the Parcel
     * constructor relies on this and fills those three afterwards.
     */
    public ScheduleMeetingParams(String id, String conferenceNumber, long startTime, long endTime,
                                 String title, String address, String details, String customizedkey,
                                 long periodStartTime, int periodEndTime, String periodContent, String location) {
        this.id = id;
        this.conferenceNumber = conferenceNumber;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.address = address;
        this.details = details;
        this.customizedkey = customizedkey;
        this.periodStartTime = periodStartTime;
        this.periodEndTime = periodEndTime;
        this.periodContent = periodContent;
        this.location = location;
    }

    /**
     * Parameter order differs from parcel order: extras sits between customizedkey and
     * periodStartTime here, so arguments cannot be copied straight from the writeToParcel
     * sequence.
     */
    public ScheduleMeetingParams(String id, String conferenceNumber, long startTime, long endTime,
                                 String title, String address, String details, String customizedkey,
                                 ExtrasBean extras, long periodStartTime, int periodEndTime,
                                 String periodContent, List<ParticipantsBean> participants,
                                 List<?> calendars, String location) {
        this.id = id;
        this.conferenceNumber = conferenceNumber;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.address = address;
        this.details = details;
        this.customizedkey = customizedkey;
        this.extras = extras;
        this.periodStartTime = periodStartTime;
        this.periodEndTime = periodEndTime;
        this.periodContent = periodContent;
        this.participants = participants;
        this.calendars = calendars;
        this.location = location;
    }

    /**
     * Java evaluates the twelve arguments left to right, so the reads happen in the parameter
     * order of the twelve-argument constructor, which is the writing order from id to location.
     * For example, the third and fourth reads, both readLong, become startTime and endTime.
     */
    protected ScheduleMeetingParams(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(),
                in.readLong(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readLong(),
                in.readInt(), in.readString(), in.readString());
        // readParcelable needs a class loader that can find ExtrasBean, so the nested class's own
        // loader is passed.
        this.extras = in.readParcelable(ExtrasBean.class.getClassLoader());
        this.participants = in.readArrayList(ParticipantsBean.class.getClassLoader());
        // Elements are rebuilt with the outer class's loader, which matters only when calendars
        // holds Parcelable elements.
        this.calendars = in.readArrayList(ScheduleMeetingParams.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ScheduleMeetingParams> CREATOR = new Parcelable.Creator<ScheduleMeetingParams>() {
        @Override
        public ScheduleMeetingParams createFromParcel(Parcel source) {
            return new ScheduleMeetingParams(source);
        }

        @Override
        public ScheduleMeetingParams[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ScheduleMeetingParams[size];
        }
    };

    /**
     * Holds seven optional conference settings, all strings, parceled in declaration order.
     */
    public static class ExtrasBean implements Parcelable {


        private String mainImage;
        private String autoInvite;
        private String autoRecord;
        private String randomConferenceType;
        private String conferencePWD;
        private String conferenceControlPWD;
        private String enterpriseMeetingName;

        /**
         * Reads the seven strings in the same order writeToParcel writes them; a null written by
         * writeString comes back as null.
         */
        protected ExtrasBean(Parcel in) {
            this.mainImage = in.readString();
            this.autoInvite = in.readString();
            this.autoRecord = in.readString();
            this.randomConferenceType = in.readString();
            this.conferencePWD = in.readString();
            this.conferenceControlPWD = in.readString();
            this.enterpriseMeetingName = in.readString();
        }

        public String getAutoInvite() {
            return autoInvite;
        }

        public String getAutoRecord() {
            return autoRecord;
        }

        public String getConferenceControlPWD() {
            return conferenceControlPWD;
        }

        public String getConferencePWD() {
            return conferencePWD;
        }

        public String getEnterpriseMeetingName() {
            return enterpriseMeetingName;
        }

        public String getMainImage() {
            return mainImage;
        }

        public String getRandomConferenceType() {
            return randomConferenceType;
        }

        public void setAutoInvite(String autoInvite) {
            this.autoInvite = autoInvite;
        }

        public void setAutoRecord(String autoRecord) {
            this.autoRecord = autoRecord;
        }

        public void setConferenceControlPWD(String conferenceControlPWD) {
            this.conferenceControlPWD = conferenceControlPWD;
        }

        public void setConferencePWD(String conferencePWD) {
            this.conferencePWD = conferencePWD;
        }

        public void setEnterpriseMeetingName(String enterpriseMeetingName) {
            this.enterpriseMeetingName = enterpriseMeetingName;
        }

        public void setMainImage(String mainImage) {
            this.mainImage = mainImage;
        }

        public void setRandomConferenceType(String randomConferenceType) {
            this.randomConferenceType = randomConferenceType;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * A new field must be written here and read at the same position in the Parcel constructor
         * above, or every value after it shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mainImage);
            dest.writeString(this.autoInvite);
            dest.writeString(this.autoRecord);
            dest.writeString(this.randomConferenceType);
            dest.writeString(this.conferencePWD);
            dest.writeString(this.conferenceControlPWD);
            dest.writeString(this.enterpriseMeetingName);
        }

        public ExtrasBean() {
        }

        public static final Parcelable.Creator<ExtrasBean> CREATOR = new Parcelable.Creator<ExtrasBean>() {
            @Override
            public ExtrasBean createFromParcel(Parcel source) {
                return new ExtrasBean(source);
            }

            @Override
            public ExtrasBean[] newArray(int size) {
                return new ExtrasBean[size];
            }
        };
    }

    /**
     * The parcel order (id, number, name, type, deviceType, di) differs from the field declaration
     * order; only the parcel order must agree between writer and reader.
     */
    public static class ParticipantsBean implements Parcelable {


        private int deviceType;
        private long id;
        private String name;
        private String number;
        private int type;
        private String di;

        /**
         * Reads in the order writeToParcel writes: a long, two strings, two ints, then a string.
         */
        protected ParticipantsBean(Parcel in) {
            this.id = in.readLong();
            this.number = in.readString();
            this.name = in.readString();
            this.type = in.readInt();
            this.deviceType = in.readInt();
            this.di = in.readString();
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getDi() {
            return di;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six values whose types run long, string, string, int, int, string; swapping two
         * of the same type, such as name and number, would still read without error but put each
         * value in the other field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.number);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeInt(this.deviceType);
            dest.writeString(this.di);
        }

        /**
         * Leaves id, type and deviceType at zero and the three string fields null.
         */
        public ParticipantsBean() {
        }

        public static final Parcelable.Creator<ParticipantsBean> CREATOR = new Parcelable.Creator<ParticipantsBean>() {
            @Override
            public ParticipantsBean createFromParcel(Parcel source) {
                return new ParticipantsBean(source);
            }

            @Override
            public ParticipantsBean[] newArray(int size) {
                return new ParticipantsBean[size];
            }
        };
    }
}
