package com.jalrovik.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.whiteboard.api.WhiteboardCallback;
import com.jalrovik.whiteboard.api.WhiteboardEngine;
import com.jalrovik.whiteboard.api.WhiteboardEngineProvider;
import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 35: drawing on the whiteboard. A stroke drawn with the pen on the cell that the engine adds
 * goes out as one line message (type 1) that the receiving side reads as a WhiteBoardInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardDrawTest {

    private final List<String> sent = new ArrayList<>();
    private AppCompatActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        WhiteboardEngine engine = new WhiteboardEngineProvider().provide(activity);
        engine.registerWhiteboardCallback(activity, new RecordingCallback());
        engine.setUserInfo(new UserInfo(7L, "1001@local", "Tester"));
        engine.addWhiteboard(activity, container);
        engine.openWhiteboard(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void penStrokeIsSentAsOneLineMessage() {
        WhiteboardView board = container.findViewById(R.id.whiteboard);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 250, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 250, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        WhiteBoardInfo info = new Gson().fromJson(sent.get(0), WhiteBoardInfo.class);
        assertEquals(1, info.getType());
        assertEquals("1001@local", info.getId());
        assertFalse(info.getCid() == null || info.getCid().isEmpty());
        assertTrue(info.getP().size() >= 2);
        // Points go out in thousandths of the board's size.
        assertTrue(board.getWidth() > 0 && board.getHeight() > 0);
        assertEquals((int) (100 / (board.getWidth() / 1000f)), info.getP().get(0).getX());
        assertEquals((int) (100 / (board.getHeight() / 1000f)), info.getP().get(0).getY());
        // The first point carries the pen colour (opaque), the last one ends the line.
        assertEquals("#1F1F1FFF", info.getP().get(0).getC());
        assertEquals(0, info.getP().get(info.getP().size() - 1).getW());
    }

    private class RecordingCallback implements WhiteboardCallback {
        @Override
        public void onWhiteboardDrawEnbale(boolean permission) {
        }

        @Override
        public void stopWhiteboard() {
        }

        @Override
        public void requestStorage(PermissionCallback permissionCallback) {
        }

        @Override
        public void sendWhiteboardMessage(String msg) {
            sent.add(msg);
        }

        @Override
        public void onSingleTapConfirmed() {
        }

        @Override
        public void onDoubleTap() {
        }
    }
}
