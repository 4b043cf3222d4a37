/*
 * When call() runs, stores each album item in the given list with createOrUpdate, so an item whose
 * id already has a row updates that row instead of adding a second one. Nothing is deleted, and
 * null is returned.
 */
package com.valvirex.dragoon.business;

import com.valvirex.android.rest.model.AlbumItem;

import java.util.List;
import java.util.concurrent.Callable;

 class SaveAlbumItemsTask implements Callable<Object> {

    final DatabaseAccessor accessor;
    final List albumItems;

    SaveAlbumItemsTask(DatabaseAccessor accessor,List albumItems){
        this.accessor = accessor;
        this.albumItems = albumItems;
    }
    
    @Override
    public Object call() throws Exception {
        for (Object albumItemObject : albumItems) {
            final AlbumItem albumItem = (AlbumItem) albumItemObject;
            accessor.getDbHelper().getAlbumItemDao().createOrUpdate(albumItem);
        }
        return null;
    }
}
