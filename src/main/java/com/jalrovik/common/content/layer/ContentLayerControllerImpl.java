/*
 * Adds a ContentLayer to a parent view and forwards visibility and content calls to it; each of
 * those calls does nothing until attachTo has run. The listener slot falls back to a shared no-op
 * instance, so getListener never returns null.
 */
package com.jalrovik.common.content.layer;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalrovik.common.content.ContentLayer;
import com.jalrovik.common.content.R;

class ContentLayerControllerImpl implements ContentLayerController {

    private ContentLayerListener listener;

    private ContentLayer contentLayer;

    @Override
    public void attachTo(Activity activity, ViewGroup parent, int index) {
        // Each call builds a new layer and keeps only the newest reference.
        contentLayer = new ContentLayer(activity);
        contentLayer.setId(R.id.id_content_layer);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserted at index with MATCH_PARENT in both directions, so it fills the parent and index
        // decides its drawing order among siblings.
        parent.addView(contentLayer, index, params);
    }

    @Override
    public void hide() {
        if (contentLayer != null) contentLayer.clearShareContent();
    }

    @Override
    public boolean isContentVisible() {
        if (contentLayer != null) return contentLayer.isDtmfVisible();
        return false;
    }

    @Override
    public void release() {
        if (contentLayer != null) contentLayer.refreshShareContent();
    }

    @Override
    public ContentLayerListener getListener() {
        // Callers such as ShareContentView call listener methods without null checks, which this
        // fallback allows.
        return listener == null ? NoOpContentLayerListener.getInstance() : listener;
    }

    @Override
    public void setListener(ContentLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDtmfVisible(boolean visible) {
        if (contentLayer != null) {
            contentLayer.setDtmfVisible(visible);
        }
    }
}
