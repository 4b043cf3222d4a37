package com.annotation.listener;

import com.annotation.model.PenType;

/**
 * A pen choice is a PenType plus a color string. previewPen does not send it; applyPen does.
 */
public interface PenToolListener {

    /**
     * 预览画笔对应的颜色
     * @param penType 画笔类型
     * @param color
     */
    void previewPen(PenType penType, String color);

    /**
     * 选中画笔和对应的颜色,并且发送出去
     * @param penType
     * @param color
     */
    void applyPen(PenType penType, String color);

    void setPenEnabled(boolean isUsingLine);

    /**
     * 撤销最后一笔
     */
    void undoStroke();

    /**
     * 清除所有笔迹
     */
    void clearCanvas();
}
