package com.jalrovik.base.xyapp.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type of a local file, as sent with an upload.
 */
public class FileTypeUtils {

    public static final String DEFAULT_TYPE = "application/octet-stream";

    private FileTypeUtils() {
    }

    /**
     * The type known for the file's extension (e.g. "image/png" for "a.PNG"), else the type the
     * content resolver reports, else "application/octet-stream".
     */
    public static String getFileType(Context context, File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        }
        if (context != null) {
            String type = context.getContentResolver().getType(Uri.fromFile(file));
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
        }
        return DEFAULT_TYPE;
    }
}
