/*
 * Lists the user's own devices that are not yet in a given device circle so one can be picked to
 * connect, and offers buttons to connect by number or by scanning. The circle id, code type and
 * requesting device come from the launching intent. Once the view and service are ready,
 * fillAdapter loads the circle and the device list and fills the adapter. Tapping a listed device
 * opens the operation screen with both devices and the circle id, and a 4120 message rebuilds the
 * list.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoCircleCollAdapter2;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.OperationDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemoConnectNemoFromPlusActivity extends BaseMobileActivity {

	private ListView listView;

	/**
	 * Devices already in the circle plus the circle's own device; used only to filter modelColls.
	 */
	private ArrayList<NemoCircleCollModel> selectedModelColls;
	/**
	 * Candidate devices shown in the list; the adapter is created with this same list and
	 * fillAdapter refills it in place.
	 */
	private ArrayList<NemoCircleCollModel> modelColls;

	private NemoCircleCollAdapter2 adapter;

	NemoCircle nemoCircle;
	private long mCircleId;
	private String mCodeType;
	private UserDevice mUserDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nemo_connect_nemo_from_plus);
		listView = (ListView) findViewById(R.id.select_nemo_member_list);
		modelColls = new ArrayList<>();
		adapter = new NemoCircleCollAdapter2(this, modelColls, new NemoCircleCollAdapter2.OnItemCallback() {
			@Override
			public void onCallback(NemoCircleCollModel modelColl) {
				gotoOperationActivity(modelColl.getUserProfile(), modelColl.getUserDevice());
			}
		});
		listView.setAdapter(adapter);
		// Defaults to 0 when the launcher sends no circle id.
		mCircleId = getIntent().getLongExtra("m_circle_id",0);
		mCodeType = getIntent().getStringExtra("m_code_type");
		mUserDevice = getIntent().getParcelableExtra("m_nemo_device");
		findViewById(R.id.nemo_connent_nemo_by_nemo_number).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// nemoCircle is assigned in fillAdapter, which first runs from
						// onViewAndServiceReady; until then the tap does nothing.
						if (nemoCircle != null) {
							goNemoConnectNemoByNumberFromPlusActivity(nemoCircle);
						}
					}
				});

		findViewById(R.id.nemo_connent_nemo_by_scan).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						Intent intent = new Intent(
								NemoConnectNemoFromPlusActivity.this,
								NemoConnectNemoByScanActivity.class);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl aidlService) {
		fillAdapter();
	}

	/**
	 * Passes the circle's own device as requester, with the DEVICEID request type and code type
	 * nemoid.
	 */
	final void goNemoConnectNemoByNumberFromPlusActivity(NemoCircle nemoCircle) {
		Intent intent = new Intent(this,
				NemoConnectNemoByNumberFromPlusActivity.class);
		intent.putExtra("m_requester_id",
				nemoCircle.getNemo().getId());
		intent.putExtra("m_request_type",
				Notification.NemoRequestType.DEVICEID.getType());
		intent.putExtra("m_circle_id",
				nemoCircle.getId());
		intent.putExtra("m_code_type",
				"nemoid");
		intent.putExtra("m_nemo_device",
				(Parcelable) nemoCircle.getNemo());
		startActivity(intent);
	}

	final void gotoOperationActivity(UserProfile userProfile,
			UserDevice nemodevice) {
		Intent intent = new Intent(this, OperationDetailActivity.class);
		intent.putExtra("m_user", (Parcelable) userProfile);
		intent.putExtra("m_nemo", (Parcelable) nemodevice);
		intent.putExtra("m_requestNemo", (Parcelable) mUserDevice);
		// Sends the picked user and device, the requesting device from the launching intent,
		// request type 1 and the circle id.
		intent.putExtra("m_requestType", 1);
		intent.putExtra("m_circleId", mCircleId);
		startActivity(intent);
	}

	/**
	 * If the circle query throws, the method returns before touching the list, so the previous
	 * contents stay. Example: a circle holding devices 5 and 7 whose own device is 9, with my
	 * devices 5, 8 and 9, leaves only 8 in the list.
	 */
	public void fillAdapter() {
		try {
			nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
		} catch (RemoteException e) {
			return;
		}
		selectedModelColls = new ArrayList<>();
		for (DeviceNemoCircle tmpCircle : nemoCircle.getNemos()) {
			selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO,
					tmpCircle.getDevice(), tmpCircle.getPrivacy()));
		}
		NemoCircleCollModel self = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO,
				nemoCircle.getNemo(), true);
		selectedModelColls.add(self);

		modelColls.clear();

		// A device is skipped when any circle entry's getDataId equals its id. If getMyDevices
		// throws or returns null, the list stays empty after the clear above and the view is
		// hidden.
		try {
			List<UserDevice> devices = getAIDLService().getMyDevices();
			if (devices != null) {
				for (UserDevice device : devices) {
					boolean added = false;
					for (NemoCircleCollModel modelColl : selectedModelColls) {
						if (modelColl.getDataId() == device.getId()) {
							added = true;
							break;
						}
					}
					if (!added) {
						modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO,
								device, false));
					}
				}
			}
		} catch (RemoteException e) {
		}

		// An empty list hides the view without calling updateData on the adapter.
		if (modelColls.isEmpty()) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			adapter.updateData(modelColls);
		}
	}

	@Override
	protected void onMessage(Message msg) {
		// Only 4120 is handled; it reloads the circle and the devices.
		switch (msg.what) {
		case 4120:
			fillAdapter();
			break;
		}
	}

}
