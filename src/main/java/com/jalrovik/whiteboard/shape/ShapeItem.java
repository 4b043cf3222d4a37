/*
 * Holds one shape tool as a type string from ShapeOption plus its selected flag. ShapeAdapter
 * switches on this string to pick an icon.
 */
package com.jalrovik.whiteboard.shape;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShapeItem {

    private String shapeType;

    private boolean isSelect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeOption {
        String SHAPE_RECTANGLE = "RECTANGLE";
        String SHAPE_CIRCLE = "CIRCLE";
        String SHAPE_TRIANGLE = "TRIANGLE";
        String SHAPE_STRAIGHT_LINE = "STRAIGHT_LINE";
        String SHAPE_ARROW_LINE = "ARROW_LINE";
    }

    public ShapeItem(String shapeType) {
        // Rectangle starts selected, giving a default tool. A null type throws here because equals
        // is called on it.
        if (shapeType.equals(ShapeOption.SHAPE_RECTANGLE)) {
            setSelect(true);
        }
        this.shapeType = shapeType;
    }

    public String getShapeType() {
        return shapeType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }
}
