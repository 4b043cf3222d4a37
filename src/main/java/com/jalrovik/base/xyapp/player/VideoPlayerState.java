package com.jalrovik.base.xyapp.player;

/**
 * State of the one player that is active (set up and started) at a time.
 */
public class VideoPlayerState {

    private VideoPlayerState() {
    }

    /**
     * True while a player has been started and not yet released.
     */
    public static boolean hasActivePlayer() {
        return JZVideoPlayer.getCurrentPlayer() != null;
    }

    /**
     * True while the active player is preparing or playing.
     */
    public static boolean isPlaying() {
        JZVideoPlayer player = JZVideoPlayer.getCurrentPlayer();
        return player != null && player.isPlaying();
    }
}
