package com.valvirex.android.activity.business.setting;

import android.os.Bundle;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

/**
 * The help page shown when a request fails for want of a network: what to check on the phone
 * before trying again. It holds no state.
 */
public class NetworkUnavailableActivity extends BaseMobileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_network_unavailable);
    }
}
