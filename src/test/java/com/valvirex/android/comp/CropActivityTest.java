package com.valvirex.android.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop screen, opened on an image from the camera. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void anImageThatCannotBeOpenedCancelsTheCropScreen() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .setDataAndType(Uri.fromFile(missing), CropActivity.TYPE_CAMERA);
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
