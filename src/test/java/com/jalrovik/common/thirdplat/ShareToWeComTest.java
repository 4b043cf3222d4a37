package com.jalrovik.common.thirdplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.thirdplat.api.ThirdPlatProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 55: share to WeCom. A text is shared through a chooser that offers only WeCom's send
 * activity; without WeCom nothing is started.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToWeComTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        addTextReceiver("com.example.notes", "com.example.notes.ShareActivity");
    }

    @Test
    public void textGoesToWeComThroughTheChooser() {
        addTextReceiver("com.tencent.wework", "com.tencent.wework.launch.ShareActivity");

        new ThirdPlatProvider().provide(activity).shareText(activity, "Join meeting 9100 2233");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.wework", target.getComponent().getPackageName());
        assertEquals("Join meeting 9100 2233", target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutWeComNothingIsStarted() {
        new ThirdPlatProvider().provide(activity).shareText(activity, "Join meeting 9100 2233");

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void addTextReceiver(String packageName, String activityName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
    }
}
