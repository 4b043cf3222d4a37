package com.annotation.draw;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import com.annotation.model.XyLine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 36 and 38: the annotation layer shows the lines that arrive. */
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
}
