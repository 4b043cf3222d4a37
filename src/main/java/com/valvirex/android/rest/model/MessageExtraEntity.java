/*
 * Holds the extra payload attached to a message: applicant and enterprise ids, status and read
 * flags, a sender phone and name, a praise record and a list of Lesson entries with start and end
 * times. Instances move between Android components as a Parcel. writeToParcel writes the fields
 * one by one, and the protected Parcel constructor that CREATOR calls reads them back in the same
 * order. Lesson follows the same scheme for its five fields. Both classes also implement
 * Serializable, so they can travel through Java serialization as well.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MessageExtraEntity implements Serializable,Parcelable{

    private long applyUserProfileId;
    private String enterpriseId;
    /**
     * This list, scheduled, startDate, teacherList and userPushPlanItemId are not written by
     * writeToParcel, so an instance rebuilt through CREATOR holds null, false or 0 for them.
     */
    private List<Lesson> lessonList;
    private boolean scheduled;
    private long startDate;
    private int status;
    private int readStatus;
    private String source;


    /**
     * Boxed so it can be null; writeToParcel stores it with writeValue, which records a type tag
     * first and so accepts null, unlike writeLong.
     */
    private Long praiseUserId;
    private String praiseAvator;
    private String praiseName;
    private long praiseTime;

    /**
     * No-argument constructor for building an instance and filling it through the setters; the
     * protected Parcel constructor is the other way to create one.
     */
    public MessageExtraEntity() {
    }

    public String getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(String teacherList) {
        this.teacherList = teacherList;
    }

    private String teacherList;

    public String getUserPushPlanItemId() {
        return userPushPlanItemId;
    }

    public void setUserPushPlanItemId(String userPushPlanItemId) {
        this.userPushPlanItemId = userPushPlanItemId;
    }

    private String userPushPlanItemId;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getStatus() {
        return status;
    }


    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    private String userPhone;
    private String realName;

    public List<Lesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<Lesson> lessonList) {
        this.lessonList = lessonList;
    }

    public long getApplyUserProfileId() {
        return applyUserProfileId;
    }

    public void setApplyUserProfileId(long applyUserProfileId) {
        this.applyUserProfileId = applyUserProfileId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPraiseAvator() {
        return praiseAvator;
    }

    public void setPraiseAvator(String praiseAvator) {
        this.praiseAvator = praiseAvator;
    }

    public String getPraiseName() {
        return praiseName;
    }

    public void setPraiseName(String praiseName) {
        this.praiseName = praiseName;
    }

    public Long getPraiseUserId() {
        return praiseUserId;
    }

    public void setPraiseUserId(Long praiseUserId) {
        this.praiseUserId = praiseUserId;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

    /**
     * A static nested class, so a Lesson holds no reference to an enclosing MessageExtraEntity
     * and can carry the static CREATOR that Parcelable requires.
     */
    public static class Lesson implements Parcelable, Serializable {
        private String lessonName;
        private long startTime;
        private long endTime;
        private String cloudMeetingNumber;
        private String remark;

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getCloudMeetingNumber() {
            return cloudMeetingNumber;
        }

        public void setCloudMeetingNumber(String cloudMeetingNumber) {
            this.cloudMeetingNumber = cloudMeetingNumber;
        }

        /**
         * Returns 0 because a Lesson writes no file descriptors into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel carries no field names, so the constructor below must read lessonName,
         * startTime, endTime, cloudMeetingNumber and remark in exactly this order; swapping two
         * writes would shift every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lessonName);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeString(this.cloudMeetingNumber);
            dest.writeString(this.remark);
        }

        /**
         * Reads the values in the order writeToParcel wrote them; a string written as null reads
         * back as null.
         */
        protected Lesson(Parcel in) {
            this.lessonName = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.cloudMeetingNumber = in.readString();
            this.remark = in.readString();
        }

        /**
         * Parcelable requires a public static field with this exact name. createFromParcel
         * delegates to the Parcel constructor, and newArray returns an array of the requested size
         * with null entries.
         */
        public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {
            @Override
            public Lesson createFromParcel(Parcel source) {
                return new Lesson(source);
            }

            @Override
            public Lesson[] newArray(int size) {
                return new Lesson[size];
            }
        };

        @Override
        public String toString() {
            // The CREATOR term prints the one shared factory object, so it is the same for every
            // Lesson.
            return "Lesson{" +
                    "lessonName='" + lessonName + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", cloudMeetingNumber='" + cloudMeetingNumber + '\'' +
                    ", remark='" + remark + '\'' +
                    ", CREATOR=" + CREATOR +
                    '}';
        }
    }

    /**
     * Returns 0: writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven fields in a fixed order, from applyUserProfileId to praiseTime. A new field
     * must go at the same position here and in the Parcel constructor, or every value after it is
     * read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.applyUserProfileId);
        dest.writeString(this.enterpriseId);
        dest.writeInt(this.status);
        dest.writeString(this.userPhone);
        dest.writeInt(this.readStatus);
        dest.writeString(this.realName);
        dest.writeString(this.source);
        // The tag written by writeValue lets a null praiseUserId come back as null rather than 0.
        dest.writeValue(this.praiseUserId);
        dest.writeString(this.praiseAvator);
        dest.writeString(this.praiseName);
        dest.writeLong(this.praiseTime);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them: applyUserProfileId first and
     * praiseTime last.
     */
    protected MessageExtraEntity(Parcel in) {
        this.applyUserProfileId = in.readLong();
        this.enterpriseId = in.readString();
        this.status = in.readInt();
        this.userPhone = in.readString();
        this.readStatus = in.readInt();
        this.realName = in.readString();
        this.source = in.readString();
        // readValue returns an Object, which is cast back to Long; a value written as null reads
        // back as null.
        this.praiseUserId = (Long)in.readValue(Long.class.getClassLoader());
        this.praiseAvator = in.readString();
        this.praiseName = in.readString();
        this.praiseTime = in.readLong();
    }

    /**
     * The framework looks this factory up by name. createFromParcel hands the Parcel to the
     * protected constructor, and newArray returns an array with null entries.
     */
    public static final Parcelable.Creator<MessageExtraEntity> CREATOR = new Parcelable.Creator<MessageExtraEntity>() {
        @Override
        public MessageExtraEntity createFromParcel(Parcel source) {
            return new MessageExtraEntity(source);
        }

        @Override
        public MessageExtraEntity[] newArray(int size) {
            return new MessageExtraEntity[size];
        }
    };
}
