/*
 * Forwards every edit of a watched text field into an RxJava emitter as a plain string, feeding a
 * search stream; the before- and after-change callbacks do nothing.
 */
package com.valvirex.android.contact.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import io.reactivex.rxjava3.core.ObservableEmitter;


class SearchTextWatcher implements TextWatcher {

    final ContactSearchFragment presenter;
    final ObservableEmitter emitter;

    SearchTextWatcher(ContactSearchFragment fragment, ObservableEmitter emitter) {
        this.presenter = fragment;
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // toString takes a snapshot, because the CharSequence passed in may change after the
        // callback returns.
        emitter.onNext(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
