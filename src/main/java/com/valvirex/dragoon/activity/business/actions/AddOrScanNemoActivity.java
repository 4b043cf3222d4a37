/*
 * Entry screen offering three ways to add a device: typing its number, a voice search dialog, or
 * scanning a QR code. The number path opens AddNemoActivity with the USERID request type and the
 * login user's id, and only does so when that id is non-zero. The voice dialog reports back
 * through the DialogCallback methods, which do nothing here.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.valvirex.android.dialog.DialogCallback;
import com.valvirex.android.dialog.RecordingClickListener;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AddOrScanNemoActivity extends BaseMobileActivity implements DialogCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_scan_nemo);


		findViewById(R.id.add_nemo_by_nemo_number).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				long requesterId = getCurrentUserId();
				if (requesterId == 0) {
					return;
				}
				Intent intent = new Intent(AddOrScanNemoActivity.this,AddNemoActivity.class);
				// The request is sent as USERID with the login user's id. The id is 0 when the
				// remote call fails, and then no request screen is started.
				intent.putExtra("m_requester_id", requesterId);
				intent.putExtra("m_request_type",Notification.NemoRequestType.USERID.getType());
				startActivity(intent);
			}
		});

		findViewById(R.id.search_input_text).setOnClickListener( new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// A new voice dialog is built on each click, with this activity as its callback.
				RecordingClickListener voiceFilter = new RecordingClickListener(AddOrScanNemoActivity.this);
				voiceFilter.setCallback(AddOrScanNemoActivity.this);
				voiceFilter.show();
			}
		});

		findViewById(R.id.action_scan).setOnClickListener( new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Opens the QR scanner with no extras.
				Intent intent = new Intent(AddOrScanNemoActivity.this,ScanQrCodeActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Returns the login user's id. It returns 0 when no user is logged in or the remote call
	 * throws, which the number path treats as "do nothing".
	 */
	final long getCurrentUserId() {
		long userId = 0;
		try {
			UserProfile loginUser = getAIDLService().getLoginUser();
			if (loginUser != null) {
				userId = loginUser.getId();
			}
		} catch (RemoteException e1) {
		}
		return userId;
	}

	/**
	 * Neither voice dialog callback takes any action on this screen.
	 */
	@Override
	public void onDispear() {

	}

	@Override
	public void onGoAway() {

	}
}
