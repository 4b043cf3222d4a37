/*
 * Shows the user's devices in a list and opens a detail screen for the tapped one. onCreate binds
 * the adapter to an empty list. onViewAndServiceReady then loads devices through getWrappedDevices
 * and hands them to the adapter, toasting when there are none. The click listener looks the tapped
 * row up through the adapter and passes it on to DeviceDetailActivity.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.UserDeviceAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.DeviceDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseMobileActivity {
	
	/**
	 * Tap lookups go through this adapter, so they see whatever list was last passed to
	 * updateData.
	 */
	UserDeviceAdapter adapter;
	private ListView deviceListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		
		List<UserDevice> list = new ArrayList<UserDevice>();
		adapter = new UserDeviceAdapter(this, list);
		deviceListView = (ListView) findViewById(R.id.device_list);
		deviceListView.setOnItemClickListener(itemClickListener);
		deviceListView.setAdapter(adapter);
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl service) {
		// With no service the list simply stays empty; on a RemoteException it stays empty and the user is told.
		if(service != null) {
			try {
				List<UserDevice> devices = service.getWrappedDevices();
				
				// An empty result still goes to updateData, so the list shows no rows alongside
				// the toast.
				if(devices.size() == 0) {
					ToastUtils.showToast(R.string.prompt_have_no_nemo);
				}
				
				adapter.updateData(devices);
				
			} catch (RemoteException e) {
				Toast.makeText(this, "Failed to load devices", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Built when the instance is constructed, so it already exists when onCreate attaches it to
	 * the list view.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			if(position >= 0) {
				UserDevice device = (UserDevice) adapter.getItem(position);
				if(device != null) {
					Intent intent = new Intent(DeviceListActivity.this, DeviceDetailActivity.class);
					// Stored as a Parcelable under the key "m_device".
					intent.putExtra("m_device",(Parcelable) device);
					startActivity(intent);
				}
			}
		}
	};
}
