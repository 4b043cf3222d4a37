/*
 * Shows the current user's favorite users and devices in the add-more picker, built by
 * buildFavorites from the given devices and circles. The built entries go into one items list that
 * both the adapter and the click handler read. A tap flips an entry's checked flag and reports it
 * to the selection listener as an AddMoreDataModel. onModelSelected and onModelUnselected sync
 * checked flags from host-side changes by matching the id before "@" in the model's remote url.
 * Layout infos and items may arrive before onCreateView and are applied to the adapter when it is
 * created.
 */
package com.valvirex.dragoon.activity.call.addmore;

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

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.call.CallControllerListener;
import com.valvirex.dragoon.activity.call.addmore.model.AddMoreItem;
import com.valvirex.dragoon.fragment.FragmentCallback;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements KeyTabListener,FragmentCallback {
	
	private ListView listView;
	public ImageLoader manager;
	private View rootView;
	AddMoreHost.SelectionChangeListener listener;
	FavoriteAdapter adapter;
	private boolean attached = false;
	private CallControllerListener callback;
	/**
	 * The same list instance is kept throughout: buildFavorites clears and refills it rather than
	 * replacing it, so the adapter created from it and the click handler stay on the shown
	 * contents.
	 */
	private ArrayList<AddMoreItem> items = new ArrayList<AddMoreItem>();
	private List<SDKLayoutInfo> layoutInfos = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		manager = ImageLoader.getInstance();
		rootView = inflater.inflate(R.layout.call_addmore_recent_fragment, null);
		adapter = new FavoriteAdapter(getActivity(), items);
		if(layoutInfos != null){
			adapter.setLayoutInfos(layoutInfos);
		}
		listView = ((ListView) rootView.findViewById(R.id.call_records));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks at positions past the end of items are ignored.
				if(position >= items.size()) return;
				AddMoreItem item = items.get(position);
				item.setChecked(!item.isChecked());
				adapter.notifyDataSetChanged();
				
				if(item.isChecked()){
					if(listener != null){
						listener.modelSelected(toDataModel(item));
					}
				}else{
					if(listener != null){
						listener.modelUnselected(toDataModel(item));
					}
				}
			}
		});
		return rootView;
	}
	
	public void setCallback(CallControllerListener callback){
		this.callback = callback;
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
	
	public void setLayoutInfos(List<SDKLayoutInfo> infos){
		this.layoutInfos = infos;
		if(adapter != null){
			adapter.setLayoutInfos(infos);
		}
	}
	
	/**
	 * For each device with a user device, every circle whose nemo id equals that device's id is
	 * expanded. As the circle's manager, the current user gets the circle nemo, every other circle
	 * user and every circle device. As a member with privacy set, the manager is added first and
	 * then the same entries. Otherwise only the circle nemo is added. Devices without a user
	 * device add nothing. Example: a managed circle with users {current, 7} and device 9 gives
	 * [nemo, user 7, device 9].
	 */
	public void buildFavorites(List<WrappedDevice> devices,List<NemoCircle> favorites,long currentUserId){
		List<AddMoreItem> items = new ArrayList<AddMoreItem>();
		AddMoreItem item = null;
		for(WrappedDevice device : devices){
			for(NemoCircle circle : favorites){
				if(device.getUserDevice() != null){
					if(device.getUserDevice().getId() == circle.getNemo().getId()){
						if(circle.getManager().getId() == currentUserId){// as a manager
							item = new AddMoreItem(circle.getNemo());
							// Entries already in the list are skipped, so a user or device reached
							// through several circles appears once, at its first position.
							if(!containsItem(items, item)){
								items.add(item);
							}
							for(UserNemoCircle userCircle : circle.getUsers()){
								if(userCircle.getUser().getId() != currentUserId){
									item = new AddMoreItem(userCircle.getUser());
									if(!containsItem(items, item)){
										items.add(item);
									}
								}
							}
							for(DeviceNemoCircle nemo : circle.getNemos()){
								item = new AddMoreItem(nemo.getDevice());
								if(!containsItem(items, item)){
									items.add(item);
								}
							}
						}else{ //as a member
							if(isUserPrivate(circle,currentUserId)){//private mode
								item = new AddMoreItem(circle.getManager());
								if(!containsItem(items, item)){
									items.add(item);
								}
								item = new AddMoreItem(circle.getNemo());
								if(!containsItem(items, item)){
									items.add(item);
								}
								for(UserNemoCircle userCircle : circle.getUsers()){
									if(userCircle.getUser().getId() != currentUserId){
										item = new AddMoreItem(userCircle.getUser());
										if(!containsItem(items, item)){
											items.add(item);
										}
									}
								}
								for(DeviceNemoCircle nemo : circle.getNemos()){
									item = new AddMoreItem(nemo.getDevice());
									if(!containsItem(items, item)){
										items.add(item);
									}
								}
							}else{//not private mode
								item = new AddMoreItem(circle.getNemo());
								if(!containsItem(items, item)){
									items.add(item);
								}
							}
						}
					}
				}
			}
		}
		// Copies into the field rather than assigning it, so the list instance first handed to the
		// adapter stays current.
		this.items.clear();
		this.items.addAll(items);
		if(adapter != null){
			adapter.setItems(this.items);
		}
	}
	
	/**
	 * Returns the privacy flag of the first circle entry for userId whose privacy is non-null. It
	 * is false when there is no such entry or all are null.
	 */
	private boolean isUserPrivate(NemoCircle circle,long userId){
		boolean b = false;
		for(UserNemoCircle c : circle.getUsers()){
			if(c.getUser() != null && c.getUser().getId() == userId){
				if(c.getPrivacy() != null){
					b = c.getPrivacy();
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * Items match when they have the same type and the same user id (users) or device id
	 * (devices). Items of neither kind never match. The whole list is scanned even after a match,
	 * with the same result.
	 */
	public boolean containsItem(List<AddMoreItem> items,AddMoreItem item){
		boolean b = false;
		for(AddMoreItem it : items){
			if(it.getType() == item.getType()){
				if(it.isUser()){
					if(it.getUser().getId() == item.getUser().getId()){
						b = true;
					}
				}else if(it.isDevice()){
					if(it.getDevice().getId() == item.getDevice().getId()){
						b = true;
					}
				}
			}
		}
		return b;
	}
	
	/**
	 * Users become device type 1 with a SOFT uri from the user id; devices become type 0 with a
	 * HARD uri from the device id. No dial number is set here.
	 */
	private AddMoreDataModel toDataModel(AddMoreItem item){
		if(item == null) return null;
		AddMoreDataModel am = new AddMoreDataModel();
		am.setSelected(true);
		
		if(item.isUser()){
			am.setDeviceType(1);
			am.setRemoteUrl(RemoteUri.generateUri(String.valueOf(item.getUser().getId()), DeviceType.SOFT));
			am.setDeviceId(item.getUser().getId());
			am.setDisplayName(item.getUser().getDisplayName());
			am.setPictureUrl(item.getUser().getPictureUrl());
		}else if(item.isDevice()){
			am.setDeviceType(0);
			am.setRemoteUrl(RemoteUri.generateUri(String.valueOf(item.getDevice().getId()), DeviceType.HARD));
			am.setDeviceId(item.getDevice().getId());
			am.setDisplayName(item.getDevice().getDisplayName());
			am.setPictureUrl(item.getDevice().getPictureUrl());
		}
		return am;
	}

	public void setSelectionListener(AddMoreHost.SelectionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The id is the remote url text before the first "@", so the url must contain one: "123@x"
	 * with type 1 unchecks user 123 (compared as a long). With type 0 the text is compared with
	 * the device id as a string, and type 2 changes nothing. The adapter must already exist.
	 */
	@Override
	public void onModelUnselected(AddMoreDataModel model) {
		AddMoreItem item = null;
		for(int i = 0 ;i < items.size();i++){
			item = items.get(i);
			if(model.getDeviceType() == 1
				&& item.isUser()){
				if(item.getUser().getId() == Long.parseLong(model.getRemoteUrl().substring(0, model.getRemoteUrl().indexOf("@")))){
					item.setChecked(false);
				}
			}else if(model.getDeviceType() == 0
					&& item.isDevice()){
				if(String.valueOf(item.getDevice().getId()).equals(model.getRemoteUrl().substring(0,model.getRemoteUrl().indexOf("@")))){
					item.setChecked(false);
				}
			}else if(model.getDeviceType() == 2
					&& item.isDevice()){
				
			}
		}
		adapter.setItems(items);
	}

	/**
	 * Same matching as onModelUnselected, but sets matching items checked.
	 */
	@Override
	public void onModelSelected(AddMoreDataModel model) {
		AddMoreItem item = null;
		for(int i = 0 ;i < items.size();i++){
			item = items.get(i);
			if(model.getDeviceType() == 1
				&& item.isUser()){
				if(item.getUser().getId() == Long.parseLong(model.getRemoteUrl().substring(0, model.getRemoteUrl().indexOf("@")))){
					item.setChecked(true);
				}
			}else if(model.getDeviceType() == 0
					&& item.isDevice()){
				if(String.valueOf(item.getDevice().getId()).equals(model.getRemoteUrl().substring(0,model.getRemoteUrl().indexOf("@")))){
					item.setChecked(true);
				}
			}else if(model.getDeviceType() == 2
					&& item.isDevice()){
				
			}
		}
		adapter.setItems(items);
		
	}

}
