/*
 * Turns a received notification into an album and its items: buildAlbum copies six fields onto a
 * new Album, then buildAlbumItems links the notification's own items to that album. Call
 * buildAlbum first, because the album it returns is the one each item points back to.
 */
package com.valvirex.android.rest.model;

import java.util.List;

/**
 * This is static builder class which will build album
 * data from a received notification
 */

public class AlbumDataBuilder {
    public static Album buildAlbum(NotificationContent notificationContent) {
        Album album = new Album();
        album.setRecordid(notificationContent.getRecordid());
        album.setChannel(notificationContent.getChannel());
        album.setNemoid(notificationContent.getNemoid());
        album.setOperator(notificationContent.getOperator());
        album.setCount(notificationContent.getCount());
        album.setTimestamp(notificationContent.getTimestamp());
        return album;
    }

    public static List<AlbumItem> buildAlbumItems(Album album,
                                                  NotificationContent notificationContent) {
        // The list is not copied: each item is changed in place and the same list is returned, and
        // a null list throws NullPointerException at the loop.
        List<AlbumItem> items = notificationContent.getItems();
        for (AlbumItem item : items) {
            item.setRecordid(notificationContent.getRecordid());
            item.setAlbum(album);
        }
        return items;
    }
}
