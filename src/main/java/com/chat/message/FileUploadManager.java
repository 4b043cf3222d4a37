/*
 * Drives file uploads and downloads for chat messages on top of FileTransferManager. An upload
 * starts with a pre-upload request through ChatCallback that returns one entry per file. Each
 * entry becomes a FileInfo and a caller-built MessageInfo, is appended to the shared message list,
 * and is started as an upload task. A download registers its task and starts at once. Tasks are
 * keyed by message id in a shared map; their callbacks update the FileInfo status and percent and
 * then notify the attached TransferListener.
 */
package com.chat.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.log.L;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.chat.R;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.enity.PreFileUploadResponse;
import com.chat.filetransfer.task.FileTransferManager;
import com.chat.progress.listener.MainThreadProgressListener;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 文件上传/下载管理
 */
public class FileUploadManager {
    // 图片对应的 bucket
    public static final String BUCKET_IMAGE = "im-image";
    /**
     * Another bucket id a caller can pass to requestPreUpload; uploadFiles always passes
     * BUCKET_IMAGE instead.
     */
    public static final String BUCKET_FILE = "im-file";
    private static FileUploadManager instance;
    /**
     * Holds messages created by addUploadItem, found by message id; a copy-on-write list lets
     * callers iterate it while transfers add or remove entries.
     */
    private final List<MessageInfo> messages = new CopyOnWriteArrayList<>();
    /**
     * One task per message id. startUpload reuses an existing entry, so a retry keeps the same
     * task object. Entries are dropped on completion or error unless keepTasks is set.
     */
    private final Map<String, TransferTask> tasks = new ConcurrentHashMap<>();
    /**
     * Shared by every upload and download builder, with 30-second connect, read and write
     * timeouts.
     */
    private final OkHttpClient httpClient;
    // 为 true 时，任务结束后仍保留在任务表中
    private volatile boolean keepTasks = false;
    /**
     * Stored by uploadFiles and requestPreUpload and read by startUpload for the user id, so
     * retrySend only works after one of those calls has run.
     */
    private ChatCallback chatCallback;

    private FileUploadManager (){
        httpClient = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Source retention means this marker is dropped from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }

    public interface TransferListener {
        /**
         * 上传/下载 开始
         *
         * @param message 传输消息的 IM-MessageInfo
         */
        void onStart(@NonNull MessageInfo message);

        /**
         * 上传/下载 进度变更
         *
         * @param message 传输消息的 IM-MessageInfo
         */
        void onChanged(@NonNull MessageInfo message);
    }

    /**
     * onPreUploaded is called once per pre-upload response; on success createMessage is then
     * called once per returned entry, and the same object receives the transfer events.
     */
    public interface PreUploadCallback extends TransferListener {
        /**
         * @param fileInfo 待上传文件的信息
         */
        @NonNull
        MessageInfo createMessage(@NonNull FileInfo fileInfo);


        /**
         * @param success   预上传成功
         * @param errResId  预上传错误描述string, success=false有效
         */
        void onPreUploaded(boolean success, @StringRes int errResId);
    }

    /**
     * Read by TransferTask on error and on completion to decide whether its map entry is removed.
     */
    public void setKeepTasks(boolean keep) {
        this.keepTasks = keep;
    }

    public boolean isKeepTasks() {
        return keepTasks;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this manager.
     */
    public List<MessageInfo> getMessages() {
        return messages;
    }

    /**
     * Clears local state first, then cancels every transfer in FileTransferManager and clears its
     * records.
     */
    public void clearAll() {
        messages.clear();
        tasks.clear();
        FileTransferManager.getInstance().cancelAll();
        FileTransferManager.getInstance().clearRecords();
    }

    public @Nullable MessageInfo removeMessage(@NonNull MessageInfo item) {
        // Matches by message id rather than by object identity; the first match wins.
        int index = CollectionUtils.indexOfMatch(messages, match -> match.isEqualsByMessageId(item));
        if (index != -1) {
            return messages.remove(index);
        }
        return null;
    }

    public @Nullable MessageInfo findMessage(@NonNull MessageInfo item) {
        int index = CollectionUtils.indexOfMatch(messages, match -> match.isEqualsByMessageId(item));
        if (index != -1) {
            return messages.get(index);
        }
        return null;
    }

    public void replaceMessage(@NonNull MessageInfo item) {
        int index = CollectionUtils.indexOfMatch(messages, match -> match.isEqualsByMessageId(item));
        if (index != -1) {
            // Keeps the list position; an unknown id is ignored rather than added.
            messages.set(index, item);
        }
    }

    /**
     * Removes the message from the list and cancels its transfer by id, then marks the file
     * cancelled; the tasks map entry is not touched here.
     */
    public void cancelMessage(@NonNull MessageInfo item) {
        String messageId = item.getMessageId();
        removeMessage(item);
        FileTransferManager.getInstance().cancel(messageId);
        FileInfo fileInfo = item.getFileInfo();
        // 已取消
        fileInfo.status = -1;
    }

    /**
     * 为已存在的传输任务设置监听
     */
    public void attachListener(@NonNull MessageInfo message, @NonNull TransferListener listener) {
        // Does nothing if no task is registered for the id. setListener immediately sends
        // onChanged unless the file is mid-transfer.
        TransferTask task = tasks.get(message.getMessageId());
        if (task != null) {
            task.setListener(listener);
        }
    }

    /**
     * Registers the task before starting, so attachListener can reach it during the transfer. The
     * message id is the file suffix and clusterId becomes the subdirectory name, e.g. 42 gives
     * "42".
     */
    public void startDownload(Context context, @NonNull MessageInfo message, @NonNull TransferListener listener, long clusterId) {
        FileInfo fileInfo = message.getFileInfo();
        if (fileInfo == null) return;
        TransferTask task = new DownloadTask(message);
        task.setListener(listener);
        tasks.put(message.getMessageId(), task);
        FileTransferManager.getInstance().newDownloadBuilder(context)
                .setClient(httpClient)
                .setSuffix(message.getMessageId())
                .setUrl(fileInfo.fileUrl)
                .setFileName(fileInfo.name)
                .setSubDirectory(String.valueOf(clusterId))
                .build()
                .start(task);
    }

    /**
     * 批量上传图片
     */
    public void uploadFiles(Context context, ChatCallback chatCallback, @NonNull List<String> filePaths, @NonNull String conversationId, @NonNull PreUploadCallback listener) {
        this.chatCallback = chatCallback;
        // 图片
        requestPreUpload(context, chatCallback, filePaths, BUCKET_IMAGE, conversationId, listener);
    }

    /**
     * 上传之前需要向服务器请求上传地址，逐个上传
     */
    public void requestPreUpload(Context context, ChatCallback chatCallback, @NonNull List<String> filePaths, String bucketId, @NonNull String conversationId, @NonNull PreUploadCallback listener) {
        this.chatCallback = chatCallback;
        // The response arrives through ChatApiCallback. Nothing is added to messages or tasks
        // until it reports success.
        chatCallback.preUploadFile(filePaths, bucketId, conversationId, new ChatApiCallback() {
            @Override
            public void preUploadFile(PreFileUploadResponse fileUploadResponse) {
                // Treated as failure when the response is null, unsuccessful, or carries no data
                // list.
                boolean fileUploadError = fileUploadResponse == null || !fileUploadResponse.success || fileUploadResponse.data == null;
                if (fileUploadError) {
                    // A null response falls back to a generic send-error string; otherwise the
                    // response supplies its own string resource.
                    int errRes = fileUploadResponse == null ? R.string.str_file_photo_send_error : fileUploadResponse.getErrorMessage();
                    listener.onPreUploaded(false, errRes);
                    L.i("preUploadFiles error, msg: " + errRes);
                } else {
                    // -1 marks "no error". The caller hears the result before any createMessage
                    // call.
                    listener.onPreUploaded(true, -1);
                    addUploadItems(context, fileUploadResponse, listener);
                }
            }
        });
    }

    /**
     * 预上传成功时，逐个添加上传任务
     */
    private void addUploadItems(Context context, @NonNull PreFileUploadResponse fileUploadResponse, @NonNull PreUploadCallback listener) {
        // Entries are handled in server order; an empty list adds nothing.
        for (PreFileUploadResponse.UploadData data : fileUploadResponse.data) {
            addUploadItem(context, data, listener);
        }
    }

    /**
     * 创建文件信息和消息，并开始上传
     */
    private void addUploadItem(Context context, @NonNull PreFileUploadResponse.UploadData data, @NonNull PreUploadCallback listener) {
        File file = new File(data.filePath);
        FileInfo fileInfo = new FileInfo();
        fileInfo.isLocal = true;
        fileInfo.filePath = file.getAbsolutePath();
        fileInfo.fileUrl = data.uploadUrl;
        fileInfo.name = file.getName();
        // File.length gives 0 for a missing file, so size and displaySize still get values.
        fileInfo.size = file.length();
        fileInfo.displaySize = FileUtils.formatFileSizeToString(fileInfo.size);
        fileInfo.type = FileUtils.getFileSuffixName(file.getName());
        fileInfo.uploadData = data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixels are allocated. For an undecodable file, outWidth
        // and outHeight come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        fileInfo.width = width;
        fileInfo.height = height;
        // The message is added to the list before startUpload, so findMessage sees it during the
        // first callbacks.
        MessageInfo message = listener.createMessage(fileInfo);
        messages.add(message);
        startUpload(context, message, listener);
    }

    /**
     * 重新发送消息
     */
    public void retrySend(Context context, @NonNull MessageInfo message, @NonNull PreUploadCallback listener) {
        // Status decides the action: 1 restarts the upload on the existing task. -1 and 2 change
        // nothing. Any other value, e.g. 3 or 0, is set to 3 and reported through onChanged
        // without a transfer.
        FileInfo fileInfo = message.getFileInfo();
        if (fileInfo == null) {
            L.i("startUploadPhoto: fileInfo is null");
            return;
        }
        L.i("retrySendMessage, status: " + fileInfo.status);
        // 1: 失败, 3: 发送成功; -1 (已取消) and 2 (传输中) are left as they are
        if (fileInfo.status == 1) {
            startUpload(context, message, listener);
        } else if (fileInfo.status != -1 && fileInfo.status != 2) {
            fileInfo.status = 3;
            listener.onChanged(message);
        }
    }

    private void startUpload(Context context, @NonNull MessageInfo message, @NonNull PreUploadCallback listener) {
        FileInfo fileInfo = message.getFileInfo();
        if (fileInfo == null) {
            L.i("startUploadPhoto: fileInfo is null");
            return;
        }
        // Reusing the stored task keeps retries on one object. A new one is made only when the
        // entry was removed or never added.
        TransferTask task = tasks.get(message.getMessageId());
        if (task == null) {
            task = new UploadTask(message);
            tasks.put(message.getMessageId(), task);
        }
        task.setListener(listener);
        PreFileUploadResponse.UploadData uploadData = fileInfo.uploadData;
        // uploadMeta is round-tripped through JSON into a string map and sent as extra form fields
        // after "field". The file part is named "file", the category is the user id, and the task
        // id is the message id.
        Map<String, String> customParam = (Map<String, String>) JsonUtil.toObject(JsonUtil.toJson(uploadData.uploadMeta), new TypeToken<Map<String, String>>() {
        }.getType());
        FileTransferManager.getInstance()
                .newUploadBuilder(context)
                .setCategory(String.valueOf(chatCallback.getUserInfo().userId))
                .setFilePath("file", fileInfo.filePath)
                .addFormField("field", uploadData.fileId)
                .addFormFields(customParam)
                .setTaskId(message.getMessageId())
                .setClient(httpClient)
                .setUrl(fileInfo.fileUrl)
                .build()
                .start(task);
    }


    private class UploadTask extends TransferTask {

        public UploadTask(@NonNull MessageInfo message) {
            super(message);
        }

        @Override
        public void onProgressUi(long total, long current, float pct, float speed) {
            // Progress never moves backwards. A report below the stored percent is dropped.
            if (fileInfo.percent > pct) {
                return;
            }
            // 上传完成前进度最多显示到 95%
            float percent = pct > 0.95f ? 0.95f : pct;
            fileInfo.percent = percent;
            fileInfo.status = 2;

            isMainThread();
        }

        @Override
        public void onCompleteUi(@Nullable String body) {
            // 从服务端响应中解析资源id和地址
            if (!TextUtils.isEmpty(body)) {
                // The response body is read as a string map. resourceId becomes the file id and
                // url replaces the upload URL. If parsing yields null, requireNonNull throws; an
                // empty body keeps the upload URL.
                Map<String, String> bodyData = (Map<String, String>) JsonUtil.toObject(body, new TypeToken<Map<String, String>>() {
                }.getType());
                String fileId = Objects.requireNonNull(bodyData).get("resourceId");
                fileInfo.id = fileId;
                String fileUrl = bodyData.get("url");
                fileInfo.fileUrl = fileUrl;
                bodyData.clear();
            }
            // The base class then marks the file complete and local and notifies the listener, so
            // it sees the new id and URL.
            super.onCompleteUi(body);
        }
    }

    private class DownloadTask extends TransferTask {

        public DownloadTask(@NonNull MessageInfo message) {
            super(message);
        }

        /**
         * Unlike uploads, download progress is stored as reported, with no cap and no check
         * against the previous value.
         */
        @Override
        public void onProgressUi(long total, long current, float pct, float speed) {
            FileInfo fileInfo = this.fileInfo;
            fileInfo.percent = pct;
            fileInfo.status = 2;

            isMainThread();
        }
    }

    /**
     * Common upload and download state: the message, its FileInfo taken once at construction, and
     * a replaceable listener. All status changes go through this FileInfo.
     */
    private abstract class TransferTask extends MainThreadProgressListener {

        protected final MessageInfo message;
        protected final FileInfo fileInfo;
        protected TransferListener listener;

        public TransferTask(@NonNull MessageInfo message) {
            super();
            this.message = message;
            fileInfo = message.getFileInfo();
        }

        /**
         * Immediately pushes the current state to the new listener unless the file is
         * mid-transfer.
         */
        public void setListener(@NonNull TransferListener listener) {
            this.listener = listener;
            // 2: 传输中
            if (fileInfo.status != 2) {
                listener.onChanged(message);
            }
        }

        @Override
        public void onInfoUi(@NonNull FileTransferInfo info) {
            super.onInfoUi(info);
            String id = info.getFileId();
            String key = info.getFileName();
            fileInfo.status = -1;
            fileInfo.percent = 0.0f;
            if (!fileInfo.isLocal) {
                fileInfo.filePath = info.getLocalPath();
            }
            message.setFileInfo(fileInfo);
            if (listener == null) return;
            listener.onStart(message);

            L.i("onUIStart--> " + " fileId: " + id + " ,name: " + key);
        }

        @Override
        public void onMessageUi(String errorInfo) {
            super.onMessageUi(errorInfo);
            L.i("onUIError--> " + " fileName:  " + fileInfo.name + " ,error: " + errorInfo);
            fileInfo.status = 1;
            message.setFileInfo(fileInfo);
            if (!keepTasks) tasks.remove(message.getMessageId());
            isMainThread();
        }

        @Override
        public void onCompleteUi(@Nullable String body) {
            super.onCompleteUi(body);
            L.i("onUISuccess--> " + " fileId: " + fileInfo.name + "body: " + body);
            // isLocal is set so a later onInfoUi for this FileInfo keeps its filePath.
            fileInfo.status = 3;
            fileInfo.isLocal = true;
            if (!keepTasks) tasks.remove(message.getMessageId());
            message.setFileInfo(fileInfo);
            isMainThread();
        }

        /**
         * Only forwards onChanged to the current listener, if any; it performs no thread check
         * itself.
         */
        protected void isMainThread() {
            if (listener == null) return;
            listener.onChanged(message);
        }
    }

}
