/*
 * Do-nothing LayerCallback that LabelControllerImpl.getCallback returns when no callback is set;
 * every hook is empty and both thumbnail getters return 0.
 */
package com.jalrovik.common.labellayer.controller;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

class NoopLayerCallback implements LayerCallback {

    private static NoopLayerCallback INSTANCE;

    private NoopLayerCallback() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * one.
     */
    public static NoopLayerCallback getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoopLayerCallback();
        }
        return INSTANCE;
    }

    @Override
    public void clearMelneTroBar() {
    }

    @Override
    public void addMelneTroBar(FragmentActivity activity, ViewGroup parent) {
    }

    @Override
    public void onLayerShown() {
    }

    @Override
    public void onLayerHidden() {
    }

    @Override
    public void onRequestSpeakDetailClick() {
    }

    @Override
    public int getThumbnailTop() {
        return 0;
    }

    @Override
    public int getThumbnailLeft() {
        return 0;
    }
}
