package com.valvirex.android.rest.model;

/**
 * The reply to an album file upload: the id of the record the file was stored under.
 */
public class UploadAlbumOK {

    private String recordid;

    public String getRecordid() {
        return recordid;
    }
}
