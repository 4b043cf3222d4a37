/*
 * Contract for placing a content layer into an activity's view tree and driving it, with
 * getListener giving access to the registered ContentLayerListener.
 */
package com.jalrovik.common.content.layer;

import android.app.Activity;
import android.view.ViewGroup;

public interface ContentLayerController {

    void attachTo(Activity activity, ViewGroup parent, int index);

    void setListener(ContentLayerListener listener);

    void setDtmfVisible(boolean visible);

    void hide();

    boolean isContentVisible();

    void release();

    ContentLayerListener getListener();
}
