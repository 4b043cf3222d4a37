/*
 * Holds one selectable palette color as a hex string with a selected flag, and groups the hex
 * color strings the palette offers as constants in a nested annotation.
 */
package com.annotation.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorItem {
    private String colorType;
    private boolean isSelect;

    public ColorItem(String colorType) {
        this.colorType = colorType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * With SOURCE retention the annotation is absent from class files; callers use only its
     * compile-time String constants, each in "#RRGGBB" form as accepted by Color.parseColor.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorType {
        String COLOR_ED1B1B = "#ED1B1B";
        String COLOR_DDDDDD = "#F4F4F4";
        String COLOR_FFC700 = "#FFC700";
        String COLOR_1C98F1 = "#1C98F1";
        String COLOR_1DC341 = "#1DC341";
        String COLOR_D585FB = "#D585FB";
        String COLOR_FF7F37 = "#FF7F37";
        String COLOR_8265F6 = "#8265F6";
        String COLOR_1DDBB0 = "#1DDBB0";
        String COLOR_1F1F1F = "#1F1F1F";

    }
}
