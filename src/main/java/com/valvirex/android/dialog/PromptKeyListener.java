package com.valvirex.android.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the Back key, so Back never closes the prompt; other keys pass on.
 */
class PromptKeyListener implements DialogInterface.OnKeyListener {

    private final NemoPromptDialog owner;

    PromptKeyListener(NemoPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
