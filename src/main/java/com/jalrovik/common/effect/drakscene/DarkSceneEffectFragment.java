/*
 * Panel for the dark-scene effect: a switch turns it on, two radio buttons choose auto or manual
 * mode, and in manual mode a seek bar sets the level. The config is loaded from the engine in
 * onViewCreated and pushed into the widgets in onViewStateRestored before their listeners are
 * attached, so loading fires none of them. Each user change edits the config, then saves and
 * applies it through EffectUtils. The config is saved again in onStop.
 */
package com.jalrovik.common.effect.drakscene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.base.uikit.seekbar.DoubleSideSeekBar;
import com.jalrovik.base.xyapp.web.GlRenderFragment;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.R;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;

public class DarkSceneEffectFragment extends GlRenderFragment {

    public static final String TAG = "DarkSceneEffectFragment";

    /**
     * Set by the cast in onAttach, so the host must be an AppCompatActivity.
     */
    private AppCompatActivity activity;

    private ImageView ivClose;
    private Switch swDarkScene;
    private RadioGroup rgDarkSceneSwitch;
    private RadioButton rbDarkSceneManual;
    private RadioButton rbDarkSceneAuto;
    private LinearLayout llDarkScene;
    private ConstraintLayout cslDarkSceneMode;

    /**
     * Read only once, in onViewCreated, so addCloseClickListener has to be called before the view
     * is created to take effect.
     */
    private View.OnClickListener clickListener;

    private DarkSceneConfig mDarkSceneConfig;

    private DoubleSideSeekBar doubleSideSeekBar;

    private EffectEngine effectEngine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set by onAttach, which runs before onCreate.
        effectEngine = new EffectEngineProvider().provide(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.effect_fragment_dark_scene, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //Do not call super
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves on every stop, on top of the saves each listener already makes.
        EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
    }

    public void addCloseClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch so it does not fall through the panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ivClose = view.findViewById(R.id.iv_close);
        swDarkScene = view.findViewById(R.id.sw_dark_scene);

        rgDarkSceneSwitch = view.findViewById(R.id.rgDarkSceneSwitch);
        rbDarkSceneManual = view.findViewById(R.id.rb_dark_scene_manual);
        rbDarkSceneAuto = view.findViewById(R.id.rb_dark_scene_auto);
        doubleSideSeekBar = view.findViewById(R.id.double_side_seekBar);
        llDarkScene = view.findViewById(R.id.ll_dark_scene);
        cslDarkSceneMode = view.findViewById(R.id.csl_dark_scene_mode);

        ivClose.setOnClickListener(clickListener);

        // Loaded after the views are found, so onViewStateRestored, which runs next, can push it
        // into them.
        mDarkSceneConfig = EffectUtils.getDarkSceneConfig(effectEngine);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Set before the listener below is attached, so restoring the switch neither saves nor
        // applies anything.
        swDarkScene.setChecked(mDarkSceneConfig.enable);

        // This also runs before the radio and seek bar listeners exist, so its check() and
        // setProgress() calls trigger nothing.
        initDarkModeView();

        swDarkScene.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDarkSceneConfig.enable = isChecked;
            initDarkModeView();
            EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
            EffectUtils.applyDarkSceneConfig(effectEngine,mDarkSceneConfig);
        });

        rgDarkSceneSwitch.setOnCheckedChangeListener((group, checkedId) -> {
            // Manual mode reports the stored level, while auto mode reports 1. Example: a level of
            // -10 moves the seek bar to 40 and reports -10.
            int progress =1;
            if (checkedId == rbDarkSceneManual.getId()) {
                doubleSideSeekBar.setProgress(mDarkSceneConfig.level +50);
                progress = mDarkSceneConfig.level;
                llDarkScene.setVisibility(View.VISIBLE);
                mDarkSceneConfig.mode =DarkSceneConfig.MANUAL_MODE;
            }else{
                llDarkScene.setVisibility(View.GONE);
                mDarkSceneConfig.mode =DarkSceneConfig.AUTO_MODE;
            }
            effectEngine.getEffectCallback().onDarkSceneProgressChanged(progress);
            EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
            EffectUtils.applyDarkSceneConfig(effectEngine,mDarkSceneConfig);
        });

        doubleSideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, so setProgress calls from the radio listener or
                // initDarkModeView do not rewrite the level. Example: progress 80 becomes level
                // 30.
                if (fromUser) {
                    mDarkSceneConfig.level = progress -50;
                    EffectUtils.saveDarkSceneConfig(effectEngine, mDarkSceneConfig);
                    EffectUtils.applyDarkSceneConfig(effectEngine,mDarkSceneConfig);
                    effectEngine.getEffectCallback().onDarkSceneProgressChanged(mDarkSceneConfig.level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Syncs the mode panel with the config. It is hidden when disabled; otherwise the matching
     * radio is checked and the level row is shown only in manual mode. When disabled, the radio
     * and seek bar are left as they were.
     */
    private void initDarkModeView(){
        boolean enable =mDarkSceneConfig.enable;
        cslDarkSceneMode.setVisibility(enable?View.VISIBLE:View.GONE);
        if(enable){
            if(mDarkSceneConfig.mode== DarkSceneConfig.AUTO_MODE){//Auto mode
                rgDarkSceneSwitch.check(rbDarkSceneAuto.getId());
                llDarkScene.setVisibility(View.GONE);
            }else{
                rgDarkSceneSwitch.check(rbDarkSceneManual.getId());
                doubleSideSeekBar.setProgress(mDarkSceneConfig.level +50);
                llDarkScene.setVisibility(View.VISIBLE);
            }
        }
    }

}
