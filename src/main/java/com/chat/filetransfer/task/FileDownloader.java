/*
 * Downloads a URL into a local file with resume support and keeps one database record per file.
 * start runs doTransfer on a background executor. doTransfer resolves the target path and finds or
 * creates the record. It then either finishes at once because the file already matches the
 * recorded length, or sends a Range request from the current file size and streams the body to
 * disk through writeBody. DownloadCallback sits between the progress-reporting body and the
 * caller's listener: it registers the task in the shared TaskRegistry when a transfer starts and
 * removes it on completion or error. cancel sets a flag checked at each stage and aborts the
 * active call.
 */
package com.chat.filetransfer.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import com.chat.progress.body.ProgressResponseBody;
import com.chat.progress.listener.SimpleProgressListener;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.db.FileTransferInfoDao;
import com.jalrovik.base.utils.StreamUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileDownloader implements TransferTask {

    private static final String TAG = "FileDownloader";
    private final FileTransferInfoDao recordDao;
    private final FileDownloadBuilder config;
    private final DownloadCallback callback;

    FileDownloader(FileDownloadBuilder config) {
        this.config = config;
        this.callback = new DownloadCallback(this);
        // The DAO comes from the existing database instance, so FileInfoDatabase must already be
        // initialized; FileTransferManager's builder factory does that before handing out a
        // builder.
        this.recordDao = FileInfoDatabase.getExistingInstance().getFileTransferInfoDao();
    }

    @Override
    public void start() {
        start(null);
    }

    /**
     * Set by createRangeCall and kept so that cancel can abort a blocking execute or body read.
     */
    private Call activeCall;
    /**
     * These are the result strings writeBody passes to onComplete: the first when the stream is
     * read to its end, the second when the read loop stopped because of cancel.
     */
    public static final String SUCCESS_RESULT = "success_result";
    public static final String SUCCESS_EXCEPTION = "success_exception";
    /**
     * Written by cancel from any thread and read by the worker and the progress callback, so it is
     * volatile; every start resets it to false.
     */
    private volatile boolean canceled = false;

    @Override
    public void start(@Nullable SimpleProgressListener listener) {
        // The listener must be stored before the worker runs, because start(record) and every
        // later callback forward to it.
        callback.start(listener);
        canceled = false;
        AppExecutors.getInstance().getAsyncExecutor().execute(this::doTransfer);
    }

    @Override
    public void cancel() {
        canceled = true;
        if (activeCall != null && !activeCall.isCanceled()) {
            activeCall.cancel();
        }
    }

    private void doTransfer() {
        try {
            // cancel is checked at three points: before any work, before the network call and
            // before writing the body.
            if (canceled) return;
            File file = FileUtils.getOrCreateFile(resolveFilePath());
            FileTransferInfo record = findOrCreateRecord(file);
            long fileLength = file.length();
            long contentLength = record.getLength();
            // The file is already complete when a non-zero recorded length matches the file size,
            // e.g. record 1000 and file 1000. The task is still registered and then completes with
            // a null result, without any request.
            if (contentLength != 0 && fileLength == contentLength) {
                callback.start(record);
                callback.onComplete(null);
                return;
            }
            Log.e(TAG, "doTransfer: fileLength: " + fileLength + " ,contentLength: " + contentLength);
            // A local file longer than the recorded length cannot be resumed, so both are reset
            // and the download restarts at 0. This includes a record length of 0 with any partial
            // data, e.g. record 0 and file 500 gives a restart from 0.
            if (fileLength < 0 || fileLength > contentLength) {
                record.setLength(0);
                file.delete();
                fileLength = 0;
            }
            // The Range start equals the bytes already on disk, e.g. 400 gives "bytes=400-".
            Call call = createRangeCall(fileLength);
            callback.start(record);
            String fileId = record.getFileId();
            String userId = record.getUserId();
            // The DAO is queried again, and the record is inserted only when no row exists. The
            // returned id is kept on the record so that the update below targets that row.
            if (recordDao.queryTypeOneByFileId(fileId, userId) == null) {
                long insert = recordDao.insert(record);
                record.setId(insert);
            }
            if (canceled) return;
            Response response = call.execute();
            int responseCode = response.code();
            // A 416 response means the requested range is past the end of the resource, and it is
            // treated as a finished download with a null result.
            if (responseCode == 416) {
                response.close();
                callback.onComplete(null);
                return;
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                String message = "";
                if (body == null) {
                    message = "body为空";
                } else {
                    message = response.message();
                    body.close();
                }
                callback.onMessage(message);
                return;
            }
            // On 206 the body length covers only the remaining bytes, so a known total is kept.
            // For example, with record 1000 and file 400 the body is 600 and the record stays
            // 1000. A 200 response carries the full length, which replaces the recorded one.
            long contentLength1 = record.getLength();
            if (responseCode == 206) {
                if (contentLength1 == 0) {
                    contentLength1 = body.contentLength();
                }
            } else {
                contentLength1 = body.contentLength();
            }
            record.setLength(contentLength1);
            Log.e(TAG, "doTransfer: " + contentLength1);
            int len = recordDao.update(record);
            Log.e(TAG, "doTransfer: index: " + len);
            //判断文件大小是不是超标了
            long externalFilesAvailableBlocks = FileUtils.getExternalFilesAvailableBlocks(config.context);
            // The check runs only for a positive length. OkHttp reports -1 when the length is
            // unknown, and such downloads skip it.
            if (contentLength1 > 0) {
                if (contentLength1 > externalFilesAvailableBlocks) {
                    callback.onMessage("本地存储空间不足");
                    return;
                }
            }
            String formatContentLength = FileUtils.formatFileSizeToString(contentLength1);
            String formatLocalLength = FileUtils.formatFileSizeToString(file.length());
            Log.e(TAG, "doTransfer, 断点下载：" + (responseCode == 206) + " , 文件总大小：" + formatContentLength
                    + ", 本地文件大小：" + formatLocalLength);
            if (canceled) return;
            // A 206 response appends to the partial file. Any other success rewrites the file from
            // the start.
            writeBody(body, file, responseCode == 206);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onMessage(e.getMessage());
        }
    }

    /**
     * fileId comes from the suffix. When that is empty, it is the absolute path of the local file,
     * which stays the same while the partial file grows. The same fileId becomes the task id used
     * in the registry.
     */
    private FileTransferInfo findOrCreateRecord(@NonNull File file) {
        // Records are keyed by fileId together with userId, and userId is taken from subDirectory.
        String downloadUrl = config.url;
        String userId = config.subDirectory;
        String fileId = config.suffix;
        if (TextUtils.isEmpty(fileId)) {//需要兼容文件后缀参数为空的情况
            fileId = file.getAbsolutePath();
        }
        FileTransferInfo record = recordDao.queryTypeOneByFileId(fileId, userId);
        // A new record is not saved here; doTransfer inserts it once the request has been
        // prepared.
        if (record == null) {
            record = new FileTransferInfo();
            record.setType(1);//下载
            record.setFileId(fileId);
            record.setUserId(config.subDirectory);
            record.setTransferUrl(downloadUrl);
            record.setFileName(file.getName());
            record.setLocalPath(file.getAbsolutePath());
        }
        // The local path and task id are refreshed on every call, so an existing record follows
        // the current path.
        record.setLocalPath(file.getAbsolutePath());
        record.setTaskId(fileId);
        return record;
    }

    private String resolveFilePath() {
        String directory = config.directory;
        // A blank directory falls back to the default download path from FileUtils.
        if (TextUtils.isEmpty(directory)) {
            directory = FileUtils.createDownLoadPath(config.context);
        }
        String fileName = config.fileName;
        if (TextUtils.isEmpty(config.fileName)) {
            fileName = onMessage(config.url);
        }
        // The suffix goes before the last dot. For example, "report.pdf" with suffix "abc" becomes
        // "report_abc.pdf". A name without a dot keeps its form, and no suffix is added.
        int index = fileName.lastIndexOf(".");
        if (index != -1 && !TextUtils.isEmpty(config.suffix)) {
            String substring = fileName.substring(0, index);
            String substring1 = fileName.substring(index);
            fileName = substring + "_" + config.suffix + substring1;
        }
        String path;
        String subDirectory = config.subDirectory;
        if (!TextUtils.isEmpty(subDirectory)) {
            path = FileUtils.createFilePath(directory, subDirectory, fileName);
        } else {
            path = new File(directory, fileName).getAbsolutePath();
        }
        return path;
    }

    @NonNull
    private String onMessage(String url) {
        int index = url.lastIndexOf("/");
        String substring;
        if (index != -1) {
            substring = url.substring(index);
        } else {
            substring = "";
        }
        String fileName = "";
        int index1 = substring.indexOf("?");
        if (index1 != -1) {
            fileName = substring.substring(0, index1);
        } else {
            fileName = substring;
        }
        return fileName;
    }

    private void writeBody(ResponseBody body, File file, boolean breakPoint) throws IOException {
        ProgressResponseBody progressResponseBody = null;
        BufferedSource source = null;
        BufferedSink progressSink = null;
        try {
            // The response body is wrapped so that bytes read from the source are reported to
            // callback.onProgress.
            progressResponseBody = new ProgressResponseBody(body, callback);
            source = progressResponseBody.source();
            if (breakPoint) {
                progressSink = Okio.buffer(Okio.appendingSink(file));
                // The file size is read after the appending sink is opened and before anything is
                // written, so it equals the bytes already downloaded. DownloadCallback adds it to
                // each progress value.
                callback.setResumeOffset(file.length());//断点续传时设置之前的文件长度
            } else {
                callback.setResumeOffset(0);
                // For a full download, the old file is deleted first so that the new data starts
                // at offset 0.
                file.delete();
                progressSink = Okio.buffer(Okio.sink(file));
            }
            byte[] bytes = new byte[2048];
            int bytesRead = 0;
            // The loop stops at the end of the stream or as soon as cancel has set the flag. Data
            // already read is still flushed.
            while ((bytesRead = source.read(bytes)) != -1 && !canceled) {
                progressSink.write(bytes, 0, bytesRead);
            }
            progressSink.flush();
            callback.onComplete(canceled ? SUCCESS_EXCEPTION : SUCCESS_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            // A cancel also breaks the stream; only other failures are reported.
            if (!canceled) {
                callback.onMessage(e.getMessage());
            }
        } finally {
            // Sink, source and body wrapper are closed on every path, including early failure when
            // some of them are still null.
            StreamUtil.closeQuietly(progressSink, source, progressResponseBody);
        }
    }

    private Call createRangeCall(long start) {
        // Header names are case-insensitive in HTTP, so "RANGE" acts as Range. An open-ended range
        // from 0 asks for the whole resource.
        Request request = new Request.Builder().url(config.url).addHeader("RANGE", "bytes=" + start + "-").build();
        activeCall = config.client.newCall(request);
        return activeCall;
    }

    public static class FileDownloadBuilder {
        private final Context context;
        private String directory;
        private String fileName;
        private String suffix;
        private String subDirectory;
        private String url;
        private OkHttpClient client;
        /**
         * This field is set only from within the package, by FileTransferManager, and
         * DownloadCallback reads it in its constructor.
         */
        private TaskRegistry registry;

        FileDownloadBuilder(Context context) {
            // Only the application context is kept, so the builder and downloader do not hold an
            // activity.
            this.context = context.getApplicationContext();
        }

        public FileDownloadBuilder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public FileDownloadBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public FileDownloadBuilder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public FileDownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public FileDownloadBuilder setSubDirectory(String subDirectory) {
            this.subDirectory = subDirectory;
            return this;
        }

        public FileDownloadBuilder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        FileDownloadBuilder setRegistry(@NonNull TaskRegistry registry) {
            this.registry = registry;
            return this;
        }

        @CheckResult
        public FileDownloader build() {
            return new FileDownloader(this);
        }
    }

    /**
     * This class forwards progress and results to an optional caller listener and ties the task's
     * lifetime in the registry to the transfer's start and end.
     */
    private static final class DownloadCallback extends SimpleProgressListener {
        private final FileDownloader outer;
        private SimpleProgressListener delegate;
        private final TaskRegistry registry;
        private FileTransferInfo record;
        private long resumeOffset;

        DownloadCallback(FileDownloader outer) {
            this.outer = outer;
            this.registry = outer.config.registry;
        }

        public void start(SimpleProgressListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onComplete(@Nullable String response) {
            super.onComplete(response);
            unregisterTask();
            if (delegate != null) {
                delegate.onComplete(response);
            }
        }

        @Override
        public void start(@NonNull FileTransferInfo record) {
            super.start(record);
            this.record = record;
            // Registration happens under the record's task id, which is the fileId from
            // findOrCreateRecord.
            registry.register(record.getTaskId(), outer);
            if (delegate != null) {
                delegate.start(record);
            }
        }

        public void setResumeOffset(long resumeOffset) {
            //断点续传
            this.resumeOffset = resumeOffset;
        }

        @Override
        public void onProgress(long current, long total, float percent, float speed) {
            if (outer.canceled) return;
            // For a resumed download, progress is shifted to cover the whole file. For example,
            // offset 400, current 100 and recorded length 1000 give current 500, total 1000 and
            // percent 0.5.
            if (resumeOffset != 0) {
                current += resumeOffset;
                total = record.getLength();
                percent = current * 1f / total;
            }
            if (delegate != null) {
                delegate.onProgress(current, total, percent, speed);
            }
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            unregisterTask();
            if (delegate != null) {
                delegate.onMessage(message);
            }
        }

        /**
         * registry.cancel removes the entry and also calls cancel on the task, which sets the
         * downloader's canceled flag. Registry cleanup therefore happens before the caller's
         * listener is notified.
         */
        private void unregisterTask() {
            if (record != null) {
                registry.cancel(record.getTaskId());
            }
        }
    }
}
