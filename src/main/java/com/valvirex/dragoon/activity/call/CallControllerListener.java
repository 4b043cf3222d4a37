package com.valvirex.dragoon.activity.call;

import android.os.Bundle;

/**
 * What the call screen's parts (tool bar, incoming/outgoing fragments, add-other panels) report
 * to the activity that hosts them: a call action with its result code, or a tool-bar command.
 */
public interface CallControllerListener {

    void onCallAction(int action, Bundle args);

    void onCommand(int command, Bundle args);
}
