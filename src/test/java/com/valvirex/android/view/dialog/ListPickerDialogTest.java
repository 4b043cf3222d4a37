package com.valvirex.android.view.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A list picker open when the screen is re-created (the device turned) closes, as its list and its listener are lost. */
@RunWith(RobolectricTestRunner.class)
public class ListPickerDialogTest {

    @Test
    public void pickerClosesWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ListPickerDialog().show(new String[] {"Camera", "Album"}, screen.get().getSupportFragmentManager(), (d, which) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("listPicker"));
    }
}
