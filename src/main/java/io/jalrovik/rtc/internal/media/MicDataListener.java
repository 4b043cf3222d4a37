package io.jalrovik.rtc.internal.media;

/**
 * 录制音频数据回调接口
 * 用于接收设备麦克风采集的原始音频数据
 */
public interface MicDataListener {
    /**
     * 麦克风数据回调方法
     * 当音频采集到一定长度的数据时触发此回调
     *
     * @param data       音频数据内容
     * @param size       音频数据的长度
     * @param samples    采样点数
     * @param sampleRate 采样率
     * @param bit        采样格式的位数
     * @param channels   音频通道数
     */
    void onMicDataReady(byte[] data, int size, int samples, int sampleRate, int bit, int channels);
}
