/*
 * Hooks through which the label overlay reports to its host; RequestSpeakBar's detail button calls
 * onRequestSpeakDetailClick.
 */
package com.jalrovik.common.labellayer.controller;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface LayerCallback {

    void clearMelneTroBar();

    void addMelneTroBar(FragmentActivity activity, ViewGroup parent);

    void onLayerShown();

    void onLayerHidden();

    void onRequestSpeakDetailClick();

    int getThumbnailTop();

    int getThumbnailLeft();
}
