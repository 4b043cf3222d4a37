/*
 * Shows the enterprise contact list in the add-more picker, with a letter side bar that jumps the
 * list to the first contact whose wrapped-name first letter matches the touched letter. Tapping a
 * row flips that contact's checked flag and reports it, converted into an AddMoreDataModel, to the
 * selection listener as selected or unselected. Contacts and layout infos may be set before or
 * after the view exists: the setters store them and push them to the adapter only once
 * onCreateView has built it. onModelSelected and onModelUnselected work the other way, checking or
 * unchecking contacts by matching dial numbers when the host changes the selection.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.app.Activity;
import android.os.Bundle;
import android.utils.StringDefaults;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.widget.SideBar;
import com.valvirex.android.widget.SideBar.OnTouchingLetterChangedListener;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.db.po.EnterpriseContactType;
import com.valvirex.dragoon.fragment.FragmentCallback;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactFragment extends BaseFragment implements KeyTabListener,FragmentCallback{
	
	ListView listView;
	public ImageLoader manager;
	private SideBar sideBar;
	private TextView dialogText;
	private View rootView;
	private boolean attached = false;
	/**
	 * This list is what the side bar scan, the letter building and
	 * onModelSelected/onModelUnselected walk; setContacts replaces the reference, and onCreateView
	 * passes it to the adapter.
	 */
	private List<EnterpriseContact> contacts = new ArrayList<EnterpriseContact>();
	private List<SDKLayoutInfo> layoutInfos = new ArrayList<SDKLayoutInfo>();
	AddMoreHost.SelectionChangeListener listener;
	EnterpriseContactAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		manager = ImageLoader.getInstance();
		rootView = inflater.inflate(R.layout.fragment_call_addmore_enterprise_contact, null);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		listView = (ListView) rootView.findViewById(R.id.sortlist);
		listView.setDividerHeight(0);
		sideBar.setTipView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Scans from the top and stops at the first contact with the touched letter; if
				// none matches, the list position is left as it was.
				int position;
				for(position  = 0; position <contacts.size(); position ++){
					if(contacts.get(position).getWrappedNameCodeFirstLetter().equals(s)){
						listView.setSelection(position);
						break;
					}
				}
				
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				// The toggled contact comes from the adapter; the else branch runs when it is now
				// unchecked, and re-tests the listener because it is also reached when the
				// listener is null.
				EnterpriseContact u = (EnterpriseContact) adapter.getItem(position);
				u.setChecked(!u.isChecked());
				adapter.notifyDataSetChanged();
				if(u.isChecked() && listener != null){
					listener.modelSelected(toDataModel(u));
				}else if(listener != null){
					listener.modelUnselected(toDataModel(u));
				}
			}
		});

		// The adapter is created here, so setContacts and setLayoutInfos calls made before this
		// point only stored their values, which are applied now.
		adapter = new EnterpriseContactAdapter(getActivity(), contacts);
		listView.setAdapter(adapter);
		adapter.setLayoutInfos(layoutInfos);
		// Side bar letters are the distinct first letters in list order: contacts with letters A,
		// A, B, A give [A, B].
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < contacts.size(); i++) {
			if(!letters.contains(contacts.get(i).getWrappedNameCodeFirstLetter())){
				letters.add(contacts.get(i).getWrappedNameCodeFirstLetter());
			}
		}
		sideBar.setLetters(letters.toArray(new String[letters.size()]));
		return rootView;
	}
	
	/**
	 * Kept so a later onCreateView can apply it; pushed to the adapter at once if the view already
	 * exists.
	 */
	public void setLayoutInfos(List<SDKLayoutInfo> infos){
		this.layoutInfos = infos;
		if(adapter != null){
			adapter.setLayoutInfos(infos);
		}
	}
	
	/**
	 * The model always has selected set to true, whichever listener call it is passed to. A
	 * contact of neither type gives a model with only that flag set.
	 */
	private AddMoreDataModel toDataModel(EnterpriseContact contact){
		if(contact == null) return null;
		AddMoreDataModel am = new AddMoreDataModel();
		am.setSelected(true);
		
		if(contact.getType() == EnterpriseContactType.CONTACT_USER){
			// User contacts get device type 1 and a SOFT remote uri built from the user id.
			am.setDeviceType(1);
			am.setRemoteUrl(RemoteUri.generateUri(String.valueOf(contact.getUser().getuId()), DeviceType.SOFT));
			am.setDailNumber(contact.getUser().getPhone());
			am.setDeviceId(contact.getUser().getuId());
			am.setDisplayName(contact.getWrappedName());
			am.setPictureUrl(contact.getUser().getPic());
		}else if(contact.getType() == EnterpriseContactType.CONTACT_NEMO){
			am.setRemoteUrl(contact.getNemo().getCallUri());
			// Device type is 2 for H323, 3 for Bruce, 4 for TVBox and 0 for anything else; the
			// device id falls back to -1 when the system id does not parse as a long.
			if(DeviceType.isH323(contact.getNemo().getType())){
				am.setDeviceType(2);
			}else if(DeviceType.isBruce(contact.getNemo().getType())){
				am.setDeviceType(3);
			}else if(DeviceType.isTVBox(contact.getNemo().getType())){
				am.setDeviceType(4);
			}else{
				am.setDeviceType(0);
			}
			am.setDailNumber(contact.getNemo().getNumber());
			am.setDeviceId(StringDefaults.parseLong(contact.getNemo().getSystemId(), -1L));
			am.setDisplayName(contact.getWrappedName());
			am.setPictureUrl(contact.getNemo().getAvatar());
		}
		return am;
	}
	
	@Override
	public void onTabSelected(int position) {
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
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

	/**
	 * Before onCreateView this only stores the list, and onCreateView later builds the side bar
	 * letters from it; afterwards the adapter and side bar are refreshed here.
	 */
	public void setContacts(ArrayList<EnterpriseContact> contacts) {
		this.contacts = contacts;
		if(adapter != null){
			adapter.setContacts(contacts);
			adapter.refresh();
			List<String> letters = new ArrayList<String>();
			for(int i = 0 ;i <contacts.size(); i++){
				if(!letters.contains(contacts.get(i).getWrappedNameCodeFirstLetter())){
					letters.add(contacts.get(i).getWrappedNameCodeFirstLetter());
				}
			}
			sideBar.setLetters(letters.toArray(new String[letters.size()]));
		}
	}
	
	
	public void setSelectionListener(AddMoreHost.SelectionChangeListener listener){
		this.listener = listener;
	}

	/**
	 * User contacts match only when the model has device type 1 and the same phone number; other
	 * contacts match on number whatever the device type. Every match is unchecked, not only the
	 * first. The adapter is used without a null check, so this needs onCreateView to have run.
	 */
	@Override
	public void onModelUnselected(AddMoreDataModel model) {
		List<EnterpriseContact> cs = contacts;
		EnterpriseContact c = null;
		for(int i = 0; i <cs.size();i++){
			c = cs.get(i);
			if(c.isEnterpriseContactUser()){
				if(model.getDeviceType() == 1
						&& c.getUser().getPhone().equals(model.getDailNumber())){
					c.setChecked(false);
				}
			}else if(c.isEnterpriseContactNemo()){
				if(c.getNemo().getNumber().equals(model.getDailNumber())){
					c.setChecked(false);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Mirrors onModelUnselected with the same matching rules, but marks each matching contact as
	 * checked.
	 */
	@Override
	public void onModelSelected(AddMoreDataModel model) {
		List<EnterpriseContact> cs = contacts;
		EnterpriseContact c = null;
		for(int i = 0; i <cs.size();i++){
			c = cs.get(i);
			if(c.isEnterpriseContactUser()){
				if(model.getDeviceType() == 1
						&& c.getUser().getPhone().equals(model.getDailNumber())){
					c.setChecked(true);
				}
			}else if(c.isEnterpriseContactNemo()){
				if(c.getNemo().getNumber().equals(model.getDailNumber())){
					c.setChecked(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	
	}

}
