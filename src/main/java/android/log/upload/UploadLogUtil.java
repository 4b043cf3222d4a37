/*
 * Gathers log, crash or dump files from the log folder, zips up to ten of them and uploads the zip
 * with form data, reporting progress through UploadCallback. The constructor does the gathering at
 * once into mUploadFiles. The caller then calls startZipLast2Logs, which runs ZipTask and, on its
 * success, startSendCommands with UploadTask. zipFile, mUploadFiles and mCrashFile are shared by
 * these steps and the task callbacks. After a successful upload the newest crash file replaces
 * crashbackup.log.
 */
package android.log.upload;

import android.log.LogFormData;
import android.log.LogSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class UploadLogUtil {
    /**
     * Caps how many list entries go into the zip and bounds the crash-file index checked after
     * upload.
     */
    private static final int UPLOAD_LAST_LOGS = 10;
    private static final int CRASH_UPLOAD_LOGS = 2;
    /**
     * Upper bound on the bytes read from the head of the zip before upload.
     */
    private static final int CONTENT_BUFFER_LEN = 100;
    private final String mUploadUrl;
    private ZipTask mZipTask;
    private File zipFile;
    private UploadTask mUploadTask;
    private final UploadCallback callback;
    private static final String LOGGER_NAME = "UploadLogUtil";
    private final Logger LOGGER = Logger.getLogger(LOGGER_NAME);
    /**
     * Order matters: only the first UPLOAD_LAST_LOGS entries are zipped.
     */
    private final List<File> mUploadFiles = new ArrayList<>();

    private static final String CRASH_FLAG = "crash_";
    private static final String CRASH_BUGLY_DUMP = "CRASHTYPE_";
    public final File mLogFolderFile;
    private final String mCrashBackupPath;
    /**
     * Becomes true once a crash file is added, which makes collectCrashWithLog also add the two
     * newest log files.
     */
    private Boolean isCrash = false;
    private static final String DUMP_FILE_PREFIX = "media";
    // 默认为空，仅在有上传崩溃日志的时候会有值
    private File mCrashFile = null;


    /**
     * onStartUpload fires before collection. An exception while collecting is reported as
     * onUploadFail, and any files added before it stay in mUploadFiles.
     */
    public UploadLogUtil(String mServerUrl, UploadType uploadType, UploadCallback callback) {
        this.callback = callback;
        mUploadUrl = mServerUrl;
        mLogFolderFile = new File(LogSettings.getLogFolderPath());
        mCrashBackupPath = mLogFolderFile + "/crashbackup.log";
        LOGGER.info("UploadLogUtil: mServerUrl:" + mUploadUrl);
        if (callback != null) {
            callback.onStartUpload();
        }
        try {
            // Logs are added before crash files here, so with many logs the crash files can fall
            // past the ten zipped entries.
            if (uploadType == UploadType.UploadTypeLog) {
                collectLog();
                collectCrashWithLog();
            } else if (uploadType == UploadType.UploadTypeDump) {
                collectDump();
            } else {
                // Reached for UploadTypeCrashWithLog and any other value.
                collectCrashWithLog();
            }

        } catch (Exception e) {
            LOGGER.info("Can not read crash file, exception: " + e.getMessage());
            if (callback != null) {
                callback.onUploadFail();
            }
        }

    }

    /**
     * A crash file is any name containing "crash_" or "CRASHTYPE_". They are sorted newest first,
     * mCrashFile takes the newest, and the regular files among the first two are added.
     */
    private void collectCrashWithLog() {
        if (mLogFolderFile.exists() && mLogFolderFile.isDirectory()) {
            // 获取目录中的所有文件
            List<File> crashFiles = new ArrayList<>();
            if (mLogFolderFile.listFiles() == null) {
                return;
            }
            File[] files = mLogFolderFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(CRASH_FLAG) || file.getName().contains(CRASH_BUGLY_DUMP)) {
                        crashFiles.add(file);
                    }
                }
            }

            // 查找是否有错误文件
            if (!crashFiles.isEmpty()) {
                // 按文件修改时间降序排序
                Collections.sort(crashFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
                // 定位到排序后的第一个
                mCrashFile = crashFiles.get(0);
                int crashUploadLogs = Math.min(crashFiles.size(), CRASH_UPLOAD_LOGS);
                // 取前面TWO个文件
                for (int i = 0; i < crashUploadLogs && i < crashFiles.size(); i++) {
                    File crashFile = crashFiles.get(i);
                    // A directory or a file removed since listing is skipped and leaves isCrash
                    // unchanged.
                    if (crashFile.isFile() && crashFile.exists()) {
                        mUploadFiles.add(crashFile);
                        isCrash = true; // 设置为崩溃状态
                    }
                }
            }
        }

        if (isCrash) {
            String logFileNamePrefix = LogSettings.getFileName();
            // Adds the base log file and its ".1" rotation, e.g. "app.log" and "app.log.1".
            // contains compares with File.equals, so paths collectLog already added are not
            // repeated.
            for (int i = 0; i < 2; i++) {
                File logFile = new File(mLogFolderFile + "/" + logFileNamePrefix + (i == 0 ? "" : "." + i));
                if (logFile.exists() && !mUploadFiles.contains(logFile)) {
                    mUploadFiles.add(logFile);
                }
            }
        }
    }

    /**
     * listFiles order is unspecified, so with more than ten matches the zipped subset is not
     * chosen by age.
     */
    private void collectDump() {
        if (mLogFolderFile == null || !mLogFolderFile.exists() || !mLogFolderFile.isDirectory()) {
            return;
        }
        File[] dumpFiles = mLogFolderFile.listFiles();
        if (dumpFiles != null) {
            for (File dumpFile : dumpFiles) {
                if (dumpFile.getName().startsWith(DUMP_FILE_PREFIX)) {
                    mUploadFiles.add(dumpFile);
                }
            }
        }
    }

    /**
     * Matches names containing the configured file name anywhere, so rotated copies are included;
     * order follows listFiles.
     */
    private void collectLog() {
        String logFileNamePrefix = LogSettings.getFileName();
        if (mLogFolderFile == null || !mLogFolderFile.exists() || !mLogFolderFile.isDirectory()) {
            return;
        }
        File[] files = mLogFolderFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(logFileNamePrefix)) {
                    mUploadFiles.add(file);
                }
            }
        }
    }

    /**
     * A failed read of the zip head is only logged and the upload still starts; a missing zip ends
     * with onUploadFail.
     */
    private void startSendCommands(LogFormData data) {
        zipFile = new File(mLogFolderFile, LogSettings.getZipName());
        if (zipFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(zipFile);
                byte[] bytes = new byte[Math.min(fis.available(), CONTENT_BUFFER_LEN)];
                int read = fis.read(bytes);
                if (read == -1) {
                    LOGGER.info("read log zip fail");
                }
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            mUploadTask = new UploadTask(mUploadUrl, data, new TaskCallBack() {
                @Override
                public void onTaskSuccess() {
                    if (callback != null) {
                        callback.onUploadSuccess();
                    }
                    // The callback hears of success first; any old crashbackup.log is then deleted
                    // so the rename can take its place.
                    File backupFile = new File(mCrashBackupPath);
                    if (backupFile.exists()) {
                        backupFile.delete();
                    }
                    // With mCrashFile in mUploadFiles, an index below UPLOAD_LAST_LOGS means it
                    // went into the zip.
                    if (mCrashFile != null && mCrashFile.exists()
                            && mUploadFiles.indexOf(mCrashFile) < UPLOAD_LAST_LOGS) {
                        mCrashFile.renameTo(backupFile);
                    }
                }

                @Override
                public void onTaskFail() {
                    LOGGER.info("upload log zip fail");
                    if (callback != null) {
                        callback.onUploadFail();
                    }
                }
            });
            mUploadTask.execute(zipFile);
        } else {
            LOGGER.info("startSendCommands fail zipFile not exist");
            if (callback != null) {
                callback.onUploadFail();
            }
        }

    }

    /**
     * Either task may still be null if its step has not started; cancel(true) may interrupt a
     * running background thread.
     */
    public void cancel() {
        if (mZipTask != null) {
            mZipTask.cancel(true);
        }
        if (mUploadTask != null) {
            mUploadTask.cancel(true);
        }
    }

    /**
     * Must run after the constructor has filled mUploadFiles, with a non-null logFormData. Any
     * leftover zip is deleted so ZipTask writes a fresh one.
     */
    public void startZipLast2Logs(LogFormData logFormData) {
        LOGGER.info("startZipLast2Logs: comments:" + logFormData.toString());
        zipFile = new File(mLogFolderFile, LogSettings.getZipName());
        if (zipFile.exists()) {
            zipFile.delete();
            LOGGER.info("delete log zipFile");
        }
        mZipTask = new ZipTask(new TaskCallBack() {
            @Override
            public void onTaskSuccess() {
                startSendCommands(logFormData);
            }

            @Override
            public void onTaskFail() {
                LOGGER.info("Zip Log Task fail");
                if (callback != null) {
                    callback.onUploadFail();
                }

            }
        }, zipFile);
        // With nothing collected, the ZipTask is built but never executed and the callback fails
        // at once.
        if (mUploadFiles.size() == 0) {
            if (callback != null) {
                callback.onUploadFail();
            }
        } else {
            List<File> filesToZip = new ArrayList<>();
            // Takes entries in list order, e.g. 13 collected files give the first 10.
            for (int i = 0; i < UPLOAD_LAST_LOGS && i < mUploadFiles.size(); i++) {
                filesToZip.add(mUploadFiles.get(i));
            }

            mZipTask.execute(filesToZip.toArray(new File[0]));
        }
    }
}
