/*
 * Lets the user pick one of three observer modes, marks the chosen row with a check image and
 * stores the choice in LocalConfigPreference. Each row's click handler hides all three marks,
 * shows its own and writes its mode constant. Once the view and service are ready, the logged-in
 * user's id is set on the preference before the stored mode is read back, so the mark that shows
 * reflects that user's setting.
 */
package com.valvirex.android.activity.business;

import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.UserProfile;

import api.IServiceAidl;

public class AutoObserverSettingActivity extends BaseMobileActivity {
    private static final String TAG = AutoObserverSettingActivity.class.getSimpleName();
    /** 自动 */
    public static final int OBSERVER_AUTO = 0;
    /** 在同一网络内 */
    public static final int OBSERVER_IN_WIFI = 1;
    /** 手动 */
    public static final int OBSERVER_MANUAL = 2;

    /**
     * Check marks for the three rows; the click handlers leave exactly one of them visible.
     */
    private ImageView mObserver_auto_ImageView;
    private ImageView mObserver_in_wifi_ImageView;
    private ImageView mObserver_manual_ImageView;
    private LocalConfigPreference localConfigPreference;

    /**
     * Clears every mark so that the single setVisibility call that follows leaves only one shown.
     */
    private void setInvisiableAllCheck() {
        mObserver_auto_ImageView.setVisibility(View.INVISIBLE);
        mObserver_in_wifi_ImageView.setVisibility(View.INVISIBLE);
        mObserver_manual_ImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the mark for a mode constant without hiding the others; a stored value outside 0 to 2
     * matches no case and shows nothing.
     */
    private void setVisiableCheck(int observer) {
        switch (observer) {
            case OBSERVER_AUTO:
                mObserver_auto_ImageView.setVisibility(View.VISIBLE);
                break;
            case OBSERVER_IN_WIFI:
                mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
                break;
            case OBSERVER_MANUAL:
                mObserver_manual_ImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updatePreference(int observerWay) {
        localConfigPreference.setObserverMode(observerWay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_auto_observer);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mObserver_auto_ImageView = (ImageView) findViewById(R.id.observer_auto_check);
        mObserver_in_wifi_ImageView = (ImageView) findViewById(R.id.observer_in_wifi_check);
        mObserver_manual_ImageView = (ImageView) findViewById(R.id.observer_manual_check);

        // 自动
        findViewById(R.id.observer_auto).setOnClickListener(v -> {
            setInvisiableAllCheck();
            mObserver_auto_ImageView.setVisibility(View.VISIBLE);
            updatePreference(OBSERVER_AUTO);
        });
        // 在同一网络内
        findViewById(R.id.observer_in_wifi).setOnClickListener(v -> {
            setInvisiableAllCheck();
            mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
            updatePreference(OBSERVER_IN_WIFI);
        });
        // 手动
        findViewById(R.id.observer_manual).setOnClickListener(v -> {
            setInvisiableAllCheck();
            mObserver_manual_ImageView.setVisibility(View.VISIBLE);
            updatePreference(OBSERVER_MANUAL);
        });
        // The listeners above use this field, but clicks are only dispatched after onCreate
        // returns, so creating it last still works.
        localConfigPreference = new LocalConfigPreference(this);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl serviceAidl) {
        // If the remote call throws, user stays null, the user id is not updated, and the stored
        // mode is still shown.
        UserProfile user = null;
        try {
            user = serviceAidl.getLoginUser();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        if (null != user) {
            localConfigPreference.setUserId(user.getId());
        }
        setVisiableCheck(localConfigPreference.getObserverMode());
    }
}
