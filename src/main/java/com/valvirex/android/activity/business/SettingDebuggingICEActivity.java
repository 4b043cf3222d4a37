/*
 * Edits ICE settings: the on/off flag, a STUN server, and three numeric values, all read from
 * CallPolicy into the form. The switch only changes a local flag and shows or hides the field
 * group. The Save menu item parses the numbers, writes every field to CallPolicy, and asks the
 * service to stop playback. It then finishes with result 1 when ICE is on and 0 when it is off.
 */
package com.valvirex.android.activity.business;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;
import call.policy.CallPolicy;

public class SettingDebuggingICEActivity extends BaseMobileActivity {
    /**
     * Follows the switch, but reaches CallPolicy only through saveChanges, so leaving without Save
     * drops the change.
     */
    private boolean enableIce;
    private EditText iceStunServerET;
    private EditText iceRtoET;
    private EditText iceRcET;
    private EditText iceRmET;
    private View iceSettingContainerView;
    /**
     * Asks the bound service to stop playback so the new ICE values take effect; a RemoteException
     * is ignored.
     */
    private void boradcastDebugSettingChanged() {
        try {
            IServiceAidl service = getAIDLService();
            service.stopPlayback();
        } catch (RemoteException e) {
            // ignore
        }
    }

    private void saveChanges() {
        // All three fields are parsed before anything is written. Empty or non-numeric text, such
        // as "", throws NumberFormatException here and leaves the stored policy untouched.
        Integer iceRto = Integer.valueOf(iceRtoET.getText().toString());
        Integer iceRc = Integer.valueOf(iceRcET.getText().toString());
        Integer iceRm = Integer.valueOf(iceRmET.getText().toString());
        CallPolicy policy = new CallPolicy(this);
        policy.setICEEnabled(enableIce);
        policy.setIceStunServer(iceStunServerET.getText().toString());
        policy.setIceRto(iceRto);
        policy.setIceRc(iceRc);
        policy.setIceRm(iceRm);
        boradcastDebugSettingChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugging_ice);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CallPolicy policy = new CallPolicy(this);
        iceStunServerET = (EditText) findViewById(R.id.ice_stun_server);
        iceStunServerET.setText(policy.getIceStunServer());
        iceRtoET = (EditText) findViewById(R.id.ice_rto);
        iceRtoET.setText(String.valueOf(policy.getIceRto()));
        iceRcET = (EditText) findViewById(R.id.ice_rc);
        iceRcET.setText(String.valueOf(policy.getIceRc()));
        iceRmET = (EditText) findViewById(R.id.ice_rm);
        iceRmET.setText(String.valueOf(policy.getIceRm()));
        iceSettingContainerView = findViewById(R.id.ice_setting_container);
        Switch enableICE = (Switch) findViewById(R.id.enable_ice);
        enableIce = policy.isICEEnabled();
        // INVISIBLE hides the fields but keeps their space in the layout.
        iceSettingContainerView.setVisibility(enableIce ? View.VISIBLE:View.INVISIBLE);
        enableICE.setChecked(enableIce);
        enableICE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableIce = isChecked;
                iceSettingContainerView.setVisibility(enableIce ? View.VISIBLE:View.INVISIBLE);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 3 is the value onOptionsItemSelected checks to run a save.
        menu.add(Menu.NONE, 3, Menu.NONE,R.string.save).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == (3)){
            try {
                saveChanges();
            } catch (NumberFormatException e) {
                return true;
            }
            // The caller gets 1 for ICE on and 0 for off.
            setResult(enableIce? 1 :0);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
