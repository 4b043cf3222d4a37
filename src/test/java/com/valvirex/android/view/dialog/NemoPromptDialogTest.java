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

/** A prompt whose buttons act for the screen closes when the screen is re-created (the device turned), as its action is lost. */
@RunWith(RobolectricTestRunner.class)
public class NemoPromptDialogTest {

    @Test
    public void promptWithAnActionClosesWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NemoPromptDialog.newInstance(screen.get().getSupportFragmentManager(), () -> { }, null, "Add",
                "Add the device?", android.R.string.ok, android.R.string.cancel);
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(NemoPromptDialog.FLAG));
    }
}
