/*
 * Shows a noise-reduction panel with an on/off switch and a level slider, and sends the chosen
 * level to an effect engine. The engine is obtained in onCreate and the saved config is read from
 * it in onViewCreated. onViewStateRestored then copies that config into the widgets, applies the
 * effect once and attaches the listeners. Each switch change or finished drag updates the config,
 * saves it and reapplies the effect, and onStop saves it once more. While the switch is off the
 * engine receives level 0, but the stored level is kept.
 */
package com.jalrovik.common.effect.noise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.xyapp.web.GlRenderFragment;
import com.jalrovik.common.effect.R;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;

import java.io.Serializable;

public class NoiseReductionFragment extends GlRenderFragment {
    public static final String TAG = "NoiseReductionFragment";

    private EffectEngine effectEngine;

    private Switch swNoiseSet;
    private SeekBar noiseSeekBar;
    private ConstraintLayout noiseMode;
    private ImageView ivClose;
    private AppCompatActivity activity;
    /**
     * Shared by the switch listener, the slider listener and onStop; each change is written into
     * this object first and then saved through EffectUtils.
     */
    private NoiseReductionConfig noiseConfig;
    /**
     * Read only once, when onViewStateRestored wires the close icon, so addCloseClickListener has
     * to be called before the view state is restored.
     */
    private View.OnClickListener clickListener;

    public void addCloseClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public static class NoiseReductionConfig implements Serializable {
        public boolean enable;
        /**
         * The default of 60 is a multiple of 20, so it already matches the snapping done when a
         * drag ends.
         */
        public int level = 60;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on activity having been set in onAttach, which the fragment lifecycle runs
        // before onCreate.
        effectEngine = new EffectEngineProvider().provide(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.effect_fragment_noise_reduction,
            container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 防穿透
                return true;
            }
        });
        // Must be loaded here because onViewStateRestored dereferences noiseConfig right after
        // this method.
        noiseConfig = EffectUtils.getNoiseConfig(effectEngine);

        swNoiseSet = view.findViewById(R.id.sw_noise_set);
        noiseSeekBar = view.findViewById(R.id.noise_seekBar);
        noiseMode = view.findViewById(R.id.noise_mode);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The widgets are set before any listener is attached, so this initial setChecked does not
        // trigger a save.
        swNoiseSet.setChecked(noiseConfig.enable);
        noiseSeekBar.setProgress(noiseConfig.level);
        // Uses the bar's progress rather than noiseConfig.level, so a stored level outside the
        // bar's range is applied as clamped by setProgress.
        EffectUtils.setNoiseEffect(effectEngine, DenoiseKey.DENOISE_KEY, noiseConfig.enable ? noiseSeekBar.getProgress() : 0);
        noiseMode.setVisibility(noiseConfig.enable ? View.VISIBLE : View.GONE);

        swNoiseSet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            noiseMode.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            noiseConfig.enable = isChecked;
            EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);
            // Turning the switch off sends 0 but leaves noiseConfig.level untouched, so turning it
            // back on restores the previous slider value.
            EffectUtils.setNoiseEffect(effectEngine, DenoiseKey.DENOISE_KEY, isChecked ? noiseSeekBar.getProgress() : 0);
        });

        noiseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to the nearest multiple of 20, for example 47 becomes 40 (2.35 rounds to
                // 2) and 50 becomes 60 (2.5 rounds up to 3).
                int progress = (int) (Math.round((double) seekBar.getProgress() / 20) * 20);
                // onProgressChanged is empty, so this programmatic set triggers no further work.
                seekBar.setProgress(progress);
                noiseConfig.level = progress;
                EffectUtils.saveNoiseConfig(effectEngine, noiseConfig);
                EffectUtils.setNoiseEffect(effectEngine, DenoiseKey.DENOISE_KEY, progress);
            }
        });

        // If no listener was registered, null is set here and taps on the close icon do nothing.
        ivClose.setOnClickListener(clickListener);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The older Activity overload also stores the host, so activity is set whichever onAttach
        // variant the framework calls.
        this.activity = (AppCompatActivity) activity;
    }

    public @interface DenoiseKey {
        /**
         * Effect key passed to every setNoiseEffect call in this fragment.
         */
        String DENOISE_KEY = "Denoise";
    }
}
