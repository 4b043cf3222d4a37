/*
 * Holds audio constants. The AudioAEFeatures values are distinct single bits from 0x0002 to
 * 0x0200, so they can be combined with OR into one int and each tested with AND.
 */
package io.jalrovik.rtc.internal.model;

public final class AudioConst {
    private AudioConst() {
    }


    /**
     * Bit 0x0001 is not assigned here.
     */
    public static final class AudioAEFeatures {
        public static final int AE_AGC = 0x0002;    //自动增益控制
        public static final int AE_ANS = 0x0004;    //平稳降噪
        public static final int AE_ECHO_SUPPRESS = 0x0008; //智能回声抵消
        public static final int AE_VOICE_DETECT = 0x0010;  //语音检测
        public static final int AE_NOISE_CONTROL = 0x0020; //噪音控制
        public static final int AE_DRC = 0x0040;            //动态范围控制
        public static final int AE_HOWLING_DETECT = 0x0080;
        public static final int AE_STREAM_ALIGNMENT = 0x0100; //流对齐
        public static final int AE_ENABLE_TIMESTAMP = 0x200; //时间戳

        private AudioAEFeatures() {
        }

    }
}
