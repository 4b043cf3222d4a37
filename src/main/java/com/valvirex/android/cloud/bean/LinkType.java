package com.valvirex.android.cloud.bean;

/**
 * One kind of cloud resource link as the type list shows it: its id (CloudLinkType), its
 * display name and whether it is the chosen one.
 */
public class LinkType {

    private int type;
    private String name;
    private boolean check;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
