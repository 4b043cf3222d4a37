/*
 * Keeps whiteboard and annotation state in view models in step with events from the RTC engine,
 * and starts or stops the whiteboard through the engine from XYRTCEngineProvider. The constructor
 * fetches WhiteboardViewModel and MeetingViewModel from the activity's provider and obtains a
 * MeetingEngine. State callbacks write to the view models. startWhiteboard and stopWhiteboard only
 * call the engine and leave the open flag to the state event that follows.
 */
package com.jalrovik.meetingkit.call.repository;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;

import java.util.logging.Logger;

public class WhiteboardRepository {
    private static final String TAG = "WhiteboardRepository";
    private final Logger logger = Logger.getLogger(TAG);
    private JalrovikMeetingActivity activity;
    private MeetingEngine meetingSdk;
    private WhiteboardViewModel whiteboardViewModel;
    private MeetingViewModel meetingViewModel;

    public WhiteboardRepository(JalrovikMeetingActivity activity) {
        this.activity = activity;
        whiteboardViewModel = activity.getViewModelProvider().get(WhiteboardViewModel.class);
        meetingViewModel = activity.getViewModelProvider().get(MeetingViewModel.class);
        meetingSdk = new MeetingEngineProvider().provide(activity);
    }

    public void onWhiteboardStateChanged(WhiteboardStateInfo data) {
        logger.info("onWhiteboardStateChanged state: " + data.state);
        // The full state info is stored before the switch, so observers see every state, including
        // those that do not change visibility.
        whiteboardViewModel.setWhiteboardState(data);
        // Only "start" and "stop" change the whiteboard visibility; other states are ignored.
        switch (data.state) {
            case "start":
                // Opening is posted on the activity's UI handler to run 20 ms later, while closing
                // is applied at once.
                activity.uiHandler.postDelayed(() -> {
                    whiteboardViewModel.setWhiteboardOpen(true);
                }, 20L);
                break;
            case "stop":
                whiteboardViewModel.setWhiteboardOpen(false);
                break;
            default:
                break;
        }
    }

    /**
     * The open flag is not changed here; only onWhiteboardStateChanged updates it.
     */
    public void startWhiteboard() {
        logger.info("startWhiteboard isShowingWhiteboard: " + whiteboardViewModel.isWhiteboardOpen());
        // If the board is already open, a stop is sent to the engine before the new start request.
        if (whiteboardViewModel.isWhiteboardOpen()) {
            stopWhiteboard();
        }
        XYRTCEngineProvider.getEngine().startWhiteboard();
        // The engine callback is told right after the start request is issued, not after a "start"
        // state event confirms it.
        meetingSdk.getCallback().onWhiteboardStarted();
    }

    public void stopWhiteboard() {
        logger.info("stopWhiteboard");
        XYRTCEngineProvider.getEngine().stopWhiteboard();
    }

    public void onAnnotationStateChanged(int callIndex, String state, String info, String reason, boolean isAnnotating, String sipStatus, String sipReason) {
        logger.info("onAnnotationStateChanged callIndex: " + callIndex +
                ",state: " + state + ",url: " + info + ",reason: " + reason + ",isStart: " + isAnnotating + ",globalReason: " + sipStatus + ",annotationReason: " + sipReason);
        if ("ANNOTATION_STATE_IDLE".equals(state)) {
            // An idle state with reason SIG:4448 or SIG:433, or with sipReason SIG:433, stops
            // annotation only while the speaker is muted. Any other idle reason leaves the
            // annotating flag as it is.
            if ("SIG:4448".equals(reason) || "SIG:433".equals(reason) || "SIG:433".equals(sipReason)) {
                if (meetingViewModel.isSpeakerMuted()) {
                    XYRTCEngineProvider.getEngine().stopAnnotation();
                    meetingViewModel.setAnnotating(false);
                }
            }
        } else if ("ANNOTATION_STATE_SENDING".equals(state)) {
            // Only the sending state turns annotating on. States other than idle and sending are
            // ignored.
            meetingViewModel.setAnnotating(true);
        }
    }
}
