/*
 * Lists recent call records in the add-more picker; a tap flips a record's check status and
 * reports it to the listener as an AddMoreDataModel. setRecords keeps the caller's list, reversed,
 * and hands it with the friends device map to the adapter once one exists. onModelSelected and
 * onModelUnselected set the check status of records whose dial number equals the model's.
 */
package com.valvirex.dragoon.activity.call.addmore;

import api.IServiceAidl;
import android.app.Activity;
import android.os.Bundle;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.fragment.FragmentCallback;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.shared.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RecentFragment extends BaseFragment implements KeyTabListener,FragmentCallback {

	private ListView listView;
	public ImageLoader manager;
	private View rootView;
	AddMoreHost.SelectionChangeListener listener;
	RecentAdapter adapter;
	private boolean attached = false;
	private ArrayList<CallRecord> records = new ArrayList<CallRecord>();
	private List<SDKLayoutInfo> layoutInfos = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		manager = ImageLoader.getInstance();
		rootView = inflater.inflate(R.layout.call_addmore_recent_fragment, null);
		adapter = new RecentAdapter(getActivity(), records);
		if(layoutInfos != null){
			adapter.setLayoutInfos(layoutInfos);
		}
		listView = ((ListView) rootView.findViewById(R.id.call_records));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener choice reads the tapped record's status after toggleRecord has
				// flipped the first record whose dial number matches it.
				CallRecord record = (CallRecord) adapter.getItem(position);
				
				toggleRecord(record);
				
				if(record.isCheckstatus() && listener != null){
					listener.modelSelected(toDataModel(record));
				}else if(listener != null)
					listener.modelUnselected(toDataModel(record));
			}
		});
		return rootView;
	}
	public void setListener(AddMoreHost.SelectionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * to fill the adapter
	 */
	public void setRecords(ArrayList<CallRecord> records, Map<String, String> friendsDeviceMap) {
		// The caller's list itself is stored and reversed in place, so the caller sees the new
		// order too; null is stored as is. Before onCreateView the friends device map is not kept,
		// only the records.
		this.records = records;
		if(records != null)
			Collections.reverse(this.records);
		if (adapter != null) {
			adapter.setRecords(records, friendsDeviceMap);
		}
	}
	
	public void setLayoutInfos(List<SDKLayoutInfo> infos){
		this.layoutInfos = infos;
		if(adapter != null){
			adapter.setLayoutInfos(infos);
		}
	}

	@Override
	public void onServiceReady(IServiceAidl aidlService) {
		super.onServiceReady(aidlService);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.attached = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.attached = false;
	}

	@Override
	public void onTabSelected(int position) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}
	
	/**
	 * Only the first record whose dial number is == to the given one is changed, set to the
	 * opposite of the given record's status.
	 */
	private void toggleRecord(CallRecord record){
		for(CallRecord cr : records){
			if(cr.getDailNumber() == record.getDailNumber()){
				cr.setCheckstatus(!record.isCheckstatus());
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Call type maps to device type: 2 gives 1 and 1 gives 0 (both with the device id), 5 gives 2,
	 * 6 gives 3, 7 gives 4. Other call types leave device type unset. Selected is always true.
	 */
	private AddMoreDataModel toDataModel(CallRecord record){
		if(record == null) return null;
		AddMoreDataModel am = new AddMoreDataModel();
		am.setRemoteUrl(record.getRemoteUrl());
		am.setDisplayName(record.getDisplayName());
		am.setPictureUrl(record.getUserPictureUrl());
		am.setSelected(true);
		am.setDailNumber(record.getDailNumber());
		if(record.getCallType() == 2){
			am.setDeviceType(1);
			am.setDeviceId(record.getDeviceId());
		}else if(record.getCallType() == 1){
			am.setDeviceType(0);
			am.setDeviceId(record.getDeviceId());
		}else if(record.getCallType() == 5){
			am.setDeviceType(2);
		}else if(record.getCallType() == 6){
			am.setDeviceType(3);
		}else if(record.getCallType() == 7){
			am.setDeviceType(4);
		}
		return am;
	}
	/**
	 * Unchecks every record whose dial number equals the model's; record dial numbers must be
	 * non-null, and the adapter must already exist.
	 */
	@Override
	public void onModelUnselected(AddMoreDataModel model) {
		CallRecord record = null;
		for(int i = 0;i < records.size();i++){
			record = records.get(i);
			if(record.getDailNumber().equals(model.getDailNumber())){
				record.setCheckstatus(false);
			}
		}
		adapter.updateRecords(records);
	}
	/**
	 * Same matching as onModelUnselected, but marks each match checked before updating the
	 * adapter.
	 */
	@Override
	public void onModelSelected(AddMoreDataModel model) {
		CallRecord record = null;
		for(int i = 0;i < records.size();i++){
			record = records.get(i);
			if(record.getDailNumber().equals(model.getDailNumber())){
				record.setCheckstatus(true);
			}
		}
		adapter.updateRecords(records);
		
	}
}
