/*
 * Pairs a participant id with a weight and a view id. The WEIGHT_ constants give three standard
 * weights, though weight is a plain int. Instances are parcelled by writing themselves as one
 * Serializable.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoStreamRequest implements Serializable, Parcelable {

	private static final long serialVersionUID = -8121658603120218616L;

	 /**
     * small picture flag.
     */
    public static final int WEIGHT_SMALL = 180;

    /**
     * middle picture flag.
     */
    public static final int WEIGHT_MIDDLE = 360;

    /**
     * big picture flag.
     */
    public static final int WEIGHT_BIG = 720;


	private int participantId;

	private int weight;
	public int getParticipantId() {
		return participantId;
	}

	public int getViewId() {
		return viewId;
	}

	public int getWeight() {
		return weight;
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	/**
	 * Any int is stored; nothing limits it to WEIGHT_SMALL, WEIGHT_MIDDLE or WEIGHT_BIG.
	 */
	public void setWeight(int level) {
		this.weight = level;
	}


	private int viewId;

	public VideoStreamRequest(int part,int weight){
		// viewId defaults to 0 when not given, so new VideoStreamRequest(5, WEIGHT_BIG) holds
		// participant 5, weight 720 and view 0.
		this(part,weight,0);
	}

	public VideoStreamRequest(int part,int weight,int viewId){
		this.participantId = part;
		this.weight = weight;
		this.viewId = viewId;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// Paired with readSerializable in CREATOR: the fields travel through Java serialization
		// rather than separate parcel writes.
		out.writeSerializable(this);
	}
	public static final Creator<VideoStreamRequest> CREATOR = new Creator<VideoStreamRequest>() {

		@Override
		public VideoStreamRequest createFromParcel(Parcel in) {
			return (VideoStreamRequest) in.readSerializable();
		}

		@Override
		public VideoStreamRequest[] newArray(int size) {
			return new VideoStreamRequest[size];
		}
	};
}
