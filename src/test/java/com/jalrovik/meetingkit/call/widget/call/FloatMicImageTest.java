package com.jalrovik.meetingkit.call.widget.call;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The floating mic image: a tap on it is a click, a drag of it is not. */
@RunWith(RobolectricTestRunner.class)
public class FloatMicImageTest {

    @Test
    public void tapClicksAndDragDoesNot() {
        FloatMicImage mic = new FloatMicImage(RuntimeEnvironment.getApplication());
        int[] clicks = new int[1];
        mic.setOnClickListener(v -> clicks[0]++);

        touch(mic, MotionEvent.ACTION_DOWN, 20);
        touch(mic, MotionEvent.ACTION_UP, 22);
        assertEquals(1, clicks[0]);

        touch(mic, MotionEvent.ACTION_DOWN, 20);
        touch(mic, MotionEvent.ACTION_MOVE, 80);
        touch(mic, MotionEvent.ACTION_UP, 80);
        assertEquals(1, clicks[0]);
    }

    private static void touch(FloatMicImage mic, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        mic.dispatchTouchEvent(event);
        event.recycle();
    }
}
