package cloudstub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.log.LogFormData;
import android.log.upload.TaskCallBack;
import android.log.upload.UploadTask;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 59: the app's UploadTask sends a log zip with its form fields; the server keeps it and serves it back. */
@RunWith(RobolectricTestRunner.class)
public class CloudLogUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void uploadedLogIsStoredAndServedBackOverTls() throws Exception {
        File zip = tmp.newFile("log.zip");
        byte[] content = {0x50, 0x4b, 3, 4, 1, 2, 3, 4, 5};
        Files.write(zip.toPath(), content);
        LogFormData form = new LogFormData("camera froze", "sn-9", "42", "7", "Ada", "phone", "log", "13800000001",
                "5551234", "3.8.0", "15", 0L);
        AtomicReference<String> result = new AtomicReference<>();
        UploadTask task = new UploadTask("http://127.0.0.1:" + server.httpPort() + "/api/rest/v1/log/standardLog?securityKey=",
                form, new TaskCallBack() {
                    @Override
                    public void onTaskSuccess() {
                        result.set("success");
                    }

                    @Override
                    public void onTaskFail() {
                        result.set("fail");
                    }
                });
        task.executeOnExecutor(Runnable::run, zip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", result.get());
        assertFalse("the task deletes the zip after the upload", zip.exists());

        List<CloudStore.StoredFile> logs = server.store().logs();
        assertEquals(1, logs.size());
        CloudStore.StoredFile stored = logs.get(0);
        assertEquals("camera froze", stored.fields.get("comments"));
        assertEquals("42", stored.fields.get("userId"));

        // The TLS listener's certificate is self-signed: only a client that trusts it gets the log back.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        String url = "https://127.0.0.1:" + server.httpsPort() + "/cloudstub/logs/" + stored.id;
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            fail("expected a TLS failure, got " + r.code());
        } catch (SSLException expected) {
            // refused
        }
        OkHttpClient trusting = client.newBuilder()
                .sslSocketFactory(server.clientCertificates().sslSocketFactory(), server.clientCertificates().trustManager())
                .build();
        try (Response r = trusting.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(content, r.body().bytes());
        }
    }
}
