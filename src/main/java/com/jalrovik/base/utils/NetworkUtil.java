package com.jalrovik.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Network state of the device, and checks of typed addresses (server host, e-mail, phone number).
 */
public class NetworkUtil {

    private static final Pattern IP_ADDRESS = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");

    private static final Pattern PHONE_NUMBER = Pattern.compile("\\+?[0-9][0-9\\- ]{4,19}");

    private NetworkUtil() {
    }

    /**
     * True while the device has a network connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A dotted IPv4 address, e.g. "10.0.0.1". */
    public static boolean isIpAddress(String value) {
        return !TextUtils.isEmpty(value) && IP_ADDRESS.matcher(value).matches();
    }

    /** A host name such as "cloud.example.com". */
    public static boolean isDomainName(CharSequence value) {
        return !TextUtils.isEmpty(value) && Patterns.DOMAIN_NAME.matcher(value).matches();
    }

    public static boolean isEmail(CharSequence value) {
        return !TextUtils.isEmpty(value) && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /** Digits with an optional leading "+" (spaces and dashes allowed), 5 to 20 characters. */
    public static boolean isPhoneNumber(String value) {
        return !TextUtils.isEmpty(value) && PHONE_NUMBER.matcher(value).matches();
    }

    /** An address a call can go to: an IP address, a host name or an e-mail style address. */
    public static boolean isValidAddress(String value) {
        return isIpAddress(value) || isDomainName(value) || isEmail(value);
    }
}
