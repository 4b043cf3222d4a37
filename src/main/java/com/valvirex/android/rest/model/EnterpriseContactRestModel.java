/*
 * Holds an enterprise contact payload: a long vs value, an EnterpriseAdmin and two contact lists.
 * It crosses components by Java-serializing the whole object into a Parcel, and CREATOR casts it
 * back.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.data.EnterpriseAdmin;
import com.valvirex.android.data.EnterpriseContact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description:企业联系人
 */

public class EnterpriseContactRestModel implements Serializable, Parcelable {

    private long vs;

    private EnterpriseAdmin admin;

    /**
     * Declared as ArrayList, a Serializable type, so both lists serialize with the object, and
     * each EnterpriseContact inside must be Serializable too.
     */
    private ArrayList<EnterpriseContact> contactDs;

    private ArrayList<EnterpriseContact> contactUs;

    /**
     * The getters return the stored admin and lists themselves, so a caller's changes alter this
     * object, and a list is null if it was never set.
     */
    public EnterpriseAdmin getAdmin() {
        return admin;
    }

    public ArrayList<EnterpriseContact> getContactDs() {
        return contactDs;
    }

    public ArrayList<EnterpriseContact> getContactUs() {
        return contactUs;
    }

    public long getVs() {
        return vs;
    }

    public void setAdmin(EnterpriseAdmin admin) {
        this.admin = admin;
    }

    public void setContactDs(ArrayList<EnterpriseContact> contactDs) {
        this.contactDs = contactDs;
    }

    public void setContactUs(ArrayList<EnterpriseContact> contactUs) {
        this.contactUs = contactUs;
    }

    public void setVs(long vs) {
        this.vs = vs;
    }

    public static final Creator<EnterpriseContactRestModel> CREATOR = new Creator<EnterpriseContactRestModel>() {


        @Override
        public EnterpriseContactRestModel createFromParcel(Parcel source) {
            return (EnterpriseContactRestModel) source.readSerializable();
        }

        @Override
        public EnterpriseContactRestModel[] newArray(int size) {
            return new EnterpriseContactRestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes admin and both lists along with the object, so a long contact list makes a
        // large parcel, and the flags argument is ignored.
        dest.writeSerializable(this);
    }
}
