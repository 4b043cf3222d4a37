package com.jalrovik.meetingkit.call.activity;

import static com.jalrovik.meetingkit.call.activity.WhiteboardJobTest.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.annotation.widget.MarkToolbar;
import com.annotation.widget.ShareScreenMarkToolbar;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;


import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.manager.WhiteBoardManager;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;

import okhttp3.WebSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 37-39: sharing into a joined meeting from the meeting screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private final MeetingChatJobTest chat = new MeetingChatJobTest();
    private final InMeetingJobTest meeting = chat.meeting;

    /** The phone's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        static String picture = "/sdcard/DCIM/board.jpg";

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.Images.Media._ID, 7).add(MediaStore.Images.Media.ORIENTATION, 0)
                    .add(MediaStore.Images.Media.WIDTH, 640).add(MediaStore.Images.Media.HEIGHT, 480)
                    .add(MediaStore.Images.Media.DATA, picture).add(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
    }

    @After
    public void tearDown() throws Exception {
        meeting.tearDown();
    }

    /** The menu bar's share button, then the share sheet's item of that title. */
    static void share(JalrovikMeetingActivity screen, int title) {
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.idle();
        Finger.tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallShareDialog")).getView(), screen.getString(title));
        SignedInSession.idle();
    }

    /**
     * Job 39: a picture chosen from the gallery in the meeting is sent as the meeting's content, until the share button
     * ends it; the menu bar then has its microphone button again. Pictures shared again have their mark toolbar
     * again: a line drawn over them reaches the other participant.
     */
    @Test
    public void galleryPictureIsShared() throws Exception {
        JalrovikMeetingActivity screen = shareGalleryPicture(meeting);
        // the gallery closes; the shared picture is the meeting's content and the share button now ends the sharing
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("MultipleImageChooserFragment"));
        ImageViewModel shared = new ViewModelProvider(screen).get(ImageViewModel.class);
        assertEquals("/sdcard/DCIM/board.jpg", shared.getImages().get(0).path);
        View pictures = screen.findViewById(R.id.view_share_image);
        SignedInSession.waitFor(() -> shared.isUploading() && pictures.isShown());
        TextView button = screen.findViewById(R.id.share_text);
        assertEquals(screen.getString(R.string.meeting_call_share_finish_text), button.getText().toString());
        // the menu bar hides while the picture is shared and marked; the mark toolbar's stop shows it, and its share
        // button ends the sharing: the pictures leave the meeting and the button offers sharing again
        assertFalse(button.isShown());
        Finger.tap(Finger.find(pictures, MarkToolbar.class).findViewById(R.id.mark_toolbar_stop_mark_iv));
        // the bar shows over my own cell, whose letter box and name lie below it
        View bar = screen.findViewById(R.id.toolbar_top_layout);
        SignedInSession.waitFor(bar::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView own = screen.findViewById(R.id.profile_name_text);
        View letter = ((View) own.getParent()).findViewById(R.id.cell_state_user_picture_name);
        assertTrue(letter.isShown() && onScreen(letter).top >= onScreen(bar).bottom && onScreen(own).top >= onScreen(bar).bottom);
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.waitFor(() -> !shared.isUploading() && !pictures.isShown());
        assertEquals(screen.getString(R.string.meeting_call_share_text), button.getText().toString());
        // no colour popup covers the bar, whose microphone button is back and mutes
        assertNull(colourPopup());
        Finger.tap(screen, R.id.mute_btn);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isMicMuted());

        shareGalleryPicture(screen, R.id.send);
        SignedInSession.waitFor(() -> shared.isUploading() && pictures.isShown() && WhiteBoardManager.getInstance().isConnected());
        WebSocket bob = chat.join("/sharing/" + meeting.other.roomNumber + "/annotation");
        Finger.tap(Finger.find(pictures, MarkToolbar.class).findViewById(R.id.mark_brush_pen_omv));
        String stroke = AnnotationJobsTest.strokeDrawnOver(pictures, chat);
        assertTrue(stroke, stroke.contains("\"p\":[{\"x\""));
        bob.close(1000, null);
    }

    /**
     * Job 39: the chooser's preview shows the chosen picture in the viewer, whose back goes back to the chooser; its
     * share sends the picture as the meeting's content, whose mark toolbar's colour button opens the colour popup.
     */
    @Test
    public void galleryPreviewSharesThePicture() throws Exception {
        JalrovikMeetingActivity screen = shareGalleryPicture(meeting, R.id.preview);
        Finger.tap(Finger.find(viewer(screen).findViewById(R.id.toolbar), ImageButton.class));
        SignedInSession.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("MultipleImageViewerFragment") == null);
        Fragment chooser = screen.getSupportFragmentManager().findFragmentByTag("MultipleImageChooserFragment");
        Finger.tap(chooser.requireView().findViewById(R.id.preview));
        Finger.tap(viewer(screen).findViewById(R.id.share));
        ImageViewModel shared = new ViewModelProvider(screen).get(ImageViewModel.class);
        SignedInSession.waitFor(() -> shared.isUploading() && screen.getSupportFragmentManager().findFragmentByTag("MultipleImageViewerFragment") == null);
        assertEquals("/sdcard/DCIM/board.jpg", shared.getImages().get(0).path);
        // the mark toolbar's colour button opens its popup
        View pictures = screen.findViewById(R.id.view_share_image);
        SignedInSession.waitFor(pictures::isShown);
        Finger.tap(Finger.find(pictures, MarkToolbar.class).findViewById(R.id.mark_color_omv));
        assertTrue(colourPopup().isShown());
    }

    /** The mark toolbar's colour popup, once shown; null when it is not. */
    static View colourPopup() {
        return WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(window -> window.findViewById(R.id.mark_color_select_red_iv) != null).findFirst().orElse(null);
    }

    /** The picture viewer, once shown. */
    private static View viewer(JalrovikMeetingActivity screen) throws InterruptedException {
        Fragment[] viewer = new Fragment[1];
        SignedInSession.waitFor(() -> (viewer[0] = screen.getSupportFragmentManager().findFragmentByTag("MultipleImageViewerFragment")) != null
                && viewer[0].getView() != null && viewer[0].getView().isShown());
        return viewer[0].requireView();
    }

    static JalrovikMeetingActivity shareGalleryPicture(InMeetingJobTest meeting) throws Exception {
        return shareGalleryPicture(meeting, R.id.send);
    }

    /** Joins, then picks the gallery's picture in the share sheet's chooser and taps its button (send or preview). */
    static JalrovikMeetingActivity shareGalleryPicture(InMeetingJobTest meeting, int button) throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(meeting.session.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        shareGalleryPicture(screen, button);
        return screen;
    }

    /** Picks the gallery's picture in the share sheet's chooser and taps its button (send or preview). */
    static void shareGalleryPicture(JalrovikMeetingActivity screen, int button) throws Exception {
        share(screen, R.string.meeting_button_share_image);
        Fragment[] found = new Fragment[1];
        SignedInSession.waitFor(() -> (found[0] = screen.getSupportFragmentManager().findFragmentByTag("MultipleImageChooserFragment")) != null);
        Fragment chooser = found[0];
        GridView grid = chooser.getView().findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> grid.getChildCount() > 0);
        Finger.tap(grid.getChildAt(0));
        Finger.tap(chooser.getView().findViewById(button));
        SignedInSession.idle();
    }

    /**
     * Job 37: the phone's screen, once Android's capture question is answered yes, is shared into the meeting, with
     * the float toolbar over the phone's screen, until its stop. A second share shows the toolbar again, and the share
     * button, now "finish share", ends it; a third is stopped from its toolbar again.
     */
    @Test
    public void phoneScreenIsSharedUntilStopped() throws Exception {
        JalrovikMeetingActivity screen = shareScreen(meeting);
        ImageViewModel shared = new ViewModelProvider(screen).get(ImageViewModel.class);
        assertTrue(shared.isUploading());
        Finger.tap(floatToolbar(screen).findViewById(R.id.share_toolbar_stop_share_omv));
        SignedInSession.waitFor(() -> !shared.isUploading() && floatToolbar(screen) == null);

        TextView button = screen.findViewById(R.id.share_text);
        shareScreen(screen);
        assertTrue(floatToolbar(screen).isShown());
        assertEquals(screen.getString(R.string.meeting_call_share_finish_text), button.getText().toString());
        Finger.tap((View) screen.findViewById(R.id.profile_name_text).getParent()); // the picture shows the menu bar
        Finger.tap(screen, R.id.share_lab);
        SignedInSession.waitFor(() -> !shared.isUploading() && floatToolbar(screen) == null);
        assertEquals(screen.getString(R.string.meeting_call_share_text), button.getText().toString());

        shareScreen(screen);
        Finger.tap(floatToolbar(screen).findViewById(R.id.share_toolbar_stop_share_omv));
        SignedInSession.waitFor(() -> !shared.isUploading() && floatToolbar(screen) == null);
    }

    /** The screen share's float toolbar over the phone's screen, once shown; null when it is not. */
    static View floatToolbar(JalrovikMeetingActivity screen) {
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(ShareScreenMarkToolbar.class::isInstance).findFirst().orElse(null);
    }

    /** Joins, shares the phone's screen from the share sheet and answers Android's capture question yes. */
    static JalrovikMeetingActivity shareScreen(InMeetingJobTest meeting) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        // without the phone's sound: Robolectric can't record other apps' playback (no audio policy)
        new ViewModelProvider(screen).get(ImageViewModel.class).setImageSelected(false);
        shareScreen(screen);
        return screen;
    }

    /** Shares the phone's screen from the share sheet, answers Android's capture question yes; its float toolbar shows. */
    static void shareScreen(JalrovikMeetingActivity screen) throws Exception {
        share(screen, R.string.meeting_button_share_screen);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        SignedInSession.waitFor(() -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && asked[0].requestCode > 0);
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, projectionGranted());
        SignedInSession.waitFor(() -> floatToolbar(screen) != null);
    }

    /** Android's answer to the capture question: the granted projection (the system's binder: it may project the screen and its audio, and does nothing here). */
    public static Intent projectionGranted() throws Exception {
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        Binder binder = new Binder();
        binder.attachInterface((IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
                m.getName().equals("asBinder") ? binder : m.getReturnType() == boolean.class ? Boolean.TRUE
                        : m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                        ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null), type.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }
}
