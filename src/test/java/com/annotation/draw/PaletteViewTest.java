package com.annotation.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.annotation.model.XyLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 36 and 38: the annotation layer shows the lines that arrive, and my own lines go when no receipt comes. */
@RunWith(RobolectricTestRunner.class)
public class PaletteViewTest {

    private static PaletteView palette(int mode) {
        PaletteView palette = new PaletteView(RuntimeEnvironment.getApplication());
        palette.setMode(mode);
        palette.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        palette.layout(0, 0, 300, 300);
        return palette;
    }

    /** The alpha drawn at x, y. */
    private static int drawnAt(PaletteView palette, int x, int y) {
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        palette.draw(new Canvas(drawn));
        return drawn.getPixel(x, y) >>> 24;
    }

    private static XyLine line(String cid, int y) {
        XyLine line = new XyLine(PaletteView.THIN_LINE_WIDTH, Color.RED, cid);
        line.addPoint(new Point(20, y));
        line.addPoint(new Point(280, y));
        return line;
    }

    @Test
    public void linesArrivingTogetherAreAllDrawn() {
        PaletteView palette = palette(PaletteView.MODE_REMOTE);
        palette.drawRemoteLines(Arrays.asList(line("a", 50), line("b", 150)));
        assertTrue(drawnAt(palette, 150, 50) > 0);
        assertTrue(drawnAt(palette, 150, 150) > 0);
    }

    @Test
    public void aLineThatArrivedIsRedrawnWhole() {
        PaletteView palette = palette(PaletteView.MODE_REMOTE);
        palette.drawRemoteLine(line("a", 50));
        palette.clearAndRedrawAllLines();
        assertTrue(drawnAt(palette, 150, 50) > 0);
    }

    @Test
    public void myLineGoesWithoutReceiptAfterTheCheckFoundNone() throws Exception {
        PaletteView palette = palette(PaletteView.MODE_LOCAL);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the check finds none of my lines
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 280, 50, 0));
        assertTrue(drawnAt(palette, 150, 50) > 0);
        Thread.sleep(10_100); // its age is read from the wall clock
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(0, drawnAt(palette, 150, 50));
    }

    @Test
    public void turningDrawingOffMidStrokeEndsTheStrokeAndSendsIt() {
        PaletteView palette = palette(PaletteView.MODE_LOCAL);
        List<XyLine> sent = new ArrayList<>();
        palette.setOnDrawListener(sent::add);
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
        palette.setEnableDraw(false);
        assertEquals(1, sent.size());
    }
}
