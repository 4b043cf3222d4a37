package com.valvirex.android.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.service.NemoAppService;
import com.valvirex.android.view.widget.robot.DragImageView;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;

import cloudstub.AccountRoutes;
import cloudstub.CloudServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the account job tests share: the app pointed at the stand-in, waiting, the robot check solved on screen. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** What SetServerActivity does with the stand-in's address, and the app's own service bound. */
    static CloudServer startCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        CloudServer s = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort(String.valueOf(s.httpPort()));
        ServerAddressUtil.setHttpsPort(String.valueOf(s.httpsPort()));
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        return s;
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            // the app's clock moves on too (the robot check waits 2 s before it reports)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Drags the puzzle piece of the shown robot check onto its hole (or beside it) and lets go. */
    static void dragPuzzle(FragmentActivity screen, CloudServer cloud, boolean onItsHole) throws InterruptedException {
        SeekBar[] slider = new SeekBar[1];
        await("robot check image", () -> {
            RobotVerifyDialog d = (RobotVerifyDialog) screen.getSupportFragmentManager().findFragmentByTag("showVerifyDialog");
            DragImageView drag = d == null || d.getView() == null ? null : find(d.getView(), DragImageView.class);
            // the piece is shown once the puzzle has loaded
            if (drag == null || ((ImageView) ((ViewGroup) drag.getChildAt(0)).getChildAt(1)).getDrawable() == null) {
                return false;
            }
            slider[0] = find(drag, SeekBar.class);
            return true;
        });
        int x = cloud.account().pendingAnswer() + (onItsHole ? 0 : 40);
        // the piece travels the picture's width less its own over the slider's range
        slider[0].setProgress(Math.round(x * slider[0].getMax() / (float) (AccountRoutes.WIDTH - AccountRoutes.PIECE)));
        shadowOf(slider[0]).getOnSeekBarChangeListener().onStopTrackingTouch(slider[0]);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from.getApplication()).getNextStartedActivity();
    }
}
