package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.draw.PaletteView;
import com.annotation.widget.MarkToolbar;
import com.annotation.widget.ShareScreenMarkToolbar;
import com.dalralia.layout.video.widget.watermark.WatermarkView;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import io.jalrovik.rtc.internal.manager.WhiteBoardManager;

import okhttp3.WebSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 36 and 38: annotating shared content in the meeting, and my own screen while I share it. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationJobsTest {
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
     * Job 36: a picture shared into the meeting opens its annotation: the call module hands over the meeting's
     * annotation board, where the other participant finds the app's page; the picture's mark toolbar (the menu bar
     * hides while the picture is shared) picks the pen, and a stroke drawn over the picture reaches the other
     * participant on the board.
     */
    @Test
    public void aSharedPictureIsMarkedOnTheMeetingsAnnotationBoard() throws Exception {
        JalrovikMeetingActivity screen = ShareJobsTest.shareGalleryPicture(meeting.meeting);
        SignedInSession.waitFor(() -> WhiteBoardManager.getInstance().isConnected());
        WebSocket bob = meeting.join("/sharing/" + meeting.meeting.other.roomNumber + "/annotation");
        // the app adds its page once the board is open (again, as the toolbar opens the pen): asked until it is there
        String pages = "";
        for (int i = 0; i < 50 && !pages.contains("\"prop\":\"1280x720\""); i++) {
            bob.send("{\"type\":6,\"id\":\"\"}");
            pages = meeting.received("\"type\":7");
        }
        assertTrue(pages, pages.contains("\"prop\":\"1280x720\""));

        View picture = screen.findViewById(R.id.share_image_mark_rl);
        MarkToolbar toolbar = Finger.find(picture, MarkToolbar.class);
        Finger.tap(toolbar.findViewById(R.id.mark_brush_pen_omv));
        // the toolbar's words, the picked pen's among them, are readable on it
        for (int id : new int[] {R.id.mark_brush_pen_omv, R.id.mark_fluorescent_pen_omv, R.id.mark_eraser_omv,
                R.id.mark_clear_omv, R.id.mark_color_omv}) {
            assertTrue(MeetingChatJobTest.contrast(Finger.find(toolbar.findViewById(id), TextView.class)) >= 4.5);
        }
        assertTrue("the picked pen stands out from the bar", standsOut(toolbar.findViewById(R.id.mark_brush_pen_omv)) >= 3);
        String stroke = strokeDrawnOver(picture, meeting);
        assertTrue(stroke, stroke.contains("\"p\":[{\"x\""));

        // marking stopped, the more menu's annotation opens the pen over the picture again, then reads disable and
        // takes the toolbar away; with nothing shared, and over the other participant's content, it leaves no panel
        Finger.tap(toolbar.findViewById(R.id.mark_toolbar_stop_mark_iv));
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_button_open_annotation);
        assertTrue(toolbar.findViewById(R.id.mark_brush_pen_omv).isShown());
        stroke = strokeDrawnOver(picture, meeting);
        assertTrue(stroke, stroke.contains("\"p\":[{\"x\""));
        Finger.tap(toolbar.findViewById(R.id.mark_toolbar_stop_mark_iv));
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_button_close_annotation);
        assertFalse(toolbar.isShown());
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.waitFor(() -> !picture.isShown());
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_button_open_annotation);
        assertFalse(screen.findViewById(R.id.media_dump).isShown());
        InMeetingJobTest.reported("onVideoStreamChanged", "{\"participantsCount\":2,\"hasContent\":true,\"layoutInfos\":[{\"remoteID\":\"9001@SOFT\","
                + "\"participantId\":9001,\"dataSourceID\":\"c1\",\"layoutVideoState\":\"kLayoutStateReceived\",\"isContent\":true,\"sessionType\":1}]}");
        MeetingViewModel layout = new ViewModelProvider(screen).get(MeetingViewModel.class);
        SignedInSession.waitFor(() -> layout.getMainVideoInfo() != null && layout.getMainVideoInfo().isContent);
        // the watermark over that content reads my phone, with nothing unset written before it
        WatermarkView mark = Finger.find(screen.findViewById(R.id.speaker), WatermarkView.class);
        AvatarViewModel words = new ViewModelProvider((ViewModelStoreOwner) mark.getContext()).get(AvatarViewModel.class);
        SignedInSession.waitFor(() -> words.getName() != null);
        assertTrue(words.getName(), mark.isShown() && !words.getName().contains("null") && words.getName().contains(SignedInSession.PHONE));
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_button_open_annotation);
        assertFalse(screen.isFinishing() || screen.findViewById(R.id.media_dump).isShown());
        bob.close(1000, null);
    }

    /** A picture's share stopped from the menu bar: its annotation board no longer follows the meeting's state. */
    @Test
    public void aStoppedPictureShareLetsGoOfTheMeetingsAnnotationState() throws Exception {
        JalrovikMeetingActivity screen = ShareJobsTest.shareGalleryPicture(meeting.meeting);
        View picture = screen.findViewById(R.id.share_image_mark_rl);
        // the mark toolbar's stop shows the menu bar, whose share button ends the sharing
        Finger.tap(Finger.find(picture, MarkToolbar.class).findViewById(R.id.mark_toolbar_stop_mark_iv));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.share_lab).isShown());
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.waitFor(() -> !picture.isShown());
        assertFalse(new ViewModelProvider(screen).get(MeetingViewModel.class).getCanDrawLiveData().hasObservers());
    }

    /** A line drawn over a shared picture's drawing layer: the stroke that the other participant receives. */
    static String strokeDrawnOver(View picture, MeetingChatJobTest meeting) throws InterruptedException {
        PaletteView palette = Finger.find(picture, PaletteView.class);
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        return meeting.received("\"type\":1,");
    }

    /**
     * Job 38: when my screen share runs, the meeting goes to the background and the float window's mark toolbar is
     * over the phone's screen; its mark button opens the pen and a stroke is drawn over the screen being shared.
     */
    @Test
    public void myScreenIsAnnotatedFromTheFloatWindowWhileShared() throws Exception {
        JalrovikMeetingActivity screen = ShareJobsTest.shareScreen(meeting.meeting);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        ShareScreenMarkToolbar[] toolbar = new ShareScreenMarkToolbar[1];
        SignedInSession.waitFor(() -> (toolbar[0] = (ShareScreenMarkToolbar) windows.getViews().stream()
                .filter(ShareScreenMarkToolbar.class::isInstance).findFirst().orElse(null)) != null);
        Finger.tap(toolbar[0].findViewById(R.id.share_toolbar_mark_omv));
        SignedInSession.idle();
        // the picked pen stands out from the bar, its word readable
        View pen = toolbar[0].findViewById(R.id.mark_brush_pen_omv);
        assertTrue(standsOut(pen) >= 3);
        assertTrue(MeetingChatJobTest.contrast(Finger.find(pen, TextView.class)) >= 4.5);
        PaletteView palette = windows.getViews().stream().map(v -> Finger.find(v, PaletteView.class)).filter(p -> p != null)
                .findFirst().get();
        assertTrue(palette.isShown());
        // the pen opens the meeting's annotation (the call module hands over its board)
        SignedInSession.waitFor(() -> WhiteBoardManager.getInstance().isConnected());

        // a pen line from a quarter of the screen's width and height towards its middle, the screen drawn meanwhile
        long t = SystemClock.uptimeMillis();
        float w = palette.getWidth(), h = palette.getHeight();
        Bitmap drawn = Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888);
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 4, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, h / 3, 0));
        palette.draw(new Canvas(drawn));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w / 2, h / 3, 0));
        palette.draw(new Canvas(drawn));
        int x = palette.getWidth() * 3 / 8;
        int y = palette.getHeight() / 4 + palette.getHeight() / 24;
        assertTrue(drawn.getPixel(x, y) >>> 24 > 0);
    }

    /** Job 38: the float toolbar's stop button ends my screen share and takes the toolbar away. */
    @Test
    public void stopOnTheFloatToolbarEndsMyScreenShare() throws Exception {
        JalrovikMeetingActivity screen = ShareJobsTest.shareScreen(meeting.meeting);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        ShareScreenMarkToolbar[] toolbar = new ShareScreenMarkToolbar[1];
        SignedInSession.waitFor(() -> (toolbar[0] = (ShareScreenMarkToolbar) windows.getViews().stream()
                .filter(ShareScreenMarkToolbar.class::isInstance).findFirst().orElse(null)) != null);
        Finger.tap(toolbar[0].findViewById(R.id.share_toolbar_stop_share_omv));
        ImageViewModel share = new ViewModelProvider(screen).get(ImageViewModel.class);
        SignedInSession.waitFor(() -> !share.isUploading() && !windows.getViews().contains(toolbar[0]));
    }

    /** The contrast (1 to 21) of view's own background, where it differs most, against the backgrounds behind it. */
    static double standsOut(View view) {
        Bitmap bar = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        int[] own = new int[2];
        view.getLocationOnScreen(own);
        MeetingChatJobTest.drawBackgrounds((View) view.getParent(), bar, own[0], own[1]);
        Bitmap patched = bar.copy(Bitmap.Config.ARGB_8888, true);
        view.getBackground().setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getBackground().draw(new Canvas(patched));
        return mostContrast(patched, bar);
    }

    /** The contrast (1 to 21) of two pictures where they differ most, over the part both cover. */
    static double mostContrast(Bitmap one, Bitmap other) {
        double most = 1;
        for (int x = 0; x < Math.min(one.getWidth(), other.getWidth()); x++) {
            for (int y = 0; y < Math.min(one.getHeight(), other.getHeight()); y++) {
                most = Math.max(most, ColorUtils.calculateContrast(one.getPixel(x, y) | 0xFF000000, other.getPixel(x, y) | 0xFF000000));
            }
        }
        return most;
    }
}

