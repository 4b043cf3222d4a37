package com.valvirex.android.data;

/**
 * The body of a "scheduled meeting deleted" notification: the meeting's id and the kind of
 * deletion (1 removes the stored recent schedule with that id).
 */
public class IDField {

    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
