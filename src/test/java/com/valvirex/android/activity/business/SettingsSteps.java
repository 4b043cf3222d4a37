package com.valvirex.android.activity.business;

import android.app.Activity;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;

/** From the app's start, signed in: the Me tab, one of its rows, the screen that row opens. */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** The app opened, its Me tab tapped. */
    public static MainActivity meTab() throws InterruptedException {
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.user_myself));
        return main;
    }

    public static <T extends Activity> T fromMeTab(int row, Class<T> screen) throws InterruptedException {
        return open(meTab(), row, screen);
    }

    /** Taps the Me tab's row: the screen it opens, shown. */
    public static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) throws InterruptedException {
        Finger.tap(main, row);
        T opened = Finger.opened(screen).get();
        SignedInSession.idle();
        return opened;
    }
}
