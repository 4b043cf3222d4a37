package com.jalrovik.base.xyapp.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrovik.base.utils.ToolKitFileProvider;

import java.io.File;

/**
 * Intents that hand a local file to another app for viewing.
 */
public class OpenFileUtils {

    private OpenFileUtils() {
    }

    /**
     * Views the file with the type of its extension.
     */
    public static Intent getOpenFileIntent(Context context, File file) {
        return getOpenFileIntent(context, file, FileTypeUtils.getFileType(context, file));
    }

    /**
     * Views the file as the given type, through this app's file provider so the other app may
     * read it.
     */
    public static Intent getOpenFileIntent(Context context, File file, String mimeType) {
        Uri uri = ToolKitFileProvider.toFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
