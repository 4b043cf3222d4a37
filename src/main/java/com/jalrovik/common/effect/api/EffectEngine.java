/*
 * Contract for the effects module. It shows, hides and queries the dark-scene, effects and
 * noise-reduction panels inside a FragmentActivity, and manages a configured virtual background
 * image. It also holds the EffectCallback and is initialised with a context and key.
 * EffectEngineImpl implements it and EffectEngineProvider hands it out.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public interface EffectEngine {

    boolean deviceNotSupportEffect();

    boolean isDarkSceneFragmentShowing(FragmentActivity ctx);

    boolean isEffectFragmentShowing(FragmentActivity ctx);

    boolean isNoiseFragmentShowing(FragmentActivity ctx);

    void previewOrHideDarkSceneFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener);

    void previewOrHideEffectFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener);

    void previewOrHideNoiseReductionFragment(FragmentActivity ctx, int viewId, Boolean open, View.OnClickListener listener);

    String saveConfigVirtualBg(Uri uri);

    void setEffectCallback(EffectCallback callback);

    EffectCallback getEffectCallback();


    void init(Context context, String apiKey);
    boolean clearConfigVirtualBg();


}
