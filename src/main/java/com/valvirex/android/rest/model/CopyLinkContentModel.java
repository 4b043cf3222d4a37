/*
 * Carries ten strings about a shareable call link across Android components using an explicit
 * Parcel layout rather than Java serialization. writeToParcel writes the fields in one fixed
 * order, and the protected Parcel constructor reads them back in that same order. CREATOR builds
 * each instance through that constructor.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CopyLinkContentModel implements Parcelable, Serializable {
    private String number;
    private String password;
    private String shareUrl;
    private String inviteUrl;
    private String invokSchema;
    private String displayName;
    private String linkNumber;
    private String pstnNumber;
    private String voiceNumber;

    private String inviteAppUrl;

    /**
     * Calls the Parcel constructor instead of readSerializable, so the parcel content follows the
     * field order used by writeToParcel.
     */
    public static final Creator<CopyLinkContentModel> CREATOR = new Creator<CopyLinkContentModel>() {

        public CopyLinkContentModel createFromParcel(Parcel parcel) {
            return new CopyLinkContentModel(parcel);
        }

        public CopyLinkContentModel[] newArray(int size) {
            return new CopyLinkContentModel[size];
        }
    };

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

    /**
     * Reads by position: each readString takes the next string in the order writeToParcel wrote
     * them, number first and inviteAppUrl last. If a field is added in one method but not at the
     * same position in the other, every later value shifts, and for example the password would
     * land in shareUrl.
     */
    protected CopyLinkContentModel(Parcel parcel){
        this.number = parcel.readString();
        this.password = parcel.readString();
        this.shareUrl = parcel.readString();
        this.inviteUrl = parcel.readString();
        this.invokSchema = parcel.readString();
        this.displayName = parcel.readString();
        this.linkNumber = parcel.readString();
        this.pstnNumber = parcel.readString();
        this.voiceNumber = parcel.readString();
        this.inviteAppUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Parcel.writeString accepts null and readString returns it as null, so fields that were
        // never set round-trip as null.
        out.writeString(this.number);
        out.writeString(this.password);
        out.writeString(this.shareUrl);
        out.writeString(this.inviteUrl);
        out.writeString(this.invokSchema);
        out.writeString(this.displayName);
        out.writeString(this.linkNumber);
        out.writeString(this.pstnNumber);
        out.writeString(this.voiceNumber);
        // Written last to match the read order. New fields must be appended to both this method
        // and the constructor together.
        out.writeString(this.inviteAppUrl);
    }
}
