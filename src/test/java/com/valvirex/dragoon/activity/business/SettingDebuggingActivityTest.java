package com.valvirex.dragoon.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.valvirex.android.Finger;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.dragoon.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import call.policy.CallPolicy;

/** The debug settings screen: each switch saves its setting and tells who needs to know. */
@RunWith(RobolectricTestRunner.class)
public class SettingDebuggingActivityTest {

    /** With the room id field emptied, the automation-test switch still turns the test on, keeping the stored room id. */
    @Test
    public void automationTestTurnsOnWithoutARoomId() {
        SplashRoutingTest.bindOwnService(RuntimeEnvironment.getApplication());
        SettingDebuggingActivity screen = Robolectric.buildActivity(SettingDebuggingActivity.class).setup().get();
        Finger.type((EditText) screen.findViewById(R.id.automation_roomid), "");
        ((Switch) screen.findViewById(R.id.enable_automation_test)).performClick(); // a switch without a label of its own

        CallPolicy preferences = new CallPolicy(screen);
        assertTrue(preferences.isAutomationTestEnabled());
        assertEquals(0, preferences.getAutomationRoomId());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(IntentActions.Receiver.START_AUTOTEST, last.getAction());
        assertEquals("enable", last.getStringExtra("msg"));
        assertTrue(last.getBooleanExtra("checked", false));
    }
}
