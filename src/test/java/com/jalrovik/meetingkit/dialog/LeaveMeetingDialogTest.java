package com.jalrovik.meetingkit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.meetingkit.R;
import com.valvirex.android.Finger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 24 and 25, host controls and leaving: the leave dialog of the meeting screen offers
 * "end meeting" only to a host (expanded), reports each button to its listener and stays open
 * until the listener closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMeetingDialogTest {

    private final List<String> calls = new ArrayList<>();

    private LeaveMeetingDialog show(boolean host) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeaveMeetingDialog dialog = new LeaveMeetingDialog();
        dialog.setListener(new LeaveMeetingDialog.LeaveMeetingListener() {
            @Override
            public void onOverMeeting() {
                calls.add("end");
            }

            @Override
            public void cancelDialog() {
                calls.add("cancel");
            }

            @Override
            public void leaveMeeting() {
                calls.add("leave");
            }
        });
        dialog.showNow(activity.getSupportFragmentManager(), "leave");
        dialog.setExpanded(host);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void hostEndsTheMeetingAndTheDialogWaitsForTheListener() {
        LeaveMeetingDialog dialog = show(true);
        View end = dialog.requireView().findViewById(R.id.tv_over_meeting);
        assertEquals(View.VISIBLE, end.getVisibility());

        Finger.tap(end);
        Finger.tap(dialog.requireView().findViewById(R.id.tv_leave_meeting));

        assertEquals(List.of("end", "leave"), calls);
        assertTrue(dialog.isAdded());
    }

    @Test
    public void participantGetsNoEndMeetingButton() {
        LeaveMeetingDialog dialog = show(false);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.tv_over_meeting).getVisibility());
    }
}
