package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;

import io.jalrovik.rtc.internal.manager.MediaManager;

import vulture.module.call.sdk.CallSdkJni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 30: beauty, filters, virtual background, dark scene and noise reduction, on the app's own effect screen (from
 * the join screen) and in the meeting (its more menu and settings); each choice reaches the video pipeline (native).
 */
@RunWith(RobolectricTestRunner.class)
public class EffectSettingJobTest {
    private final InMeetingJobTest meeting = new InMeetingJobTest();

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
    }

    @After
    public void tearDown() throws Exception {
        meeting.tearDown();
    }

    /** The effect screen's background tab offers none, blur, the app's ten default pictures and add; beauty's whitening applies. */
    @Test
    public void backgroundAndBeautyOnTheEffectScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JoinMeetingActivity join = InMeetingJobTest.openJoinScreen();
        Finger.tap(join, R.id.tv_effects_setting);
        EffectSettingActivity screen = Finger.opened(EffectSettingActivity.class).get();
        View panel = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.rv_effect);
        SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13 && list.getChildCount() > 1);
        Finger.tap(list, screen.getString(R.string.effect_str_virtual_bg_blur));
        SignedInSession.waitFor(() -> list.getChildAt(1).findViewById(R.id.v_border).isShown()); // the blur tile, picked

        Finger.tap(panel, screen.getString(R.string.effect_str_beauty));
        SignedInSession.idle();
        Finger.tap(panel, screen.getString(R.string.effect_str_beauty_whitening));
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("Whiten "));
        Finger.tap(screen, R.id.iv_close);
        SignedInSession.idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * In the meeting, joined with the camera on, the more menu's effects panel: a filter picked on its filter tab
     * reaches the video pipeline once the camera has restarted at 1280x720; the camera stays on.
     */
    @Test
    public void theMoreMenuOpensTheEffectsPanel() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting(join -> Finger.tap(join, R.id.swithc_video)).get();
        phoneCameraSizes();
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_str_special_effects);
        View panel = screen.getWindow().getDecorView();
        Finger.tap(panel, screen.getString(R.string.effect_str_filter));
        SignedInSession.idle();
        Finger.tap(panel, screen.getString(R.string.effect_str_filter_natural));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.ll_adjust).isShown()
                && CallSdkJni.invokeSdk("videoEffects", "").contains("Natural 60\n"));
        Finger.tap(screen, R.id.iv_close);
        SignedInSession.idle();
        assertNull(screen.findViewById(R.id.tl_effects));
        assertTrue(MediaMuteManager.getInstance().isCameraOn());
    }

    /** Noise reduction, set in the meeting's settings, is kept for the next time; a tap on the level bar snaps to its step of 20. */
    @Test
    public void noiseReductionLevelIsKept() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_action_settings);
        Finger.tap(screen, R.id.rl_app_noise_setting);
        SignedInSession.idle();
        Finger.tap(screen, R.id.sw_noise_set);
        Finger.tap(screen, R.id.noise_seekBar); // the middle of the bar: 50, kept as 60
        assertEquals(60, ((SeekBar) screen.findViewById(R.id.noise_seekBar)).getProgress());
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("Denoise 60\n"));
        Finger.tap(screen, R.id.iv_close);
        SignedInSession.idle();
        assertNull(screen.findViewById(R.id.sw_noise_set));

        Finger.tap(screen, R.id.rl_app_noise_setting);
        SignedInSession.idle();
        assertTrue(((Switch) screen.findViewById(R.id.sw_noise_set)).isChecked());
        assertEquals(60, ((SeekBar) screen.findViewById(R.id.noise_seekBar)).getProgress());
    }

    /**
     * Dark scene, as the meeting's first effect, switched on (automatic), then at once set by hand at 65 % while the
     * camera restarts at 1280x720: the manual level is what the video pipeline ends with; later choices reach it at
     * once, and the settings row tells the mode.
     */
    @Test
    public void darkSceneReachesTheVideoPipeline() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting(join -> Finger.tap(join, R.id.swithc_video)).get();
        phoneCameraSizes();
        assertTrue(InMeetingJobTest.cameraOpen());
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_action_settings);
        Finger.tap(screen, R.id.rl_special_effects_dark_scene);
        SignedInSession.idle();
        // the camera takes its time to restart, as a phone's does: its thread waits until both choices are made
        ShadowLooper cameraThread = shadowOf(InMeetingJobTest.cameraThread());
        cameraThread.pause();
        Finger.tap(screen, R.id.sw_dark_scene);
        Finger.tap(screen, R.id.rb_dark_scene_manual);
        SeekBar bar = screen.findViewById(R.id.double_side_seekBar);
        Finger.tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.65f, bar.getHeight() / 2f);
        assertEquals(65, bar.getProgress());
        cameraThread.unPause();
        // the camera's restart has run, and the video pipeline has taken what was sent with it
        assertTrue(InMeetingJobTest.cameraOpen());
        shadowOf(MediaManager.getInstance().getWorkerHandler().getLooper()).idle();
        assertTrue(CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 15\n"));
        // later choices go at once: automatic, then by hand again at the kept level
        Finger.tap(screen, R.id.rb_dark_scene_auto);
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 1\n"));
        Finger.tap(screen, R.id.rb_dark_scene_manual);
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 15\n"));
        Finger.tap(screen, R.id.iv_close);
        SignedInSession.idle();
        assertEquals(screen.getString(R.string.str_effect_dark_scene_manual),
                ((TextView) screen.findViewById(R.id.tv_effect_dark_scene_mode)).getText().toString());
    }

    /** The meeting's camera offers a phone's preview sizes (Robolectric's go up to 640x480). */
    private static void phoneCameraSizes() {
        Camera.Parameters sizes = Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters();
        shadowOf(sizes).addSupportedPreviewSize(1280, 720);
        shadowOf(sizes).addSupportedPreviewSize(1920, 1080);
    }
}
