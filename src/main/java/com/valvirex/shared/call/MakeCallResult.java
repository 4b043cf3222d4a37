/*
 * Carries the outcome of placing a call: a success flag, a call index and, on failure, a reason
 * taken from FailureType. The two static factories set the flag, and Failure also sets the reason.
 * The object is parcelled by writing itself as one Serializable, which CREATOR reads back.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MakeCallResult implements Serializable, Parcelable {

	public enum FailureType {
		UN_KNOWN,
		NO_NETWORK,
		NO_CALL_CONFIG,
		PUSH_MODULE_NOT_ACTIVE
	}




	/**
	 * Sets only the flag and the reason, so callIndex stays 0 until setCallIndex is called.
	 */
	public static MakeCallResult Failure(FailureType reason) {
		MakeCallResult res = new MakeCallResult();
		res.setSucceed(false);
		res.setReason(reason);
		return res;
	}
	/**
	 * reason stays null here, so getReason returns null for a success unless setReason is called
	 * later.
	 */
	public static MakeCallResult Succeed() {
		MakeCallResult res = new MakeCallResult();
		res.setSucceed(true);
		return res;
	}
	private static final long serialVersionUID = 148212040704013796L;
	private boolean succeed;
	private int callIndex;
	private FailureType reason;

	public int getCallIndex() {
		return callIndex;
	}

	public FailureType getReason() {
		return reason;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setCallIndex(int callIndex) {
		this.callIndex = callIndex;
	}
	public void setReason(FailureType reason) {
		this.reason = reason;
	}
	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}
	@Override
	public String toString() {
		return "MakeCallResult [succeed=" + succeed + ", callIndex=" + callIndex
				+ ", reason=" + reason + "]";
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The whole object goes in as one Serializable value, so createFromParcel must read it
		// back with readSerializable; the two calls form a pair.
		out.writeSerializable(this);
	}

	public static final Creator<MakeCallResult> CREATOR = new Creator<MakeCallResult>() {

		@Override
		public MakeCallResult createFromParcel(Parcel in) {
			return (MakeCallResult) in.readSerializable();
		}

		@Override
		public MakeCallResult[] newArray(int size) {
			return new MakeCallResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
