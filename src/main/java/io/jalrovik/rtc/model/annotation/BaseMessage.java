/*
 * Base for annotation messages: it holds one integer type code and defines the codes as constants.
 * Each subclass passes its code to this constructor. The codes are 0 to 7 and 9 to 12; 8 is not
 * assigned, and ResumeAnnotation (9) comes before PauseAnnotation (10).
 */
package io.jalrovik.rtc.model.annotation;

public class BaseMessage {

    // 白板相关消息
    public static final int WhiteBoardOp = 0;
    // 线条相关消息
    public static final int LineType = 1;
    // 清除全部线条
    public static final int ClearLines = 2;
    // 获取全部线条
    public static final int GetLines = 3;
    // 撤销操作
    public static final int Undo = 4;
    // 重做操作
    public static final int Redo = 5;
    // 获取页面列表
    public static final int GetPages = 6;
    // 返回页面列表
    public static final int PageList = 7;
    // 暂停画线
    public static final int PauseAnnotation = 10;
    // 恢复画线
    public static final int ResumeAnnotation = 9;
    // 获取是否暂停画线
    public static final int GetAnnotationState = 11;
    // 回执消息
    public static final int Receipt = 12;
    /**
     * One of the code constants above. Subclasses set it in their constructors, but setType can
     * overwrite it afterwards.
     */
    private int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }

}
