package com.ijkplayer.player.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored flags (whether a video is playing, whether playback was stopped), kept in
 * the app's preferences so every player screen reads the same state.
 */
public class PlayerSettings {

    private static final String PREF_NAME = "player_settings";
    private static final String KEY_PLAYING = "playing";
    private static final String KEY_STOPPED = "stopped";

    private final SharedPreferences preferences;

    public PlayerSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isPlaying() {
        return preferences.getBoolean(KEY_PLAYING, false);
    }

    public void setPlaying(boolean playing) {
        preferences.edit().putBoolean(KEY_PLAYING, playing).apply();
    }

    public boolean isStopped() {
        return preferences.getBoolean(KEY_STOPPED, true);
    }

    public void setStopped(boolean stopped) {
        preferences.edit().putBoolean(KEY_STOPPED, stopped).apply();
    }
}
