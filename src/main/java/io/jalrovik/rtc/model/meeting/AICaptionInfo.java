package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * Plain holder with public fields; src and target carry the caption text pair.
 */
public class AICaptionInfo implements Serializable {
    public boolean isActive;// true开启

    public boolean isEnd;//true:翻译结束 false:翻译中

    public long pid;//是预留字段

    public String src; //内容数据源

    public String target; //内容数据目标
}
