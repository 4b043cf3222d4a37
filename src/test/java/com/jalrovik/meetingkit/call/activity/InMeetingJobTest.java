package com.jalrovik.meetingkit.call.activity;

import static com.jalrovik.meetingkit.call.activity.WhiteboardJobTest.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.MeetingHostJobsTest;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatCellView;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.preferences.CustomizationPreferences;

import cloudstub.CloudStore;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.manager.MediaManager;
import io.jalrovik.rtc.internal.media.CameraHolder;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.JNIObserver;

import vulture.module.call.sdk.CallSdkJni;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** In the meeting: the screen that the join job (14) opens connects the call and shows the meeting. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingJobTest {
    public SignedInSession session;
    CloudStore.Account other;
    ActivityController<JalrovikMeetingActivity> screen;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // what the login screen does after the login: the app then opens its push socket to the cloud
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isWSConnected());
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineProvider.getEngine().leaveMeeting(); // the engine outlives the test's app
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isInCall());
        if (screen != null && !screen.get().isDestroyed()) {
            screen.destroy(); // its engine callbacks go with it, as when the app closes the screen
        }
        session.close();
    }

    /** Job 14 as a user does it, in Bob's room, then the meeting screen that the app starts, once the call is up. */
    public ActivityController<JalrovikMeetingActivity> joinMeeting() throws Exception {
        return joinMeeting(join -> { });
    }

    /** The same, with what the user does on the join screen before joining Bob's room. */
    public ActivityController<JalrovikMeetingActivity> joinMeeting(Consumer<JoinMeetingActivity> choice) throws Exception {
        other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        return joinRoom(other.roomNumber, choice);
    }

    /**
     * From the app's start: the home tab's join tile, the room's number typed on the join screen, what the user does
     * there, and join (the app's first meeting asks once whether to join with camera and microphone on).
     */
    public ActivityController<JalrovikMeetingActivity> joinRoom(String number, Consumer<JoinMeetingActivity> choice) throws Exception {
        // the user let the app use the microphone and the camera
        shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        JoinMeetingActivity join = openJoinScreen();
        Finger.type(join.findViewById(R.id.call_number), number);
        choice.accept(join);
        SignedInSession.waitFor(join.findViewById(R.id.join_meeting)::isEnabled); // once the number is read
        Finger.tap(join, R.id.join_meeting);
        Fragment[] remind = new Fragment[1];
        SignedInSession.waitFor(() -> (remind[0] = join.getSupportFragmentManager().findFragmentByTag("showRemindSetDialog")) != null
                && remind[0].getView() != null || shadowOf(session.app).peekNextStartedActivity() != null);
        if (remind[0] != null) {
            Finger.tap(remind[0].requireView().findViewById(R.id.dialog_primary_button));
        }
        screen = Finger.opened(JalrovikMeetingActivity.class);
        // the menu bar comes up when the call is connected
        SignedInSession.waitFor(() -> screen.get().findViewById(R.id.mute_btn).isShown());
        return screen;
    }

    /** The join screen, opened from the app's start by the home tab's join tile. */
    public static JoinMeetingActivity openJoinScreen() throws Exception {
        MainActivity main = Finger.launch(MainActivity.class).get();
        String tile = main.getString(R.string.str_join_meeting);
        SignedInSession.waitFor(() -> shows(main.getWindow().getDecorView(), tile));
        Finger.tap(main.getWindow().getDecorView(), tile);
        return Finger.opened(JoinMeetingActivity.class).get();
    }

    /** Whether a shown view under root shows word. */
    public static boolean shows(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** Whether the engine's camera device is open, once the camera's queued work has run. */
    public static boolean cameraOpen() {
        shadowOf(cameraThread()).idle();
        return camera().isOpen();
    }

    /** The thread that opens and restarts the engine's camera. */
    public static Looper cameraThread() {
        return ReflectionHelpers.<Handler>getField(camera(), "handler").getLooper();
    }

    private static CameraHolder camera() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(MediaManager.getInstance(), "cameraManager"), "cameraHolder");
    }

    /** Taps the more menu's item that shows title. */
    public static void tapMoreItem(JalrovikMeetingActivity screen, int title) {
        Finger.tap(screen, R.id.more);
        SignedInSession.idle();
        Finger.tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).requireView(),
                screen.getString(title));
        SignedInSession.idle();
    }

    @Test
    public void theMeetingScreenConnectsAndShowsTheOwnCellAndTheMenuBar() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        // the menu bar names the room; the calling page has given way to the meeting
        assertEquals(session.server.store().room(other.roomNumber).displayName,
                ((TextView) screen.findViewById(R.id.toolbar_call_detail)).getText().toString());
        assertFalse(screen.findViewById(R.id.fragment_container).isShown());
        TextView own = screen.findViewById(R.id.profile_name_text);
        assertTrue(own.isShown());
        assertEquals(session.account.displayName, own.getText().toString());
        assertTrue(screen.findViewById(R.id.endcall_btn).isShown());
        // the participants button's words are whole: its lines break between them
        TextView people = screen.findViewById(R.id.hold_meeting_text);
        SignedInSession.waitFor(() -> people.getLayout() != null && people.getText().length() > 0);
        for (int i = 0, last = people.getLayout().getLineCount() - 1; i <= last; i++) {
            assertTrue(people.getLayout().getEllipsisCount(i) == 0 && (i == last || people.getText().charAt(people.getLayout().getLineEnd(i) - 1) == ' '));
        }
        // joined with the camera off (the join screen's default), my cell shows my initials and no camera is open; the
        // camera button starts the camera, and the engine's camera opens
        View initials = ((View) own.getParent()).findViewById(R.id.cell_state_user_picture_name);
        assertTrue(initials.isShown());
        assertFalse(cameraOpen());
        Finger.tap(screen, R.id.video_mute_btn);
        SignedInSession.waitFor(() -> MediaMuteManager.getInstance().isCameraOn() && !initials.isShown()
                && XYRTCEngineProvider.getEngine().isLocalVideoEnabled() && cameraOpen());
        // a tap on the picture hides the menu bar, a second shows it again
        View picture = (View) own.getParent();
        Finger.tap(picture);
        SignedInSession.waitFor(() -> !screen.findViewById(R.id.mute_btn).isShown());
        // with "Show who is speaking" off in the app's settings (its default) the label layer shows no speakers label,
        // even when the call module reports a speaker; its live label shows only once the call module reports the
        // meeting broadcast live, and then lies clear of my cell's name
        View speakers = screen.findViewById(R.id.tv_speakers);
        View live = screen.findViewById(R.id.tv_live_text);
        speaking("Carol");
        assertFalse(speakers.isShown());
        assertFalse(live.isShown());
        CallSdkJni.sdk2java("onLiveStatusNotification", "{\"callIndex\":\"0\",\"isStart\":\"true\"}");
        SignedInSession.waitFor(live::isShown);
        assertFalse(Rect.intersects(onScreen(own), onScreen(live)));
        Finger.tap(picture);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.mute_btn).isShown());

        // the meeting goes on past the chat socket's heartbeat (a ping 20 s after it opened), whose answer the chat
        // reads (it keeps the type of the last message it read as its unread count: 3 the member list, 0 the answer)
        ChatViewModel chat = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> screen.chatController.isConnect() && chat.getUnreadCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SignedInSession.waitFor(() -> chat.getUnreadCount() == 0);
        assertTrue(screen.findViewById(R.id.mute_btn).isShown());

        // job 23: the room's details button opens the meeting's details
        Finger.tap(screen, R.id.iv_call_detail);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_meeting_number_value) != null);
    }

    /**
     * Job 21: I join with the microphone muted and the camera on, as chosen on the join screen; the menu bar's
     * microphone button unmutes me and shows it, a second tap mutes, and the drive page's circle unmutes; the camera
     * button turns my video off and on, and the switch button then turns to the other camera; the speaker button and
     * its device dialog choose where the sound goes; the more menu turns the meeting to audio only.
     */
    @Test
    public void theMicrophoneAndCameraButtonsControlMyAudioAndVideo() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting(join -> {
            Finger.tap(join, R.id.swithc_aduio); // mute the microphone
            Finger.tap(join, R.id.swithc_video); // turn the camera on
        }).get();
        // my cell shows my camera, not my initials
        assertFalse(((View) screen.findViewById(R.id.profile_name_text).getParent()).findViewById(R.id.cell_state_user_picture_name).isShown());
        // the idle danmaku view clears its own layer only, not the video and names under it; it spans the meeting from
        // under the top bar down, where its top, middle and bottom messages go
        View danmaku = screen.findViewById(R.id.meeting_ctrl_danmaku);
        assertNotEquals(View.LAYER_TYPE_NONE, danmaku.getLayerType());
        assertTrue(onScreen(danmaku).top >= onScreen(screen.findViewById(R.id.toolbar_top_layout)).bottom
                && onScreen(danmaku).bottom == onScreen((View) screen.findViewById(R.id.profile_name_text).getParent()).bottom);
        TextView micText = screen.findViewById(R.id.audio_mute_text);
        assertTrue(XYRTCEngineProvider.getEngine().isMicMuted());
        assertEquals(screen.getString(R.string.meeting_button_text_mute_cancel), micText.getText().toString());

        Finger.tap(screen, R.id.mute_btn);
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isMicMuted()
                && screen.getString(R.string.meeting_button_text_mute).equals(micText.getText().toString()));

        Finger.tap(screen, R.id.mute_btn);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isMicMuted()
                && screen.getString(R.string.meeting_button_text_mute_cancel).equals(micText.getText().toString()));
        // a swipe to the right turns to the drive page, whose microphone circle unmutes me
        swipe(screen.findViewById(R.id.viewPager), true);
        Finger.tap(screen, R.id.layout_audio);
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isMicMuted());
        TextView tapToMute = screen.findViewById(R.id.tv_audio);
        SignedInSession.waitFor(() -> screen.getString(R.string.call_str_click_mute).equals(tapToMute.getText().toString()));
        assertTrue("the circle's words are readable", MeetingChatJobTest.contrast(tapToMute) >= 4.5);

        TextView videoText = screen.findViewById(R.id.video_mute_text);
        assertFalse(XYRTCEngineProvider.getEngine().isVideoMuted());
        assertEquals(screen.getString(R.string.meeting_button_text_video_mute), videoText.getText().toString());
        Finger.tap(screen, R.id.video_mute_btn);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isVideoMuted() && !XYRTCEngineProvider.getEngine().isLocalVideoEnabled()
                && screen.getString(R.string.meeting_button_text_video_unmute).equals(videoText.getText().toString()));
        Finger.tap(screen, R.id.video_mute_btn);
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isVideoMuted() && XYRTCEngineProvider.getEngine().isLocalVideoEnabled()
                && screen.getString(R.string.meeting_button_text_video_mute).equals(videoText.getText().toString()));

        // with the camera on, the switch button turns to the other camera
        int camera = XYRTCEngineProvider.getEngine().getPreviewCameraId();
        Finger.tap(screen, R.id.switch_camera);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getPreviewCameraId() != camera);

        // the speaker button turns the sound from the loudspeaker to the earpiece and back, and tells so
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        Finger.tap(screen, R.id.switch_speaker);
        SignedInSession.waitFor(() -> !audio.isSpeakerphoneOn() && toast(screen).equals(screen.getString(
                R.string.meeting_str_speaker_device_tip, screen.getString(R.string.meeting_str_speaker_device_ear).toLowerCase())));
        Finger.tap(screen, R.id.switch_speaker);
        SignedInSession.waitFor(() -> audio.isSpeakerphoneOn() && toast(screen).equals(screen.getString(
                R.string.meeting_str_speaker_device_tip, screen.getString(R.string.meeting_str_speaker_device_speaker).toLowerCase())));
        // with a Bluetooth headset connected, it asks which device to use
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        Finger.tap(screen, R.id.switch_speaker);
        SignedInSession.idle();
        Finger.tap(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SpeakerDeviceDialog")).requireView()
                .findViewById(R.id.csl_speaker_device_ear));
        SignedInSession.waitFor(() -> !audio.isSpeakerphoneOn());

        // the more menu's audio-only row turns the meeting to audio only and says so
        tapMoreItem(screen, R.string.meeting_button_audio_only_mute);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getMeetingInfo().meetingMode == 1
                && screen.getString(R.string.button_enter_audio_only_mode).equals(toast(screen)));
        // the label layer's audio-only banner shows; its exit turns the meeting back to video
        SignedInSession.waitFor(screen.findViewById(R.id.exit_voice_mode)::isShown);
        Finger.tap(screen, R.id.exit_voice_mode);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getMeetingInfo().meetingMode == 0);
    }

    /** A phone's front and back cameras offer different sizes: the switched-to camera previews at one it offers. */
    @Test
    public void theSwitchedToCameraPreviewsAtASizeItOffers() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting(join -> Finger.tap(join, R.id.swithc_video)).get();
        int first = XYRTCEngineProvider.getEngine().getPreviewCameraId();
        // the first camera offers up to 1080p, the other only up to 640x480
        Camera.Parameters firstSizes = Camera.open(first).getParameters();
        shadowOf(firstSizes).addSupportedPreviewSize(1280, 720);
        shadowOf(firstSizes).addSupportedPreviewSize(1920, 1080);
        Finger.tap(screen, R.id.switch_camera);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getPreviewCameraId() != first && cameraOpen());
        Camera.Parameters other = Camera.open(XYRTCEngineProvider.getEngine().getPreviewCameraId()).getParameters();
        assertTrue(other.getSupportedPreviewSizes().contains(other.getPreviewSize()));
    }

    /** The camera starts and previews also on a phone whose camera lists 640x480 but refuses to preview at it. */
    @Test
    @Config(shadows = SizeRefusingCamera.class)
    public void aCameraThatRefusesAListedSizeStillPreviews() throws Exception {
        joinMeeting(join -> Finger.tap(join, R.id.swithc_video)).get();
        SignedInSession.waitFor(InMeetingJobTest::cameraOpen);
        assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(camera(), "camera")).isPreviewing());
    }

    /** A phone's camera that refuses parameters with a 640x480 preview, a size it lists. */
    @Implements(Camera.class)
    public static class SizeRefusingCamera extends ShadowCamera {
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            if (parameters.getPreviewSize().width == 640 && parameters.getPreviewSize().height == 480) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    /**
     * Job 21: with two in the meeting, my own small cell lies below the shown top bar, so its name shows whole, also when
     * the bar was shown again on another page, and the live label and the speakers label lie clear of it; with a
     * recording (job 26), a top message and a speak request too, no bar, label or name lies over another, nor in audio
     * only, whose exit brings the live label back, and the pending speak request's bar, also after a second audio only.
     */
    @Test
    public void withTwoInTheMeetingMyOwnSmallCellLiesBelowTheTopBar() throws Exception {
        Finger.tap(SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class), R.id.switch_speakers); // on
        CustomizationPreferences.getInstance().putValue("enableApplySpeak", "true"); // the enterprise lets participants ask to speak
        JalrovikMeetingActivity screen = joinMeeting().get();
        MeetingHostJobsTest.secondPartyArrives();
        View root = screen.getWindow().getDecorView();
        ArrayList<View> names = new ArrayList<>();
        SignedInSession.waitFor(() -> {
            names.clear();
            root.findViewsWithText(names, session.account.displayName, View.FIND_VIEWS_WITH_TEXT);
            return names.size() == 1 && ((View) names.get(0).getParent()).getWidth() < root.getWidth() / 2;
        });
        View bar = screen.findViewById(R.id.toolbar_top_layout);
        assertTrue(bar.isShown());
        View cell = (View) names.get(0).getParent();
        assertTrue(onScreen(cell).top >= onScreen(bar).bottom);
        // the live label that a reported live broadcast shows lies clear of my cell: its name and its picture
        View live = screen.findViewById(R.id.tv_live_text);
        CallSdkJni.sdk2java("onLiveStatusNotification", "{\"callIndex\":\"0\",\"isStart\":\"true\"}");
        SignedInSession.waitFor(live::isShown);
        assertFalse(Rect.intersects(onScreen(live), onScreen(cell)));
        // the speakers label, naming two long names, lies clear of my cell's name
        TextView speakers = screen.findViewById(R.id.tv_speakers);
        speaking("Carol Lindqvist-Harrington", "Frank Okonkwo-Fitzgerald");
        SignedInSession.waitFor(() -> speakers.isShown() && speakers.getText().toString().contains("Frank"));
        assertFalse(Rect.intersects(onScreen(speakers), onScreen(names.get(0))));
        // a recording, a top message and a speak request too: every bar, label and name lies clear of the others, also
        // the name of the other's full-screen cell (the number that the call module's layout report gives it)
        View mine = names.get(0);
        ArrayList<View> others = new ArrayList<>();
        root.findViewsWithText(others, "9001", View.FIND_VIEWS_WITH_TEXT);
        others.removeIf(name -> !name.getGlobalVisibleRect(new Rect()));
        View main = others.get(0);
        CallSdkJni.sdk2java("onRecordStatusNotification", "{\"callIndex\":\"0\",\"isStart\":\"true\"}");
        SignedInSession.waitFor(screen.findViewById(R.id.recording_bar)::isShown);
        Rect message = topMessage(screen, "Welcome to the quarterly review of the northern region");
        handRaised("Dave", 9003);
        View request = screen.findViewById(R.id.request_speak_bar);
        SignedInSession.waitFor(request::isShown);
        assertApart(message, onScreen(bar), onScreen(mine), onScreen(main), onScreen(speakers), onScreen(live),
                onScreen(screen.findViewById(R.id.recording_bar)), onScreen(request));
        // the more menu's keypad hides the bar; a swipe to the left turns to the gallery page, where a tap shows the bar
        // again; back on the speaker page, my cell lies below it still
        ViewPager pages = screen.findViewById(R.id.viewPager);
        tapMoreItem(screen, R.string.meeting_call_dtmf_keyboard);
        SignedInSession.waitFor(() -> !bar.isShown());
        swipe(pages, false);
        SignedInSession.waitFor(() -> pages.getCurrentItem() == 2);
        SignedInSession.waitFor(() -> {
            names.clear();
            root.findViewsWithText(names, session.account.displayName, View.FIND_VIEWS_WITH_TEXT);
            names.removeIf(name -> name.getParent() == cell || !name.getGlobalVisibleRect(new Rect()));
            return !names.isEmpty();
        });
        Finger.tap((View) names.get(0).getParent());
        SignedInSession.waitFor(bar::isShown);
        swipe(pages, true);
        SignedInSession.waitFor(() -> pages.getCurrentItem() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(onScreen(cell).top >= onScreen(bar).bottom);
        // in audio only, another hand raised shows the speak request bar clear of the audio only bar; its exit brings
        // the live label back
        tapMoreItem(screen, R.string.meeting_button_audio_only_mute);
        View exit = screen.findViewById(R.id.exit_voice_mode);
        SignedInSession.waitFor(exit::isShown);
        handRaised("Erin", 9004);
        SignedInSession.waitFor(request::isShown);
        assertApart(onScreen(screen.findViewById(R.id.layout_voice_mode)), onScreen(request), onScreen(bar), onScreen(mine),
                onScreen(main));
        Finger.tap(exit);
        SignedInSession.waitFor(() -> !exit.isShown());
        SignedInSession.waitFor(live::isShown);
        // a second audio only and its exit, with no new request, bring the pending request's bar back
        tapMoreItem(screen, R.string.meeting_button_audio_only_mute);
        SignedInSession.waitFor(exit::isShown);
        Finger.tap(exit);
        SignedInSession.waitFor(() -> !exit.isShown());
        SignedInSession.waitFor(request::isShown);
    }

    /**
     * Job 21: with two in the meeting, a swipe away from the speaker page shows the tip above the dot that leads back to
     * it, which goes by itself after 3 s.
     */
    @Test
    public void awayFromTheSpeakerPageATipPointsTheWayBack() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        MeetingHostJobsTest.secondPartyArrives();
        ViewPager pages = screen.findViewById(R.id.viewPager);
        SignedInSession.waitFor(() -> pages.getAdapter().getCount() > 2);
        View tip = screen.findViewById(R.id.layout_index_tip);
        assertFalse(tip.isShown());
        swipe(pages, false);
        SignedInSession.waitFor(() -> pages.getCurrentItem() == 2);
        View dots = screen.findViewById(R.id.pager_indicator);
        dots.draw(new Canvas(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888))); // the screen drawn
        assertTrue(tip.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SignedInSession.waitFor(() -> !tip.isShown());
    }

    /**
     * Job 21: the call settings' "Show Speaker Names" switch decides whether the speakers label names whom the call
     * module reports speaking; a message the meeting's console puts at the top of the screen lies clear of that label
     * and of the live label.
     */
    @Test
    public void theSpeakerNamesSwitchNamesTheSpeakerClearOfTopMessages() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        TextView speakers = screen.findViewById(R.id.tv_speakers);
        tapMoreItem(screen, R.string.meeting_action_settings);
        Finger.tap(screen, R.id.switch_speakers); // on
        speaking("Carol Lindqvist-Harrington", "Frank Okonkwo", "Erin Fitzgerald"); // three names: more than a line holds
        SignedInSession.waitFor(() -> speakers.isShown() && speakers.getText().toString().contains("Erin"));
        Rect message = topMessage(screen, "Welcome");
        assertFalse(message.isEmpty() || Rect.intersects(message, onScreen(speakers)));
        View live = screen.findViewById(R.id.tv_live_text);
        CallSdkJni.sdk2java("onLiveStatusNotification", "{\"callIndex\":\"0\",\"isStart\":\"true\"}");
        SignedInSession.waitFor(live::isShown);
        assertFalse(Rect.intersects(message, onScreen(live)));
        Finger.tap(screen, R.id.switch_speakers); // off
        speaking("Dave");
        assertFalse(speakers.getText().toString().contains("Dave"));
    }

    /**
     * Job 21: with "Show who is speaking" turned on in the app's settings, the meeting's speakers label names whom the
     * call module reports speaking, clear of my full-screen cell's name under the shown top bar when I am alone, also
     * after the more menu's audio only and its exit; with two in the meeting, also when a report comes as the meeting
     * turns back to video.
     */
    @Test
    public void theStoredSpeakerNamesSettingNamesTheSpeakerAfterAudioOnly() throws Exception {
        WarppedSettingActivity settings = SettingsSteps.fromMeTab(R.id.action_item_setting, WarppedSettingActivity.class);
        Finger.tap(settings, R.id.switch_speakers); // on
        JalrovikMeetingActivity screen = joinMeeting().get();
        TextView speakers = screen.findViewById(R.id.tv_speakers);
        speaking("Carol Lindqvist-Harrington");
        SignedInSession.waitFor(() -> speakers.isShown() && speakers.getText().toString().contains("Carol"));
        assertTrue(screen.findViewById(R.id.toolbar_top_layout).isShown());
        assertFalse(Rect.intersects(onScreen(speakers), onScreen(screen.findViewById(R.id.profile_name_text))));
        tapMoreItem(screen, R.string.meeting_button_audio_only_mute);
        SignedInSession.waitFor(screen.findViewById(R.id.exit_voice_mode)::isShown);
        Finger.tap(screen, R.id.exit_voice_mode);
        SignedInSession.waitFor(() -> !screen.findViewById(R.id.exit_voice_mode).isShown()); // the meeting is back to video
        speaking("Dave");
        SignedInSession.waitFor(() -> speakers.isShown() && speakers.getText().toString().contains("Dave"));

        MeetingHostJobsTest.secondPartyArrives();
        MeetingViewModel layout = new ViewModelProvider(screen).get(MeetingViewModel.class);
        SignedInSession.waitFor(() -> layout.getMainVideoInfo() != null && layout.getMainVideoInfo().participantId == 9001);
        tapMoreItem(screen, R.string.meeting_button_audio_only_mute);
        SignedInSession.waitFor(screen.findViewById(R.id.exit_voice_mode)::isShown);
        Finger.tap(screen, R.id.exit_voice_mode);
        SignedInSession.waitFor(() -> !screen.findViewById(R.id.exit_voice_mode).isShown()); // the meeting is back to video
        speaking("Erin", "Frank"); // before a layout names its main video again
        SignedInSession.waitFor(() -> speakers.isShown() && speakers.getText().toString().contains("Frank"));
        assertTrue(XYRTCEngineProvider.getEngine().isInCall() && screen.findViewById(R.id.mute_btn).isShown());
    }

    /** The call module's report that those named are speaking, once it has reached the screen. */
    private static void speaking(String... names) {
        StringBuilder speakers = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            speakers.append(i == 0 ? "" : ",").append("{\"callUri\":\"").append(9001 + i).append("@SOFT\",\"endpointName\":\"")
                    .append(names[i]).append("\",\"energyAverage\":").append(50 - i).append(",\"participantId\":").append(9001 + i).append("}");
        }
        reported("onSpeakersChanged", "{\"speakers\":[" + speakers + "]}");
    }

    /** The call module's report, once it has reached the screen. */
    static void reported(String method, String json) {
        CallSdkJni.sdk2java(method, json);
        shadowOf(JNIObserver.getInstance().getWorkerHandler().getLooper()).idle();
        shadowOf(GlobalObserver.getInstance().getWorkerHandler().getLooper()).idle();
        SignedInSession.idle();
    }

    /**
     * A top message, as the push socket brings the meeting's business notice 35, once the screen shows it: the lane on
     * the screen that its band takes.
     */
    private static Rect topMessage(JalrovikMeetingActivity screen, String words) throws Exception {
        Message notice = Message.obtain();
        notice.what = Event.ON_WS_RECV_BS_MSG.getValue();
        notice.obj = "{\"subType\":35,\"content\":{\"requestContent\":"
                + JSONObject.quote("{\"action\":\"push\",\"content\":\"" + words + "\",\"location\":\"top\",\"fontRGB\":\"#FFFFFF\","
                + "\"backgroundRGB\":\"#000000\",\"backgroundAlpha\":\"60\"}") + "}}";
        GlobalObserver.getInstance().sendEvent(notice);
        View danmaku = screen.findViewById(R.id.meeting_ctrl_danmaku);
        SignedInSession.waitFor(() -> danmaku.isShown() && ReflectionHelpers.getField(danmaku, "renderer") != null);
        Rect message = new Rect(ReflectionHelpers.<Rect>getField(ReflectionHelpers.getField(danmaku, "renderer"), "bgRect"));
        message.offset(onScreen(danmaku).left, onScreen(danmaku).top);
        return message;
    }

    /** The call module's report of a participant's speak request, once it has reached the screen. */
    private static void handRaised(String name, int participant) {
        String request = "{\"type\":\"requestSpeak\",\"name\":\"" + Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8))
                + "\",\"uri\":\"" + participant + "@SOFT\",\"startTime\":" + System.currentTimeMillis() + "}";
        reported("onInformation", "{\"callIndex\":1,\"information\":" + JSONObject.quote(request) + "}");
    }

    /** That no two of these rectangles on the screen intersect, none of them empty. */
    private static void assertApart(Rect... shown) {
        for (int i = 0; i < shown.length; i++) {
            assertFalse(shown[i].toShortString(), shown[i].isEmpty());
            for (int j = i + 1; j < shown.length; j++) {
                assertFalse(shown[i].toShortString() + " " + shown[j].toShortString(), Rect.intersects(shown[i], shown[j]));
            }
        }
    }

    /** A finger's swipe to the right (or to the left) across view, through its window. */
    private static void swipe(View view, boolean right) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action,
                    at[0] + view.getWidth() * (right ? 0.1f + 0.2f * i : 0.9f - 0.2f * i), at[1] + view.getHeight() / 2f, 0));
        }
    }

    private static String toast(JalrovikMeetingActivity screen) {
        android.widget.Toast shown = ShadowToast.getLatestToast();
        return shown == null ? "" : ((TextView) shown.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** Job 25: in my own room I am the host; the leave button asks, offering to end the meeting for all, and I leave. */
    @Test
    public void theHostLeavesThroughTheLeaveDialog() throws Exception {
        JalrovikMeetingActivity screen = joinRoom(session.account.roomNumber, join -> { }).get();
        SignedInSession.waitFor(new ViewModelProvider(screen).get(MeetingViewModel.class)::isHost);
        Finger.tap(screen, R.id.endcall_btn_layout);
        SignedInSession.idle();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("leaveMeeting")).requireView();
        assertTrue(dialog.findViewById(R.id.tv_over_meeting).isShown());
        Finger.tap(dialog.findViewById(R.id.tv_leave_meeting));
        SignedInSession.waitFor(screen::isFinishing);
        assertFalse(XYRTCEngineProvider.getEngine().isInCall());
    }

    /** Job 25: the menu bar's leave button ends the call and closes the meeting screen, and the camera with it. */
    @Test
    public void theLeaveButtonEndsTheMeeting() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting(join -> Finger.tap(join, R.id.swithc_video)).get(); // camera on
        SignedInSession.waitFor(InMeetingJobTest::cameraOpen);
        Finger.tap(screen, R.id.endcall_btn_layout);
        SignedInSession.waitFor(screen::isFinishing);
        assertFalse(XYRTCEngineProvider.getEngine().isInCall());
        this.screen.pause().stop().destroy(); // as Android ends a finished screen
        assertFalse(cameraOpen());
    }

    /**
     * Job 25: the menu bar's float button sends the meeting to the background and shows it in a floating window; the
     * meeting service keeps the ongoing notification. A long room name leaves the button whole on the screen.
     */
    @Test
    public void theFloatButtonMinimisesTheMeetingToAFloatingWindow() throws Exception {
        other = session.server.store().createAccount("+86-13800000002", "x", "Bartholomew Featherstone");
        JalrovikMeetingActivity screen = joinRoom(other.roomNumber, join -> Finger.tap(join, R.id.swithc_video)).get(); // camera on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the call's time shows
        assertTrue(onScreen(screen.findViewById(R.id.float_cell_iv)).right <= screen.getResources().getDisplayMetrics().widthPixels);
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the app to draw over others
        Finger.tap(screen, R.id.float_cell_iv);
        SignedInSession.idle();
        assertTrue(shadowOf(session.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.getFloatWindowPresenter().isFloatWindowShowing());
        assertTrue(XYRTCEngineProvider.getEngine().isInCall());
        // the meeting service that the screen started keeps an ongoing "in call" notification
        Intent service;
        do {
            service = shadowOf(session.app).getNextStartedService();
        } while (!JalrovikMeetingService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(JalrovikMeetingService.class, service).create().startCommand(0, 1);
        Notification ongoing = shadowOf((NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(session.app.getString(R.string.state_in_call), shadowOf(ongoing).getContentText().toString());

        // a tap on the floating window brings the meeting back
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View floating = WindowManagerGlobal.getInstance().getRootView(window);
            if (floating instanceof FloatCellView) {
                Finger.tap(floating.findViewById(R.id.float_cell_vc));
            }
        }
        SignedInSession.idle();
        assertEquals(JalrovikMeetingActivity.class.getName(), shadowOf(session.app).getNextStartedActivity().getComponent().getClassName());
    }
}
