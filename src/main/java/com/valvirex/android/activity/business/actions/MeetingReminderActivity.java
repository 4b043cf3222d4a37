/*
 * Shows the meeting reminder layout and logs the customAppUri string extra from the starting
 * intent; nothing here uses that value otherwise.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

public class MeetingReminderActivity extends BaseMobileActivity {

    private static final String TAG = "MeetingReminderActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_reminder);

        Intent intent = getIntent();
        String customAppUri = intent.getStringExtra("customAppUri");
        L.i(TAG, "myCustomUri : " + customAppUri);
    }
}
