/*
 * Lists endpoint kinds, each tied to a fixed int code, and maps codes or names back to constants.
 * Lookups scan values() linearly and fall back to HARD when nothing matches, so the is... helpers
 * compare against a non-null constant.
 */
package io.jalrovik.rtc.internal.model;

import android.text.TextUtils;

public enum RemoteType {
    PEOPLE(0),
    SOFT(1),
    HARD(2),
    BROWSER(3),
    PSTN(4),
    DESK(5),
    H323(6),
    BRUCE(7),
    TVBOX(8),
    SHTL(9),
    WECHAT(10),
    PSTNGW(11),
    TEL(12),
    WEBRTC(13),
    IVR(14),
    NEMONO(99),
    CONFNO(98),
    GROUP(97);
    private int type;
    RemoteType(int type) {
        this.type = type;
    }
    public int getValue() {
        return type;
    }
    /**
     * Overloads the built-in valueOf(String) with an int lookup; an unknown code such as 50
     * returns HARD rather than throwing, so valueOf(50).getValue() gives 2.
     */
    public static RemoteType valueOf(int type) {
        RemoteType[] types = RemoteType.values();
        for (RemoteType t : types) {
            if (t.type == type) return t;
        }
        return HARD;
    }
    public static boolean isTVBox(int type) {
        return TVBOX == RemoteType.valueOf(type);
    }
    public static boolean isPeople(int type) {
        return PEOPLE == RemoteType.valueOf(type);
    }

    public static boolean isBruce(int type) { return BRUCE == RemoteType.valueOf(type); }

    public static boolean isH323(int type) {
        return H323 == RemoteType.valueOf(type);
    }

    /**
     * Compares names case-sensitively, so group yields HARD while GROUP yields GROUP.
     */
    public static RemoteType nameOf(String name) {
        RemoteType[] types = RemoteType.values();
        for (RemoteType t : types) {
            if (t.name().equals(name)) return t;
        }
        return HARD;
    }

    public static boolean isGroup(String name) {
        // Null or empty names return false before any lookup; otherwise only an exact GROUP gives
        // true, since nameOf returns HARD for anything unknown.
        if (TextUtils.isEmpty(name)) return false;
        RemoteType type = RemoteType.nameOf(name);
        return type != null && GROUP == type;
    }
}
