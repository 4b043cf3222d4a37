/*
 * Enables the activation code screen's next button only while the input field holds text, and
 * checks again on every edit; the two other watcher callbacks do nothing.
 */
package com.valvirex.dragoon.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * text watcher for the activation code input field
 *
 */
class ActivationCodeTextWatcher implements TextWatcher {
    final ActivationCodeInputActivity activity;

    ActivationCodeTextWatcher(ActivationCodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field disables
        // the button again.
        activity.nextButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}
