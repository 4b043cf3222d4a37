/*
 * Snapshot of one connection made of an Android connectivity type, an address and a MAC. equals
 * and hashCode compare these by content, so two snapshots built from the same values match.
 * NO_NETWORK is the shared sentinel, with type -1.
 */
package io.jalrovik.rtc.internal.model;

import java.net.InetAddress;
import java.util.Arrays;

public class NetworkState {
    /**
     * Uses the empty MAC_UNAVAILABLE array rather than null, so Arrays.equals and Arrays.hashCode
     * treat every no-network state alike.
     */
    public static final NetworkState NO_NETWORK = new NetworkState(-1, null, Networks.MAC_UNAVAILABLE);

    public final int mType;// ConnectivityManager.TYPE_XX
    public final InetAddress mAddress;
    public final byte[] mMac;

    public NetworkState(int type, InetAddress address, byte[] mac) {
        mType = type;
        mAddress = address;
        mMac = mac;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof NetworkState)) return false;
        final NetworkState state = (NetworkState) object;
        // Addresses are compared with InetAddress.equals, and MAC arrays are compared byte by byte
        // through Arrays.equals.
        return mType == state.mType &&
                (mAddress == null && state.mAddress == null ||
                        mAddress != null && mAddress.equals(state.mAddress)) &&
                (mMac == null && state.mMac == null ||
                        Arrays.equals(mMac, state.mMac));
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 1000003 ^ (mType ^ (mType >>> 32));
        hash = hash * 1000003 ^ (mAddress == null ? 0 : mAddress.hashCode());
        hash = hash * 1000003 ^ Arrays.hashCode(mMac);
        return hash;
    }

    /**
     * Only the type -1 counts as unavailable, which matches NO_NETWORK and Networks.TYPE_NONE.
     */
    public boolean isAvailable() {
        return mType != -1;
    }
}
