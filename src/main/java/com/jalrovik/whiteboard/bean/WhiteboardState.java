package com.jalrovik.whiteboard.bean;

/**
 * 白板状态
 */
public @interface WhiteboardState {
    // 打开
    String OPEN = "open";

    // 关闭
    String CLOSE = "close";
}
