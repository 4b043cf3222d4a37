package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.valvirex.android.activity.login.LaunchUserGuideActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.service.NemoAppService;
import com.valvirex.android.utils.config.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: a fresh install opened from the launcher is routed to the guide (or straight to login). */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void freshInstallIsRoutedToTheGuideOrLogin() {
        Application app = RuntimeEnvironment.getApplication();
        bindOwnService(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash screen started nothing", next);
        Class<?> expected = ClientConfig.getShowGuideAfterRegister() ? LaunchUserGuideActivity.class : LoginActivity.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    /** As Android does for an in-process service: bindService hands over the binder of the app's own NemoAppService. */
    public static void bindOwnService(Application app) {
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
    }
}
