/*
 * Null-object EffectCallback that EffectEngineImpl returns while no callback is registered. Every
 * getter returns null, every boolean check returns false, and every other method does nothing.
 * Through EffectUtils, the saved-model getters then yield null and the dark-scene and noise
 * getters yield default configs. applySavedVirtualBg exits early because the context is null. A
 * single instance is created lazily and reached only through getInstance.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;

import com.jalrovik.base.uikit.permission.PermissionCallback;

class NoOpEffectCallback implements EffectCallback {

    /**
     * Private, so the instance held by getInstance is the only one.
     */
    private NoOpEffectCallback() {

    }

    private static NoOpEffectCallback instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static NoOpEffectCallback getInstance() {
        if (instance == null) {
            instance = new NoOpEffectCallback();
        }
        return instance;
    }

    /**
     * A null string makes EffectUtils.getNoiseConfig build a default config.
     */
    @Override
    public String getNoiseConfig() {
        return null;
    }

    @Override
    public void saveNoiseConfig(String str) {

    }

    @Override
    public void setNoiseConfig(String mode, int level) {

    }

    @Override
    public String getSavedBeautySaveModel() {
        return null;
    }

    @Override
    public void saveBeautySaveModel(String str) {

    }

    @Override
    public void setVideoBeautyEffect(String effectType, int level) {

    }

    @Override
    public String getSavedFilterSaveModel() {
        return null;
    }

    @Override
    public void saveFilterSaveModel(String str) {

    }

    @Override
    public void setVideoFilterEffect(String effectType, int level) {

    }

    @Override
    public String getVirtualBgSelect() {
        return null;
    }

    @Override
    public void saveVirtualBgSelect(String str) {

    }

    @Override
    public void setVirtualBgMode(int mode, String imgPath, int imgWidth, int imgHeight) {

    }

    /**
     * A null context makes EffectUtils.applySavedVirtualBg return before it touches the virtual
     * background.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isVirtualBgSwitch() {
        return false;
    }

    @Override
    public boolean inBlackList() {
        return false;
    }

    @Override
    public String getDarkSceneConfig() {
        return null;
    }

    @Override
    public void saveDarkSceneConfig(String str) {

    }

    @Override
    public void setVideoDarkSceneEffect(boolean enable, int mode, int level) {

    }

    /**
     * Returning false means that replaying saved effects asks for an unflipped local video, and
     * this class then ignores that request.
     */
    @Override
    public boolean getSavedLocalVideoFlip() {
        return false;
    }

    @Override
    public void onSetLocalVideoFlip(boolean flip) {

    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public boolean isLocalVideoFlipping() {
        return false;
    }

    @Override
    public void onSaveLocalVideoFlip(boolean flip) {
    }

    @Override
    public void onEffectBeautyProgressChanged(String effectType, int level) {

    }

    @Override
    public void onEffectFilterProgressChanged(String effectName, int filterType) {

    }

    @Override
    public void requestStoragePermission(PermissionCallback callback) {

    }

    @Override
    public void onDarkSceneProgressChanged(int progress) {

    }

    @Override
    public void onVirtualBgSelectChanged(int position) {

    }

}
