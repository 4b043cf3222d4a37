/*
 * Edits the ICE settings kept in CallPolicy. onCreate fills the STUN server, three numeric fields
 * and the ICE switch from stored values, and the switch listener keeps enableIce and the
 * container's visibility in step. Nothing is stored until the Save menu item, id 3, runs
 * saveChanges, which parses the numbers, writes all five values and calls stopPlayback on the
 * service. After a successful save the screen finishes with result 1 when ICE is on and 0 when it
 * is off.
 */
package com.valvirex.dragoon.activity.business;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

public class SettingDebuggingICEActivity extends BaseMobileActivity {

	private EditText iceStunServerET;
	private EditText iceRtoET;
	private EditText iceRcET;
	private EditText iceRmET;
	/**
	 * Package-private so IceSettingsSwitchListener can change its visibility.
	 */
	View iceSettingContainerView;
	/**
	 * The working copy of the ICE flag. The switch listener updates it, and Save stores it and
	 * turns it into the result code.
	 */
	boolean enableIce;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debugging_ice);

		CallPolicy preferences = new CallPolicy(this);

		iceStunServerET = (EditText) findViewById(R.id.ice_stun_server);
		iceStunServerET.setText(preferences.getIceStunServer());
		iceRtoET = (EditText) findViewById(R.id.ice_rto);
		iceRtoET.setText(String.valueOf(preferences.getIceRto()));
		iceRcET = (EditText) findViewById(R.id.ice_rc);
		iceRcET.setText(String.valueOf(preferences.getIceRc()));
		iceRmET = (EditText) findViewById(R.id.ice_rm);
		iceRmET.setText(String.valueOf(preferences.getIceRm()));
		
		iceSettingContainerView = findViewById(R.id.ice_setting_container);
		Switch switchEnableIce = (Switch) findViewById(R.id.enable_ice);
		enableIce = preferences.isICEEnabled(); 
		// Visibility is set directly here because setChecked below runs before the listener is
		// attached and does not fire it.
		iceSettingContainerView.setVisibility(enableIce?View.VISIBLE:View.INVISIBLE);
		switchEnableIce.setChecked(enableIce);
		switchEnableIce.setOnCheckedChangeListener(new IceSettingsSwitchListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 3 is the value onOptionsItemSelected matches.
		menu.add(0, 3, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		switch (item.getItemId()) {
		case 3:
			try {
				saveChanges();
			} catch (NumberFormatException e) {
				// A bad number keeps the screen open with nothing stored and no result set.
				// Returning true marks the item as handled.
				return true;
			}
			// For example, switching ICE on and pressing Save gives result code 1.
			setResult(enableIce ? 1 : 0);
			finish();
		}
		// After a save and finish, the item still goes on to the superclass, because the case has
		// no break or return. Any other item id comes straight here.
		boolean handled = super.onOptionsItemSelected(item);
		VdsAgent.handleClickResult(new Boolean(handled));
		return handled;
	}

	private void saveChanges() {
		// Each numeric field must hold an integer. An empty or non-numeric entry throws
		// NumberFormatException before anything is saved.
		Integer iceRto = Integer.valueOf(iceRtoET.getText().toString());
		Integer iceRc = Integer.valueOf(iceRcET.getText().toString());
		Integer iceRm = Integer.valueOf(iceRmET.getText().toString());
		// A new CallPolicy is made because the one in onCreate was local. The three parses above
		// have already succeeded by this point.
		CallPolicy preferences = new CallPolicy(this);
		preferences.setICEEnabled(enableIce);
		preferences.setIceStunServer(iceStunServerET.getText().toString());
		preferences.setIceRto(iceRto);
		preferences.setIceRc(iceRc);
		preferences.setIceRm(iceRm);
		
		// The service is called only after all five values are written.
		boradcastDebugSettingChanged();
	}
	
	private void boradcastDebugSettingChanged() {
		try {
			// A RemoteException is dropped, and the values are already stored by then.
			getAIDLService().stopPlayback();
		} catch (RemoteException e) {
		}
	}
}
