/*
 * Integer type codes for stream-socket messages, which the request and reply classes assign to
 * type in their constructors. The values 0 to 13 are all distinct and form seven request/reply
 * pairs.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

public class StreamCode {
    //视频流命令
    public static final int DOCK_DT_START_SHARE_REQUEST = 0; //开始共享请求
    public static final int DOCK_DT_START_SHARE_RESPONSE = 1; //开始共享返回
    public static final int DOCK_DT_STOP_SHARE_REQUEST = 2; //停止共享请求
    public static final int DOCK_DT_STOP_SHARE_RESPONSE = 3; //停止共享返回
    /**
     * This pair is reversed: the response is 4 and the request 5, whereas in every other pair the
     * request holds the even number.
     */
    public static final int DOCK_DT_UPDATE_MEDIA_PARAM_RESPONSE= 4;//更新媒体参数返回
    public static final int DOCK_DT_UPDATE_MEDIA_PARAM_REQUEST = 5; //更新媒体参数请求
    public static final int DOCK_DT_SET_INFORMATION_REQUEST= 6;//设置信息请求
    public static final int DOCK_DT_SET_INFORMATION_RESPONSE= 7;//设置信息返回
    public static final int DOCK_DT_HEART_BEAT_REQUEST= 8;//心跳包请求
    public static final int DOCK_DT_HEART_BEAT_RESPONSE= 9;//心跳包返回
    public static final int DOCK_DT_PROTOCOL_VERSION_REQUEST= 10;//协议版本请求
    public static final int DOCK_DT_PROTOCOL_VERSION_RESPONSE= 11;//协议版本返回
    public static final int DOCK_DT_MAXSTREAM_COUNT_REQUEST= 12;//最大流数请求
    public static final int DOCK_DT_MAXSTREAM_COUNT_RESPONSE= 13;//最大流数返回

}
