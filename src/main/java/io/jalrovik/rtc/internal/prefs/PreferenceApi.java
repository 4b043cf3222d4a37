/*
 * Declares the settings store used by the SDK, keyed by the string constants below. Callers use
 * either the named getters and setters or the generic typed put and get methods with any key.
 * `edit` lets several changes share one editor. The listener methods report changes to any key.
 */
package io.jalrovik.rtc.internal.prefs;

import android.content.SharedPreferences;
import android.util.ArrayMap;

/**
 * Each key constant is the literal stored name, so renaming a value makes earlier stored data
 * unreachable under the new name.
 */
public interface PreferenceApi {


    String KEY_SIG_VERSION = "SigVersion";

    String KEY_ENABLE_NEW_FC = "enableNewFc";

    String KEY_LAST_TIMESTAMP = "lastTimestamp";

    String KEY_SERVER_HOST = "serverHost";
    String KEY_WHITEBOARD = "whiteboard";
    String KEY_DEVICE_URI = "deviceUri";

    String KEY_ENABLE_AEC = "enableAec";

    String KEY_AUDIO_SOURCE = "audioSource";
    String KEY_SAMPLE_RATE = "sampleRate";
    String KEY_AUDIO_MODE = "audioMode";
    String KEY_STREAM_TYPE = "streamType";
    String KEY_HEADSET_STATE = "headsetState";
    String KEY_A2DP_STATE = "a2dpState";

    String KEY_CPU_FREQUENCY = "cpuFreqency";
    String KEY_CPU_CORE_COUNT = "cpuCoreCount";
    String KEY_CPU_NAME = "cpuName";


    String KEY_MARK_CONTENT_URI = "markContentUri";

    /**
     * The value under this key is a single string; in SdkPreferences it holds the JSON form of the
     * whole map.
     */
    String KEY_VOTE_COPY_MAP = "voteCopyMap";

    void setLastTimestamp(long timestamp);

    void setCpuName(String cpuName);

    void setCpuCoreCount(int cpuCoreCount);

    void setDeviceUri(String deviceUri);

    void setHeadsetState(int state);

    void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void setSigVersion(String version);

    int getCpuCoreCount();

    void setWhiteboard(String whiteboard);

    void setVoteCopyMap(ArrayMap<String, String> voteCopyMap);

    ArrayMap<String, String> getVoteCopyMap();


    /**
     * Runs the action against one editor and then applies it once, so several puts or removes land
     * together instead of one apply per key.
     */
    void edit(EditorAction action);

    /**
     * Callback that receives the open editor; it should only stage changes, because `edit` applies
     * them after it returns.
     */
    interface EditorAction {
        void apply(SharedPreferences.Editor editor);
    }

    /**
     * The listener is told about changes to any key in the store, not only the keys named here.
     */
    void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * 设置蓝牙状态
     */
    void setA2dpState(int state);

    /**
     * 清空所有配置
     */
    void clear();

    /**
     * 获取蓝牙状态
     **/
    int getA2dpState();

    /**
     * 取Mark Server URI
     */
    String getMarkContentUri();

    /**
     * 存Mark Server URI
     */
    void setMarkContentUri(String uri);


    String getDeviceUri();

    String getServerHost();

    long getLong(String key, long defaultValue);

    int getHeadsetState();

    long getLastTimestamp();

    /**
     * In SdkPreferences this reads the same key that setWhiteboard writes.
     */
    String getWhiteboardData();

    String getCpuName();

    int getCpuFrequency();

    void setCpuFrequency(int readMaxFreq);

    /**
     * Generic readers return defVal when the key is absent.
     */
    String getString(String key, String defVal);

    boolean getBoolean(String key, boolean defVal);

    int getInt(String key, int defVal);

    String getSigVersion();

    String getWhiteboard();


}
