/*
 * Shows an action screen with two buttons: one opens the QR-code scanning screen and the other
 * opens the recommended-download screen. When the base activity reports that the view and the AIDL
 * service are ready, the screen asks the service for the logged-in user. It closes itself if no
 * user comes back, including when the remote call throws. Messages delivered to it are ignored.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * Add a new nemo.
 */
public class MultiPlusActivity extends BaseMobileActivity {

    private ArrayList<NemoCircle> managedNemoCircles = new ArrayList<NemoCircle>();

    private ArrayList<NemoCircle> joinedPrivacyNemoCircles = new ArrayList<NemoCircle>();

    private long countAllSeenNemoCircles;
    /**
     * Set in onViewAndServiceReady. It stays null when the service returns no user or the call
     * throws, and in that case the activity finishes.
     */
    private UserProfile loginUser;


    /**
     * The layout must be set before the findViewById calls, because those look up views inside it.
     * The toolbar from that layout then serves as the support action bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_plus);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The add_nemo button starts ScanQrCodeActivity. No extras are passed and no result is
        // expected.
        findViewById(R.id.add_nemo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MultiPlusActivity.this, ScanQrCodeActivity.class);
                startActivity(intent);
            }
        });

        // The add_public_nemo button starts RecommendDownloadActivity, likewise with no extras.
        findViewById(R.id.add_public_nemo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MultiPlusActivity.this, RecommendDownloadActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * A RemoteException is only printed, so loginUser is left null and the null check below closes
     * the screen. A failed call and a missing user end the same way.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        try {
            loginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (loginUser == null) {
            finish();
        }
    }

    /**
     * The body is empty, so every message routed to this activity has no effect here.
     */
    @Override
    protected void onMessage(Message message) {
    }

    private void buildData() {
        List<NemoCircle> allSeenNemoCircles = new ArrayList<NemoCircle>();

        try {
            allSeenNemoCircles = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
        }

        if (allSeenNemoCircles != null && !allSeenNemoCircles.isEmpty()) {
            countAllSeenNemoCircles = allSeenNemoCircles.size();
            managedNemoCircles.clear();
            joinedPrivacyNemoCircles.clear();
            for (NemoCircle st : allSeenNemoCircles) {
                boolean self = st.getManager().getId() == loginUser.getId();
                if (self) {
                    managedNemoCircles.add(st);
                } else {

                    for (UserNemoCircle unc : st.getUsers()) {
                        if (unc.getUser().getId() == loginUser.getId() && unc.getPrivacy()) {
                            joinedPrivacyNemoCircles.add(st);
                        }
                    }
                }
            }
        }
    }

    private void goAddFriendActivity(NemoCircle nemoCircle) {
        Intent intent = new Intent(MultiPlusActivity.this, WarppedAddFriendFromPlusActivity.class);
        intent.putExtra("m_nemoDevice", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", nemoCircle.getId());
        startActivity(intent);
    }


    private void goNemoConnectNemoFromPlusActivity(NemoCircle nemoCircle) {
        Intent intent = new Intent(MultiPlusActivity.this, NemoConnectNemoFromPlusActivity.class);
        intent.putExtra("m_requester_id", nemoCircle.getNemo().getId());
        intent.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
        intent.putExtra("m_circle_id", nemoCircle.getId());
        intent.putExtra("m_code_type", "nemoid");
        intent.putExtra("m_nemo_device", (Parcelable) nemoCircle.getNemo());

        startActivity(intent);
    }
}
