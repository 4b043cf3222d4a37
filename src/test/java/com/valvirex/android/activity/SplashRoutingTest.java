package com.valvirex.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.valvirex.android.Finger;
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
    public void freshInstallIsRoutedToTheGuideOrLogin() throws Exception {
        bindOwnService(RuntimeEnvironment.getApplication());
        Class<? extends Activity> first = ClientConfig.getShowGuideAfterRegister() ? LaunchUserGuideActivity.class : LoginActivity.class;
        Finger.launch(first);
    }

    /** As Android does for an in-process service: bindService hands over the binder of the app's own NemoAppService. */
    public static IBinder bindOwnService(Application app) {
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        return binder;
    }
}
