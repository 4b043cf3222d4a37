/*
 * Keeps one long version value in an ORMLite table meant to hold a single row keyed by STATIC_ID,
 * and the version reads 0 until it is set.
 */
package com.valvirex.android.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSyncDataFlag {
    /**
     * The key is caller-assigned, not generated, so every save must use STATIC_ID to update the
     * same row.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long lastSyncEnContactVersion;


    //id always 1 for this table
    public static final long STATIC_ID = 1L;

    public long getId() {
        return id;
    }

    public long getLastSyncEnContactVersion() {
        return lastSyncEnContactVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastSyncEnContactVersion(long lastSyncEnContactVersion) {
        this.lastSyncEnContactVersion = lastSyncEnContactVersion;
    }

}
