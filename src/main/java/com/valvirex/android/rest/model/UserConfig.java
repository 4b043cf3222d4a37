/*
 * Holds per-user settings in one ORMLite row: download and watermark flags, a storage amount, and
 * a set of audio tuning strings. Only fields marked @DatabaseField (id, vodDownloadable,
 * storageInMinutes, watermarkClearable, embedAEC, audioSource) become columns. Every other field
 * lives only in memory or in the serialized form. getAudioConfigs gathers seven audio values into
 * a map keyed by field name. Parceling writes the whole object through Java serialization, so a
 * parceled copy keeps fields that the table does not.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.base.xyapp.data.Resource;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable
public class UserConfig implements Resource, Parcelable {

    private static final long serialVersionUID = 385846773760613157L;
    public static final long STATIC_ID = 1L;

    /**
     * The key is set by the caller, never generated by the database.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private boolean vodDownloadable;

    @DatabaseField
    private long storageInMinutes;

    @DatabaseField
    private boolean watermarkClearable;

    private String epRole;

    private String mediaConfig;

    private String RemoteSDKConfig;

    private String enableOpus;

    private String flowControl;

    private String enableSetFaceInfo;

    private String enableFaceDetect;

    /**
     * embedAEC and audioSource are columns and default to "", so a fresh object returns a non-null
     * value for them until a setter stores null.
     */
    @DatabaseField
    private String embedAEC = "";

    @DatabaseField
    private String audioSource = "";

    /**
     * Unlike the neighbouring audio strings, audioMode has no default and stays null until set;
     * getAudioConfigs then puts a null value under "audioMode".
     */
    private String audioMode;

    /**
     * streamType, the two sample rates and outDRCGain default to "" but are not columns, so an
     * object loaded by ORMLite holds "" for them.
     */
    private String streamType = "";

    private String captureSampleRate = "";

    private String renderSampleRate = "";

    private String outDRCGain = "";

    private boolean forbidScreenshotRecording;

    private String audioConfig;

    public static final Parcelable.Creator<UserConfig> CREATOR = new Parcelable.Creator<UserConfig>() {
        public UserConfig createFromParcel(Parcel in) {
            return (UserConfig) in.readSerializable();
        }

        public UserConfig[] newArray(int size) {
            return new UserConfig[size];
        }
    };

    public String getAudioConfig() {
        return audioConfig;
    }

    public Map<String, String> getAudioConfigs() {

        // A requested capacity of 10 becomes a table of 16 with a resize threshold of 12 under the
        // default 0.75 load factor, so the seven puts never resize it. Keys are the field names;
        // values come straight from the getters and may be null, which HashMap accepts.
        Map<String, String> audioConfigs  =  new HashMap<>(10);
        audioConfigs.put("embedAEC", getEmbedAEC());
        audioConfigs.put("audioSource", getAudioSource());
        audioConfigs.put("audioMode", getAudioMode());
        audioConfigs.put("streamType", getStreamType());
        audioConfigs.put("captureSampleRate", getCaptureSampleRate());
        audioConfigs.put("renderSampleRate", getRenderSampleRate());
        audioConfigs.put("outDRCGain", getOutDRCGain());

        return audioConfigs;
    }

    public String getAudioMode() {
        return audioMode;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public String getEmbedAEC() {
        return embedAEC;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public String getEnableOpus() {
        return enableOpus;
    }

    public String getEpRole() {
        return epRole;
    }

    public String getFlowControl() {
        return flowControl;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public long getStorageInMinutes() {
        return storageInMinutes;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isForbidScreenshotRecording() {
        return forbidScreenshotRecording;
    }

    public boolean isVodDownloadable() {
        return vodDownloadable;
    }

    public boolean isWatermarkClearable() {
        return watermarkClearable;
    }

    public void setAudioConfig(String audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setAudioMode(String audioMode) {
        this.audioMode = audioMode;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setEnableOpus(String enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEpRole(String epRole) {
        this.epRole = epRole;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public void setForbidScreenshotRecording(boolean forbidScreenshotRecording) {
        this.forbidScreenshotRecording = forbidScreenshotRecording;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    public void setRemoteSDKConfig(String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public void setStorageInMinutes(long storageInMinutes) {
        this.storageInMinutes = storageInMinutes;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setVodDownloadable(boolean vodDownloadable) {
        this.vodDownloadable = vodDownloadable;
    }

    public void setWatermarkClearable(boolean watermarkClearable) {
        this.watermarkClearable = watermarkClearable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every field, including those that are not columns, so the copy read by
        // CREATOR carries all current values.
        dest.writeSerializable(this);
    }
}
