/*
 * Implements EffectEngine by finding its three panel fragments under fixed tags in the activity's
 * support FragmentManager, and by delegating virtual background image work to the VirtualBgUtils
 * singleton. The show/hide methods reuse a fragment already registered under its tag and create
 * one only when open is true; closing a panel that was never added does nothing. The query methods
 * look fragments up by the same tags, so each tag must stay identical in both places. Registering
 * a callback immediately replays all saved effects through it. Until one is registered,
 * getEffectCallback returns the no-op callback, so EffectUtils never receives null.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.SpecialEffectsFragment;
import com.jalrovik.common.effect.drakscene.DarkSceneEffectFragment;
import com.jalrovik.common.effect.noise.NoiseReductionFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBgUtils;

class EffectEngineImpl implements EffectEngine {
    /**
     * Null until setEffectCallback is called; within this class it is read only through
     * getEffectCallback.
     */
    private EffectCallback callback;

    @Override
    public boolean clearConfigVirtualBg() {
        return VirtualBgUtils.getInstance().hasConfigBg();
    }

    @Override
    public boolean deviceNotSupportEffect() {
        return EffectUtils.isSdkBelowO();
    }

    @Override
    public boolean isDarkSceneFragmentShowing(FragmentActivity ctx) {
        DarkSceneEffectFragment fragment = (DarkSceneEffectFragment) ctx.getSupportFragmentManager().findFragmentByTag("DarkSceneEffectFragment");
        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }

    @Override
    public boolean isEffectFragmentShowing(FragmentActivity ctx) {
        SpecialEffectsFragment fragment = (SpecialEffectsFragment) ctx.getSupportFragmentManager().findFragmentByTag("SpecialEffectsFragment");
        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }

    @Override
    public boolean isNoiseFragmentShowing(FragmentActivity ctx) {
        NoiseReductionFragment fragment = (NoiseReductionFragment) ctx.getSupportFragmentManager().findFragmentByTag("NoiseReductionFragment");
        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }

    @Override
    public void previewOrHideDarkSceneFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener) {
        FragmentManager manager = ctx.getSupportFragmentManager();
        DarkSceneEffectFragment fragment = (DarkSceneEffectFragment) manager.findFragmentByTag("DarkSceneEffectFragment");
        // Opening with no existing fragment creates a new one. Closing when none exists leaves
        // fragment null, and the rest of the call is skipped.
        if (open && fragment == null) {
            fragment = new DarkSceneEffectFragment();
        }
        if (fragment != null) {
            // The close listener is attached on every call, whether opening or closing, before
            // FragmentDisplayUtils shows or removes the fragment under the same tag used for the
            // lookup.
            fragment.addCloseClickListener(listener);
            FragmentDisplayUtils.showOrRemoveFragment(manager, fragment, viewId, open, "DarkSceneEffectFragment");
        }
    }

    @Override
    public void previewOrHideEffectFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener) {
        FragmentManager manager = ctx.getSupportFragmentManager();
        SpecialEffectsFragment fragment = (SpecialEffectsFragment) manager.findFragmentByTag("SpecialEffectsFragment");
        if (open && fragment == null) {
            fragment = new SpecialEffectsFragment();
        }
        if (fragment != null) {
            fragment.addCloseClickListener(listener);
            FragmentDisplayUtils.showOrRemoveFragment(manager, fragment, viewId, open, "SpecialEffectsFragment");
        }
    }

    @Override
    public void previewOrHideNoiseReductionFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener) {
        FragmentManager manager = ctx.getSupportFragmentManager();
        NoiseReductionFragment fragment = (NoiseReductionFragment) manager.findFragmentByTag("NoiseReductionFragment");
        if (open && fragment == null) {
            fragment = new NoiseReductionFragment();
        }
        if (fragment != null) {
            fragment.addCloseClickListener(listener);
            FragmentDisplayUtils.showOrRemoveFragment(manager, fragment, viewId, open, "NoiseReductionFragment");
        }
    }

    @Override
    public void init(Context context, String apiKey) {
        VirtualBgUtils.getInstance().init(context, apiKey);
    }

    @Override
    public String saveConfigVirtualBg(Uri uri) {
        return VirtualBgUtils.getInstance().saveConfigBgImage(uri);
    }

    @Override
    public void setEffectCallback(EffectCallback callback) {
        // The field must be set first, because applySavedEffects reads everything back through
        // getEffectCallback. The callback therefore has to be ready to answer reads and apply
        // effects as soon as it is passed in. Passing null replays the saved effects against the
        // no-op callback, which changes nothing.
        this.callback = callback;
        // 设置完成之后会自动开启效果
        EffectUtils.applySavedEffects(this);
    }

    @Override
    public EffectCallback getEffectCallback() {
        // Falls back to the shared NoOpEffectCallback, so callers need no null check.
        if (callback == null) {
            return NoOpEffectCallback.getInstance();
        }
        return callback;
    }
}
