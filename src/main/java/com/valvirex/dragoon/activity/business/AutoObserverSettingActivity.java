/*
 * Settings screen where the user picks one of three observer modes, each marked by a check image.
 * A tap hides all checks, shows the tapped one and saves the mode to LocalConfigPreference
 * straight away. When the view and service are ready, the logged-in user's id is written to the
 * preference first, then the stored mode is read back and its check is shown.
 */
package com.valvirex.dragoon.activity.business;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.preference.LocalConfigPreference;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

public class AutoObserverSettingActivity extends BaseMobileActivity {
	public static final String OBSERVER_MODE = "observer_mode";

	/**
	 * These mode values are what the preference stores, and setVisiableCheck maps each one to its
	 * check image.
	 */
	public static final int OBSERVER_AUTO = 0;
	public static final int OBSERVER_IN_WIFI = 1;
	public static final int OBSERVER_MANUAL = 2;

	ImageView mObserver_auto_ImageView;
	ImageView mObserver_in_wifi_ImageView;
	ImageView mObserver_manual_ImageView;

	private LocalConfigPreference localConfigPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_auto_observer);
		mObserver_auto_ImageView = (ImageView) findViewById(R.id.observer_auto_check);
		mObserver_in_wifi_ImageView = (ImageView) findViewById(R.id.observer_in_wifi_check);
		mObserver_manual_ImageView = (ImageView) findViewById(R.id.observer_manual_check);
		findViewById(R.id.observer_auto).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Every check is hidden first so that exactly one is visible after the tap.
				setInvisiableAllCheck();
				mObserver_auto_ImageView.setVisibility(View.VISIBLE);
				// The choice is saved on the tap itself, with no confirm step.
				updatePreference(OBSERVER_AUTO);
			}
		});
		findViewById(R.id.observer_in_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setInvisiableAllCheck();
				mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
				updatePreference(OBSERVER_IN_WIFI);
			}
		});
		findViewById(R.id.observer_manual).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setInvisiableAllCheck();
				mObserver_manual_ImageView.setVisibility(View.VISIBLE);
				updatePreference(OBSERVER_MANUAL);
			}
		});
		// The preference is created last in onCreate. The click handlers use it, but they can only
		// run after onCreate returns.
		localConfigPreference = new LocalConfigPreference(this);
	}

	final void setInvisiableAllCheck() {
		mObserver_auto_ImageView.setVisibility(View.INVISIBLE);
		mObserver_in_wifi_ImageView.setVisibility(View.INVISIBLE);
		mObserver_manual_ImageView.setVisibility(View.INVISIBLE);
	}

	private void setVisiableCheck(int mode) {
		// A stored value that matches none of the three modes falls to default and changes no
		// check.
		switch (mode) {
			case OBSERVER_AUTO:
				mObserver_auto_ImageView.setVisibility(View.VISIBLE);
				break;
			case OBSERVER_IN_WIFI:
				mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
				break;
			case OBSERVER_MANUAL:
				mObserver_manual_ImageView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	final void updatePreference(int mode) {
		localConfigPreference.setObserverMode(mode);
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl aidlService) {
		UserProfile userProfile = null;
		try {
			// A RemoteException leaves userProfile null. The user id is then not written, but the
			// stored mode is still shown.
			userProfile = aidlService.getLoginUser();
		} catch (RemoteException e) {
		}
		if (userProfile != null)
			localConfigPreference.setUserId(userProfile.getId());

		setVisiableCheck(localConfigPreference.getObserverMode());
	}
}
