package com.jalrovik.base.xyapp.imagecache;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * ImageLoader and the chat image preview load through GlideUtils, which casts what Glide hands
 * out to ImageRequestManager; the app's Glide module must make Glide build that class.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void requestManagerIsTheAppsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GlideUtils.getRequestManager(context) instanceof ImageRequestManager);
    }
}
