/*
 * Gathers the device's network details from two sources: Java's interface list, which gives the
 * first usable IPv4 address with its MAC, and Android's WifiManager, which gives the Wi-Fi IP,
 * gateway and signal level. parse joins a connected NetworkInfo's type with that scanned address
 * into a NetworkState and falls back to NO_NETWORK when it is disconnected or no address is found.
 * Every method is static, and no state is shared except the logger.
 */
package io.jalrovik.rtc.internal.model;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

public class Networks {

    public static final int TYPE_NONE = -1;
    public static final String IP_UNAVAILABLE = "0.0.0.0";
    public static final byte[] MAC_UNAVAILABLE = new byte[0];

    private static final String LOGGER_NAME = "Networks";
    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    public static class NetworkIf {
        public final byte[] mMac;
        public final InetAddress mAddress;

        public NetworkIf(byte[] mac, InetAddress address) {
            this.mMac = mac;
            this.mAddress = address;
        }
    }

    private static String formatIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
                + (ip >> 24 & 0xff);
    }

    /**
     * Returns the first interface address that passes the filters, in the order NetworkInterface
     * reports them. It returns null when listing the interfaces fails or when nothing qualifies.
     */
    private static NetworkIf getAddressByname(String network) {

        byte[] mac;
        Enumeration<NetworkInterface> allNetInterfaces = null;

        try {
            allNetInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (allNetInterfaces == null) return null;

        while (allNetInterfaces.hasMoreElements()) {
            boolean isUp = false;
            // Reset for each interface so that one interface's MAC is never attached to another's
            // address. If the hardware address is missing or cannot be read, the empty array
            // remains.
            mac = Networks.MAC_UNAVAILABLE;

            NetworkInterface netInterface = allNetInterfaces.nextElement();
            if (netInterface != null) {
                try {
                    isUp = netInterface.isUp();

                    byte[] tmp = netInterface.getHardwareAddress();
                    if (tmp != null) {
                        mac = tmp;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }

            // Because of the outer OR, an interface that is up passes whatever its name. A null or
            // empty prefix accepts every interface, which is the case for getSelfAddress.
            if (isUp || (network == null || network.length() <= 0 || netInterface.getName().startsWith(network))) {
                Enumeration<InetAddress> address = netInterface.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress ip = address.nextElement();
                    if (ip instanceof Inet4Address && !invalidIp(ip) && !Networks.IP_UNAVAILABLE.equals(ip.getHostAddress())) {
                        return new NetworkIf(mac, ip);
                    }
                }
            }
        }

        return null;
    }

    public static String getWiFiGateWay(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String gateway = null;
        // Formats the gateway from the DHCP info, or returns null when the Wi-Fi service is
        // unavailable.
        return wifiManager != null ? Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway) : gateway;
    }

    public static String getWifiIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null ? formatIp(wifiManager.getConnectionInfo().getIpAddress()) : null;
    }

    public static int getWifiSignalLevel(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Splits the RSSI into 5 levels, 0 to 4. A missing WifiManager also yields 0, the same as
        // the weakest level.
        return wifiManager != null ? WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5) : 0;
    }

    public static NetworkIf getSelfAddress() {
        return getAddressByname(null);
    }

    private static boolean invalidIp(InetAddress address) {
        return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
    }

    public static NetworkState parse(NetworkInfo info) {
        // A null or disconnected NetworkInfo short-circuits before the interface scan.
        if (info == null || !info.isConnected()){
            return NetworkState.NO_NETWORK;
        }

        final int type = info.getType();

        // The address and MAC come from a scan of all interfaces, which does not consult info, so
        // only the type is taken from info.
        NetworkIf nif = Networks.getSelfAddress();
        if (nif == null) {
            return NetworkState.NO_NETWORK;
        }

        LOGGER.info("NetworkState pase result, nif.mAddress:" + nif.mAddress+", nif.mMac:" + nif.mMac);
        return new NetworkState(type, nif.mAddress, nif.mMac);
    }
}
