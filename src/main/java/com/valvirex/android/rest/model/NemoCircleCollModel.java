/*
 * Describes one entry in a circle member list. A Type says whether the entry is a user, a device
 * (NEMO) or an action, alongside the matching UserProfile or UserDevice, an ActionType of ADD or
 * DELETE, and flags for manager, in-call and three action modes. Each constructor fills only the
 * subset of fields its kind of entry needs. The object parcels itself as one serialized value, so
 * the whole object graph crosses with it.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Nemo circle collection model.
 */
public class NemoCircleCollModel implements Serializable, Parcelable {

    /**
     * Type class.
     */
    public enum Type {
        USER, NEMO, ACTION
    }

    /**
     * Action Type class.
     */
    public enum ActionType {
        ADD, DELETE
    }

    /**
     * Kept fixed so a serialized instance read back by CREATOR matches this class; changing it
     * makes reading data written with the old value fail.
     */
    private static final long serialVersionUID = 8439938177052776177L;

    private NemoCircleCollModel.Type type;

    private NemoCircleCollModel.ActionType actionType;

    private UserDevice userDevice;

    private UserProfile userProfile;

    private boolean manager;

    private boolean Incalling = false;

    private boolean actionPrivacyMode;

    private boolean actionAddOtherMode = false;

    private boolean actionRemoveMode;

    /**
     * Sets only type and actionType; userDevice and userProfile stay null, so getDataId returns 0
     * for such an entry.
     */
    public NemoCircleCollModel(Type type, ActionType actionType) {
        this.type = type;
        this.actionType = actionType;
    }

    public NemoCircleCollModel(Type type, UserProfile userProfile, boolean actionPrivacyMode) {
        this.type = type;
        this.userProfile = userProfile;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public NemoCircleCollModel(Type type, UserProfile userProfile, boolean manager,
            boolean actionPrivacyMode) {
        this.type = type;
        this.userProfile = userProfile;
        this.manager = manager;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public NemoCircleCollModel(Type type, UserDevice userDevice, boolean actionPrivacyMode) {
        this.type = type;
        this.userDevice = userDevice;
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Prefers the device id when both are set, and returns 0 when neither is, as for an entry
     * built with the (Type, ActionType) constructor.
     */
    public long getDataId() {
        long id = 0L;
        if (null != userDevice) {
            id = userDevice.getId();
        } else if (null != userProfile) {
            id = userProfile.getId();
        }
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getTypeString() {
        return getType().toString().toLowerCase(Locale.US);
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isActionAddOtherMode() {
        return actionAddOtherMode;
    }

    public boolean isActionPrivacyMode() {
        return actionPrivacyMode;
    }

    public boolean isActionRemoveMode() {
        return actionRemoveMode;
    }

    public boolean isIncalling() {
        return Incalling;
    }

    public boolean isManager() {
        return manager;
    }

    public void setActionAddOtherMode(boolean actionAddOtherMode) {
        this.actionAddOtherMode = actionAddOtherMode;
    }

    public void setActionPrivacyMode(boolean actionPrivacyMode) {
        this.actionPrivacyMode = actionPrivacyMode;
    }

    public void setActionRemoveMode(boolean actionRemoveMode) {
        this.actionRemoveMode = actionRemoveMode;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setIncalling(boolean incalling) {
        Incalling = incalling;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, including userDevice and userProfile, into the Parcel.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<NemoCircleCollModel> CREATOR = new Parcelable.Creator<NemoCircleCollModel>() {
        @Override
        public NemoCircleCollModel createFromParcel(Parcel in) {
            // Casts the deserialized Object back; the result is a new copy, not the instance that
            // was written.
            return (NemoCircleCollModel) in.readSerializable();
        }

        @Override
        public NemoCircleCollModel[] newArray(int size) {
            return new NemoCircleCollModel[size];
        }
    };
}
