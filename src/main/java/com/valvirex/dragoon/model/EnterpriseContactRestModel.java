/*
 * Holds one contact-list payload: a version value vs, two EnterpriseContact lists contactUs and
 * contactDs, and an EnterpriseAdmin. It is parceled by writing the whole object as one
 * Serializable. For that to succeed, every nested object, including each list element and the
 * admin, must itself be Serializable.
 */
package com.valvirex.dragoon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.EnterpriseAdmin;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口数据对应的model类
 */

public class EnterpriseContactRestModel implements Parcelable, Serializable {

    private long vs;
    private ArrayList<EnterpriseContact> contactUs;
    private ArrayList<EnterpriseContact> contactDs;
    private EnterpriseAdmin admin;

    public long getVs() {
        return vs;
    }

    public void setVs(long vs) {
        this.vs = vs;
    }

    public ArrayList<EnterpriseContact> getContactUs() {
        return contactUs;
    }

    public void setContactUs(ArrayList<EnterpriseContact> contactUs) {
        this.contactUs = contactUs;
    }

    public ArrayList<EnterpriseContact> getContactDs() {
        return contactDs;
    }

    public void setContactDs(ArrayList<EnterpriseContact> contactDs) {
        this.contactDs = contactDs;
    }

    public EnterpriseAdmin getAdmin() {
        return admin;
    }

    public void setAdmin(EnterpriseAdmin admin) {
        this.admin = admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as Java serialization rather than field by field; flags are not
        // consulted.
        dest.writeSerializable(this);
    }

    public static final Creator<EnterpriseContactRestModel> CREATOR = new Creator<EnterpriseContactRestModel>() {
        public EnterpriseContactRestModel createFromParcel(Parcel in) {
            // Must stay paired with writeToParcel. It reads back the single serialized object and
            // casts it.
            return (EnterpriseContactRestModel)in.readSerializable();
        }

        @Override
        public EnterpriseContactRestModel[] newArray(int i) {
            return new EnterpriseContactRestModel[i];
        }
    };
}
