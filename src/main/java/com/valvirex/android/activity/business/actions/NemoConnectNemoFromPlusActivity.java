/*
 * Lists the user's own devices that are not yet in a given circle and lets the user pick one to
 * open an operation screen for it, or switch to connecting by number or by scan. The circle id,
 * code type and requesting device come from the launching intent. Once the view and service are
 * ready, fillAdapter loads the circle and the device list from the AIDL service, and it runs again
 * whenever message 4120 arrives. The connect-by-number button passes the loaded circle on, while
 * the scan button opens the scanning screen with no extras.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.adapter.NemoCircleSelectAdapter;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemoConnectNemoFromPlusActivity extends BaseMobileActivity {

    /**
     * Circle to filter against; 0 when the intent has no m_circle_id.
     */
    private long mCircleId;
    private String mCodeType;
    /**
     * Device supplied by the caller, forwarded as m_requestNemo when a row is chosen.
     */
    private UserDevice mUserDevice;
    private ListView listView;
    /**
     * Backing list handed to the adapter. fillAdapter clears and refills it, so it holds only the
     * user's devices missing from the circle.
     */
    private ArrayList<NemoCircleCollModel> modelColls;
    /**
     * Entries already in the circle, including the circle's own nemo. Rebuilt on each fillAdapter
     * call and used only for the exclusion check.
     */
    private ArrayList<NemoCircleCollModel> selectedModelColls;
    private NemoCircle nemoCircle;
    private NemoCircleSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemo_connect_nemo_from_plus);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.select_nemo_member_list);
        modelColls = new ArrayList<>();
        adapter = new NemoCircleSelectAdapter(this, modelColls,
                model -> gotoOperationActivity(model.getUserProfile(), model.getUserDevice()));
        listView.setAdapter(adapter);

        // 圈子ID
        mCircleId = getIntent().getLongExtra("m_circle_id", 0l);
        // 二维码/条形码 类型
        mCodeType = getIntent().getStringExtra("m_code_type");
        // NEMO对象
        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");

        // nemoCircle is assigned only in fillAdapter, so this handler does nothing until the
        // service-ready callback has filled it.
        findViewById(R.id.nemo_connent_nemo_by_nemo_number).setOnClickListener(view -> {
            if (nemoCircle != null) {
                goNemoConnectNemoByNumberFromPlusActivity(nemoCircle);
            }
        });
        findViewById(R.id.nemo_connent_nemo_by_scan).setOnClickListener(view -> {
            Intent it = new Intent(NemoConnectNemoFromPlusActivity.this, NemoConnectNemoByScanActivity.class);
            startActivity(it);
        });
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        fillAdapter();
    }

    private void goNemoConnectNemoByNumberFromPlusActivity(NemoCircle nemoCircle) {
        Intent it = new Intent(NemoConnectNemoFromPlusActivity.this,
                NemoConnectNemoByNumberFromPlusActivity.class);
        // The requester is the circle's own nemo, identified by device id with the DEVICEID type
        // and code type "nemoid"; the same device is also passed as m_nemo_device.
        it.putExtra("m_requester_id", nemoCircle.getNemo().getId());
        it.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
        it.putExtra("m_circle_id", nemoCircle.getId());
        it.putExtra("m_code_type", "nemoid");
        it.putExtra("m_nemo_device", (Parcelable) nemoCircle.getNemo());
        startActivity(it);
    }

    /**
     * Sends the chosen profile and device together with the requesting device from the intent,
     * request type 1 and the circle id.
     */
    private void gotoOperationActivity(UserProfile userProfile, UserDevice userDevice) {
        Intent it = new Intent(NemoConnectNemoFromPlusActivity.this, OperationDetailActivity.class);
        it.putExtra("m_user", (Parcelable) userProfile);
        it.putExtra("m_nemo", (Parcelable) userDevice);
        it.putExtra("m_requestNemo", (Parcelable) mUserDevice);
        it.putExtra("m_requestType", 1);
        it.putExtra("m_circleId", mCircleId);
        startActivity(it);
    }

    /**
     * If loading the circle throws, it returns before touching the list, so the earlier contents
     * stay on screen.
     */
    public void fillAdapter() {
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            return;
        }

		/*
         * 分别查询已关联 和 未关联的 NEMO icon
		 */
        selectedModelColls = new ArrayList<NemoCircleCollModel>();
        for (DeviceNemoCircle deviceNemoCircle : nemoCircle.getNemos()) {
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, deviceNemoCircle.getDevice(),
                    deviceNemoCircle.getPrivacy()));
        }
        // The circle's own nemo is added as selected too, so it is never offered as a candidate.
        selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(), true));

        modelColls.clear();

        try {
            List<UserDevice> userDevices = getAIDLService().getMyDevices();
            if (userDevices != null) {
                boolean isSelect;
				/*
				 * 查询未关联用户和NEMO
				 */
                for (UserDevice userDevice : userDevices) {
                    isSelect = false;
                    for (NemoCircleCollModel selectedModelColl : selectedModelColls) {
                        // A device is left out when any selected entry's getDataId equals its id.
                        // For example, if those entries give 5, 7 and 9, user devices 5, 8 and 9
                        // leave only 8 in the list.
                        if (selectedModelColl.getDataId() == userDevice.getId()) {
                            isSelect = true;
                            break;
                        }
                    }
                    if (!isSelect) {
                        modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, userDevice, false));
                    }
                }
            }

        } catch (RemoteException e) {
        }


        // An empty result hides the list, including one left by a failed device query, since
        // modelColls was already cleared. Otherwise the adapter receives the refilled list.
        if (modelColls.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(modelColls);
        }
    }

    @Override
    protected void onMessage(Message message) {
        // 4120 triggers a full reload of circle and devices.
        if (message.what == 4120) {
            fillAdapter();
        }
    }
}
