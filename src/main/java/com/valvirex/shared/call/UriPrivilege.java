package com.valvirex.shared.call;

/**
 * The privilege query value of a device / meeting-room request: the given privilege bits
 * combined into one mask (getPrivilege(4, 8, 2) is 14).
 */
public final class UriPrivilege {
    private UriPrivilege() {
    }

    public static int getPrivilege(int... privileges) {
        int mask = 0;
        for (int privilege : privileges) {
            mask |= privilege;
        }
        return mask;
    }
}
