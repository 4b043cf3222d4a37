/*
 * Builds NetworkState snapshots from Android's connectivity and Wi-Fi services. getNetworkState
 * asks for the active network and passes it to resolveNetworkState, which picks mobile, Wi-Fi or
 * Ethernet handling by network type and fills in an address, plus the SSID for Wi-Fi. When there
 * is no active network, or its type matches none of the cases, the unavailable state is returned
 * instead. The address helpers read either the Wi-Fi manager's integer address or the first usable
 * IPv4 address across the device's interfaces.
 */
package vulture.module.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valvirex.shared.call.NetworkState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

/**
 * 网络信息获取工具类
 */
public class NetworkStateHelper {
    private static final Logger logger = Logger.getLogger(NetworkStateHelper.class.getName());
    public static NetworkState getNetworkState(Context context,Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which maps to the
        // unavailable state.
        if (networkInfo == null ) {
            return getUnavailableState();
        }
        return resolveNetworkState(context, networkInfo);
    }
    /**
     * A new object is built on each call, so callers never share one instance.
     */
    public static NetworkState getUnavailableState() {
        return new NetworkState(NetworkState.NetworkType.UN_KNOWN,"Unavailable", "",
                NetworkState.MobileNetworkClass.CLASS_UNKNOWN);
    }

    private static NetworkState resolveNetworkState(Context context, NetworkInfo activeNetwork) {
        NetworkState networkState = null;
        // Types outside these cases, such as Bluetooth or VPN, leave networkState null and fall
        // through to the unavailable state below.
        switch (activeNetwork.getType()) {
            //如果是蜂窝网络，获取网络制式
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                //无线广域网
                String ipAddr = getLocalIpAddress();
                // The mobile network class is derived from the radio subtype. The IP comes from
                // scanning interfaces, not from the Wi-Fi manager.
                networkState = new NetworkState(NetworkState.NetworkType.MOBILE, ipAddr, "", NetworkState.MobileNetworkClass.getNetworkClass(context, activeNetwork.getSubtype()));
                break;
            //如果是Wi-Fi的形式，获取ssid
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                String networkKey = "";
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    networkKey = stripQuotes(info.getSSID());
                }
                String ip = getWifiIpAddress(context);
                networkState = new NetworkState(NetworkState.NetworkType.WIFI, ip, networkKey);
                break;
            //有线网络
            case ConnectivityManager.TYPE_ETHERNET:
                String localIp = getLocalIpAddress();
                networkState = new NetworkState(NetworkState.NetworkType.ETHERNET, "", localIp, 4);
                break;
        }
        networkState = (networkState == null) ? getUnavailableState() : networkState;
        logger.info("get network state="+networkState);
        return networkState;

    }

    /**
     * wifi状态下获取本地ip方式
     * Get the local ip via wifi
     */
    public static String getWifiIpAddress(Context context) {
        String ipAddr = "";

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // getIpAddress gives the IPv4 address packed into an int, which formatIpv4 unpacks; a
            // value of 0 formats as 0.0.0.0.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            ipAddr = formatIpv4(ip);
        }
        return ipAddr;
    }

    /**
     * 将int形式的IPV4地址转换为点分十进制字符串
     */
    private static String formatIpv4(int ip) {
        StringBuilder ipStrBuilder = new StringBuilder();

        // The lowest byte is the first octet, so 0x0100A8C0 gives 192.168.0.1. Masking with 0xff
        // drops the sign bits that >> copies in, which keeps each octet between 0 and 255.
        ipStrBuilder.append(ip & 0xff)
                .append('.')
                .append((ip >> 8) & 0xff)
                .append('.')
                .append((ip >> 16) & 0xff)
                .append('.')
                .append((ip >> 24) & 0xff);

        return ipStrBuilder.toString();
    }

    /**
     * Strip the surrounding quotes from an SSID string.
     *
     * @param ssid An SSID String
     * @return The raw SSID String without quotes
     */
    public static String stripQuotes(String ssid) {
        if (ssid == null) {
            return null;
        }

        int length = ssid.length();
        // Only a pair of enclosing quotes is removed: "Home" in quotes becomes Home, while a lone
        // quote character or an unquoted name stays unchanged.
        if (length > 1 &&
                ssid.charAt(0) == '"' &&
                ssid.charAt(length - 1) == '"') {
            ssid = ssid.substring(1, length - 1);
        }

        return ssid;
    }

    /**
     * 获取第一个已启用网口上的非本地IPV4地址
     */
    public static String getLocalIpAddress() {
        logger.info("Begin to get local host adderess.");
        Enumeration<NetworkInterface> nis = null;
        try {
            nis = NetworkInterface.getNetworkInterfaces();
        } catch (Exception ex) {
            logger.severe("IP ADDRESS ERROR:" + ex.toString());
        }
        if (nis == null) {
            return "";
        }
        while (nis.hasMoreElements()) {
            NetworkInterface ni = nis.nextElement();
            try {
                // If isUp throws, the exception is printed and the interface is scanned anyway.
                if (!ni.isUp()) {
                    continue;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            Enumeration<InetAddress> addrs = ni.getInetAddresses();
            while (addrs.hasMoreElements()) {
                InetAddress inetAddress = addrs.nextElement();
                // The first IPv4 address that is not loopback, link-local or wildcard wins, so the
                // result depends on interface enumeration order; IPv6 addresses are never
                // returned.
                if (inetAddress instanceof Inet4Address && !isLocalOnly(inetAddress) && !inetAddress.getHostAddress().equals("0.0.0.0")) {
                    return inetAddress.getHostAddress();
                }
            }
        }
        // An empty string means no interface had a usable address. It is the same value returned
        // when the interface list could not be read.
        return "";
    }

    /**
     * 判断是否是回环、链路本地或通配地址
     */
    public static boolean isLocalOnly(InetAddress address) {
        return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
    }

}
