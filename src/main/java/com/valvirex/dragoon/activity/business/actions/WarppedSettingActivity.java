/*
 * Settings screen with a data-saving switch, a label for the current observer mode, and rows that
 * open two further setting screens. onCreate wires the views and creates the preference store, and
 * onResume refreshes the observer label from it. The switch gets its saved state and its listener
 * only in onViewAndServiceReady, after the base class has a service. Toggling the switch saves the
 * flag locally and passes it to the service only while the service reports a mobile network.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.valvirex.android.preference.LocalConfigPreference;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.AutoObserverSettingActivity;
import com.valvirex.dragoon.activity.business.SetServerActivity;
import com.valvirex.shared.call.NetworkState;
import api.IServiceAidl;

public class WarppedSettingActivity extends BaseMobileActivity {

    /**
     * Stays unchecked and has no listener until onViewAndServiceReady sets its state from
     * preferences and attaches the change handler.
     */
    private SlipButton mSaveNetModeSlip;


    /**
     * Created in onCreate; every other method reads through it, so none of them may run before
     * onCreate.
     */
    LocalConfigPreference localConfigPreference;

    private TextView mObserverModeText;

    public static final int RESULT_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warpped_setting);
        mSaveNetModeSlip = (SlipButton) findViewById(R.id.save_net_mode_switch);
        mObserverModeText = (TextView) findViewById(R.id.auto_observer_text);
        findViewById(R.id.auto_observer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WarppedSettingActivity.this, AutoObserverSettingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.set_server_container).setOnClickListener(view-> startActivity(new Intent(this, SetServerActivity.class)));
        localConfigPreference = new LocalConfigPreference(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the label picks up a mode that was stored while another
        // screen was in front.
        setObserverMode(localConfigPreference.getObserverMode());
    }

    /**
     * Maps the stored mode to a label: 0 selects observer_auto, 1 observer_in_wifi and 2
     * observer_manual; any other value leaves the text as it was.
     */
    private void setObserverMode(int mode) {
        switch (mode) {
            case 1:
                mObserverModeText.setText(R.string.observer_in_wifi);
                break;
            case 2:
                mObserverModeText.setText(R.string.observer_manual);
                break;
            case 0:
                mObserverModeText.setText(R.string.observer_auto);
                break;
        }
    }


	@Override
	protected void onViewAndServiceReady(IServiceAidl service) {
        // If the remote call fails, profile stays null and the stored user id is left unchanged.
        UserProfile profile = null;
        try {
            profile = service.getProfile();
        } catch (RemoteException e) {

        }
        if (profile != null)
            localConfigPreference.setUserId(profile.getId());
		mSaveNetModeSlip.setChecked(localConfigPreference.isSaveNetMode()); // 省流量模式是否开启
		mSaveNetModeSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				// Comparing with the saved flag means a change that already matches preferences
				// writes nothing and sends nothing to the service.
				if (checkState != localConfigPreference.isSaveNetMode()) {
					updateLocalConfig(checkState, true);
				}
			}
		});
        setObserverMode(localConfigPreference.getObserverMode());
	}

    /**
     * The flag is saved before the network check, so the local preference changes even when the
     * network is not mobile or the remote call fails.
     */
    final void updateLocalConfig(boolean checkState, boolean updateServer) {
        localConfigPreference.setSaveNetMode(checkState);
        if (isMobileNetType()) {  // 只控制蜂窝数据网络
            try {
                // Reached only after isMobileNetType has found the service present and the network
                // type MOBILE.
                getAIDLService().sendSaveNetModeProvision(checkState);
            } catch (RemoteException e) {
                L.e("aidl error");
            }
        }
    }

    /**
     * Returns false when there is no service, when getNetworkState throws or returns null, or when
     * the type is anything but MOBILE; on Wi-Fi, for example, it returns false.
     */
    private boolean isMobileNetType() {
        NetworkState networkState = null;
        if (getAIDLService() != null) {
            try {
                networkState = getAIDLService().getNetworkState();
            } catch (RemoteException e) {
            }
            if (networkState != null && networkState.getType() == NetworkState.NetworkType.MOBILE) {
                return true;
            }
        }
        return false;
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
