/*
 * Holds ten string values for a share reply: numbers, a password, several URLs, a scheme string
 * and a display name. It can cross Android process and component boundaries as a Parcelable, and
 * is also marked Serializable. The Parcel constructor and writeToParcel must handle the ten fields
 * in the same order, number first and inviteAppUrl last. CREATOR is the entry point that rebuilds
 * an instance from a Parcel.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareConfResponse implements Parcelable, Serializable {

    private String number;
    private String password;
    private String shareUrl;
    private String inviteUrl;
    private String invokSchema;
    private String displayName;
    private String linkNumber;
    private String pstnNumber;
    private String voiceNumber;
    /**
     * 邀请夯内部链接
     */
    private String inviteAppUrl;

    /**
     * Protected, so code outside the package and its subclasses gets an instance from CREATOR.
     * readString yields null for a field written as null, so nulls survive the round trip.
     * Inserting a field means adding its read here and its write in writeToParcel at the same
     * position, otherwise every later field shifts into the wrong slot.
     */
    protected ShareConfResponse(Parcel in) {
        number = in.readString();
        password = in.readString();
        shareUrl = in.readString();
        inviteUrl = in.readString();
        invokSchema = in.readString();
        displayName = in.readString();
        linkNumber = in.readString();
        pstnNumber = in.readString();
        voiceNumber = in.readString();
        inviteAppUrl = in.readString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInviteAppUrl() {
        return inviteAppUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getInvokSchema() {
        return invokSchema;
    }

    public String getLinkNumber() {
        return linkNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }

    public String getPstnNumber() {
        return pstnNumber;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVoiceNumber() {
        return voiceNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setInviteAppUrl(String inviteAppUrl) {
        this.inviteAppUrl = inviteAppUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public void setInvokSchema(String invokSchema) {
        this.invokSchema = invokSchema;
    }

    public void setLinkNumber(String linkNumber) {
        this.linkNumber = linkNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPstnNumber(String pstnNumber) {
        this.pstnNumber = pstnNumber;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVoiceNumber(String voiceNumber) {
        this.voiceNumber = voiceNumber;
    }

    public static final Creator<ShareConfResponse> CREATOR = new Creator<ShareConfResponse>() {
        @Override
        public ShareConfResponse createFromParcel(Parcel in) {
            // writeToParcel stores each field in the order the constructor reads them
            return new ShareConfResponse(in);
        }

        @Override
        public ShareConfResponse[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcel needs when it reads
            // typed arrays.
            return new ShareConfResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which holds since only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(password);
        dest.writeString(shareUrl);
        dest.writeString(inviteUrl);
        dest.writeString(invokSchema);
        dest.writeString(displayName);
        dest.writeString(linkNumber);
        dest.writeString(pstnNumber);
        dest.writeString(voiceNumber);
        dest.writeString(inviteAppUrl);
    }
}
