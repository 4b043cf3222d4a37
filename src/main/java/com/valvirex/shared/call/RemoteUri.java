package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.shared.DeviceType;

import java.io.Serializable;

/**
 * Remote uri descriptor
 * 
 * 
 */
public final class RemoteUri implements Parcelable, Serializable {

	/** Separator between the uri value and the device type. */
	public static final String SEPARATOR = "@";

	private static final long serialVersionUID = -2299030547953697247L;
	
	/** This class encode/decode the "number@HARD" style parts */
	private String uri;
	private DeviceType remoteType;
	private String uriValue;
	
	/** Try to parse a uri string into a RemoteUri instance.
	 * 
	 * @param uri String such as "number@HARD"
	 */
	public RemoteUri(String uri) {
		// The uri must contain "@", or elements[1] throws ArrayIndexOutOfBoundsException. Text
		// after a second "@" is ignored.
		String[] elements = uri.split(SEPARATOR);

		// Kept verbatim, so it can differ from generateUri's output for the same parts. Lowercase
		// type names are one example.
		this.uri = uri;
		this.uriValue = elements[0];
		// Case-sensitive lookup. An unknown type name becomes HARD.
		this.remoteType = DeviceType.nameOf(elements[1]);
	}

	/**
	 * Construct with a member's e164 and  it's type
	 * @param uriValue memeber's e164
	 * @param remoteType member's device type, such as HARD, SOFT, BRUCE, H323
	 */
	public RemoteUri(String uriValue, DeviceType remoteType){
		this.uriValue = uriValue;
		this.remoteType = remoteType;
		
		this.uri = generateUri(uriValue, remoteType);
	}
	
	public RemoteUri(String uriValue, int deviceType) {
		this.uriValue = uriValue;
		this.remoteType = DeviceType.valueOf(deviceType);
		this.uri = generateUri(uriValue, remoteType);
	}

	/**
	 * Get uri value from uri string
	 *
	 * @param uri uri string, such as "number@HARD"
	 * @return uri value, such as "number"
	 */
	public static String getUriValue(String uri) {
		try {
			// A null uri returns null. A uri without "@" returns the whole string.
			return uri.split(SEPARATOR)[0];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Combine uri value and device type to whole uri
	 *
	 * @param uriValue uri value, such as "number"
	 * @param remoteType such as HARD from enum DeviceType
	 * @return whole uri, such as "number@HARD"
	 */
	public static String generateUri(String uriValue, DeviceType remoteType) {
		// Throws NullPointerException if uriValue or remoteType is null.
		return uriValue.concat(SEPARATOR).concat(remoteType.toString());
	}

	/**
	 * Get remote device type from whole uri
	 * 
	 * @param uri whole uri, such as number@HARD
	 * @return remote device type
	 */
	public static DeviceType getRemoteTypeByUri(String uri) {
		try {
			String[] elements = uri.split(SEPARATOR);
			for (DeviceType t : DeviceType.values()) {
				// Case-insensitive here, unlike the constructor. A null uri, a missing "@" or an
				// unknown name all give SOFT.
				if (elements[1].equalsIgnoreCase(t.name())) {
					return t;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DeviceType.SOFT;
	}
	
	public static boolean isSoft(String uri) {
		return getRemoteTypeByUri(uri) == DeviceType.SOFT;
	}
	
	public DeviceType getRemoteType() {
		return remoteType;
	}
	
	/**
	 * Does not update uri, so getUri can disagree with the fields. equals compares all three.
	 */
	public void setRemoteType(DeviceType remoteType) {
		this.remoteType = remoteType;
	}
	
	public String getUriValue() {
		return uriValue;
	}
	
	public void setUriValue(String uriValue) {
		this.uriValue = uriValue;
	}
	
	public String getUri() {
		return uri;
	}
	
	@Override
	public String toString() {
		return "RemoteUri [uri=" + uri + ", remoteType=" + remoteType 
				+ ", uriValue=" + uriValue + "]";
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		RemoteUri that = (RemoteUri) o;
		
		if (remoteType != that.remoteType) {
			return false;
		}
		if (uri == null) {
			if (that.uri != null) {
				return false;
			}
		} else if (!uri.equals(that.uri)) {
			return false;
		}
		return uriValue == null ? that.uriValue == null : uriValue.equals(that.uriValue);
	}

	@Override
	public int hashCode() {
		int result = remoteType == null ? 0 : remoteType.hashCode();
		result = 31 * result + (uri == null ? 0 : uri.hashCode());
		result = 31 * result + (uriValue == null ? 0 : uriValue.hashCode());
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole object travels through Java serialization, so serialVersionUID must stay fixed
		// for readSerializable to succeed.
		dest.writeSerializable(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<RemoteUri> CREATOR = new Creator<RemoteUri>() {
		@Override
		public RemoteUri createFromParcel(Parcel source) {
			return (RemoteUri) source.readSerializable();
		}
		
		@Override
		public RemoteUri[] newArray(int size) {
			return new RemoteUri[size];
		}
	};

}
