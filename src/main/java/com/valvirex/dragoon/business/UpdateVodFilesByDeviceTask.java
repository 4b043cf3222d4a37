/*
 * Replaces the stored recording files of one device with the given list. call() copies the read
 * flag from stored files onto new ones with the same favoriteId, deletes that device's stored
 * files that have no meetingRoomId, and then saves the list. The device is taken from the first
 * element, so the list must not be empty and should hold files of only one device.
 */
package com.valvirex.dragoon.business;

import com.valvirex.android.rest.model.VodFile;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;
import java.util.concurrent.Callable;

 class UpdateVodFilesByDeviceTask implements Callable<Object> {
    
    final DatabaseAccessor accessor;
    final List recordingFiles;
    UpdateVodFilesByDeviceTask(DatabaseAccessor accessor,List recordingFiles){
        this.accessor = accessor;
        this.recordingFiles = recordingFiles;
    }
    
    
    
    @Override
    public Object call() throws Exception {
        List<VodFile> vodFileList = accessor.getVodFiles();
        for (Object recordingFileObject : recordingFiles) {
            final VodFile vodFile = (VodFile) recordingFileObject;
            if (vodFileList != null) {
                for (VodFile cVodFile : vodFileList) {
                    // Files are matched by favoriteId. If several stored files share one, the last
                    // of them in vodFileList decides the flag.
                    if (cVodFile.getFavoriteId() == vodFile.getFavoriteId()) {
                        vodFile.setHasRead(cVodFile.isHasRead());
                    }
                }
            }
        }
        // The read flags have to be copied before this delete, because it removes the rows they
        // were read from.
        DeleteBuilder<VodFile, Long> deleteBuilder = accessor.getDbHelper().getVodFileDao().deleteBuilder();
        Where<VodFile, Long> where = deleteBuilder.where();
        where.eq("device", ((VodFile) recordingFiles.get(0)).getDevice());
        where.and().isNull("meetingRoomId");
        deleteBuilder.delete();
        for (Object recordingFileObject : recordingFiles) {
            final VodFile vodFile = (VodFile) recordingFileObject;
            accessor.getDbHelper().getVodFileDao().createOrUpdate(vodFile);
        }
        return null;
    }
}
