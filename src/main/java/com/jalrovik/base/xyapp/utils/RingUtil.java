/*
 * Plays a raw sound resource as a looping ringtone through MediaPlayer. init creates and resets a
 * player and stores the asset descriptor in the static ringfd, which playRing later reads. init
 * must therefore run first, and each later init replaces the descriptor for every player.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.logging.Logger;

public final class RingUtil {

    private static final Logger logger = Logger.getLogger("RingUtils");
    private static final String TAG = "RingUtils";

    private static AssetFileDescriptor ringfd;

    /**
     * Returns null when the player cannot be created or reset, releasing a failed player first.
     * The reset puts the player in the idle state that setDataSource needs in playRing.
     */
    public static MediaPlayer init(final Context context, AssetFileDescriptor afd, int rawId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        ringfd = afd;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (IllegalStateException ie) {
                logger.info(ie.toString());
                releaseRingtone(mediaPlayer);
                return null;
            }

        } else {
            return null;
        }

        return mediaPlayer;
    }

    public static void playRing(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);

            // Route playback to the ringtone stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
                mediaPlayer.setAudioAttributes(builder.build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }

            // Audio attributes are set above, before prepare, because the output stream must be
            // chosen before the player is prepared. Any failure here is logged and nothing plays,
            // including a null ringfd.
            try {
                mediaPlayer.setDataSource(ringfd.getFileDescriptor(), ringfd.getStartOffset(), ringfd.getLength());
                mediaPlayer.prepare();
            } catch (Exception e) {
                logger.info(e.toString());
                return;
            }
            mediaPlayer.start();
        }
    }

    /**
     * After release the player cannot be reused, and a new one must come from init.
     */
    public static void releaseRingtone(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

}
