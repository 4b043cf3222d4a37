/*
 * Public flags plus a watermark int, nested in SigCommonInfo; they default to false and 0.
 */
package io.jalrovik.rtc.model.meeting;

public class SigCommonPropery {
    public boolean forceVideoOn;
    public boolean displayConfNo;
    public int watermark;
    public boolean inoutReminder; //进出场播放音频 显示动画
}
