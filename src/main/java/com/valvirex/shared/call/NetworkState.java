/*
 * Describes the state of a network connection: its type, IP address, SSID, gateway, signal level,
 * hidden access point flag and, for mobile links, a coarse generation class. The nested enums turn
 * raw inputs into these values. NetworkType parses a type name. MobileNetworkClass maps a
 * TelephonyManager network type code, and for the 3G group it also reads the SIM operator through
 * a Context. Equality and hashing cover only the type, address, SSID, gateway and hidden flag,
 * with strings compared without regard to case. Instances are parcelled by writing the whole
 * object as one Serializable.
 */
package com.valvirex.shared.call;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import java.io.Serializable;

public class NetworkState implements Serializable, Parcelable {
    private static final long serialVersionUID = -1455444092745093262L;


    public static final String NETWORK_UNAVAILABLE = "Unavailable";
    private NetworkType mType = NetworkType.UN_KNOWN;
    private String mIpaddr = "";
    private String mssid = "";
    private int mSignalLevel = 0;
    private String mGateWay = "";
    private boolean hiddenAP = false;
    private MobileNetworkClass mobileNetworkClass = MobileNetworkClass.CLASS_UNKNOWN;

    public enum NetworkType {
        UN_KNOWN, WIFI, MOBILE, ETHERNET;

        public static NetworkType fromString(String t) {
            NetworkType type = UN_KNOWN;
            // Null or empty text gives UN_KNOWN. Matching is case-insensitive, and any other text
            // falls through to ETHERNET, so "wifi" gives WIFI while "lte" gives ETHERNET.
            if (t != null && !t.equals("")) {
                if (t.equalsIgnoreCase("WIFI")) {
                    type = NetworkType.WIFI;
                } else if (t.equalsIgnoreCase("MOBILE")) {
                    type = NetworkType.MOBILE;
                } else {
                    type = NetworkType.ETHERNET;
                }
            }
            return type;
        }
    }

    /**
     * this is used for call's mobile network type
     */
    public enum MobileNetworkClass {
        CLASS_UNKNOWN, CLASS_2G, CLASS_3G, CLASS_3G_CHINA_MOBILE, CLASS_4G;

        public static MobileNetworkClass getNetworkClass(Context context, int networkType) {
            // Groups network type codes by generation: five 2G codes, ten 3G codes, and LTE alone
            // as 4G. Every other code, including NETWORK_TYPE_UNKNOWN, maps to CLASS_UNKNOWN.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return MobileNetworkClass.CLASS_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    // Only the 3G group consults the SIM, so context is used only for these codes
                    // and the other branches never touch it.
                    return isChinaMobile(context) ? MobileNetworkClass.CLASS_3G_CHINA_MOBILE : MobileNetworkClass.CLASS_3G ;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return MobileNetworkClass.CLASS_4G;
                default:
                    return MobileNetworkClass.CLASS_UNKNOWN;
            }
        }

        private static boolean isChinaMobile(Context context) {
            Object mTm = context.getSystemService(Context.TELEPHONY_SERVICE);
            // If the service lookup does not return a TelephonyManager, for example when it
            // returns null, the answer is false rather than an exception.
            if(mTm instanceof TelephonyManager){
                TelephonyManager telephonyManger = (TelephonyManager) mTm;
                // The trimmed SIM operator code must exactly equal one of three fixed codes;
                // getSimOperator is called again for each comparison.
                return telephonyManger.getSimOperator().trim().equals("46000") || telephonyManger
                        .getSimOperator().trim().equals("46002") || telephonyManger
                        .getSimOperator().trim().equals("46007");
            }

            return false;
        }
    }

    public NetworkState(NetworkType type, String ipaddr, String ssid) {
        // Mind the argument order: the first two constructors take ipaddr before ssid, while the
        // others take ssid first. Here both values are passed in the target's ssid-then-ipaddr
        // order. Signal level becomes 0 and gateway becomes null.
        this(type, ssid, ipaddr, 0, null, false, MobileNetworkClass.CLASS_UNKNOWN);
    }

    public NetworkState(NetworkType type, String ipaddr, String ssid, MobileNetworkClass mobileNetworkClass) {
        this(type, ssid, ipaddr, 0, null, false, mobileNetworkClass);
    }

    public NetworkState(NetworkType type, String ssid, String ipaddr,
            int signalLevel) {
        this(type, ssid, ipaddr, signalLevel, null, false,  MobileNetworkClass.CLASS_UNKNOWN);
    }

    public NetworkState(NetworkType type, String ssid, String ipaddr,
            int signalLevel, String gateway) {
        this(type, ssid, ipaddr, signalLevel, gateway, false,  MobileNetworkClass.CLASS_UNKNOWN);
    }

    public NetworkState(NetworkType type, String ssid, String ipaddr,
            int signalLevel, String gateway, boolean hiddenAP) {
        this(type, ssid, ipaddr, signalLevel, gateway, hiddenAP, MobileNetworkClass.CLASS_UNKNOWN);
    }

    public NetworkState(NetworkType type, String ssid, String ipaddr,
                        int signalLevel, String gateway, boolean hiddenAP, MobileNetworkClass mobileNetworkClass) {
        // Every other constructor ends here, so all fields take the arguments as given, including
        // fields that have initializers. A null ssid, ipaddr or gateway stays null rather than
        // falling back to an empty string.
        mType = type;
        mssid = ssid;
        mIpaddr = ipaddr;
        mSignalLevel = signalLevel;
        mGateWay = gateway;
        this.hiddenAP = hiddenAP;
        this.mobileNetworkClass = mobileNetworkClass;
    }

    private boolean stringEquals(String s1, String s2) {
        // Null matches only null, and two non-null strings match ignoring case, so "Office" equals
        // "OFFICE".
        if (s1 != null) {
            return s1.equalsIgnoreCase(s2);
        } else {
            return s2 == null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof NetworkState) {
            NetworkState compare = (NetworkState) o;
            // Signal level and mobile network class are left out, so two states that differ only
            // in signal strength compare equal.
            return (compare.getType() == mType
                    && stringEquals(compare.getIpAddr(), mIpaddr)
                    && stringEquals(compare.getSSID(), mssid)
                    && stringEquals(compare.getGateWay(), mGateWay))
                    && (compare.isHiddenAP() == hiddenAP);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares into a 31-based running hash, so equal
        // states hash alike; a null type contributes 0.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + stringHash(mIpaddr);
        result = 31 * result + stringHash(mssid);
        result = 31 * result + stringHash(mGateWay);
        result = 31 * result + (hiddenAP ? 1 : 0);
        return result;
    }

    /**
     * Hash that matches stringEquals: case-insensitive, with null hashing to 0.
     */
    private static int stringHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Each char is folded to upper case and then to lower case, so "WiFi" and "WIFI" hash
            // the same, just as they compare equal. For example, 'A' stays 'A' and then becomes
            // 'a', adding 97.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    public String getGateWay() {
        return mGateWay;
    }

    public String getIpAddr() {
        return mIpaddr;
    }

    public String getSSID() {
        return mssid;
    }

    public int getSignalLevel() {
        return mSignalLevel;
    }

    public NetworkType getType() {
        return mType;
    }

    public boolean isActive() {
        // Only UN_KNOWN counts as inactive; any other type is active whatever its signal level.
        return mType != NetworkType.UN_KNOWN;
    }

    public boolean isEqual(NetworkState compare) {
        return this.equals(compare);
    }

    public boolean isHiddenAP() {
        return hiddenAP;
    }

    public boolean isStrong() {
        // Signal levels above 1 count as strong, so level 2 gives true, while level 1, or the 0
        // set by constructors without a signal argument, gives false. An inactive state is neither
        // strong nor weak.
        return isActive() && mSignalLevel > 1;
    }

    public boolean isWeak() {
        return isActive() && mSignalLevel <= 1;
    }

    public void setGateWay(String gateway) {
        mGateWay = gateway;
    }

    public void setHiddenAP(boolean hiddenAP) {
        this.hiddenAP = hiddenAP;
    }

    public void setIpAddr(String ipaddr) {
        mIpaddr = ipaddr;
    }

    public MobileNetworkClass getMobileNetworkClass() {
        return mobileNetworkClass;
    }

    public void setMobileNetworkClass(MobileNetworkClass mobileNetworkClass) {
        this.mobileNetworkClass = mobileNetworkClass;
    }

    @Override
    public String toString() {
        // Starts from Object's class-name-and-hash text, then appends the fields.
        StringBuilder sb = new StringBuilder(super.toString());
        return sb.append("{").append("type: ").append(mType).append(",")
                .append(" mobileclass: ").append(mobileNetworkClass).append(",")
                .append(" ssid: ").append(mssid).append(",")
                .append(" ip: ").append(mIpaddr).append(",")
                .append(" signalLevel: ").append(mSignalLevel)
                .append(" gateway: ").append(mGateWay)
                .append(" hidddenAP: ").append(hiddenAP).append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The whole object goes in as one Serializable value, so CREATOR must read it back with
        // readSerializable.
        out.writeSerializable(this);
    }

    public static final Creator<NetworkState> CREATOR = new Creator<NetworkState>() {
        @Override
        public NetworkState createFromParcel(Parcel source) {
            return (NetworkState) source.readSerializable();
        }
        @Override
        public NetworkState[] newArray(int size) {
            return new NetworkState[size];
        }
    };
}
