/*
 * Maps an integer endpoint type, compared against RemoteType values, to a drawable resource id,
 * with one predicate per category. getIcon tries the predicates in a fixed order and returns the
 * drawable of the first match, or a default drawable; isNemo is not consulted there.
 */
package com.valvirex.android.business;

import androidx.annotation.DrawableRes;

import com.valvirex.android.R;

import io.jalrovik.rtc.internal.model.RemoteType;

public class IconType {

    /**
     * The first matching check wins. Example: a type equal to TVBOX.getValue() fails isUser and
     * isBruce, then returns ic_ce_small. Any type that no check matches, including one accepted
     * only by isNemo, gets ic_nemo_circle_nemo.
     */
    public static @DrawableRes
    int getIcon(int type) {
        if (isUser(type)) {
            return R.drawable.ic_contact_detail_user_capture;
        }
        if (isBruce(type)) {
            return  R.drawable.ic_me_small;
        }
        if (isTVBox(type)) {
            return R.drawable.ic_ce_small;
        }
        if (isConference(type)) {
            return R.drawable.ic_conference_pic;
        }
        if (isGroup(type)) {
            return R.drawable.ic_nemo_group;
        }
        if (isH323(type)) {
            return R.drawable.ic_h323_small;
        }
        return R.drawable.ic_nemo_circle_nemo;
    }


    public static boolean isUser(int type) {
        return type == RemoteType.SOFT.getValue() || type == RemoteType.PEOPLE.getValue() || type == RemoteType.DESK.getValue() || type == RemoteType.WECHAT.getValue();
    }

    public static boolean isBruce(int type) {
        return type == RemoteType.BRUCE.getValue();
    }

    public static boolean isNemo(int type) {
        return type == RemoteType.HARD.getValue() || type == RemoteType.BROWSER.getValue() || type == RemoteType.PSTN.getValue() || type == RemoteType.SHTL.getValue() || type == RemoteType.NEMONO.getValue();
    }

    public static boolean isTVBox(int type) {
        return type == RemoteType.TVBOX.getValue();
    }

    public static boolean isConference(int type) {
        return type == RemoteType.CONFNO.getValue();
    }

    public static boolean isGroup(int type) {
        return type == RemoteType.GROUP.getValue();
    }

    public static boolean isH323(int type) {
        return type == RemoteType.H323.getValue();
    }
}
