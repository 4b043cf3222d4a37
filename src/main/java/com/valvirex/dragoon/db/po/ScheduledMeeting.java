package com.valvirex.dragoon.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A scheduled meeting saved in the user database, by its meeting id.
 */
@DatabaseTable
public class ScheduledMeeting implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;

    public ScheduledMeeting() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ScheduledMeeting{" +
                "id=" + id +
                '}';
    }
}
