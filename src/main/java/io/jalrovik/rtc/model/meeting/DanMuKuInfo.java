/*
 * Public fields describing one on-screen comment and how it is drawn. Every field is a String,
 * including the show/hide action, scroll flag, sizes, speed and colours, so a reader must parse
 * values such as scroll or fontSize itself.
 */
package io.jalrovik.rtc.model.meeting;

public class DanMuKuInfo {
    /**
     * 【必填】召唤弹幕标志：show显示弹幕，hide隐藏弹幕
     */
    public String action;
    /**
     * （割接前字段，保持） 【必填】参会人员唯一标识
     */
    public String i18nKey;
    /**
     * 【必填】弹幕内容
     */
    public String content;
    /**
     * TD定为非必填页面参会人名称 String
     */
    public String location;
    /**
     * 【必填】弹幕滚动效果，false为静止位于屏幕右侧
     */
    public String scroll;
    /**
     * 【必填】弹幕背景透明度
     */
    public String backgroundAlpha;
    /**
     * 【必填】弹幕字体颜色，采用rgb校正颜色
     */
    public String fontRGB;
    /**
     * 【必填】弹幕文字大小，0为字号小，1字号中
     */
    public String fontSize;
    /**
     * 【可选】弹幕滚动速度，随终端默认
     */
    public String scrollSpeed;
    /**
     * 【必填】弹幕背景颜色，采用rgb校正颜色
     */
    public String backgroundRGB;
}
