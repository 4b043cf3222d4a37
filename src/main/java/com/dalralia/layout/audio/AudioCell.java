/*
 * Cell that shows a participant in audio-only form by placing an AudioStateView over a CellGroup
 * and forwarding mute, network, video info, name, cell count and window type to it. The overlay is
 * created in initialize, so most setters check it for null and update only the base cell before
 * then. onLayout insets the overlay by the border width of rectView so the border stays visible
 * around it.
 */
package com.dalralia.layout.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.audio.widget.AudioStateView;
import com.dalralia.layout.widget.CellGroup;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

/**
 * desc   : 展示仅音频的cell
 **/
public class AudioCell extends CellGroup {

    public static final String TAG = "AudioCell";
    private final Logger logger2 = Logger.getLogger(TAG);

    private AudioStateView audioStateView;
    private ReceiveRemoteNetwork.Network remoteNetwork;
    private int cellType;

    public AudioCell(Context context) {
        super(context);
    }

    /**
     * Stores the layout callback before initialize runs so initGestureDetector can hand it to the
     * overlay; the other constructors leave layoutCallback as the superclass sets it.
     */
    public AudioCell(Context context, CellEventListener cellEventListener, MeetingLayoutCallback callback) {
        super(context);
        this.layoutCallback = callback;
        setCellEventListener(cellEventListener);
    }

    public AudioCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initGestureDetector() {
        audioStateView = new AudioStateView(getContext());
        audioStateView.setMeetingLayoutCallback(layoutCallback);
        addView(audioStateView);
        // Keeps the overlay above the cell's other children.
        audioStateView.bringToFront();
    }


    @Override
    protected void initialize(FragmentActivity activity) {
        super.initialize(activity);
        initGestureDetector();
    }

    public int getCellType() {
        return cellType;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 300x200 cell with a 2 px border lays the overlay out at (2, 2, 298, 198) in
        // the cell's own coordinates; with no rectView the overlay fills the cell.
        final int rectStroke = (rectView != null ? rectView.getBorderWidth() : 0);

        if (audioStateView != null) {
            audioStateView.layout(rectStroke, rectStroke, right - left - rectStroke, bottom - top - rectStroke);
        }

    }

    public void setAudioCellCount(int audioCellCount) {
        if (audioStateView != null) {
            audioStateView.setAudioCellCount(audioCellCount);
        }
        setCellCount(audioCellCount);

    }


    public void setCellWindowType(int cellWindowType) {
        cellType = cellWindowType;

        if (audioStateView != null) {
            audioStateView.setCellWindowType(cellType);
        }
        if (rectView != null) {

            // Type 1 shows the border and type 2 makes the cell full screen; any other value hides
            // the border and clears full screen.
            rectView.setVisibility(cellType == 1 ? View.VISIBLE : View.GONE);
        }

        setFullScreen(cellType == 2);

    }

    @Override
    public void setIsActiveSpeakPage(boolean isActiveSpeakPage) {
        super.setIsActiveSpeakPage(isActiveSpeakPage);

        if (audioStateView != null) {
            audioStateView.setIsActiveSpeakPage(isActiveSpeakPage);
        }

        // Leaving the active-speaker page hides the border, but entering it does not show the
        // border again; setCellWindowType decides that.
        if (rectView != null && !isActiveSpeakPage) {
            rectView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocalDisplayName(String localDisplayName) {
        super.setLocalDisplayName(localDisplayName);
        // Unlike the other setters, this does not check the overlay for null, so it must not run
        // before initialize.
        audioStateView.setProfileName(localDisplayName);
    }

    public void setMuteLocalAudio(boolean isMuteLocalAudio) {
        if (audioStateView != null) {
            audioStateView.setMuteLocalAudio(isMuteLocalAudio);
        }
    }

    @Override
    public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork.Network remoteNetwork) {
        super.setRemoteNetwork(remoteNetwork);
        this.remoteNetwork = remoteNetwork;
        if (audioStateView != null) {
            audioStateView.setRemoteNetwork(remoteNetwork);
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);

        // A null info still reaches the base cell but leaves the overlay unchanged.
        if (videoInfo == null) {
            return;
        }

        if (audioStateView != null) {
            audioStateView.setVideoInfo(videoInfo);
        }

        if (getRemoteNetwork() != null) {
            // Re-applies the base cell's current network through the override, so the overlay
            // shows network state alongside the new video info; super.setRemoteNetwork also runs
            // again.
            setRemoteNetwork(getRemoteNetwork());
        }

    }

    @Override
    public void onRemoteNameChanged(String remoteName) {
        super.onRemoteNameChanged(remoteName);
        if (audioStateView != null) {
            audioStateView.loadProfileImage(remoteName);
        }
    }

    @Override
    public void onCellReady() {
        super.onCellReady();

        if (audioStateView != null) {
            audioStateView.releaseHandler();
        }
    }
}
