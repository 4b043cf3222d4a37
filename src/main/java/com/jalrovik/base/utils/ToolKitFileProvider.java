/*
 * Turns files into Uris for intents and resolves Uris back to filesystem paths. Above API 23
 * toFileUri returns a FileProvider content Uri under a package-derived authority and setIntentData
 * adds matching grant flags; below, plain file Uris are used. getPathFromUri dispatches on
 * document authority or scheme, and queryDataColumn first maps the Uri path onto external storage
 * before asking the content resolver for the _data column.
 */
package com.jalrovik.base.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

public class ToolKitFileProvider extends FileProvider {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String PUBLIC_DOWNLOADS_URI = "content://downloads/public_downloads";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";
    private static final String IMAGE_TYPE = "image";
    private static final String VIDEO_TYPE = "video";
    private static final String AUDIO_TYPE = "audio";
    private static final String PRIMARY_VOLUME = "primary";
    private static final String RAW_TYPE = "raw";

    /**
     * Empty means not yet computed; racing threads compute the same string, so duplicate writes
     * are harmless.
     */
    private static volatile String cachedAuthority = "";

    @NonNull
    public static Uri toFileUri(@NonNull Context context, @NonNull File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    public static String getFileProviderAuthority(Context context) {
        if (TextUtils.isEmpty(cachedAuthority)) {
            // e.g. package "a.b" gives "a.b.xy.file.provider", which must equal the authority
            // declared for this provider.
            cachedAuthority = context.getPackageName() + ".xy.file.provider";
        }
        return cachedAuthority;
    }

    public static boolean isOwnAuthority(@NonNull Context context, @NonNull String authority) {
        return getFileProviderAuthority(context).equals(authority);
    }

    /**
     * 给Intent设置Data的类型，增加对 FileProvider 的兼容处理
     */
    public static void setIntentFileData(@NonNull Context context, @NonNull Intent intent, @NonNull File file,
                                         @Nullable String type, boolean isWrite) {
        setIntentData(intent, toFileUri(context, file), type, isWrite);
    }

    public static void setIntentData(@NonNull Intent intent, @NonNull Uri uri,
                                     @Nullable String type, boolean isWrite) {
        // setData clears any earlier type, so an empty type leaves the intent untyped.
        if (TextUtils.isEmpty(type)) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        // Grants match toFileUri's switch to content Uris; write access is added only when
        // isWrite.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * 从不同版本的Uri获取文件路径
     */
    @Nullable
    public static String getPathFromUri(@NonNull Context context, @NonNull Uri uri) {
        String path = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String type = null;
            String id = null;
            // Document ids look like "primary:DCIM/a.jpg", giving type "primary" and id
            // "DCIM/a.jpg"; any other number of parts, such as a bare "123", leaves both null.
            String[] split = docId.split(":");
            if (split.length == 2) {
                type = split[0];
                id = split[1];
            }
            // An authority outside the three cases leaves path null.
            switch (uri.getAuthority()) {
                case EXTERNAL_STORAGE_AUTHORITY:
                    // Only the primary volume is resolved; other volume ids return null.
                    if (PRIMARY_VOLUME.equals(type)) {
                        path = Environment.getExternalStorageDirectory() + File.separator + id;
                    }
                    break;
                case DOWNLOADS_AUTHORITY:
                    Uri downloadUri = Uri.parse(PUBLIC_DOWNLOADS_URI);
                    if (RAW_TYPE.equals(type)) {
                        path = id;
                    } else {
                        // Uses the whole docId, so one that is not a plain number makes parseLong
                        // throw NumberFormatException, uncaught here.
                        downloadUri = ContentUris.withAppendedId(downloadUri, Long.parseLong(docId));
                        path = queryDataColumn(context, downloadUri, null, null);
                    }
                    break;
                case MEDIA_AUTHORITY:
                    Uri mediaUri = null;
                    if (IMAGE_TYPE.equals(type)) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (VIDEO_TYPE.equals(type)) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (AUDIO_TYPE.equals(type)) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (mediaUri != null) {
                        // Other media types leave mediaUri null and the path null.
                        path = queryDataColumn(context, mediaUri, "_id=?", new String[]{id});
                    }
                    break;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * 获取指定媒体中 _data 字段的值，可为该字段添加指定的筛选条件
     */
    @Nullable
    private static String queryDataColumn(@NonNull Context context, @NonNull Uri uri,
                                          @Nullable String selection, @Nullable String[] selectionArgs) {
        String uriPath = uri.getPath();
        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String realPath = uriPath;

        // A path outside external storage loses its first segment and gains the storage root, e.g.
        // "/external/images/media/5" under root "/storage/emulated/0" becomes
        // "/storage/emulated/0/images/media/5"; a single-segment path yields null.
        if (!uriPath.startsWith(externalStoragePath)) {
            int index = uriPath.indexOf(File.separator, 1);
            if (index == -1) {
                realPath = null;
            } else {
                realPath = externalStoragePath + uriPath.substring(index, uriPath.length());
            }
        }


        // The resolver is queried only when no candidate exists on disk; with no rows, the
        // candidate from above is returned unchanged.
        if (null == realPath || !new File(realPath).exists()) {
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // A missing column throws IllegalArgumentException, caught below as a null
                        // result.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (column_index != -1) {
                            realPath = cursor.getString(column_index);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }
        return realPath;
    }
}
