/*
 * Replaces the stored recording files of one meeting room with the given list. call() keeps each
 * file's read flag from a stored file with the same favoriteId, deletes every stored file with the
 * first element's meetingRoomId, and then saves the whole list with createOrUpdate.
 */
package com.valvirex.dragoon.business;

import com.valvirex.android.rest.model.VodFile;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;
import java.util.concurrent.Callable;

 class UpdateVodFilesByMeetingRoomTask implements Callable<Object> {

    final DatabaseAccessor accessor;
    final List recordingFiles;

    UpdateVodFilesByMeetingRoomTask(DatabaseAccessor accessor, List recordingFiles){
        this.accessor = accessor;
        this.recordingFiles = recordingFiles;
    }
    
    @Override
    public Object call() throws Exception {
        // The stored files are read before the delete below, since the old read flags are gone
        // once it runs.
        final List<VodFile> vodFileList = accessor.getVodFiles();
        for (Object recordingFileObject : recordingFiles) {
            final VodFile vodFile = (VodFile) recordingFileObject;
            if (vodFileList != null) {
                for (VodFile cVodFile : vodFileList) {
                    if (cVodFile.getFavoriteId() == vodFile.getFavoriteId()) {
                        vodFile.setHasRead(cVodFile.isHasRead());
                    }
                }
            }
        }
        
        DeleteBuilder<VodFile, Long> deleteBuilder = accessor.getDbHelper().getVodFileDao().deleteBuilder();
        // On an empty list, get(0) throws IndexOutOfBoundsException before anything is deleted.
        // Files whose meetingRoomId differs from the first element's are saved but not cleared
        // first.
        deleteBuilder.where().eq("meetingRoomId", ((VodFile) recordingFiles.get(0)).getMeetingRoomId());
        deleteBuilder.delete();
        for (Object recordingFileObject : recordingFiles) {
            final VodFile vodFile = (VodFile) recordingFileObject;
            accessor.getDbHelper().getVodFileDao().createOrUpdate(vodFile);
        }
        return null;
    }

}
