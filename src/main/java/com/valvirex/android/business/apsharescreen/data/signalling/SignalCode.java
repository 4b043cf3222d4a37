/*
 * Integer type codes for messages on the signalling connection, kept apart from StreamCode.
 */
package com.valvirex.android.business.apsharescreen.data.signalling;

public class SignalCode {
    //信令连接命令
    public static final int DOCK_DT_SEND_TO_HEARTBEAT = 1;//心跳包
    public static final int DOCK_DT_SEND_TO_DISPALYNAME= 3;//获取displayName
}
