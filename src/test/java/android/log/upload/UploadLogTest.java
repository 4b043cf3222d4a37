package android.log.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.log.LogFormData;
import android.log.LogSettings;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import io.jalrovik.rtc.internal.session.ApiUrls;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 59, upload logs: the log files of the log folder are zipped and posted as a multipart form to
 * the log server (the cloud stand-in on 127.0.0.1, set as the engine's log server).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {
    private CloudServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        com.valvirex.android.EngineStarted.await();
        server = CloudServer.start(0, 0);
        LogSettings.init(RuntimeEnvironment.getApplication());
        folder = LogSettings.getFolderFile();
        write(new File(folder, LogSettings.getFileName()), "current log line\n");
        write(new File(folder, LogSettings.getFileName() + ".1"), "older log line\n");
        write(new File(folder, "media_dump.bin"), "not a log");
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    @Test
    public void logFilesAreZippedAndUploadedWithTheForm() throws Exception {
        final boolean[] result = new boolean[2];
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onUploadSuccess() {
                result[0] = true;
            }

            @Override
            public void onUploadFail() {
                result[1] = true;
            }

            @Override
            public void onStartUpload() {
            }
        };
        String url = ApiUrls.buildLogUrl("http://127.0.0.1:" + server.httpPort());
        UploadLogUtil util = new UploadLogUtil(url, UploadType.UploadTypeLog, callback);
        util.startZipLast2Logs(new LogFormData("camera froze"));

        long deadline = System.currentTimeMillis() + 20000;
        while (!result[0] && !result[1] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue("upload succeeded", result[0]);
        assertEquals(1, server.store().logs().size());
        CloudStore.StoredFile stored = server.store().logs().get(0);
        assertEquals("camera froze", stored.fields.get("comments"));
        Map<String, String> entries = unzip(stored.data);
        assertEquals(2, entries.size());
        assertEquals("current log line\n", entries.get(LogSettings.getFileName()));
        assertEquals("older log line\n", entries.get(LogSettings.getFileName() + ".1"));
        assertFalse("the zip is removed after the upload", new File(folder, LogSettings.getZipName()).exists());
    }

    @Test
    public void withoutLogFilesNothingIsSentAndTheUploadFails() throws Exception {
        new File(folder, LogSettings.getFileName()).delete();
        new File(folder, LogSettings.getFileName() + ".1").delete();
        final boolean[] failed = new boolean[1];
        UploadLogUtil util = new UploadLogUtil(ApiUrls.buildLogUrl("http://127.0.0.1:" + server.httpPort()),
                UploadType.UploadTypeLog, new UploadCallback() {
            @Override
            public void onUploadSuccess() {
            }

            @Override
            public void onUploadFail() {
                failed[0] = true;
            }

            @Override
            public void onStartUpload() {
            }
        });
        util.startZipLast2Logs(new LogFormData("nothing to send"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed[0]);
        assertEquals(0, server.store().logs().size());
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    private static Map<String, String> unzip(byte[] data) throws IOException {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
