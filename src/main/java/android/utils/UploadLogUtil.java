package android.utils;

import android.content.Context;
import android.log.L;
import android.log.LogSettings;
import android.mobileapp.utils.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.util.NetUtils;

public class UploadLogUtil {

    private static final String TAG = "UploadLogUtil";

    public interface ResultCallback {
        void onResult(String msg);
    }

    private static final int UPLOAD_LAST_LOGS = 4;

    private static final int CRASH_UPLOAD_LOGS = 2;

    private static String CRASH_FLAG = "crash_";

    public static File ROOT_LOG_FOLDER = LogSettings.getFolderFile();
    private static String ZIP_FILE = LogSettings.getZipName();
    private static String CRASH_BACKUP = LogSettings.getFolderFile() + "/crashbackup.log";
    private static final int CONTENT_BUFFER_LEN = 100;
    private static boolean UploadFromNconsole = false;
    private String LOG_FILE = LogSettings.getFileName();
    private String DUMP_FILE_PREFIX = "media";

    private List<File> mUpfiles = new ArrayList<>();
    private Boolean isCrash = false;
    private File CrashFile = null;

    private Context mContext;
    private String mServerUrl;
    private ZipTask zipTask;
    private UploadTask uploadTask;
    private ResultCallback callback;
    private File zipFile;

    public enum UploadType {
        UploadTypeLog,
        UploadTypeDump,
        UploadTypeCrashWithLog,
    }

    public static boolean isUploadfromNconsole() {
        return UploadFromNconsole;
    }

    public static void SetUploadfromNconsole(boolean from) {
        UploadFromNconsole = from;
    }

    public UploadLogUtil(Context context, ResultCallback msgCallback, String url, UploadType type) {
        mContext = context;
        callback = msgCallback;
        mServerUrl = url;
        try {

            if (type == UploadType.UploadTypeLog) {
                collectLog();
                collectCrashWithLog();
            } else if (type == UploadType.UploadTypeDump)
                collectDump();
            else
                collectCrashWithLog();
        } catch (Exception e) {
            L.e(TAG, "Can not read crash file, exception is:", e);
        }
    }
    public void startZipLast2Logs(final String comments, final Boolean needUpload) {
        L.i(TAG, "startZipLast2Logs: comments:" + comments);
        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext, new TaskCallBack() {
            @Override
            public void onFinished(String result) {
                if (mContext != null) {
                    if (result != null) {
                        if (result.equalsIgnoreCase("succeed")) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string
                                    .zip_success), 0);
                        } else {
                            ToastUtil.show(mContext, "Zip " + result, 0);
                        }
                    }
                }
                startSendCommands(comments, true, needUpload);
            }
        }, zipFile);

        if (mUpfiles.size() == 0) {
            if (mContext != null)
                ToastUtil.show(mContext, "Logs not found!", 0);
        } else {
            List<File> upFiles = new ArrayList();
            for (int i = 0; i < UPLOAD_LAST_LOGS; i++) {
                if (i < mUpfiles.size())
                    upFiles.add(mUpfiles.get(i));
            }
            zipTask.execute(upFiles.toArray(new File[0]));
        }

    }

    public void checkCrashAndUploadLogs() {
        final String comments = "Oh,Crash!";
        checkCrashAndUploadLogs(comments);
    }

    public void checkCrashAndUploadLogs(final String comments) {
        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext, new TaskCallBack() {
            @Override
            public void onFinished(String result) {
                startSendCommands(comments, true, true);
            }
        }, zipFile);

        if (mUpfiles.size() > 0) {
            zipTask.execute(mUpfiles.toArray(new File[0]));
        }
    }

    public void startZipUploadLogs(final String comments) {
        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext, new TaskCallBack() {
            @Override
            public void onFinished(String result) {
                if (mContext != null) {
                    if (result != null) {
                        if (result.equalsIgnoreCase("succeed")) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string
                                    .zip_success), 3000);
                        } else {
                            ToastUtil.show(mContext, "Zip " + result, 3000);
                        }
                    }
                }
                startSendCommands(comments, true, true);
            }
        }, zipFile);

        if (mUpfiles.size() == 0) {
            if (mContext != null)
                ToastUtil.show(mContext, "Logs not found!", 0);
        } else
            zipTask.execute(mUpfiles.toArray(new File[0]));
    }

    public void cancel() {
        if (zipTask != null) {
            zipTask.cancel(true);
        }
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
    }

    public void startSendCommands(String comments, Boolean needCheckZipSuccess, Boolean needUpload) {

        String parameter = "comments=" + NetUtils.encode(comments);

        String serverUrl = mServerUrl + parameter;
        if (needCheckZipSuccess) {
            zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
            if (!zipFile.exists()) {
                return;
            }
            try {
                FileInputStream fis = new FileInputStream(zipFile);
                int len;
                int wantLen = CONTENT_BUFFER_LEN;
                len = (fis.available() < wantLen) ? fis.available() : wantLen;
                byte[] content = new byte[len];
                fis.read(content);

                fis.close();

            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (needUpload) {
            uploadTask = new UploadTask(mContext, serverUrl, true, new TaskCallBack() {
                @Override
                public void onFinished(String result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }

                    File backupFile = new File(CRASH_BACKUP);
                    // delete the backup do nothing if the backup doesn't exist.
                    if (backupFile.exists()) {
                        backupFile.delete();
                    }
                    // backup the crash file with log.
                    if (CrashFile != null && CrashFile.exists()) {
                        CrashFile.renameTo(backupFile);

                    }

                    if (mContext != null && result != null) {
                        if (needCheckZipSuccess)
                            ToastUtil.show(mContext,mContext.getResources().getString(R.string
                                                            .upload_result,result), 3000);
                    }
                    zipFile.delete();
                    UploadFromNconsole = false;
                }
            });
            uploadTask.execute(zipFile);

        }
    }


    private void collectLog() {
        File tmpFile;
        for (int i = 0; i < 8; i++) {
            tmpFile = new File(ROOT_LOG_FOLDER + "/" + LOG_FILE + (i == 0 ? "" : ("." + String.valueOf(i))));
            if (tmpFile.exists())
                mUpfiles.add(tmpFile);
        }

    }

    private void collectDump() {
        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            File[] files = ROOT_LOG_FOLDER.listFiles();
            for (File file : files) {
                if (file.getName().startsWith(DUMP_FILE_PREFIX))
                    mUpfiles.add(file);
            }
        }
    }

    private void collectCrashWithLog() {
        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            List<File> tmpList = new ArrayList<>();
            if (ROOT_LOG_FOLDER.listFiles() == null) {        // listFiles() may return null
                return;
            }
            for (File f : ROOT_LOG_FOLDER.listFiles()) {
                if (f.getName().contains(CRASH_FLAG)) {
                    tmpList.add(f);
                }
            }
            if (!tmpList.isEmpty()) {
                Collections.sort(tmpList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByLastModified((File) o1, (File) o2);
                    }

                    int compareByLastModified(File file1, File file2) {
                        long result = file2.lastModified() - file1.lastModified();
                        if (result > 0) {
                            return 1;
                        } else if (result < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                CrashFile = tmpList.get(0);
                int crashUploadNumber;
                if (tmpList.size() >= CRASH_UPLOAD_LOGS) {
                    crashUploadNumber = CRASH_UPLOAD_LOGS;
                } else {
                    crashUploadNumber = tmpList.size();
                }
                for (int i = 0; i < crashUploadNumber; i++) {
                    File f = tmpList.get(i);
                    if (f.isFile() && f.exists()) {
                        mUpfiles.add(f);
                        isCrash = true;
                    }

                }
            }
        }


        if (isCrash) {
            File tmpFile;
            for (int i = 0; i < CRASH_UPLOAD_LOGS; i++) {           // Upload the last  n logs
                tmpFile = new File(ROOT_LOG_FOLDER + "/" + LOG_FILE + (i == 0 ? "" : ("." + String.valueOf(i))));
                if (tmpFile.exists() && !mUpfiles.contains(tmpFile)) {
                    mUpfiles.add(tmpFile);
                }
            }
        }
    }


    public static void deleteCrashFiles() {
        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            File[] files = ROOT_LOG_FOLDER.listFiles();
            for (File f : files) {
                if (f.getName().contains(CRASH_FLAG)) {
                    f.delete();
                }
            }
        }
    }


}
