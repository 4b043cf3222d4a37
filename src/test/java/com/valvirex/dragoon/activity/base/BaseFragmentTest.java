package com.valvirex.dragoon.activity.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.service.BusinessServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fragment bound to the app's service through BaseFragment. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A fragment that takes no service messages is not made one of the service's clients, so the service's messages still go out. */
    @Test
    public void aFragmentWithoutMessengerLeavesTheServiceMessagesGoing() {
        Application app = RuntimeEnvironment.getApplication();
        BusinessServiceStub service = (BusinessServiceStub) SplashRoutingTest.bindOwnService(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.getFragmentManager().beginTransaction().add(new BaseMobileFragment(), "plain").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        service.broadcastToClients(Message.obtain());
    }
}
