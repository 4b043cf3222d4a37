/*
 * Groups int codes for the kinds of dual stream. NONE is 4, so a default int value of 0 means
 * content, not the absence of a stream.
 */
package com.valvirex.android.rest.model;

public class DualStreamType {
    //双流类型为内容流
    public static final int DUAL_STREAM_TYPE_CONTENT = 0;
    //双流类型为视频流
    public static final int DUAL_STREAM_TYPE_MEDIA = 1;
    //双流类型为外挂流
    public static final int DUAL_STREAM_TYPE_EXSTREAM = 2;
    //双流类型为图片流
    public static final int DUAL_STREAM_TYPE_PICTURE = 3;
    //双流类型为NONE
    public static final int DUAL_STREAM_TYPE_NONE = 4;

}
