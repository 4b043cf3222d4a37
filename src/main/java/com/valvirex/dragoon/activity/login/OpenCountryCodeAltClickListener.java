/*
 * Opens the country code picker with startActivityForResult and request code 1, so its result
 * returns to the login activity tagged with that code.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class OpenCountryCodeAltClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenCountryCodeAltClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
