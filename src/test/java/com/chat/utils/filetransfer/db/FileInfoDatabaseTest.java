package com.chat.utils.filetransfer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
