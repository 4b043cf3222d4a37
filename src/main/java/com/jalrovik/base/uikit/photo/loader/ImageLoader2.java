/*
 * Queries external image storage through MediaLoader for non-empty JPEG, PNG and GIF files, newest
 * added first. Each cursor row becomes a MediaItem that holds only the file path and the added
 * time. MediaLoaderManager registers the loader under its id and reads the rows through
 * createItem.
 */
package com.jalrovik.base.uikit.photo.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.jalrovik.base.uikit.photo.model.MediaItem;

/**
 * ImageLoader 文件过滤规则。
 * 逻辑：
 * 1. 由MediaStore获取文件，过滤大小为0的文件
 * 2. 文件类型限制为 jpeg, png, gif
 * 3. 按添加时间倒序排序
 */
public class ImageLoader2 extends MediaLoader {

    public static final int LOADER_ID = 1;

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media._ID
    };
    /**
     * Built from PROJECTION index 2 (size) and index 3 (MIME type). The three placeholders are
     * filled by the three MIME strings passed in the constructor, so adding a type needs both a
     * new "?" and a new argument.
     */
    private static final String SELECTION = PROJECTION[2] + "> 0 and " + PROJECTION[3] + " in(?,?,?) ";
    private static final String TAG = "ImageLoader";


    public ImageLoader2(@NonNull Context context, @NonNull LoadListener listener) {
        super(context, listener,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, SELECTION, new String[]{"image/jpeg", "image/png", "image/gif"},
                PROJECTION[1] + " desc");
    }

    @NonNull
    @Override
    public MediaItem createItem(@NonNull Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
        // This holds the DATE_ADDED column, not a file modification time, even though it is stored
        // as the modified time.
        long lastModified = cursor.getLong(cursor.getColumnIndex(PROJECTION[1]));
        MediaItem item = new MediaItem();
        item.setPath(path);
        item.setModifiedTime(lastModified);
        return item;
    }

    @Override
    public int getLoaderId() {
        return LOADER_ID;
    }
}
