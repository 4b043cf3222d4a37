/*
 * Locates app-specific external storage folders and writes or removes a small config file in the
 * audio dump folder. One lazily created instance is reached through getManager, while the folder
 * lookups are static. Each lookup returns Context.getExternalFilesDir for its subpath, which can
 * be null when external storage is unavailable, so callers must handle null.
 */
package com.jalrovik.base.xyapp.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

public class FileManager {
    private static final String TAG = FileManager.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * The holder class loads on the first getManager call, so the instance is created then, and
     * class initialisation guarantees only one is made.
     */
    private static class SingletonHolder {
        private static final FileManager instance = new FileManager();
    }

    public static FileManager getManager() {
        return SingletonHolder.instance;
    }

    public void copyAEConfigFile(Context context) {
        File folder = getAELoggingFolder(context);
        if (folder == null) {
            logger.warning(" external storage unavailable, config not written");
            return;
        }
        logger.info(" folder:"+folder.getAbsolutePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File configFile = new File(folder, "aelog.config");
            // The old file is removed and recreated, so the lines below replace its content rather
            // than add to it.
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.createNewFile();
            // try-with-resources closes the writer even if write throws; the last line ends
            // without a newline.
            try (FileWriter fileWriter = new FileWriter(configFile)) {
            fileWriter.write(new StringBuilder()
                    .append("Enabled 1\n")
                    .append("DumpMask 3\n")
                    .append("All 3\n")
                    .append("MaxLogSize 500")
                    .toString());
            }
        } catch (IOException e) {
            // I/O failures are only printed; the caller gets no signal that the file is missing or
            // incomplete.
            e.printStackTrace();
        }
    }

    /**
     * Unlike copyAEConfigFile, no null check is made before the whole folder is passed to
     * FileUtils.deleteFile.
     */
    public void deleteAEConfigFile(Context context) {
        File folder = getAELoggingFolder(context);
        FileUtils.deleteFile(folder);
    }


    public static File getAELoggingFolder(Context context) {
        return context.getExternalFilesDir("/dump/audio/");
    }


    public static File getInstallPackageDir(Context context) {
        return context.getExternalFilesDir("/apk/");
    }

    public static File getFaceInfoPhotoDir(Context context) {
        return context.getExternalFilesDir("/face/");
    }

    public static File getErrorCodeFileDir(Context context) {
        return context.getExternalFilesDir("/errorCode/");
    }

    /**
     * Private, so getManager is the only way to obtain an instance.
     */
    private FileManager() {
    }
}
