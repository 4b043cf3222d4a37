/*
 * Lazily created singleton that finds, resets and returns the app's "contact" directory under
 * app-specific external storage, plus a static lookup of an avatar directory for a given Context.
 * Paths come from getExternalFilesDir, which returns null when that storage is unavailable, so
 * callers of the nullable getters must handle null.
 */
package com.valvirex.android.file;

import android.content.Context;
import android.log.L;

import com.valvirex.android.activity.MobileApplication;

import io.reactivex.rxjava3.annotations.Nullable;

import java.io.File;

/**
 * Manager for managing file IO.
 *
 */

public class FileManager2 {

    private static final String TAG = "FileManager";


    /**
     * Depth-first deletion: children go before their directory because File.delete refuses a
     * non-empty directory; a null listFiles result skips straight to deleting the entry itself.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files)
                    deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final FileManager2 INSTANCE = new FileManager2();
    }

    public static FileManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Nullable
    public String getContactDirPath() {
        File file = MobileApplication.getContext().getExternalFilesDir("contact");
        return file == null ? null : file.getAbsolutePath();
    }

    public void clearContactDir() {
        File file = MobileApplication.getContext().getExternalFilesDir("contact");
        // An existing directory is deleted with all its contents, then recreated empty; the log
        // shows the mkdir result.
        if (file != null && file.exists()) {
            L.i(TAG, "contact dir:" + file.getAbsolutePath());
            deleteRecursive(file);
            L.i(TAG, "contact dir create:" + file.mkdir());
        } else {
            // getExternalFilesDir creates the directory when it is missing
            MobileApplication.getContext().getExternalFilesDir("contact");
        }
    }

    private FileManager2() {
    }


    @Nullable
    public File getContactDir() {
        return MobileApplication.getContext().getExternalFilesDir("contact");
    }

    /**
     * Resolves against the Context passed in rather than the application context used by the other
     * methods.
     */
    public static File getAvatarDir(Context context){
        return context.getExternalFilesDir("/avator/");
    }
}
