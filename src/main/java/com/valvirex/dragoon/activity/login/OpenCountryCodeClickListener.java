/*
 * Opens the country code picker for a result with request code 1, the same code used by
 * OpenCountryCodeAltClickListener.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class OpenCountryCodeClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenCountryCodeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
