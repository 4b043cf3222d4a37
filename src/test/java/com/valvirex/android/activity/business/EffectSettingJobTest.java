package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;

import vulture.module.call.sdk.CallSdkJni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 30 (the app's part): noise reduction set in the settings' effect screen is kept for the next time (the video pipeline is native). */
@RunWith(RobolectricTestRunner.class)
public class EffectSettingJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void noiseReductionLevelIsKept() throws Exception {
        WarppedSettingActivity settings = Robolectric.buildActivity(WarppedSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_app_noise_setting).performClick();
        SignedInSession.idle();
        Intent open = shadowOf(session.app).getNextStartedActivity();
        assertEquals("video_noise_reduction", open.getStringExtra(EffectSettingActivity.EFFECT_TYPE));

        ActivityController<EffectSettingActivity> first = Robolectric.buildActivity(EffectSettingActivity.class, open).setup();
        ((Switch) first.get().findViewById(R.id.sw_noise_set)).setChecked(true);
        // the user drags the level to 35 and lets go: it snaps to the step of 20
        SeekBar level = first.get().findViewById(R.id.noise_seekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(level).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(level);
        level.setProgress(35);
        drag.onStopTrackingTouch(level);
        assertEquals(40, level.getProgress());
        first.get().findViewById(R.id.iv_close).performClick();
        SignedInSession.idle();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        EffectSettingActivity again = Robolectric.buildActivity(EffectSettingActivity.class, open).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.sw_noise_set)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.noise_seekBar)).getProgress());
    }

    /** Job 30, dark scene: switched on (automatic), then set by hand to +20, each choice reaches the native video pipeline. */
    @Test
    public void darkSceneReachesTheVideoPipeline() throws Exception {
        WarppedSettingActivity settings = Robolectric.buildActivity(WarppedSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_special_effects_dark_scene).performClick();
        SignedInSession.idle();
        Intent open = shadowOf(session.app).getNextStartedActivity();
        EffectSettingActivity screen = Robolectric.buildActivity(EffectSettingActivity.class, open).setup().get();
        SignedInSession.idle();

        ((Switch) screen.findViewById(R.id.sw_dark_scene)).setChecked(true);
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 1\n"));
        ((RadioButton) screen.findViewById(R.id.rb_dark_scene_manual)).setChecked(true);
        SeekBar level = screen.findViewById(R.id.double_side_seekBar);
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 70, true); // the user drags to +20
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("videoEffects", "").contains("LightEnhancement 20\n"));
    }

    /** Job 30, virtual background: the effect screen's list offers none, blur, the app's ten default pictures and add. */
    @Test
    public void virtualBackgroundListOffersTheDefaultPictures() throws Exception {
        WarppedSettingActivity settings = Robolectric.buildActivity(WarppedSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_special_effects_setting).performClick();
        SignedInSession.idle();
        EffectSettingActivity screen = Robolectric.buildActivity(EffectSettingActivity.class, shadowOf(session.app).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_effect);
        SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
    }
}
