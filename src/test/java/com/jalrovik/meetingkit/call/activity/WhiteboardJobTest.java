package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.whiteboard.WhiteboardView;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 35: in the meeting, the whiteboard started from the menu bar's share sheet opens on the meeting's board
 * (stand-in BoardRelay); a pen stroke drawn on it reaches another participant of that board, the toolbar undoes
 * and redoes it, the other participant erases it, a participant who joins later finds the board as it stands, the
 * eraser offers its kinds and the toolbar's stop closes the board.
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

    /**
     * With the phone turned to landscape (the board's layout puts the video beside it; in portrait the video covers
     * it), the menu bar's share button, then the share sheet's whiteboard: the board that opens.
     */
    static WhiteboardView openBoard(ActivityController<JalrovikMeetingActivity> controller) throws InterruptedException {
        JalrovikMeetingActivity screen = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        Resources turned = RuntimeEnvironment.getApplication().getResources();
        controller.configurationChange(turned.getConfiguration(), turned.getDisplayMetrics(),
                ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE);
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallShareDialog")).getView();
        Finger.tap(sheet, screen.getString(R.string.meeting_button_text_whiteboard));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.whiteboard) != null && screen.findViewById(R.id.whiteboard).isShown());
        View board = screen.findViewById(R.id.whiteboard);
        SignedInSession.waitFor(() -> board.isShown() && board.getWidth() > board.getHeight());
        return (WhiteboardView) board;
    }

    /**
     * A pen line drawn with a finger through the window from (x0, y0) to (x1, y1) of the board, in parts of its size
     * (what lies over the board takes the drag); the stroke as sent.
     */
    private WhiteBoardInfo draw(View board, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float w = board.getWidth(), h = board.getHeight();
        View window = board.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + w * x0, at[1] + h * y0, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + w * (x0 + x1) / 2, at[1] + h * (y0 + y1) / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + w * x1, at[1] + h * y1, 0));
        return new Gson().fromJson(meeting.received("\"type\":1,"), WhiteBoardInfo.class);
    }

    @Test
    public void aPenStrokeReachesTheOtherParticipantOfTheBoard() throws Exception {
        ActivityController<JalrovikMeetingActivity> controller = meeting.meeting.joinMeeting();
        JalrovikMeetingActivity screen = controller.get();
        WhiteboardView view = openBoard(controller);
        assertNotNull(screen.findViewById(R.id.layout_pen).getBackground()); // the pen, its tool, shown picked
        // Bob on the same board: the call module's sharing address names the meeting's number
        String board = "/sharing/" + meeting.meeting.other.roomNumber + "/whiteboard";
        WebSocket bob = meeting.join(board);
        // a moment for the app's board to load its page (its history) before the user draws
        long loaded = System.currentTimeMillis() + 300;
        SignedInSession.waitFor(() -> System.currentTimeMillis() > loaded);

        // a stroke from the board's upper part: nothing over the board takes it
        WhiteBoardInfo stroke = draw(view, 0.45f, 0.15f, 0.45f, 0.35f);
        assertEquals(meeting.meeting.session.account.id + "@SOFT", stroke.getId());
        // points in thousandths of the board
        assertEquals(450, stroke.getP().get(0).getX(), 1);
        assertTrue(stroke.getP().size() >= 2);

        // the toolbar's undo takes my stroke back, on my board and on Bob's; redo puts it back
        PointF drawn = new PointF(view.getWidth() * 0.45f, view.getHeight() / 4f);
        View undo = screen.findViewById(R.id.layout_undo), redo = screen.findViewById(R.id.layout_redo);
        SignedInSession.waitFor(undo::isEnabled);
        Finger.tap(undo);
        assertTrue(meeting.received("\"type\":4").contains(stroke.getId()));
        assertFalse(view.hitTestRecords(drawn));
        SignedInSession.waitFor(redo::isEnabled);
        Finger.tap(redo);
        assertTrue(meeting.received("\"type\":5").contains(stroke.getId()));
        assertTrue(view.hitTestRecords(drawn));
        // Bob erases my stroke: it goes from my board
        bob.send("{\"type\":15,\"id\":\"" + meeting.meeting.other.id + "@SOFT\",\"pageId\":" + stroke.getPageId()
                + ",\"cids\":[\"" + stroke.getCid() + "\"]}");
        SignedInSession.waitFor(() -> !view.hitTestRecords(drawn));
        // two more strokes, the last one undone
        WhiteBoardInfo kept = draw(view, 0.25f, 0.75f, 0.5f, 0.75f);
        WhiteBoardInfo undone = draw(view, 0.75f, 0.75f, 0.75f, 0.5f);
        Finger.tap(undo);
        meeting.received("\"type\":4");

        // Carol joins the board later: its page holds the stroke that stands, not the erased nor the undone one
        WebSocket carol = meeting.join(board);
        List<String> history = strokes(carol, kept.getCid());
        assertTrue(history.toString().contains(kept.getCid()));
        assertFalse(history.toString().contains(stroke.getCid()));
        assertFalse(history.toString().contains(undone.getCid()));

        // the page dots lie clear of the toolbar's words; the laser pointer is picked, then the eraser offers its two
        // kinds: wiping a region
        View dots = screen.findViewById(R.id.pager_indicator);
        for (int id : new int[] {R.id.layout_eraser, R.id.layout_edit}) {
            assertFalse(Rect.intersects(onScreen(dots), onScreen(Finger.find(screen.findViewById(id), TextView.class))));
        }
        Finger.tap(screen, R.id.layout_edit);
        assertNotNull(screen.findViewById(R.id.layout_edit).getBackground()); // shown picked
        TextView picked = Finger.find(screen.findViewById(R.id.layout_edit), TextView.class);
        assertTrue("the picked tool's word is readable", MeetingChatJobTest.contrast(picked) >= 4.5);
        Finger.tap(screen, R.id.layout_eraser);
        Finger.tap(shadowOf(meeting.meeting.session.app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_region_eraser));
        assertEquals(WhiteboardView.EraserType.REGION_ERASER, view.getEraserType());
        // the picked eraser stands out from the bar and from the unpicked pen, its word readable
        View eraser = screen.findViewById(R.id.layout_eraser);
        assertTrue("the picked eraser stands out from the bar", AnnotationJobsTest.standsOut(eraser) >= 3);
        assertTrue("the picked eraser stands out from the pen", differs(eraser, screen.findViewById(R.id.layout_pen)) >= 3);
        assertTrue(MeetingChatJobTest.contrast(Finger.find(eraser, TextView.class)) >= 4.5);
        // the toolbar's stop, confirmed, closes the board
        Finger.tap(screen, R.id.tv_stop_whiteboard);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.whiteboard) == null || !screen.findViewById(R.id.whiteboard).isShown());
        carol.close(1000, null);
        bob.close(1000, null);
    }

    /** Bob's stroke and mine on the board, then the clear menu's "Clear My Drawings": a later joiner finds Bob's alone. */
    @Test
    public void aLateJoinerFindsOnlyTheOthersStrokesAfterClearMyDrawings() throws Exception {
        ActivityController<JalrovikMeetingActivity> controller = meeting.meeting.joinMeeting();
        JalrovikMeetingActivity screen = controller.get();
        WhiteboardView view = openBoard(controller);
        String board = "/sharing/" + meeting.meeting.other.roomNumber + "/whiteboard";
        WebSocket bob = meeting.join(board);
        long loaded = System.currentTimeMillis() + 300;
        SignedInSession.waitFor(() -> System.currentTimeMillis() > loaded);
        bob.send("{\"type\":1,\"id\":\"" + meeting.meeting.other.id + "@SOFT\",\"cid\":\"b1\",\"p\":[{\"x\":250,\"y\":250,\"w\":4,\"c\":\"#ff0000\"},{\"x\":500,\"y\":500,\"w\":0}]}");
        meeting.received("\"b1\"");
        WhiteBoardInfo mine = draw(view, 0.45f, 0.15f, 0.45f, 0.35f);
        Finger.tap(screen, R.id.layout_clear);
        Finger.tap(shadowOf(meeting.meeting.session.app).getLatestPopupWindow().getContentView(), screen.getString(R.string.whiteboard_str_clear_owner));
        meeting.received("\"limit\":1");

        WebSocket carol = meeting.join(board);
        List<String> history = strokes(carol, "b1");
        assertFalse("my cleared stroke comes back", history.toString().contains(mine.getCid()));
        carol.close(1000, null);
        bob.close(1000, null);
    }

    /** The strokes a participant who has just joined gets with the current page's history, once they hold cid's. */
    private List<String> strokes(WebSocket joiner, String cid) throws Exception {
        joiner.send("{\"type\":6,\"id\":\"\"}");
        JsonObject pages = JsonParser.parseString(meeting.received("\"type\":7")).getAsJsonObject();
        joiner.send("{\"type\":8,\"pageId\":" + pages.getAsJsonArray("p").get(pages.get("c").getAsInt()).getAsJsonObject().get("pageId") + "}");
        List<String> history = new ArrayList<>();
        SignedInSession.waitFor(() -> {
            for (String s; (s = meeting.peer.poll()) != null; ) {
                if (s.contains("\"c\":1")) {
                    history.add(s);
                }
            }
            return history.stream().anyMatch(s -> s.contains(cid));
        });
        return history;
    }

    /** The contrast (1 to 21), where they differ most, of the backgrounds shown under view and under other. */
    private static double differs(View view, View other) {
        Bitmap[] shown = new Bitmap[2];
        int[] at = new int[2];
        for (int i = 0; i < 2; i++) {
            View v = i == 0 ? view : other;
            v.getLocationOnScreen(at);
            shown[i] = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            MeetingChatJobTest.drawBackgrounds(v, shown[i], at[0], at[1]);
        }
        return AnnotationJobsTest.mostContrast(shown[0], shown[1]);
    }

    /** Where view lies on the screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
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
        ActivityController<JalrovikMeetingActivity> controller = meeting.meeting.joinMeeting();
        // Bob drew on the meeting's board before the app joins it: the app's board, a late joiner's, draws his stroke
        WebSocket bob = meeting.join("/sharing/" + meeting.meeting.other.roomNumber + "/whiteboard");
        String from = "android:" + meeting.meeting.other.id;
        bob.send("{\"type\":18,\"id\":\"\"}");
        bob.send("{\"type\":1,\"id\":\"" + from + "\",\"cid\":\"b6\",\"p\":[{\"x\":250,\"y\":250,\"w\":4,\"c\":\"#ff0000\"},{\"x\":500,\"y\":500,\"w\":0}]}");
        WhiteboardView view = openBoard(controller);
        SignedInSession.waitFor(() -> view.hitTestRecords(new PointF(view.getWidth() / 4f, view.getHeight() / 4f)));
        XYRTCEngineProvider.getEngine().addHandler(board);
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
