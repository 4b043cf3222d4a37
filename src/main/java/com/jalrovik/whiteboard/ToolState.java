/*
 * Mutable holder for the current drawing tool settings: clear and eraser modes, colour, size,
 * width, shape type, operate type code, cid, the triggering MotionEvent, and an enabled flag.
 * Every field is a plain getter and setter pair with no checks, so unset objects read as null and
 * unset numbers and flags as zero or false.
 */
package com.jalrovik.whiteboard;

import android.view.MotionEvent;

import com.jalrovik.whiteboard.color.ColorItem;

public class ToolState {
    private WhiteboardView.ClearType clearType;
    private WhiteboardView.EraserType eraserType;
    private ColorItem color;
    private int size;
    /**
     * Width is a float kept apart from the integer size. Neither setter converts or updates the
     * other.
     */
    private float width;
    private MotionEvent event;
    private WhiteboardView.ShapeType shapeType;
    private int operateType;
    private String cid;
    private boolean enabled;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getSize() {
        return size;
    }

    public WhiteboardView.EraserType getEraserType() {
        return eraserType;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public float getWidth() {
        return width;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getCid() {
        return cid;
    }

    public WhiteboardView.ShapeType getShapeType() {
        return shapeType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public ColorItem getColor() {
        return color;
    }

    public void setShapeType(WhiteboardView.ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * Only the reference is stored. Android may recycle a MotionEvent after its dispatch ends, so
     * a caller that needs it later should pass a copy such as one from MotionEvent.obtain.
     */
    public void setEvent(MotionEvent event) {
        this.event = event;
    }

    public void setColor(ColorItem color) {
        this.color = color;
    }

    public void setEraserType(WhiteboardView.EraserType eraserType) {
        this.eraserType = eraserType;
    }

    public WhiteboardView.ClearType getClearType() {
        return clearType;
    }

    public void setClearType(WhiteboardView.ClearType clearType) {
        this.clearType = clearType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
