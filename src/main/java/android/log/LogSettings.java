package android.log;

import android.content.Context;

import java.io.File;

/**
 * Where the logs live: the log folder, the running log's file name (rotated copies end in ".1",
 * ".2" ...), the name of the zip that UploadLogUtil builds, and the folder of media dumps.
 */
public class LogSettings {
    private static final String DEFAULT_FOLDER = "log";
    private static final String DEFAULT_FILE_NAME = "jalrovik_sdk.log";
    private static final String DEFAULT_ZIP_NAME = "jalrovik_log.zip";

    private static File folderFile;
    private static File logcatFolderFile;
    private static String fileName = DEFAULT_FILE_NAME;
    private static String zipName = DEFAULT_ZIP_NAME;

    /**
     * Logs go to the app's own "log" folder (external files when mounted, else internal files).
     */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        folderFile = new File(base, DEFAULT_FOLDER);
        logcatFolderFile = folderFile;
        fileName = DEFAULT_FILE_NAME;
        zipName = DEFAULT_ZIP_NAME;
        folderFile.mkdirs();
    }

    /**
     * @param folderName   log folder, under the external storage root
     * @param logcatFolder folder for logcat copies, under the external storage root
     * @param logFileName  running log file name
     * @param zipFileName  name of the upload zip
     */
    public static void init(String folderName, String logcatFolder, String logFileName, String zipFileName) {
        File root = android.os.Environment.getExternalStorageDirectory();
        folderFile = new File(root, folderName);
        logcatFolderFile = new File(root, logcatFolder);
        fileName = logFileName;
        zipName = zipFileName;
        folderFile.mkdirs();
    }

    public static File getFolderFile() {
        if (folderFile == null) {
            folderFile = new File(System.getProperty("java.io.tmpdir"), DEFAULT_FOLDER);
        }
        return folderFile;
    }

    public static String getLogFolderPath() {
        return getFolderFile().getAbsolutePath();
    }

    public static File getLogcatFolderFile() {
        return logcatFolderFile != null ? logcatFolderFile : getFolderFile();
    }

    /**
     * Media dumps ("media*") are written into the log folder itself, where UploadTypeDump collects them.
     */
    public static String getFileName() {
        return fileName;
    }

    public static String getZipName() {
        return zipName;
    }
}
