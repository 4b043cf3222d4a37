package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudStore;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import vulture.module.call.sdk.CallSdkJni;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** In the meeting: the screen that the join job (14) opens connects the call and shows the meeting. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingJobTest {
    SignedInSession session;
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
        if (screen != null) {
            screen.destroy(); // its engine callbacks go with it, as when the app closes the screen
        }
        session.close();
    }

    /** Job 14 as JoinMeetingJobTest does it, then the meeting screen that the app starts, once the call is up. */
    ActivityController<JalrovikMeetingActivity> joinMeeting() throws Exception {
        return joinMeeting(join -> { });
    }

    /** The same, with what the user does on the join screen before joining. */
    ActivityController<JalrovikMeetingActivity> joinMeeting(Consumer<JoinMeetingActivity> choice) throws Exception {
        other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        // the user let the app use the microphone and the camera
        shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.call_number)).setText(other.roomNumber);
        choice.accept(join);
        SignedInSession.idle();
        join.findViewById(R.id.join_meeting).performClick();
        GuestJoinJobTest.clickWhenShown(join, RemindSettingDialog.class, R.id.dialog_primary_button);
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(JalrovikMeetingActivity.class, next[0]).setup();
        // the menu bar comes up when the call is connected
        SignedInSession.waitFor(() -> screen.get().findViewById(R.id.mute_btn).isShown());
        return screen;
    }

    /** The menu bar drops a tap that follows another within half a second: a user's taps are further apart. */
    static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
    }

    @Test
    public void theMeetingScreenConnectsAndShowsTheOwnCellAndTheMenuBar() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        // the menu bar names the meeting; the calling page has given way to the meeting
        assertEquals(other.roomNumber, ((TextView) screen.findViewById(R.id.toolbar_call_number)).getText().toString());
        assertFalse(screen.findViewById(R.id.fragment_container).isShown());
        TextView own = screen.findViewById(R.id.profile_name_text);
        assertTrue(own.isShown());
        assertEquals(session.account.displayName, own.getText().toString());
        assertTrue(screen.findViewById(R.id.endcall_btn).isShown());

        // the meeting goes on past the chat socket's heartbeat (a ping 20 s after it opened), whose answer the chat
        // reads (it keeps the type of the last message it read as its unread count: 3 the member list, 0 the answer)
        ChatViewModel chat = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> screen.chatController.isConnect() && chat.getUnreadCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SignedInSession.waitFor(() -> chat.getUnreadCount() == 0);
        assertTrue(screen.findViewById(R.id.mute_btn).isShown());
    }

    /**
     * Job 21: I join with the microphone muted and the camera on, as chosen on the join screen; the menu bar's
     * microphone button unmutes me and shows it, a second tap mutes; the camera button turns my video off and on,
     * and the switch button then turns to the other camera.
     */
    @Test
    public void theMicrophoneAndCameraButtonsControlMyAudioAndVideo() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting(join -> {
            join.findViewById(R.id.swithc_aduio).performClick(); // mute the microphone
            join.findViewById(R.id.swithc_video).performClick(); // turn the camera on
        }).get();
        TextView micText = screen.findViewById(R.id.audio_mute_text);
        assertTrue(XYRTCEngineProvider.getEngine().isMicMuted());
        assertEquals(screen.getString(R.string.meeting_button_text_mute_cancel), micText.getText().toString());

        tap(screen.findViewById(R.id.mute_btn));
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isMicMuted()
                && screen.getString(R.string.meeting_button_text_mute).equals(micText.getText().toString()));

        tap(screen.findViewById(R.id.mute_btn));
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isMicMuted()
                && screen.getString(R.string.meeting_button_text_mute_cancel).equals(micText.getText().toString()));

        TextView videoText = screen.findViewById(R.id.video_mute_text);
        assertFalse(XYRTCEngineProvider.getEngine().isVideoMuted());
        assertEquals(screen.getString(R.string.meeting_button_text_video_mute), videoText.getText().toString());
        tap(screen.findViewById(R.id.video_mute_btn));
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isVideoMuted()
                && screen.getString(R.string.meeting_button_text_video_unmute).equals(videoText.getText().toString()));
        tap(screen.findViewById(R.id.video_mute_btn));
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isVideoMuted()
                && screen.getString(R.string.meeting_button_text_video_mute).equals(videoText.getText().toString()));

        // with the camera on, the switch button turns to the other camera
        int camera = XYRTCEngineProvider.getEngine().getPreviewCameraId();
        assertTrue(screen.findViewById(R.id.switch_camera).isShown());
        tap(screen.findViewById(R.id.switch_camera));
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getPreviewCameraId() != camera);

        // the speaker button turns the sound from the loudspeaker to the earpiece and back, and tells so
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        tap(screen.findViewById(R.id.switch_speaker));
        SignedInSession.waitFor(() -> !audio.isSpeakerphoneOn() && toast(screen).equals(screen.getString(
                R.string.meeting_str_speaker_device_tip, screen.getString(R.string.meeting_str_speaker_device_ear).toLowerCase())));
        tap(screen.findViewById(R.id.switch_speaker));
        SignedInSession.waitFor(() -> audio.isSpeakerphoneOn() && toast(screen).equals(screen.getString(
                R.string.meeting_str_speaker_device_tip, screen.getString(R.string.meeting_str_speaker_device_speaker).toLowerCase())));

        // the more menu's audio-only row turns the meeting to audio only and says so
        tap(screen.findViewById(R.id.more));
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        MeetingChatJobTest.withText(sheet, screen.getString(R.string.meeting_button_audio_only_mute)).performClick();
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().getMeetingInfo().meetingMode == 1
                && screen.getString(R.string.button_enter_audio_only_mode).equals(toast(screen)));
    }

    private static String toast(JalrovikMeetingActivity screen) {
        android.widget.Toast shown = ShadowToast.getLatestToast();
        return shown == null ? "" : ((TextView) shown.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /**
     * Job 30 in the meeting: the more menu's settings page opens the dark-scene page, whose switch reaches the video
     * pipeline, and the noise-reduction page; each closes back to the settings.
     */
    @Test
    public void settingsOpenTheDarkSceneAndNoiseReductionPages() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        tap(screen.findViewById(R.id.more));
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        MeetingChatJobTest.withText(sheet, screen.getString(R.string.meeting_action_settings)).performClick();
        SignedInSession.idle();
        assertTrue(screen.findViewById(R.id.call_setting_toolbar).isShown());

        screen.findViewById(R.id.rl_special_effects_dark_scene).performClick();
        SignedInSession.idle();
        ((Switch) screen.findViewById(R.id.sw_dark_scene)).setChecked(true);
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 1\n"));
        screen.findViewById(R.id.iv_close).performClick();
        SignedInSession.idle();
        assertNull(screen.findViewById(R.id.sw_dark_scene));

        screen.findViewById(R.id.rl_app_noise_setting).performClick();
        SignedInSession.idle();
        assertTrue(screen.findViewById(R.id.sw_noise_set).isShown());
        screen.findViewById(R.id.iv_close).performClick();
        SignedInSession.idle();
        assertNull(screen.findViewById(R.id.sw_noise_set));
        assertTrue(screen.findViewById(R.id.call_setting_toolbar).isShown());
    }

    /** Job 25: the menu bar's leave button ends the call and closes the meeting screen. */
    @Test
    public void theLeaveButtonEndsTheMeeting() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        screen.findViewById(R.id.endcall_btn_layout).performClick();
        SignedInSession.waitFor(screen::isFinishing);
        assertFalse(XYRTCEngineProvider.getEngine().isInCall());
    }

    /**
     * Job 25: the menu bar's float button sends the meeting to the background and shows it in a floating window; the
     * meeting service keeps the ongoing notification.
     */
    @Test
    public void theFloatButtonMinimisesTheMeetingToAFloatingWindow() throws Exception {
        JalrovikMeetingActivity screen = joinMeeting().get();
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the app to draw over others
        screen.findViewById(R.id.float_cell_iv).performClick();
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
    }
}
