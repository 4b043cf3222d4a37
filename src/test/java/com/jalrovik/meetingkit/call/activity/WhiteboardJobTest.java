package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.jalrovik.whiteboard.WhiteboardView;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 35: in the meeting, the whiteboard started from the menu bar's share sheet opens on the meeting's board
 * (stand-in BoardRelay); a pen stroke drawn on it reaches another participant of that board, the toolbar undoes
 * and redoes it, the other participant erases it, and the eraser offers its kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardJobTest {
    private final MeetingChatJobTest meeting = new MeetingChatJobTest();

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
    }

    @After
    public void tearDown() throws Exception {
        meeting.tearDown();
    }

    @Test
    public void aPenStrokeReachesTheOtherParticipantOfTheBoard() throws Exception {
        JalrovikMeetingActivity screen = meeting.meeting.joinMeeting().get();
        screen.findViewById(R.id.share_lab).performClick();
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallShareDialog")).getView();
        MeetingChatJobTest.withText(sheet, screen.getString(R.string.meeting_button_text_whiteboard)).performClick();
        View board = screen.findViewById(R.id.whiteboard);
        SignedInSession.waitFor(() -> board != null && board.isShown());
        // Bob on the same board: the call module's sharing address names the meeting's number
        WebSocket bob = meeting.join("/sharing/" + meeting.meeting.other.roomNumber + "/whiteboard");
        Thread.sleep(300);

        long t = SystemClock.uptimeMillis();
        float w = board.getWidth(), h = board.getHeight();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 4, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, h / 3, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
        WhiteBoardInfo stroke = new Gson().fromJson(meeting.received("\"type\":1,"), WhiteBoardInfo.class);
        assertEquals(meeting.meeting.session.account.id + "@SOFT", stroke.getId());
        // points in thousandths of the board
        assertEquals(250, stroke.getP().get(0).getX());
        assertTrue(stroke.getP().size() >= 2);

        // the toolbar's undo takes my stroke back, on my board and on Bob's; redo puts it back
        WhiteboardView view = (WhiteboardView) board;
        PointF drawn = new PointF(w / 4, h / 4);
        View undo = screen.findViewById(R.id.layout_undo), redo = screen.findViewById(R.id.layout_redo);
        SignedInSession.waitFor(undo::isEnabled);
        undo.performClick();
        assertTrue(meeting.received("\"type\":4").contains(stroke.getId()));
        assertFalse(view.hitTestRecords(drawn));
        SignedInSession.waitFor(redo::isEnabled);
        redo.performClick();
        assertTrue(meeting.received("\"type\":5").contains(stroke.getId()));
        assertTrue(view.hitTestRecords(drawn));
        // Bob erases my stroke: it goes from my board
        bob.send("{\"type\":15,\"id\":\"" + meeting.meeting.other.id + "@SOFT\",\"pageId\":" + stroke.getPageId()
                + ",\"cids\":[\"" + stroke.getCid() + "\"]}");
        SignedInSession.waitFor(() -> !view.hitTestRecords(drawn));
        // the eraser offers its two kinds: wiping a region
        screen.findViewById(R.id.layout_eraser).performClick();
        shadowOf(meeting.meeting.session.app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_region_eraser).performClick();
        assertEquals(WhiteboardView.EraserType.REGION_ERASER, view.getEraserType());
        bob.close(1000, null);
    }

    /** The other participant's stroke, sent in two parts, reaches the app's board as one line. */
    @Test
    public void theOtherParticipantsStrokeInTwoPartsArrivesAsOneLine() throws Exception {
        List<WhiteBoardInfo> lines = new CopyOnWriteArrayList<>();
        XYRTCEngineEventHandler board = new XYRTCEngineEventHandler() {
            @Override
            public void onWhiteboardMsgReceived(WhiteBoardInfo line) {
                lines.add(line);
            }
        };
        JalrovikMeetingActivity screen = meeting.meeting.joinMeeting().get();
        screen.findViewById(R.id.share_lab).performClick();
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallShareDialog")).getView();
        MeetingChatJobTest.withText(sheet, screen.getString(R.string.meeting_button_text_whiteboard)).performClick();
        SignedInSession.waitFor(() -> screen.findViewById(R.id.whiteboard) != null && screen.findViewById(R.id.whiteboard).isShown());
        XYRTCEngineProvider.getEngine().addHandler(board);
        WebSocket bob = meeting.join("/sharing/" + meeting.meeting.other.roomNumber + "/whiteboard");
        String from = "android:" + meeting.meeting.other.id;
        bob.send("{\"type\":1,\"id\":\"" + from + "\",\"cid\":\"b7\",\"seq\":5,\"c\":3,\"p\":[{\"x\":1,\"y\":2,\"w\":4,\"c\":\"#ff0000\"}]}");
        bob.send("{\"type\":1,\"id\":\"" + from + "\",\"cid\":\"b7\",\"seq\":6,\"c\":3,\"p\":[{\"x\":3,\"y\":4,\"w\":4},{\"x\":5,\"y\":6,\"w\":0}]}");
        SignedInSession.waitFor(() -> lines.stream().anyMatch(l -> "b7".equals(l.getCid())));
        WhiteBoardInfo line = lines.stream().filter(l -> "b7".equals(l.getCid())).findFirst().get();
        assertEquals(3, line.getP().size());
        assertEquals(5, line.getP().get(2).getX());
        XYRTCEngineProvider.getEngine().removeHandler(board);
        bob.close(1000, null);
    }
}
