/*
 * Shows a fixed, non-cancelable alert for a session time-limit reason: prompt matches the given
 * reason string, ignoring case, against two codes and builds a CustomAlertDialog with the shared
 * alert title, the matching message and one acknowledge button.
 */
package com.valvirex.android.utils;

import android.content.Context;

import com.valvirex.android.R;
import com.valvirex.android.view.dialog.CustomAlertDialog;

public class MeetingChargePrompt {
    private static String REASON_HOME_NEMO_SESSION_EXCEED_LIMIT_TIME = "HOME_NEMO_SESSION_EXCEED_LIMIT_TIME";
    private static String CONF_SESSION_EXCEED_LIMIT_TIME = "CONF_SESSION_EXCEED_LIMIT_TIME";


    /**
     * Any other reason string shows nothing, and prompt must not be null because equalsIgnoreCase
     * is called on it.
     */
    public static void prompt(Context context,String prompt) {
        if(prompt.equalsIgnoreCase(REASON_HOME_NEMO_SESSION_EXCEED_LIMIT_TIME)) {
            new CustomAlertDialog(context).builder()
                    .setTitle(context.getString(R.string.dialog_alert_title))
                    .setMsg(context.getString(R.string.home_nemo_session_exceed_limit_time))
                    .setPositiveButton(context.getString(R.string.guide_i_got_it), null)
                    .setCancelable(false).show();
        } else if(prompt.equalsIgnoreCase(CONF_SESSION_EXCEED_LIMIT_TIME)) {
            // Same dialog as above, with only the message resource changed.
            new CustomAlertDialog(context).builder()
                    .setTitle(context.getString(R.string.dialog_alert_title))
                    .setMsg(context.getString(R.string.conf_session_exceed_limit_time))
                    .setPositiveButton(context.getString(R.string.guide_i_got_it), null)
                    .setCancelable(false).show();
        }
    }
}
