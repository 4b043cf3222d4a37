/*
 * Writes a fixed audio dump configuration file into a dump folder under the app's external files
 * directory, and can later delete the files below that folder. One shared instance is built lazily
 * through a holder class. Both operations resolve the folder the same way, so clearDumpFolder
 * removes the config written by enableDump along with any other files, while the folders
 * themselves stay.
 */
package io.jalrovik.rtc.internal.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * 音频dump配置：
 *
 * 在 getExternalFilesDir("/dump/audio/") 目录下写入 aelog.config 文件，内容为：
 * Enabled 1
 * DumpMask 3
 * All 3
 * MaxLogSize 500
 */
public class AudioDumpManager {

    private final String tag = "FileManager";

    private final Logger logger = Logger.getLogger(tag);

    public static AudioDumpManager getInstance() {
        return InstanceHolder.instance;
    }

    private AudioDumpManager() {

    }

    /**
     * getExternalFilesDir returns null when shared storage is not available, and enableDump treats
     * null as nothing to do.
     */
    public static File getDumpDir(Context context) {
        return context.getExternalFilesDir("/dump/audio/");
    }

    public void enableDump(Context context) {
        File dumpDir = getDumpDir(context);
        if (dumpDir == null) return;

        logger.info(" folder:" + dumpDir.getAbsolutePath());
        if (!dumpDir.exists()) dumpDir.mkdirs();

        try {
            // 重新创建日志配置文件 aelog.config
            File config = new File(dumpDir, "aelog.config");
            // The old file is deleted and a new one created, so the file holds exactly the four
            // lines below. An IOException here is printed and the method returns.
            if (config.exists()) config.delete();

            config.createNewFile();

            FileWriter fileWriter = new FileWriter(config);
            String cfg = "Enabled 1\n" +
                    "DumpMask 3\n" +
                    "All 3\n" +
                    "MaxLogSize 500";
            try {
                fileWriter.write(cfg);
            } finally {
                fileWriter.close();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public void clearDumpFolder(Context context) {
        deleteRecursively(getDumpDir(context));
    }

    public void deleteChildren(File dir) {
        if (!dir.exists()) {
            return;
        }

        if (dir.isFile()) {
            deleteRecursively(dir);
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File child : files) {
            if (child.isFile()) {
                deleteRecursively(child);
                continue;
            }
            deleteChildren(child);
        }
    }

    /**
     * Null counts as success and a missing path as failure. A file is deleted directly, but for a
     * directory only the files beneath it are deleted, and true is returned whatever those deletes
     * report.
     */
    public boolean deleteRecursively(File dir) {
        if (dir == null) {
            return true;
        }

        if (!dir.exists()) {
            return false;
        }

        if (dir.isFile()) {
            return dir.delete();
        }

        deleteChildren(dir);
        return true;
    }

    /**
     * The JVM builds the instance on first access to this holder, so getInstance creates exactly
     * one object without locking.
     */
    private static class InstanceHolder {
        private static final AudioDumpManager instance = new AudioDumpManager();
    }
}
