package com.annotation.model;

/**
 * setPen maps each type to a stroke width and alpha.
 */
public enum  PenType {
    OPAQUE,//不透明
    TRANSLUCENT,//半透明
    ERASER//橡皮
}
