package com.valvirex.android.activity.business.actions;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

/**
 * Shown when the new phone number of a phone change is already registered to another account
 * (result 2032 of UpdatePhoneActivity and UpdatePhoneGetVerifyCodeActivity). It only tells the user
 * so; the button and the back arrow close it.
 */
public class PhoneRegisteredTipActivity extends BaseMobileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_registered_tip);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        enableHomeButton(true);
        findViewById(R.id.phone_registered_tip_button).setOnClickListener(v -> finish());
    }
}
