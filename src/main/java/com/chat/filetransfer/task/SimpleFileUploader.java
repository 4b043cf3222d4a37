/*
 * Uploads one file as a multipart POST and stores a database record only after the upload
 * succeeds. start stores the listener and calls doUpload. doUpload checks the file, builds the
 * record and registers the task through UploadCallback.start, all on the calling thread. The
 * request is then built and executed synchronously on the disk IO executor. The request body is
 * wrapped so that upload progress reaches UploadCallback, which forwards to the caller's listener
 * and unregisters the task on completion or error. cancel aborts the call held in activeCall.
 */
package com.chat.filetransfer.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import com.chat.progress.body.ProgressRequestBody;
import com.chat.progress.executor.DelegatingTaskExecutor;
import com.chat.progress.listener.SimpleProgressListener;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.db.FileTransferInfoDao;
import com.jalrovik.base.xyapp.file.FileTypeUtils;

import io.jalrovik.rtc.internal.http.utils.FileHashUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SimpleFileUploader implements TransferTask {
    private static final String TAG = "SimpleFileUploader";
    private final UploadBuilder config;
    private final UploadCallback callback;

    SimpleFileUploader(UploadBuilder builder) {
        this.config = builder;
        this.callback = new UploadCallback(this);
    }

    @Override
    public void start() {
        start(null);
    }

    /**
     * This field is assigned on the executor thread by createCall and read by cancel from other
     * threads, so it is volatile.
     */
    private volatile Call activeCall;

    @Override
    public void cancel() {
        // A cancel before createCall has run finds no call and does nothing.
        if (activeCall != null && !activeCall.isCanceled()) {
            activeCall.cancel();
        }
    }

    private void doUpload() {
        File file = config.file;
        // The file check, hashing and registration run on the thread that called start; only the
        // network work moves to the executor.
        if (file == null || !file.exists()) {
            String message = file == null ? "未添加上传文件!" : file.getAbsolutePath() + " 不存在!";
            callback.onMessage(message);
            return;
        }
        FileTransferInfo record = createRecord(config.file);
        // Registering before the request means a cancel by task id can reach this uploader as soon
        // as start returns.
        callback.start(record);
        DelegatingTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                RequestBody multipartBody = buildMultipartBody(file, config.formParams);
                Call call = createCall(multipartBody);
                try {
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        callback.onMessage(response.message());
                        response.close();
                    } else {
                        ResponseBody body = response.body();
                        // OkHttp's string() reads the whole body and closes it. A missing body
                        // completes with a null result.
                        String s = body == null ? null : body.string();
                        callback.onComplete(s);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onMessage(e.getMessage());
                }
            }
        });
    }

    @Override
    public void start(@Nullable SimpleProgressListener listener) {
        callback.start(listener);
        doUpload();
    }

    private static final class UploadCallback extends SimpleProgressListener {

        private final SimpleFileUploader outer;
        private SimpleProgressListener delegate;
        private final FileTransferInfoDao recordDao;
        private final TaskRegistry registry;
        private FileTransferInfo record;

        UploadCallback(SimpleFileUploader outer) {
            this.outer = outer;
            this.registry = outer.config.registry;
            this.recordDao = FileInfoDatabase.getExistingInstance().getFileTransferInfoDao();
        }

        public void start(SimpleProgressListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onComplete(@Nullable String response) {
            super.onComplete(response);
            unregisterTask();
            // The record is written only on success. A failed upload leaves no row.
            recordDao.insert(record);
            if (delegate != null) {
                delegate.onComplete(response);
            }
        }

        @Override
        public void onProgress(long current, long total, float percent, float speed) {
            if (delegate != null) {
                delegate.onProgress(current, total, percent, speed);
            }
        }

        @Override
        public void start(@NonNull FileTransferInfo fileTransferInfo) {
            super.start(fileTransferInfo);
            record = fileTransferInfo;
            registry.register(fileTransferInfo.getTaskId(), outer);
            Log.e(TAG, "onProgressStart: " + fileTransferInfo);
            if (delegate != null) {
                delegate.start(fileTransferInfo);
            }
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            Log.e(TAG, "onError: " + message);
            unregisterTask();
            if (delegate != null) {
                delegate.onMessage(message);
            }
        }

        private void unregisterTask() {
            if (record != null) {
                registry.cancel(record.getTaskId());
            }
        }
    }

    /**
     * The task id is the builder's taskId when one is set. Otherwise it is the file hash from
     * FileHashUtils, or the absolute path when hashing returns null.
     */
    private FileTransferInfo createRecord(@NonNull File file) {
        String absolutePath = file.getAbsolutePath();
        String paramFileId = config.taskId;
        if (TextUtils.isEmpty(paramFileId)) {
            String fileMD5 = FileHashUtils.getFileHash(absolutePath);
            paramFileId = fileMD5 == null ? absolutePath : fileMD5;
        }
        FileTransferInfo transferInfo = new FileTransferInfo();
        transferInfo.setFileId(paramFileId);
        transferInfo.setLength(0);
        transferInfo.setType(2);//上传
        transferInfo.setFileName(file.getName());
        transferInfo.setLocalPath(absolutePath);
        // category defaults to "" in the builder and is stored as the record's userId.
        transferInfo.setUserId(config.category);
        transferInfo.setTransferUrl(config.url);
        transferInfo.setTaskId(paramFileId);
        return transferInfo;
    }

    @NonNull
    private RequestBody buildMultipartBody(@NonNull File file, @NonNull Map<String, Object> formParams) {
        String fileType = FileTypeUtils.getFileType(config.context, file);
        MediaType mediaType = MediaType.parse(fileType);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Form fields come first, each turned into text with String.valueOf, and the file part is
        // added last under fieldName.
        for (Map.Entry<String, Object> entry : formParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        RequestBody fileBody = RequestBody.create(mediaType, file);
        builder.addFormDataPart(config.fieldName, file.getName(), fileBody);
        return builder.build();
    }

    private Call createCall(RequestBody realRequestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        for (Map.Entry<String, String> entry : config.headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder
                .url(config.url)
                .post(new ProgressRequestBody(realRequestBody, callback))
                .build();
        activeCall = config.client.newCall(request);
        return activeCall;
    }

    public static class UploadBuilder {
        private final Context context;
        private final Map<String, Object> formParams = new HashMap<>();
        /**
         * Headers are held in a map, so each name carries one value and a repeated addHeader
         * replaces it.
         */
        private final Map<String, String> headers = new HashMap<>();
        private File file;
        private String fieldName;
        private String category = "";
        private String url;
        private OkHttpClient client;
        private String taskId;
        private TaskRegistry registry;

        UploadBuilder(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        public UploadBuilder setClient(@NonNull OkHttpClient client) {
            this.client = client;
            return this;
        }

        public UploadBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public UploadBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public UploadBuilder setFilePath(@NonNull String fieldName, @NonNull String filePath) {
            this.file = new File(filePath);
            this.fieldName = fieldName;
            return this;
        }

        public UploadBuilder addHeader(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public UploadBuilder setFile(@NonNull String fieldName, @NonNull File file) {
            this.file = file;
            this.fieldName = fieldName;
            return this;
        }

        public UploadBuilder setFile(@NonNull File file) {
            this.file = file;
            // The file's own name is used as the form field name.
            this.fieldName = file.getName();
            return this;
        }

        public UploadBuilder setTaskId(String id) {
            this.taskId = id;
            return this;
        }

        UploadBuilder setRegistry(TaskRegistry registry) {
            this.registry = registry;
            return this;
        }

        @CheckResult
        public SimpleFileUploader build() {
            return new SimpleFileUploader(this);
        }

        public UploadBuilder addFormField(String name, Object value) {
            this.formParams.put(name, value);
            return this;
        }

        public UploadBuilder addFormFields(Map<String, String> map) {
            // Entries are merged into formParams, and a name already present takes the new value.
            this.formParams.putAll(map);
            return this;
        }
    }

}
