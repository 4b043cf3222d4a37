/*
 * Pairs a number value with a ClientPlatform in the form value@PLATFORM. It is built either from
 * the joined string, which is split on the separator, or from the two parts, which generateUri
 * joins; both constructors fill uri, uriValue and remoteType. The static helpers parse a string
 * without building an object and turn errors into a default. Equality and hashing use all three
 * fields, and parceling serializes the whole object.
 */
package com.valvirex.dragoon.api.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.dragoon.api.platform.ClientPlatform;

import java.io.Serializable;

/**
 * 对端Uri
 * 
 */
public final class RemoteUri implements Parcelable,Serializable {
    /**
     * 分隔符
     */
    public static final String SEPARATOR = "@";

    private static final long serialVersionUID = -2299030547953697247L;

    public RemoteUri(String uri) {
        // The value is the text before the first @ and the platform the text after it; "123" and
        // "123@" both throw ArrayIndexOutOfBoundsException at index 1. A null uri throws
        // NullPointerException, and a suffix that is not a ClientPlatform constant name fails in
        // valueOf.
        String[] uriSplits = uri.split(SEPARATOR);
        this.uri = uri;
        this.uriValue = uriSplits[0];
        this.remoteType = ClientPlatform.valueOf(uriSplits[1]);
        
    }

    public RemoteUri(String uriValue, ClientPlatform remoteType) {
        this.uriValue = uriValue;
        this.remoteType = remoteType;
        this.uri = generateUri(uriValue, remoteType);
    }
    
    public static String getUriValue(String uri) {
        String uriValue = null;
        try {
            // A null uri's NullPointerException is caught and null is returned; otherwise the text
            // before the first @ comes back, e.g. "1001@SOFT" gives "1001".
            String[] uriSplits = uri.split(SEPARATOR);
            uriValue = uriSplits[0];
        } catch (Exception e) {
            // do nothing
        }
        return uriValue;
    }

    public static String generateUri(String numVal,ClientPlatform type) {
        return numVal.concat(SEPARATOR).concat(type.toString());
    }
    
    public static ClientPlatform getRemoteTypeByUri(String uri) {
    	ClientPlatform remoteType = ClientPlatform.SOFT;
    	try {
    		String[] uriSplits = uri.split(SEPARATOR);
    		// The suffix is matched case-insensitively against three words; "1001@hard" gives
    		// HARD, while "1001", a null uri or an unknown suffix all leave the SOFT default.
    		if (uriSplits[1].equalsIgnoreCase("soft")) {
    			remoteType = ClientPlatform.SOFT;
    		} else if (uriSplits[1].equalsIgnoreCase("hard")) {
    			remoteType = ClientPlatform.HARD;
    		} else if (uriSplits[1].equalsIgnoreCase("nemono")) {
    			remoteType = ClientPlatform.NEMONO;
    		}
    	} catch (Exception e) {
    		// return soft
		}
    	
    	return remoteType;
    }
    /**
     * uri最初形式
     */
    private String uri;
    /**
     * 当前的uri号码类型
     */
    private ClientPlatform remoteType;
    /**
     * uri号码类型的号码值
     */
    private String uriValue;

    public ClientPlatform getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(ClientPlatform remoteType) {
        // Only this field changes; uri keeps its old text, and equals compares both.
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
        return "RemoteUri [uri=" + uri + ", remoteType=" + remoteType + ", uriValue=" + uriValue
                + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoteUri other = (RemoteUri) obj;
        if (remoteType != other.remoteType)
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        if (uriValue == null ? other.uriValue != null : !uriValue.equals(other.uriValue))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((remoteType == null) ? 0 : remoteType.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((uriValue == null) ? 0 : uriValue.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
        
    }

    /**
     * 序列化
     */
    public static final Parcelable.Creator<RemoteUri> CREATOR = new Creator<RemoteUri>() {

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
