package com.jalrovik.base.xyapp.player;

/**
 * Receives the user actions and state changes of the inline video players (JZVideoPlayer), set with
 * JZVideoPlayer.setPlayerListener. type is one of JZVideoPlayer's ON_* codes, url the data source
 * playing, screen the player's SCREEN_* mode.
 */
public interface VideoPlayerListener {

    void onPlayerEvent(int type, Object url, int screen, Object... objects);
}
