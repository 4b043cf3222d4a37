/*
 * Serializable holder for a single praiseUser flag, with a toString that prints it.
 */
package com.valvirex.android.net.bean;

import java.io.Serializable;

public class RankEntranceResponse implements Serializable {

    /**
     * The explicit false matches the default for a boolean field.
     */
    private boolean praiseUser = false;

    public boolean isPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(boolean praiseUser) {
        this.praiseUser = praiseUser;
    }

    @Override
    public String toString() {
        return "RankEntranceResponse{" +
                "praiseUser=" + praiseUser +
                '}';
    }
}
