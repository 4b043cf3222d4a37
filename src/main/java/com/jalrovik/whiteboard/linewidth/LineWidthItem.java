/*
 * Holds one width choice as a numeric string plus whether it is selected. LineWidthView parses the
 * string into a float radius.
 */
package com.jalrovik.whiteboard.linewidth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LineWidthItem {

    private String lineWidth;

    private boolean isSelect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LineWidthOption {
        String WIDTH_1 = "1";
        String WIDTH_2 = "2";
        String WIDTH_3 = "3";
        String WIDTH_4 = "4";
        String WIDTH_5 = "5";
    }

    public LineWidthItem(String lineWidth) {
        // Width "1" starts selected, so a fresh list has a default choice. A null width throws
        // here because equals is called on it.
        if (lineWidth.equals(LineWidthOption.WIDTH_1)) {
            setSelect(true);
        }
        this.lineWidth = lineWidth;
    }

    public String getLineWidth() {
        return lineWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLineWidth(String lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
