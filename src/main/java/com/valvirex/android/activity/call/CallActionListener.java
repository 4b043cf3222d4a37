package com.valvirex.android.activity.call;

import android.os.Bundle;

/**
 * What the call screen's parts (toolbar, add-other panels, incoming/outgoing fragments, video
 * group) report to the call activity that hosts them: a user action by its number, with optional
 * data.
 */
public interface CallActionListener {

    void onAction(int action, Bundle param);

    void onCallAction(int action, Bundle param);

    void sendEvent(int event, Bundle param);
}
