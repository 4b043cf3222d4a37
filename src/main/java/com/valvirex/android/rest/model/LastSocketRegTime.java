/*
 * Keeps two long timestamps in an ORMLite table meant to hold one row, whose key callers set to
 * STATIC_ID.
 */
package com.valvirex.android.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSocketRegTime {
    /**
     * The key is not generated, so saving with an id other than STATIC_ID adds a separate row
     * instead of updating the single one.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * Both timestamps are 0 until a value is set.
     */
    @DatabaseField
    private long wsLastTimestamp;

    @DatabaseField
    private long lastSyncDataTimestamp;

    //id always 1 for this table
    public static final long STATIC_ID = 1L;

    public long getId() {
        return id;
    }

    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }

    public long getWsLastTimestamp() {
        return wsLastTimestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastSyncDataTimestamp(long lastSyncDataTimestamp) {
        this.lastSyncDataTimestamp = lastSyncDataTimestamp;
    }

    public void setWsLastTimestamp(long wsLastTimestamp) {
        this.wsLastTimestamp = wsLastTimestamp;
    }


}
