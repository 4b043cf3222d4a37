/*
 * Holds an x move, a list of y moves and an rid, and stays Serializable with a fixed
 * serialVersionUID so stored forms keep loading.
 */
package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * verify data ,return from server
 */
public class CheckVerifyData implements Serializable{

    private static final long serialVersionUID = -7650586752541348115L;

    private int moveX;

    /**
     * Starts as an empty array, so getMoveYList returns a non-null array unless a caller sets
     * null.
     */
    private int[] moveYList=new int[0];

    private String rid;

    public int getMoveX() {
        return moveX;
    }

    public void setMoveX(int moveX) {
        this.moveX = moveX;
    }

    public int[] getMoveYList() {
        return moveYList;
    }

    public void setMoveYList(int[] moveYList) {
        this.moveYList = moveYList;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
