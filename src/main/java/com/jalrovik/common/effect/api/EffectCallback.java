/*
 * Host-side hooks that the effects module calls. For noise, beauty, filter, virtual background and
 * dark scene, the host reads a stored JSON string, stores a new one and applies values to the
 * video. It also supplies a context, the background switch and blacklist flags, camera and flip
 * state, progress notifications and a storage-permission request. EffectUtils drives the
 * get/save/set methods, and NoOpEffectCallback is used when no host callback is set.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;

import com.jalrovik.base.uikit.permission.PermissionCallback;

public interface EffectCallback {
    String getNoiseConfig();
    void saveNoiseConfig(String str);
    void setNoiseConfig(String mode, int level);

    // 美颜
    String getSavedBeautySaveModel();

    void saveBeautySaveModel(String str);

    void setVideoBeautyEffect(String effectType, int level);


    // 获取过滤镜
    String getSavedFilterSaveModel();

    void saveFilterSaveModel(String str);

    void setVideoFilterEffect(String effectType, int level);

    // 虚拟背景
    String getVirtualBgSelect();

    void saveVirtualBgSelect(String str);

    /**
     * EffectUtils passes mode 0, a null path and a zero size when no background is selected.
     */
    void setVirtualBgMode(int mode, String imgPath, int imgWidth, int imgHeight);


    /**
     * May return null, in which case applySavedVirtualBg skips the virtual background entirely.
     */
    Context getContext();

    boolean isVirtualBgSwitch();

    boolean inBlackList();

    String getDarkSceneConfig();

    void saveDarkSceneConfig(String str);

    void setVideoDarkSceneEffect(boolean enable, int mode, int level);

    boolean getSavedLocalVideoFlip();

    void onSetLocalVideoFlip(boolean flip);

    boolean isFrontCamera();

    boolean isLocalVideoFlipping();

    void onSaveLocalVideoFlip(boolean flip);

    void onEffectBeautyProgressChanged(String effectType, int progress);

    void onEffectFilterProgressChanged(String effectName, int progress);

    void requestStoragePermission(PermissionCallback callback);

    void onDarkSceneProgressChanged(int progress);

    void onVirtualBgSelectChanged(int i);
}
