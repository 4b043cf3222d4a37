package com.chat.filetransfer.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.chat.progress.listener.SimpleProgressListener;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.db.FileTransferInfoDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 34: a file sent in the meeting chat is uploaded with the form fields its pre-upload grant
 * names, then downloaded again as an attachment; both transfers are recorded in FileInfoDatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTransferTest {

    private CloudServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The listener's end: the completion text, or "error: ..." for a failure. */
    private static SimpleProgressListener into(BlockingQueue<String> results) {
        return new SimpleProgressListener() {
            @Override
            public void onComplete(String message) {
                results.add(String.valueOf(message));
            }

            @Override
            public void onMessage(String message) {
                results.add("error: " + message);
            }
        };
    }

    @Test
    public void fileIsUploadedThenDownloadedAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        File source = new File(app.getCacheDir(), "minutes.txt");
        Files.write(source.toPath(), content);
        String base = "http://127.0.0.1:" + server.httpPort();

        // the grant the meeting API hands out before an upload
        CloudStore.Account me = server.store().createAccount("13800000001", "x", "Me");
        String securityKey = server.store().openSession(me, false, null).securityKey;
        JsonObject wanted = new JsonObject();
        wanted.addProperty("fileId", 1);
        wanted.addProperty("fileName", source.getName());
        wanted.addProperty("fileSize", content.length);
        wanted.addProperty("mimeType", "text/plain");
        wanted.addProperty("meetingId", "9001");
        wanted.addProperty("securityKey", securityKey);
        JsonArray request = new JsonArray();
        request.add(wanted);
        JsonObject grant;
        try (Response r = http.newCall(new Request.Builder().url(base + "/im/api/rest/file/preUpload")
                .post(RequestBody.create(MediaType.parse("application/json"), request.toString())).build()).execute()) {
            grant = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
        Map<String, String> meta = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : grant.getAsJsonObject("uploadMeta").entrySet()) {
            meta.put(e.getKey(), e.getValue().getAsString());
        }

        BlockingQueue<String> uploaded = new LinkedBlockingQueue<>();
        FileTransferManager.getInstance().newUploadBuilder(app)
                .setCategory("10001")
                .setFilePath("file", source.getAbsolutePath())
                .addFormField("field", "1")
                .addFormFields(meta)
                .setTaskId("msg-file-1")
                .setClient(http)
                .setUrl(grant.get("uploadUrl").getAsString())
                .build()
                .start(into(uploaded));
        String uploadReply = uploaded.poll(10, TimeUnit.SECONDS);
        assertNotNull(uploadReply);
        String fileUrl = JsonParser.parseString(uploadReply).getAsJsonObject().get("url").getAsString();

        // free space where attachments are saved
        ShadowStatFs.registerStats(FileUtils.createDownLoadPath(app), 1000, 1000, 1000);
        BlockingQueue<String> downloaded = new LinkedBlockingQueue<>();
        FileTransferManager.getInstance().newDownloadBuilder(app)
                .setClient(http)
                .setSuffix("msg-file-1")
                .setUrl(fileUrl)
                .setFileName("minutes.txt")
                .setSubDirectory("10001")
                .build()
                .start(into(downloaded));
        assertEquals(FileDownloader.SUCCESS_RESULT, downloaded.poll(10, TimeUnit.SECONDS));

        FileTransferInfoDao dao = FileInfoDatabase.getExistingInstance().getFileTransferInfoDao();
        FileTransferInfo download = Executors.newSingleThreadExecutor()
                .submit(() -> dao.queryTypeOneByFileId("msg-file-1", "10001")).get();
        assertEquals(content.length, download.getLength());
        assertArrayEquals(content, Files.readAllBytes(new File(download.getLocalPath()).toPath()));
        assertNotNull(Executors.newSingleThreadExecutor()
                .submit(() -> dao.queryTypeTwoByFileId("msg-file-1", "10001")).get());
    }
}
