/*
 * Implements PreferenceApi over one private SharedPreferences file named "sdk_config". `init` must
 * run first, because every other method reads or writes the `prefs` field, which stays null until
 * then. `init` also records the CPU frequency, core count and hardware name. Each single-key
 * setter goes through `putInt`, `putString` or `putLong`, and each of those opens its own editor
 * and applies it asynchronously. The vote copy map is stored as one Gson JSON string. Getters fall
 * back to 0 or "" when a key has never been written.
 */
package io.jalrovik.rtc.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.google.gson.Gson;

import io.jalrovik.rtc.internal.util.CpuInfo;

public abstract class SdkPreferences implements PreferenceApi {

    private static final String PREFS_NAME = "sdk_config";
    private SharedPreferences prefs;

    protected Context context;

    /**
     * Stores the context, opens the store, and then writes fresh CPU facts, overwriting any stored
     * from an earlier run.
     */
    public void init(Context context){
         this.context = context;
         prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Integer division truncates. For example, a reading of 2,450,000 stores 24.
        int cpuFrequency = CpuInfo.readMaxFreq() / 100000;
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();
        String cpuName = CpuInfo.readHardware();

        setCpuFrequency(cpuFrequency);
        setCpuCoreCount(cpuCoreCount);
        setCpuName(cpuName);
    }

    @Override
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void setA2dpState(int state) {
        putInt(PreferenceApi.KEY_A2DP_STATE, state);
    }

    @Override
    public void clear() {
        // Removes every key, including the CPU facts written by init; they are not restored until
        // init runs again.
        prefs.edit().clear().apply();
    }

    @Override
    public int getCpuCoreCount() {
        return getInt(PreferenceApi.KEY_CPU_CORE_COUNT, 0);
    }

    @Override
    public void setWhiteboard(String whiteboard) {
        putString(PreferenceApi.KEY_WHITEBOARD, whiteboard);
    }

    @Override
    public String getDeviceUri() {
        // Reads the store directly with a default of "". This matches what
        // getString(KEY_DEVICE_URI, "") would return.
        return prefs.getString(KEY_DEVICE_URI, "");
    }

    @Override
    public String getServerHost() {
        return prefs.getString(KEY_SERVER_HOST, "");
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public String getSigVersion() {
        return getString(KEY_SIG_VERSION, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public ArrayMap<String, String> getVoteCopyMap() {
        // An absent key yields "". Gson returns null for empty input, so this method returns null
        // rather than an empty map until setVoteCopyMap has been called.
        String voteCopyMap = getString(PreferenceApi.KEY_VOTE_COPY_MAP, "");
        // The empty map is used only to supply its runtime class as the Gson target type; the
        // parsed result is returned through an unchecked conversion.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        Gson gson = new Gson();
        return gson.fromJson(voteCopyMap, arrayMap.getClass());
    }

    @Override
    public int getHeadsetState() {
        return getInt(PreferenceApi.KEY_HEADSET_STATE, 0);
    }

    @Override
    public long getLastTimestamp() {
        return getLong(KEY_LAST_TIMESTAMP, 0);
    }

    @Override
    public String getWhiteboardData() {
        return getString(PreferenceApi.KEY_WHITEBOARD, "");
    }

    @Override
    public String getCpuName() {
        return getString(PreferenceApi.KEY_CPU_NAME, "");
    }

    @Override
    public void setCpuCoreCount(int cpuCoreCount) {
        putInt(PreferenceApi.KEY_CPU_CORE_COUNT, cpuCoreCount);
    }

    @Override
    public void setDeviceUri(String deviceUri) {
        putString(PreferenceApi.KEY_DEVICE_URI, deviceUri);
    }

    @Override
    public void setHeadsetState(int state) {
        putInt(PreferenceApi.KEY_HEADSET_STATE, state);
    }

    @Override
    public void setCpuName(String cpuName) {
        putString(PreferenceApi.KEY_CPU_NAME, cpuName);
    }

    @Override
    public String getMarkContentUri() {
        return prefs.getString(KEY_MARK_CONTENT_URI, "");
    }

    @Override
    public void setMarkContentUri(String uri) {
        putString(PreferenceApi.KEY_MARK_CONTENT_URI, uri);
    }

    @Override
    public int getA2dpState() {
        return getInt(PreferenceApi.KEY_A2DP_STATE, 0);
    }

    @Override
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a get
     * right after a put already sees the new value.
     */
    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The editor is created before the action and applied after it. Changes the action makes to
     * the editor are not visible to readers until then.
     */
    @Override
    public void edit(EditorAction action) {
        final SharedPreferences.Editor editor = prefs.edit();
        action.apply(editor);
        editor.apply();
    }

    @Override
    public int getCpuFrequency() {
        return getInt(KEY_CPU_FREQUENCY, 0);
    }

    @Override
    public void setCpuFrequency(int cpuFrequency) {
        putInt(KEY_CPU_FREQUENCY, cpuFrequency);
    }

    @Override
    public void setSigVersion(String version) {
        putString(KEY_SIG_VERSION, version);
    }

    @Override
    public void setLastTimestamp(long timestamp) {
        putLong(KEY_LAST_TIMESTAMP, timestamp);
    }

    @Override
    public void setVoteCopyMap(ArrayMap<String, String> voteCopyMap) {
        Gson gson = new Gson();
        // The map is serialised to JSON text so the whole map fits in one string entry.
        // getVoteCopyMap parses it back.
        String mapStr = gson.toJson(voteCopyMap);
        putString(KEY_VOTE_COPY_MAP, mapStr);
    }
}
