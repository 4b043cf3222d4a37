package com.valvirex.android.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 11 (edit my profile): the avatar crop screen hands back the part of the picture inside its
 * frame; the frame is the width less the side padding, and height = width * ratio
 * (the crop screen asks for 320:200).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class ClipImageLayoutTest {

    private static Bitmap clip(int paddingPx, float ratio) {
        ClipImageLayout layout = new ClipImageLayout(RuntimeEnvironment.getApplication(), null);
        layout.setZoomImageBitmap(Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888));
        layout.setParamters(paddingPx, ratio);
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 600);
        return layout.clip();
    }

    @Test
    public void clipHasTheFrameSize() {
        Bitmap wide = clip(0, 0.625f);
        assertEquals(320, wide.getWidth());
        assertEquals(200, wide.getHeight());

        // the padding is given in dp; at mdpi 1 dp = 1 px
        Bitmap square = clip(20, 1f);
        assertEquals(280, square.getWidth());
        assertEquals(280, square.getHeight());
    }
}
