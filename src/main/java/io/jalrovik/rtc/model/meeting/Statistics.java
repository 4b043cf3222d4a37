package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Statistics implements Serializable {
    /***
     * 码率 单位 bit/s
     */
    public static final String KEY_ACT_BW = "actBw";

    /***
     * 帧率
     */
    public static final String KEY_FRAME_RATE = "frameRate";

    /***
     * 编码格式
     */
    public static final String KEY_CODEC_TYPE = "codecType";

    /***
     * 分辨率 widthxheight
     */
    public static final String KEY_RESOLUTION = "resolution";

    /***
     * 时延 单位 ms
     */
    public static final String KEY_RTT = "rtt";

    /***
     * 上行丢包率 单位：%
     */
    public static final String KEY_TX_LOST = "txLost";

    /***
     * 下行丢包率 单位：%
     */
    public static final String RX_LOST = "rxLost";

    /***
     * 显示名
     */
    public static final String KEY_DIS_NAME = "disName";

    /***
     * 上行抖动
     */
    public static final String KEY_TX_JITTER = "txJitter";

    /***
     * 下行抖动
     */
    public static final String KEY_RX_JITTER = "rxJitter";

    /***
     * 上行探测带宽 单位：bit/s
     */
    public static final String KEY_TX_DETECT_BW = "txDetectBw";

    /***
     * 下行探测带宽 单位：bit/s
     */
    public static final String KEY_RX_DETECT_BW = "rxDetectBw";

    /***
     * 音频接收统计信息
     */
    public static final String KEY_AUDIO_RX_INFO = "audioRxInfo";

    /***
     * 视频接收统计信息
     */
    public static final String KEY_VIDEO_RX_INFO = "videoRxInfo";

    /***
     * 音频发送统计信息
     */
    public static final String KEY_AUDIO_TX_INFO = "audioTxInfo";

    /***
     * 视频发送统计信息
     */
    public static final String KEY_VIDEO_TX_INFO = "videoTxInfo";

    /***
     * 媒体加密类型
     */
    public static final String KEY_MEDIA_SECURITY = "encryptType";

    /**
     * 网络信息
     */
    public final Map<String, Object> networkInfo = null;
    /**
     * 媒体加密信息
     */
    public final String encrypt = null;
    /**
     * 参会人员信息
     */
    public final Map<String, List<Map<String, Object>>> people = null;

    /***
     *
     * 内容相关信息
     [
     {
         txResolution (string) //上行分辨率
         txRecoveryRate (int) //上行恢复丢包百分比
         txMosValue (string) //上行mos
         rxLostRate (string) //下行丢包率
         avgActBw (int) //平均码率
         maxActBw (int) //最大码率
         txMinRtt (int) //上行最小时延
         txMaxRtt (int) // 上行最大时延
         rxAvgQuality (int) //下行平均画质
         rxFecSize (int) //审检包大小
         txAvgActBw (int) //上行平均码率
         rxRecoveryRate (int) //下行恢复百分比
         rxJitterRate (int) //下行抖动率
         avgRtt (int) //平均时延
         txOutOfOrderRate (int) //上行乱序百分比
         rxOutOfOrderRate (int) //下行乱序百分比
         rxMaxActBw (int) //下行最大码率
         contentType(int) //内容类型，当前只支持2
         txMaxActBw (int) //最大上行码率
         txAvgQuality (int) //上行平均画质
         rxKeyFrameSize (int) //下行关键帧帧大小
         rxResolution (string) //下行分辨率
         mergeNum (int) //融合视频占的画面（内容画面）
         name (int) //名称
         rxStreamCount （int） //下行内容画第
     }
     ]
     */
    public final Map<String, List<Map<String, Object>>> content = null;

    /**
     * Returns true once any key holds a non-empty list. A null map, an empty map or all-empty
     * lists give false. A key mapped to a null list throws NullPointerException. content is final
     * and initialised to null, so plain Java code cannot fill it; it only holds data when written
     * by reflection.
     */
    public boolean hasContent() {
        if (content != null) {
            for (String key : content.keySet()) {
                if (!content.get(key).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
