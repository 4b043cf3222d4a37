/*
 * Holds call statistics as nested maps. people and content each map a key to a list of value maps,
 * networkInfo is a flat map, and encrypt is a single string. The class also defines string key
 * constants, which its own methods do not read. hasContent reports whether any content list holds
 * entries, and the object is parcelled by writing itself as one Serializable.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NewStatisticsInfo implements Parcelable, Serializable {
    public static final String KEY_DIS_NAME = "disName";
    public static final String KEY_AUDIO_TX_INFO = "audioTxInfo";
    public static final String KEY_VIDEO_TX_INFO = "videoTxInfo";
    public static final String KEY_AUDIO_RX_INFO = "audioRxInfo";
    public static final String KEY_VIDEO_RX_INFO = "videoRxInfo";

    public static final String KEY_CODEC_TYPE = "codecType";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_FRAME_RATE = "frameRate";
    public static final String KEY_RTT = "rtt";
    public static final String KEY_MEDIA_SECURITY = "encryptType";
    public static final String KEY_RX_JITTER = "rxJitter";
    public static final String KEY_TX_JITTER = "txJitter";
    public static final String KEY_ACT_BW = "actBw";
    public static final String KEY_RX_DETECT_BW = "rxDetectBw";
    public static final String KEY_TX_DETECT_BW = "txDetectBw";


    public static final String RX_LOST = "rxLost";
    public static final String KEY_TX_LOST = "txLost";

    /**
     * The constructor stores the given maps by reference, so later changes the caller makes to
     * them show through; final fixes only the references, not the map contents.
     */
    public final Map<String, List<Map<String, Object>>> people;
    public final Map<String, List<Map<String, Object>>> content;
    public final Map<String, Object> networkInfo;
    public final String encrypt;

    public NewStatisticsInfo(Map<String, List<Map<String, Object>>> people,
            Map<String, List<Map<String, Object>>> content,
            Map<String, Object> networkInfo, String encrypt) {
        this.people = people;
        this.content = content;
        this.networkInfo = networkInfo;
        this.encrypt = encrypt;
    }

    public boolean hasContent() {
        if (content != null) {
            // Returns true at the first non-empty list, and null content or only empty lists give
            // false. Each value must be non-null, because isEmpty is called on it directly.
            for (String key : content.keySet()) {
                if (!content.get(key).isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Every map, list and Object value held here must itself be Serializable, or writing fails
        // at runtime.
        out.writeSerializable(this);
    }

    public static final Creator<NewStatisticsInfo> CREATOR = new Creator<NewStatisticsInfo>() {

        @Override
        public NewStatisticsInfo createFromParcel(Parcel in) {
            return (NewStatisticsInfo) in.readSerializable();
        }

        @Override
        public NewStatisticsInfo[] newArray(int size) {
            return new NewStatisticsInfo[size];
        }
    };
}
