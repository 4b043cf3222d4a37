/*
 * Wraps CursorLoader with a listener that is told when loading starts. Subclasses supply the
 * loader id and the way a cursor row becomes a MediaItem. MediaLoaderManager calls both
 * package-private methods and sends the listener its folder list and completion calls.
 */
package com.jalrovik.base.uikit.photo.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;

import com.jalrovik.base.uikit.photo.model.MediaFolder;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.util.List;

/**
 * 媒体加载器
 */
public abstract class MediaLoader extends CursorLoader {
    private final LoadListener callback;

    public MediaLoader(@NonNull Context context, @NonNull LoadListener listener,
                       @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                       @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.callback = listener;
    }

    @Override
    protected void onStartLoading() {
        // The parent runs first, which delivers a cached cursor or starts a load. Only then is the
        // listener told that loading began.
        super.onStartLoading();
        //回调接口
        callback.onLoadStart();
    }

    abstract int getLoaderId();

    @NonNull
    abstract MediaItem createItem(@NonNull Cursor cursor);

    /**
     * In a load run through MediaLoaderManager, onFoldersLoaded is always followed at once by
     * onLoadComplete, after the rows are grouped.
     */
    public interface LoadListener {
        /**
         * loader开始加载
         */
        void onLoadStart();

        /**
         * 文件夹加载完成
         *
         * @param folders 本地媒体文件夹列表
         */
        void onFoldersLoaded(@NonNull List<MediaFolder> folders);

        /**
         * Media loader 执行任务结束
         */
        void onLoadComplete();
    }

}
