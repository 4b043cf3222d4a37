/*
 * Rebuilds an EnterpriseContactUser by casting the Serializable that writeToParcel stored, and
 * allocates typed arrays for the platform.
 */
package com.valvirex.dragoon.db.po;

import android.os.Parcel;
import android.os.Parcelable;

final class EnterpriseContactUserCreator implements
		Parcelable.Creator<EnterpriseContactUser> {
	@Override
	public EnterpriseContactUser createFromParcel(final Parcel source) {
		return (EnterpriseContactUser) source.readSerializable();
	}

	@Override
	public EnterpriseContactUser[] newArray(final int size) {
		return new EnterpriseContactUser[size];
	}
}
