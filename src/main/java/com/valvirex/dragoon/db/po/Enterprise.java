package com.valvirex.dragoon.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The enterprise the user belongs to, saved in the user database.
 */
@DatabaseTable
public class Enterprise implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String name;

    public Enterprise() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Enterprise{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }
}
