/*
 * Shows the devices returned by the service's getMyDevices and opens DeviceDetailActivity for a
 * tapped device. The adapter starts with an empty list in onCreate and receives the real list in
 * onViewAndServiceReady.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.DeviceDetailActivity;
import com.valvirex.android.adapter.UserDeviceAdapter;
import com.valvirex.android.rest.model.UserDevice;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseMobileActivity {
	
	private ListView deviceListView;
	private UserDeviceAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		ArrayList<UserDevice> mDevices = new ArrayList<UserDevice>();
		adapter = new UserDeviceAdapter(this, mDevices);
		deviceListView = (ListView) findViewById(R.id.device_list);
		deviceListView.setOnItemClickListener(itemClickListener);
		deviceListView.setAdapter(adapter);
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl remoteService) {
		// With no service the list stays empty; when the call fails it stays empty and a toast is shown.
		if(remoteService != null) {
			try {
				List<UserDevice> mDevices = remoteService.getMyDevices();
				// An empty result shows a prompt but is still handed to the adapter, so the list
				// shows empty.
				if(mDevices.size() == 0) {
					ToastUtil.show(this, R.string.prompt_have_no_nemo);
				}
				adapter.setDevices(mDevices);
			} catch (RemoteException e) {
				ToastUtil.show(this, R.string.error_op);
			}
		}
	}
	
	/**
	 * Negative positions and null items are ignored; otherwise the tapped device is passed as a
	 * Parcelable under m_device.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if (position >= 0) {
				UserDevice device = (UserDevice) adapter.getItem(position);
				if(device != null) {
					Intent intent = new Intent(DeviceListActivity.this, DeviceDetailActivity.class);
					intent.putExtra("m_device", (Parcelable) device);
					startActivity(intent);
				}
			}
			
		}
	};
}
