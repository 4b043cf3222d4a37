package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Binds an e-mail address to the account of a phone number (sent as the JSON body of the bind request).
 */
public class BindEmailParam implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private String cellPhone;
    private String email;

    public BindEmailParam() {
    }

    public BindEmailParam(String cellPhone, String email) {
        this.cellPhone = cellPhone;
        this.email = email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public static final Creator<BindEmailParam> CREATOR = new Creator<BindEmailParam>() {
        public BindEmailParam createFromParcel(Parcel source) {
            return (BindEmailParam) source.readSerializable();
        }

        public BindEmailParam[] newArray(int size) {
            return new BindEmailParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
