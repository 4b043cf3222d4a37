package com.valvirex.android.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.rest.model.WelcomeOperation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen's picture of an operation activity, downloaded and kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeImageManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // as the app's service does at its start
        DBManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadedPictureIsKeptAndStored() throws Exception {
        DatabaseAccessor db = new DatabaseAccessor();
        WelcomeOperation operation = new WelcomeOperation();
        operation.setImage1(server.url("/welcome.png").toString());
        db.createOrUpdateWelcomeOperation(operation);
        server.enqueue(new MockResponse().setBody("picture bytes"));
        WelcomeImageManager manager = new WelcomeImageManager(RuntimeEnvironment.getApplication(), db);

        manager.downloadWelcomeImage(server.url("/welcome.png").url());

        File picture = new File(manager.getWelcomeFileName());
        long end = System.currentTimeMillis() + 10000;
        while (!manager.getWelcomeFileName().equals(db.queryWelcomeOperation().getImage1())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("picture bytes", new String(Files.readAllBytes(picture.toPath()), StandardCharsets.UTF_8));
    }
}
