package com.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.annotation.api.AnnotationCallback;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.annotation.draw.PaletteView;
import com.annotation.widget.MarkToolbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 36: annotating shared content. The engine puts the palette and the mark toolbar over the
 * content; a stroke on the palette goes out through the annotation callback as one line message
 * (type 1) whose first point carries the pen colour and width and whose last point ends the line.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationDrawTest {

    private final List<String> sent = new ArrayList<>();
    private FrameLayout container;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        AnnotationEngine engine = new AnnotationEngineProvider().provide(activity);
        engine.registerAnnotationCallback(activity, new RecordingCallback());
        engine.updateAnnotationContainer(activity, container, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokeOnPaletteIsSentAsLineMessage() {
        PaletteView palette = findChild(PaletteView.class);
        assertNotNull(palette);
        assertNotNull(findChild(MarkToolbar.class));
        palette.setVisibility(View.VISIBLE);
        palette.setEnableDraw(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(palette.getWidth() > 0 && palette.getHeight() > 0);

        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 140, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 140, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        JsonObject message = JsonParser.parseString(sent.get(0)).getAsJsonObject();
        assertEquals(1, message.get("type").getAsInt());
        JsonArray points = message.getAsJsonArray("p");
        assertTrue(points.size() >= 2);
        JsonObject first = points.get(0).getAsJsonObject();
        assertEquals((int) (40 * 1000f / palette.getWidth()), first.get("x").getAsInt());
        assertEquals((int) (60 * 1000f / palette.getHeight()), first.get("y").getAsInt());
        // The default pen is the opaque blue one.
        assertTrue(first.get("c").getAsString().toLowerCase().startsWith("#2081bf"));
        assertEquals(0, points.get(points.size() - 1).getAsJsonObject().get("w").getAsInt());
    }

    private <T extends View> T findChild(Class<T> type) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (type.isInstance(container.getChildAt(i))) {
                return type.cast(container.getChildAt(i));
            }
        }
        return null;
    }

    private class RecordingCallback implements AnnotationCallback {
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
        }

        @Override
        public void sendReceivedAnnotationMsg(String sendMsg) {
        }

        @Override
        public void sendAnnotationMessage(String sendMsg) {
            sent.add(sendMsg);
        }
    }
}
