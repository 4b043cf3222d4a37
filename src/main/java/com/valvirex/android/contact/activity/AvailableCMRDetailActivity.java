/*
 * Shows one CMR's name and number, lets the user call it, and keeps a follow switch in step with
 * the server. The name and number arrive as intent extras from the list, search and favourites
 * screens. Tapping the number starts a call through MakeCallManager, using two flags read from
 * MeetingPreferences for the current uid. The switch is driven by the followState and resultCode
 * LiveData of the shared ContactManager. User toggles send a follow or unfollow request and set
 * pendingFavourite, and code 4100 later uses that flag to undo the toggle.
 */
package com.valvirex.android.contact.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.databinding.ActivityCmrDetailBinding;
import com.valvirex.android.enterprise2.ContactManager;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.view.DetailItemView;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailableCMRDetailActivity extends BaseMobileActivity {

    /**
     * Keys read in onCreate; every caller in these activities puts both extras under these names.
     */
    public static final String EXTRA_CMR_NAME = "CMR_NAME";
    public static final String EXTRA_CMR_NUMBER = "CMR_NUMBER";

    private TextView cmrNameView;
    private ActivityCmrDetailBinding binding;
    /**
     * Set when the user presses the switch and cleared whenever result code 4100 arrives. Only
     * while it is set does 4100 force the switch off.
     */
    private boolean pendingFavourite = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView, because window features cannot be
        // requested once content exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        binding = ActivityCmrDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        // Any tap on the toolbar closes the screen.
        toolbar.setOnClickListener(v -> finish());

        // Either extra can be null if the caller omitted it. A null number makes the call tap do
        // nothing.
        String cmrName = getIntent().getStringExtra(EXTRA_CMR_NAME);
        String cmrNumber = getIntent().getStringExtra(EXTRA_CMR_NUMBER);

        cmrNameView = findViewById(R.id.cmr_name_tv);
        cmrNameView.setText(cmrName);

        final DetailItemView amrNumberView = findViewById(R.id.enter_cmr_div);
        amrNumberView.setContentVisible(true);
        amrNumberView.setContent(cmrNumber);

        // Preferences are stored per user, keyed by the uid from UrlManager turned into a string.
        String uid = String.valueOf(UrlManager.getUid());
        MeetingPreferences preferences = new MeetingPreferences(this, uid);
        canVideo = preferences.isEnableMuteMic();
        canAudio = preferences.isEnableCloseCamera();
        // The number and the two stored flags go to callWithSettings, with false and null as the
        // remaining arguments.
        amrNumberView.setOnItemClickListener(view -> {
            if (cmrNumber != null) {
                MakeCallManager makeCallManager = new MakeCallManager(this);
                makeCallManager.callWithSettings(cmrNumber, canVideo, canAudio, false, null);
            }
        });

        // member type 2 is a cloud meeting room
        ContactManager.getInstance().followContact(cmrNumber, 2);
        ContactManager.getInstance().followState.observe(this, isFollowed -> {
            // setChecked from code also fires the change listener, but isPressed is false then, so
            // no request is sent.
            binding.switchEnabled.setChecked(isFollowed);
        });
        ContactManager.getInstance().resultCode.observe(this,resultCode -> {
            // Code -1 flips the switch back, so a switch just turned on returns to off, and shows
            // a connection-failure toast. Code 4100 unchecks the switch and shows the
            // favourites-limit toast only if a user toggle is pending. All other codes are
            // ignored.
            switch (resultCode) {
                case -1:
                    binding.switchEnabled.setChecked(!binding.switchEnabled.isChecked());
                    ToastHelper.showShortToast(getApplicationContext(),R.string.http_connect_failure_exception);
                    break;
                case 4100:
                    if (pendingFavourite) {
                        binding.switchEnabled.setChecked(false);
                        ToastHelper.showShortToast(getApplicationContext(),R.string.limit_favourites);
                    }
                    // Cleared on every 4100, whether or not a toggle was pending.
                    pendingFavourite = false;
                    break;
            }
        });

        binding.switchEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //用代码更新了switch 需要过滤掉
                if (binding.switchEnabled.isPressed()) {
                    // Builds a body such as followType 1 and body [memberId, memberType 2] when
                    // switched on, or followType 0 when switched off, and sends it through
                    // ContactManager.
                    pendingFavourite = true;
                    Map<String, Object> member = new HashMap<>();
                    member.put("memberId", cmrNumber);
                    member.put("memberType", 2);
                    List<Map<String, Object>> bodyInfo = new ArrayList<>();
                    bodyInfo.add(member);
                    Map<String, Object> param = new HashMap<>();
                    param.put("followType", isChecked ? 1 : 0);
                    param.put("body", bodyInfo);
                    ContactManager.getInstance().updateFavouriteContact(RequestBodies.create(param));
                }
            }
        });

    }

    /**
     * Filled from MeetingPreferences in onCreate and read later by the number's click listener.
     */
    private boolean canVideo;
    private boolean canAudio;
}
