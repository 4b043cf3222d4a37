/*
 * Screen offering two ways to bind a device. The owner-phone row opens AddNemoByNemoIdActivity
 * with the current user's id as the requester and the USERID request type. The serial-number row
 * only reports its click to the analytics agent. The user id is read from the AIDL service's
 * logged-in profile.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.actions.AddNemoByNemoIdActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BindNemoActivity extends BaseMobileActivity {
    
    private LinearLayout bindNemoByOwnerPhoneLayout;
	private LinearLayout bindNemoByNemoSnLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_nemo);
        bindNemoByOwnerPhoneLayout = (LinearLayout) findViewById(R.id.bind_nemo_by_owner_phone);
        bindNemoByOwnerPhoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(BindNemoActivity.this,AddNemoByNemoIdActivity.class);
                // The id is read when the row is tapped, so it reflects the login at that moment.
                // It is 0 when no user is known.
                intent.putExtra("m_requester_id", getCurrentUserId());
                intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
                startActivity(intent);
            }
        });
		bindNemoByNemoSnLayout = (LinearLayout) findViewById(R.id.bind_nemo_by_sn);
		bindNemoByNemoSnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Nothing happens on this click beyond the analytics call.
				VdsAgent.onClick(this, v);
			}
		});
        setTitle(R.string.bind_nemo);
    }
   
    
  final long getCurrentUserId() {
      // The id stays 0 when no user is logged in or when the remote call throws RemoteException.
      long uid = 0;
      try {
          UserProfile loginUser = getAIDLService().getLoginUser();
          if (loginUser != null) {
              uid = loginUser.getId();
          }
      } catch (RemoteException e) {
      }
      return uid;
  }
}
