package com.valvirex.android.net.bean;

/**
 * One tab of the enterprise tickets bar on the web page ("present" or "voucher"): its label, the
 * JS function a tap calls, and whether it is the selected one.
 */
public class TicketsTab {

    private String key;
    private String item;
    private String click;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
