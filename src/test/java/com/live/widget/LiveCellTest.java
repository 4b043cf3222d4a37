package com.live.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video cell of a live broadcast: its border, video and state overlay. */
@RunWith(RobolectricTestRunner.class)
public class LiveCellTest {

    @Test
    public void measuringTheCellSizesTheOverlayInsideItsBorder() {
        LiveCell cell = new LiveCell(RuntimeEnvironment.getApplication());
        cell.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        int border = cell.getRectView().getBorderWidth();
        View state = cell.getChildAt(2);
        assertEquals(200 - 2 * border, state.getMeasuredWidth());
        assertEquals(100 - 2 * border, state.getMeasuredHeight());
        assertEquals(200, cell.getRectView().getMeasuredWidth());
        cell.layout(0, 0, 200, 100);
        assertEquals(200 - 2 * border, state.getWidth());
    }
}
