package com.jalrovik.base.xyapp.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A prompt shown over a screen that is re-created (the device turned): one whose buttons act for
 * the screen closes, as its action is lost with the old screen; a plain notice stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogFragmentTest {

    @Test
    public void promptWithAnActionClosesWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = rotated(() -> { });
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(PromptDialogFragment.DIALOG_TAG));
    }

    @Test
    public void noticeStaysWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = rotated(null);
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(PromptDialogFragment.DIALOG_TAG));
    }

    private static ActivityController<FragmentActivity> rotated(PromptDialogFragment.ButtonClickListener ok) {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PromptDialogFragment.show(screen.get().getSupportFragmentManager(), ok, null, "Unbind",
                "Unbind Hall?", android.R.string.ok, android.R.string.cancel);
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
