/*
 * Shows two binding choices and handles only the owner-phone one: tapping it opens
 * AddNemoByNemoIdActivity, passing the logged-in user's id as the requester and the USERID request
 * type, so that screen can build the request. The user id is fetched from the AIDL service each
 * time the choice is tapped.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.log.L;
import androidx.appcompat.widget.Toolbar;
import android.widget.LinearLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.AddNemoByNemoIdActivity;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserProfile;

/**
 * bind nemo activity.
 */

public class BindNemoActivity extends BaseMobileActivity {

    private LinearLayout bindNemoByOwnerPhoneLayout;
    private LinearLayout bindNemoByNemoSnLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_nemo);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        bindNemoByOwnerPhoneLayout = (LinearLayout) findViewById(R.id.bind_nemo_by_owner_phone);
        // The extras are read by the started activity under the keys "m_requester_id" and
        // "m_request_type", so renaming them here requires the same change there.
        bindNemoByOwnerPhoneLayout.setOnClickListener(view -> {
            Intent i = new Intent(BindNemoActivity.this, AddNemoByNemoIdActivity.class);
            i.putExtra("m_requester_id", getCurrentUserId());
            i.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
            startActivity(i);
        });

        bindNemoByNemoSnLayout = (LinearLayout) findViewById(R.id.bind_nemo_by_sn);
        bindNemoByNemoSnLayout.setOnClickListener(view -> {

        });
        setTitle(R.string.bind_nemo);
    }

    /**
     * Returns 0 both when the service reports no logged-in user and when the remote call throws,
     * so the requester id sent can be 0.
     */
    private long getCurrentUserId() {
        try {
            UserProfile loginUser = this.getAIDLService().getLoginUser();
            return loginUser != null ? loginUser.getId() : 0;
        } catch (RemoteException e) {
            L.e("BindNemoActivity", "failed to get login user", e);
            return 0;
        }
    }
}
