package com.chat.utils.filetransfer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.chat.filetransfer.task.FileDownloader;
import com.chat.filetransfer.task.FileTransferManager;
import com.chat.progress.listener.SimpleProgressListener;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 34: the chat file transfer record that FileDownloader keeps in the Room FileInfoDatabase,
 * stored and read back through the checked-in DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class FileInfoDatabaseTest {

    /** Room refuses queries on the main thread, as the downloader runs them on its own thread. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @AfterClass
    public static void shutdown() {
        IO.shutdownNow();
    }

    private static <T> T io(Callable<T> callable) throws Exception {
        return IO.submit(callable).get();
    }

    private static FileTransferInfo record(String fileId, String userId, int type) {
        FileTransferInfo info = new FileTransferInfo();
        info.setFileId(fileId);
        info.setFileName("report.pdf");
        info.setTransferUrl("http://127.0.0.1/file/" + fileId);
        info.setLength(1024);
        info.setLocalPath("/data/report.pdf");
        info.setUserId(userId);
        info.setType(type);
        return info;
    }

    @Test
    public void downloadRecordIsStoredReadUpdatedAndDeleted() throws Exception {
        FileTransferInfoDao dao = FileInfoDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getFileTransferInfoDao();
        assertNotNull(FileInfoDatabase.getExistingInstance());

        long id = io(() -> dao.insert(record("f1", "android:7", FileTransferInfo.TYPE_1)));
        assertNotEquals(0, id);

        FileTransferInfo stored = io(() -> dao.queryTypeOneByFileId("f1", "android:7"));
        assertEquals(id, stored.getId());
        assertEquals("report.pdf", stored.getFileName());
        assertEquals(1024, stored.getLength());
        // another user's record and the other type are not found
        assertNull(io(() -> dao.queryTypeOneByFileId("f1", "android:8")));
        assertNull(io(() -> dao.queryTypeTwoByFileId("f1", "android:7")));

        stored.setLength(2048);
        assertEquals(1, (int) io(() -> dao.update(stored)));
        assertEquals(2048, io(() -> dao.queryByFileIdTypeAndUser("f1", FileTransferInfo.TYPE_1, "android:7")).getLength());
        assertEquals(1, io(() -> dao.queryAllByTypeAndUser(FileTransferInfo.TYPE_1, "android:7")).size());

        io(() -> {
            dao.delete(stored);
            return null;
        });
        assertNull(io(() -> dao.queryTypeOneByFileId("f1", "android:7")));
    }

    @Test
    public void downloadWithoutSuffixResumesFromThePartOnDisk() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(206).setBody("llo"));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // room on the phone for the file
        ShadowStatFs.registerStats(FileUtils.createDownLoadPath(RuntimeEnvironment.getApplication()), 100, 100, 100);
        FileDownloader.FileDownloadBuilder builder = FileTransferManager.getInstance()
                .newDownloadBuilder(RuntimeEnvironment.getApplication()).setClient(new OkHttpClient())
                .setDirectory(dir.getPath()).setSubDirectory("7").setFileName("a.txt")
                .setUrl(server.url("/a.txt").toString());
        download(builder);
        File file = new File(dir, "7/a.txt");
        // the download is cut off after two bytes, then started again
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            part.setLength(2);
        }
        download(builder);
        server.takeRequest();
        assertEquals("bytes=2-", server.takeRequest().getHeader("RANGE"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        server.shutdown();
    }

    private static void download(FileDownloader.FileDownloadBuilder builder) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        builder.build().start(new SimpleProgressListener() {
            @Override
            public void onComplete(String message) {
                done.complete(message);
            }

            @Override
            public void onMessage(String message) {
                done.complete(message);
            }
        });
        done.get(10, TimeUnit.SECONDS);
    }
}
