package com.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.annotation.api.AnnotationCallback;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.annotation.widget.MarkView;
import com.annotation.widget.ShareScreenMarkToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Job 38: annotating my own screen while sharing it. The engine puts the palette, the share-screen
 * toolbar and the colour picker over the screen as windows; "stop sharing" on the toolbar asks the
 * host to stop the share and takes the windows away again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenAnnotationTest {

    private AppCompatActivity activity;
    private AnnotationEngine engine;
    private int stopRequests;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        engine = new AnnotationEngineProvider().provide(activity);
        engine.registerAnnotationCallback(activity, new HostCallback());
    }

    @Test
    public void stopOnTheToolbarStopsTheShareAndRemovesTheWindows() {
        int before = windows().size();
        engine.createShareScreenFloatWindow(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 3, windows().size());
        ShareScreenMarkToolbar toolbar = null;
        for (View window : windows()) {
            if (window instanceof ShareScreenMarkToolbar) {
                toolbar = (ShareScreenMarkToolbar) window;
            }
        }
        assertNotNull(toolbar);

        MarkView stop = toolbar.findViewById(R.id.share_toolbar_stop_share_omv);
        stop.toggle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, stopRequests);
        assertEquals(before, windows().size());
        assertTrue(!windows().contains(toolbar));
    }

    private List<View> windows() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    private class HostCallback implements AnnotationCallback {
        @Override
        public void onOpenAnnotation() {
        }

        @Override
        public void backToApp() {
        }

        @Override
        public void enableShareScreenAudioCapture(boolean b) {
        }

        @Override
        public void onMarkbarExpand(boolean isExpand) {
        }

        @Override
        public void sendCleaAnnotationMsg() {
        }

        @Override
        public void stopShareScreen() {
            stopRequests++;
        }

        @Override
        public void sendReceivedAnnotationMsg(String sendMsg) {
        }

        @Override
        public void sendAnnotationMessage(String sendMsg) {
        }
    }
}
