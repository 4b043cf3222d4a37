/*
 * Fixed host address plus PORT and SINGAL_PORT, the two socket ports.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

public class ApSocketConst {
    public static final String HOST = "192.168.43.1";
    public static final int PORT = 9518;
    public static final int SINGAL_PORT = 9010;
}
