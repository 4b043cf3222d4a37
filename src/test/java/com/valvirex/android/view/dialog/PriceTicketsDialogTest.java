package com.valvirex.android.view.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A ticket dialog open when the screen is re-created (the device turned) closes, as its texts and its callback are lost. */
@RunWith(RobolectricTestRunner.class)
public class PriceTicketsDialogTest {

    @Test
    public void ticketDialogClosesWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PriceTicketsDialog.showDialog(screen.get().getSupportFragmentManager(), "Tickets", 0, "For the team", "Use now",
                new PriceTicketsDialog.OnDialogCallback() {
                    @Override
                    public void onButtonClicked(Button buttonText) {
                    }

                    @Override
                    public void onCloseClicked(ImageView imgCloseClick) {
                    }
                }, "priceTickets");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("priceTickets"));
    }
}
