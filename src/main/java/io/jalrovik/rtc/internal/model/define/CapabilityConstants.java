package io.jalrovik.rtc.internal.model.define;

/**
 * Call协商能力类型定义.
 */
public interface CapabilityConstants {

    /**
     * 该类型能力, 如果协商成功, 主端不需要主动调用查询call url的rest. 需要远端在本端主动查询时主动携带.
     */
    public static final int CAPABILITY_TYPE_NOT_QUERY_CALL_URL = 0;

    /**
     * 呼叫中过程中 ContentLiveAnnotation 批注的能力
     */
    public static final int CAPABLITY_TYPE_CONTENTLIVE_ANNONTATION = 2;

    /**
     * 呼叫过程中 查询对端静麦状态
     */
    public static final int CAPABILITY_TYPE_MUTE_VTX_QUERY = 3;

    //需要持久化的能力列表
    static final int[] PERSIST_CAPABILITY = {CAPABILITY_TYPE_NOT_QUERY_CALL_URL,
            CAPABLITY_TYPE_CONTENTLIVE_ANNONTATION, CAPABILITY_TYPE_MUTE_VTX_QUERY

    };

}
