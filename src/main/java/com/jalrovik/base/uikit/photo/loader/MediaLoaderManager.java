/*
 * Connects a MediaLoader to the androidx LoaderManager and turns the finished cursor into media
 * folders for a listener. startLoading stores the listener, builds an ImageLoader2 and registers
 * it. onCreateLoader hands that same instance back to LoaderManager. When the cursor arrives,
 * onLoadFinished reads each row through the loader's createItem and groups the items by folder
 * name. It then puts an all-media folder first and reports the list, then completion, to the
 * listener.
 */
package com.jalrovik.base.uikit.photo.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.model.MediaFolder;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MediaLoader 管理器
 */
public class MediaLoaderManager implements LoaderManager.LoaderCallbacks<Cursor> {
    private final Context context;
    private MediaLoader.LoadListener callback;
    private MediaLoader loader;

    private MediaLoaderManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 返回已创建的加载器
     * @param id loaderId
     * @param args 附加参数
     * @return Cursor加载器
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Returns the loader built in startLoading, so startLoading must assign it before
        // initLoader asks for one. The id and args are ignored.
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or closed cursor returns without any listener call, so onLoadComplete is not sent
        // for it.
        if (data == null || data.isClosed()) return;

        Map<String, MediaFolder> folderMap = new HashMap<>();

        String allMediaFolderName = context.getString(R.string.str_all_media_folder);
        // This folder receives every item, so it holds all rows in cursor order. An empty cursor
        // still yields a list containing this one empty folder.
        MediaFolder folderTotal = new MediaFolder(allMediaFolderName);
        if (data != null && !data.isClosed() && data.getCount() > 0) {
            try {
                // A row that throws ends the scan. Items read before it are kept, and the cursor
                // is rewound in every case; the loader owns it and closes it.
                while (data.moveToNext()) {
                    MediaItem item = this.loader.createItem(data);
                    String folderName = item.getFolderName();
                    MediaFolder folder = folderMap.get(folderName);
                    if (folder == null) {
                        folder = new MediaFolder(folderName);
                        folderMap.put(folderName, folder);
                    }
                    folder.getItems().add(item);
                    folderTotal.getItems().add(item);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                data.moveToPosition(-1);
            }
        }
        Collection<MediaFolder> mediaFolders = folderMap.values();
        List<MediaFolder> folders = new ArrayList<>(mediaFolders);
        //在最顶端插入全部文件夹
        folders.add(0, folderTotal);
        if (null != callback) {
            callback.onFoldersLoaded(folders);
            callback.onLoadComplete();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // do nothing...
    }

    /**
     * Each call creates a new instance, and instances share no state.
     */
    public static MediaLoaderManager from(@NonNull Context context) {
        return new MediaLoaderManager(context);
    }

    /**
     * 创建图片加载器并开始加载
     * @param owner activity 或 fragment
     * @param callback  加载器回调接口
     * @param <T>  owner
     */
    public <T extends LifecycleOwner & ViewModelStoreOwner> void startLoading(@NonNull T owner, @NonNull MediaLoader.LoadListener callback) {
        this.callback = callback;
        loader = new ImageLoader2(context, this.callback);
        LoaderManager.getInstance(owner).initLoader(loader.getLoaderId(),null,this);
    }
}
