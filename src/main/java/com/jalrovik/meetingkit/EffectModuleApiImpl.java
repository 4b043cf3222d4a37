/*
 * Adapts a provided EffectEngine for the meeting screen. Effect-panel and virtual-background calls
 * are delegated to that engine, saved selections are kept in per-user MeetingPreferences, and live
 * beauty, filter, dark-scene, flip and virtual-background commands go straight to the RTC engine
 * from XYRTCEngineProvider. The object also acts as the engine's EffectCallback, registered at the
 * end of construction, so the engine reads and saves settings through this class. Two status-text
 * helpers turn the JSON maps stored in preferences into localized labels.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.effect.api.EffectCallback;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import java.util.Map;
import java.util.logging.Logger;

public class EffectModuleApiImpl implements EffectEngine, EffectCallback {

  private static final String LOG_TAG = "XYEffectModuleApiImpl";

  private static final Logger logger = Logger.getLogger(LOG_TAG);

  /**
   * Inner engine that receives every delegated call; the constructor registers this object as its
   * callback.
   */
  private final EffectEngine effectEngine;
  private final MeetingEngine meetingModule;
  private final FragmentActivity activity;
  private final MeetingViewModel viewModel;
  /**
   * Preference store keyed by the current user's id, holding each saved effect selection as a
   * string.
   */
  private final MeetingPreferences effectSettings;
  /**
   * UI flags fetched once in the constructor; inBlackList and isVirtualBgSwitch read from this
   * object.
   */
  private final MeetingKitUiConfig uiConfig;

  public EffectModuleApiImpl(FragmentActivity activity) {
    this.activity = activity;
    // An activity-scoped ViewModelProvider returns the MeetingViewModel shared by everything else
    // using the same activity, so the permission-requesting flag set below is seen by them.
    this.viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    effectEngine = new EffectEngineProvider().provide(activity);
    meetingModule = new MeetingEngineProvider().provide(activity);
    // The meeting engine must already be provided here, because the user id that keys the
    // preferences comes from its callback.
    String userId = String.valueOf(meetingModule.getCallback().getUserInfo().userId);
    effectSettings = new MeetingPreferences(activity, userId);

    uiConfig = meetingModule.getCallback().getUiConfig();
    // Registered last so the engine only calls back into an object whose fields are all assigned.
    effectEngine.setEffectCallback(this);
  }

  public String getNoiseStatusText() {
    String configNoise = effectSettings.getNoiseReductionOpen();
    if (!TextUtils.isEmpty(configNoise)) {
      // The stored config is a JSON object of string values; only its enable entry is consulted.
      Map<String, String> mapModeConfig = JsonUtil.toObject(configNoise, new TypeToken<Map<String, String>>() {
      }.getType());
      // Boolean.parseBoolean is true only for "true" in any letter case and false for null, so
      // {"enable":"true"} gives str_on while {"enable":"1"} or a missing key gives str_off.
      boolean memberOpenNoiseEnable = Boolean.parseBoolean(mapModeConfig.get("enable"));
      return memberOpenNoiseEnable ? activity.getResources()
          .getString(R.string.str_on)
          : activity.getResources().getString(R.string.str_off);
    }
    // An unset or empty config reads as off.
    return activity.getResources().getString(R.string.str_off);
  }

  @Override
  public boolean clearConfigVirtualBg() {
    return effectEngine.clearConfigVirtualBg();
  }

  @Override
  public boolean deviceNotSupportEffect() {
    return effectEngine.deviceNotSupportEffect();
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public String getDarkSceneConfig() {
    return effectSettings.getEnableDarkScene();
  }

  public String getDarkSceneStatusText() {
    String configDarkScene = effectSettings.getEnableDarkScene();
    if (!TextUtils.isEmpty(configDarkScene)) {
      Map<String, String> mapModeConfig = JsonUtil.toObject(configDarkScene, new TypeToken<Map<String, String>>() {
      }.getType());
      if (mapModeConfig != null) {
        boolean memberOpenDarkSceneEnable = CommonUtils2.toBoolean(mapModeConfig.get("enable"));
        // 0 is the fallback handed to parseIntOrDefault, and only mode 1 counts as automatic.
        int memberOpenDarkSceneMode = CommonUtils2.parseIntOrDefault(mapModeConfig.get("mode"), 0);

        // Enabled with mode 1 gives the auto label, enabled with any other mode such as 2 gives
        // the manual label, and disabled gives the close label.
        if (memberOpenDarkSceneEnable) {
          if (memberOpenDarkSceneMode == 1) {
            return activity.getString(R.string.str_effect_dark_scene_auto);
          } else {
            return activity.getString(R.string.str_effect_dark_scene_manual);
          }
        }
        return activity.getString(R.string.str_effect_dark_scene_close);
      }
    }
    // Reached for an empty config or when JsonUtil returns no map; both show the closed label.
    return activity.getResources().getString(R.string.str_effect_dark_scene_close);
  }

  @Override
  public EffectCallback getEffectCallback() {
    return effectEngine.getEffectCallback();
  }

  @Override
  public String getNoiseConfig() {
    return effectSettings.getNoiseReductionOpen();
  }

  @Override
  public String getSavedBeautySaveModel() {
    return effectSettings.getEffectBeautySelect();
  }

  @Override
  public String getSavedFilterSaveModel() {
    return effectSettings.getEffectFilterSelect();
  }

  @Override
  public boolean getSavedLocalVideoFlip() {
    return effectSettings.isLocalVideoFlip();
  }

  @Override
  public String getVirtualBgSelect() {
    return effectSettings.getVirtualBackgroundSelect();
  }

  @Override
  public boolean inBlackList() {
    return uiConfig.inBlackList;
  }

  @Override
  public void init(Context context, String appId) {
    effectEngine.init(context, appId);
  }

  @Override
  public boolean isDarkSceneFragmentShowing(FragmentActivity activity) {
    return effectEngine.isDarkSceneFragmentShowing(activity);
  }

  @Override
  public boolean isEffectFragmentShowing(FragmentActivity activity) {
    return effectEngine.isEffectFragmentShowing(activity);
  }

  @Override
  public boolean isFrontCamera() {
    // Preview camera id 1 is treated as the front camera; any other id gives false.
    boolean result = XYRTCEngineProvider.getEngine().getPreviewCameraId() == 1;
    return result;
  }

  @Override
  public boolean isLocalVideoFlipping() {
    return XYRTCEngineProvider.getEngine().isLocalVideoFlipping();
  }

  @Override
  public boolean isNoiseFragmentShowing(FragmentActivity activity) {
    return effectEngine.isNoiseFragmentShowing(activity);
  }

  @Override
  public boolean isVirtualBgSwitch() {
    return uiConfig.isVirtualBgSwitch;
  }

  @Override
  public void onDarkSceneProgressChanged(int intensity) {

  }

  @Override
  public void onEffectBeautyProgressChanged(String effect, int intensity) {

  }

  @Override
  public void onEffectFilterProgressChanged(String effect, int intensity) {

  }

  @Override
  public void onSaveLocalVideoFlip(boolean flip) {
    // Only persists the choice; onSetLocalVideoFlip is what applies a flip to the RTC engine.
    effectSettings.setLocalVideoFlip(flip);
  }

  @Override
  public void onSetLocalVideoFlip(boolean flip) {
    XYRTCEngineProvider.getEngine().setLocalVideoFlip(flip);
  }

  @Override
  public void onVirtualBgSelectChanged(int color) {

  }

  @Override
  public void previewOrHideDarkSceneFragment(FragmentActivity activity, int flags, Boolean openDialog, View.OnClickListener listener) {
    effectEngine.previewOrHideDarkSceneFragment(activity, flags, openDialog, listener);

  }

  @Override
  public void previewOrHideEffectFragment(FragmentActivity activity, int flags, Boolean openDialog, View.OnClickListener listener) {
    effectEngine.previewOrHideEffectFragment(activity, flags, openDialog, listener);
  }

  @Override
  public void previewOrHideNoiseReductionFragment(FragmentActivity activity, int flags, Boolean openDialog, View.OnClickListener listener) {
    effectEngine.previewOrHideNoiseReductionFragment(activity, flags, openDialog, listener);

  }

  @Override
  public void requestStoragePermission(PermissionCallback callback) {
    // Raised before the request and cleared in the result handler before the caller's callback
    // runs, so it stays true while the permission prompt is pending.
    viewModel.setPermissionRequesting(true);
    PermissionUtils2.requestGalleryPermission(activity, new PermissionCallback() {
      @Override
      public void onResult(boolean granted) {
        viewModel.setPermissionRequesting(false);
        // The callback must be non-null; it receives the grant result unchanged.
        callback.onResult(granted);
      }
    });
  }

  @Override
  public void saveBeautySaveModel(String saveEffectBeauty) {
    effectSettings.setEffectBeautySelect(saveEffectBeauty);
  }

  @Override
  public String saveConfigVirtualBg(Uri uri) {
    return effectEngine.saveConfigVirtualBg(uri);
  }

  @Override
  public void saveDarkSceneConfig(String darkSceneConfigOpen) {
    effectSettings.setEnableDarkScene(darkSceneConfigOpen);
  }

  @Override
  public void saveFilterSaveModel(String saveSelectEffect) {
    effectSettings.setEffectFilterSelect(saveSelectEffect);
  }

  @Override
  public void saveNoiseConfig(String noiseReductionConfigOpen) {
    effectSettings.setNoiseReductionOpen(noiseReductionConfigOpen);
  }

  @Override
  public void saveVirtualBgSelect(String virtualBackgroundSelect) {
    effectSettings.setVirtualBackgroundSelect(virtualBackgroundSelect);
  }

  @Override
  public void setEffectCallback(EffectCallback effectCallback) {
    // Forwards to the inner engine, whose callback the constructor set to this object.
    effectEngine.setEffectCallback(effectCallback);
  }

  @Override
  public void setNoiseConfig(String noiseLevel, int isOpen) {
    // Noise settings go through the same RTC setVideoBeautyEffect entry as beauty effects, with
    // noiseLevel as the type and isOpen as the intensity.
    XYRTCEngineProvider.getEngine().setVideoBeautyEffect(noiseLevel, isOpen);
  }

  @Override
  public void setVideoBeautyEffect(String type, int intensity) {
    XYRTCEngineProvider.getEngine().setVideoBeautyEffect(type, intensity);
  }

  @Override
  public void setVideoDarkSceneEffect(boolean enable, int darkSceneMode, int enhance) {
    // Always reassigned below: enable false selects dark_scene_close whatever the mode, while
    // enable true gives dark_scene_auto for mode 1 and dark_scene_manual for any other mode, e.g.
    // mode 0; enhance is passed through unchanged.
    String type = "";
    if(!enable) {
      type = "dark_scene_close";
    }else if(darkSceneMode == 1) {
      type = "dark_scene_auto";
    }else {
      type = "dark_scene_manual";
    }
    XYRTCEngineProvider.getEngine().setVideoDarkSceneEffect(type, enhance);
  }

  @Override
  public void setVideoFilterEffect(String effectType, int intensity) {
    XYRTCEngineProvider.getEngine().setVideoFilterEffect(effectType, intensity);
  }

  @Override
  public void setVirtualBgMode(int type, String url, int vertexColor, int isReplace) {
    XYRTCEngineProvider.getEngine().setVirtualBgMode(type, url, vertexColor, isReplace);
  }

}
