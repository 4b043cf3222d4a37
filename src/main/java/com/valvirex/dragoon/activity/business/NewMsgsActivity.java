/*
 * Lists the user's new messages, each holding a scheduled meeting or a notification, and opens a
 * detail screen for the tapped one. Once the AIDL service is ready, loadNotifications fetches the
 * Nemo avatar map, the message list and the logged-in user and hands them to the adapter. The
 * messages are then marked read and the app's status bar notifications are cancelled. The click
 * handler reads the same three fields to choose between a web page for meetings, a contact detail
 * screen for FRIEND_REQ and a notification detail screen for NEMO_REQ. Service codes 4004 and
 * 5010, and a 200 agree-friend result, trigger a reload.
 */
package com.valvirex.dragoon.activity.business;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.HandUpClickListener;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.dragoon.model.UnitedMessage;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMsgsActivity extends BaseMobileActivity {
	
	private ListView sortListView;
	/**
	 * Maps a Nemo id to its avatar URL; replaced wholesale on each load and read when a NEMO_REQ
	 * detail is opened.
	 */
	Map<Long, String> nemoId2AvatarsMap = new HashMap<Long, String>();
	/**
	 * Null until the first successful load; the NEMO_REQ click path and loadNotifications read its
	 * id.
	 */
	UserProfile loginUser = null; 
	/**
	 * Last fetched messages; the click handler scans it for NEMO_REQ notifications, while the
	 * adapter receives its data through setData.
	 */
	List<UnitedMessage> list = new ArrayList<>();
	HandUpClickListener adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_msgs);
		
		ArrayList<UnitedMessage> dataList = new ArrayList<UnitedMessage>();
		// Starts empty so the list view can be bound before the service is ready; real data
		// arrives through loadNotifications.
		adapter = new HandUpClickListener(this, dataList,0);
		sortListView = (ListView) findViewById(R.id.new_msgs_list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position >= 0){
                    UnitedMessage unitedMsg = (UnitedMessage) adapter.getItem(position);
                    // A message with a scheduled meeting opens that meeting's web page; the
                    // notification is only looked at when there is no meeting.
                    if(unitedMsg.getScheduledMeeting() != null){
                        ScheduledMeeting meeting = unitedMsg.getScheduledMeeting();
                        Intent intent = new Intent(NewMsgsActivity.this, WebPageActivity.class);
                        intent.putExtra("webpageactivity.key.url", ApiUris.getScheduledMeetingUrl(meeting.getId()));
                        startActivity(intent);
                    } else if(unitedMsg.getNotification() != null){
                        Notification dbNotification = unitedMsg.getNotification();
                        try{
                            // The contact is fetched for both notification types. When it is null,
                            // neither detail screen opens.
                            UserProfile contact = getAIDLService().getContactById(dbNotification.getRequesterUserId());
                            // Before a friend request opens, any NEMO_REQ in the loaded list from
                            // the same requester sets the contact's state to 1. For example, with
                            // requester 42 and a NEMO_REQ from user 42 in the list, the contact
                            // passed on has state 1.
                            if (dbNotification.getType().equalsIgnoreCase("FRIEND_REQ")) {
                            	for (UnitedMessage msg : list) {
									if (msg.getNotification() != null) {
										Notification notification = msg.getNotification();
										if (notification.getType().equalsIgnoreCase("NEMO_REQ")) {
											if (contact != null && notification.getRequesterUserId() == contact.getId()) {
												contact.setState(1);
											}
										} 
									}
								}
                                goContactDetail(contact, dbNotification);
                            }
                            // Not an else branch, but a type cannot equal both strings, so at most
                            // one detail screen opens per tap.
                            if (dbNotification.getType().equalsIgnoreCase("NEMO_REQ")) {
                            	String nemoAvatar = nemoId2AvatarsMap.get(dbNotification.getRequesterId());
                            	// By default the avatar is looked up by requester id. When the
                            	// notification has a Nemo request type and was sent by the
                            	// logged-in user, the requestee Nemo device's avatar is used
                            	// instead.
                            	if(!TextUtils.isEmpty(dbNotification.getNemoRequestType())
                            			&& dbNotification.getRequesterUserId() == loginUser.getId()){
									nemoAvatar = nemoId2AvatarsMap.get(dbNotification.getRequesteeNemoDeviceId());
                            	}
                            	goNotificationDetail(contact, dbNotification, nemoAvatar);
							}
                        }catch (RemoteException e){
                            L.e("NEMO_UI", "aidl error", e);
                            Toast.makeText(NewMsgsActivity.this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
			}
		});
		sortListView.setAdapter(adapter);
        
	}
	/**
	 * Opens nothing when the contact is null; the avatar may be null if the map had no entry.
	 */
	final void goNotificationDetail(UserProfile contact, Notification dbNotification, String nemoAvatar){
        if(contact != null){
            Intent intent = new Intent(this, NotificationDetailActivity.class);
            intent.putExtra("m_user", (Parcelable) contact);
            intent.putExtra("m_notification", (Parcelable) dbNotification);
            intent.putExtra("m_nemo_avatar", nemoAvatar);
            startActivity(intent);
        }
    }
	final void goContactDetail(UserProfile contact, Notification notification){
	   if(contact != null){
            Intent intent = new Intent(this, NemoNotificationDetailActivity.class);
            intent.putExtra("m_contact", (Parcelable) contact);
            intent.putExtra("m_notification", (Parcelable) notification);
            startActivity(intent);
        }  
	}
	@Override
	protected void onViewAndServiceReady(IServiceAidl binder) {
		loadNotifications();
		//set notification as 'read'
		setNotificationToRead();
		//clear all the notifications on bar
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationManager.cancelAll removes every notification this app has posted, not only
		// message ones.
		notificationManager.cancelAll();
	}
	
	/**
	 * A failure is only logged; the screen keeps working with unread state unchanged.
	 */
	private void setNotificationToRead(){
		try {
			getAIDLService().setNotificationsRead();
		} catch (RemoteException e) {
			L.e("NEMO_UI", "aidl error", e);
		}
	}
	
	/**
	 * A RemoteException stops the remaining fetches and leaves the adapter as it is.
	 */
	private void loadNotifications(){
		try {
			nemoId2AvatarsMap = getAIDLService().getNemoAvatars();
			list = getAIDLService().getNewUnitedMsgs();
			loginUser =  getAIDLService().getLoginUser();
		} catch (RemoteException e) {
			L.e("NEMO_UI", "aidl error", e);
			return;
		} 
		// Reached only when all three fetches succeeded, so the adapter gets the list, user id and
		// avatar map from the same load.
		adapter.setData(list,loginUser.getId(),nemoId2AvatarsMap);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Going back up marks the messages read before closing. Item 3 is the Clear action from
		// onCreateOptionsMenu; it asks the service to clear notifications but does not reload the
		// list here. Every item returns true.
		if (item.getItemId() == android.R.id.home) {
			setNotificationToRead();
			finish();
		} else if(item.getItemId() == 3){
			try {
				getAIDLService().clearNotifications();
			} catch (RemoteException e) {
				L.e("NEMO_UI", "aidl error", e);
				Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 3 must match the check in onOptionsItemSelected.
		menu.add(Menu.NONE, 3, Menu.NONE, R.string.clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * arg1 is read as a status. 200 reloads the list, 400 expects a RestMessage in obj and maps
	 * its error code to a toast, and any other value shows a generic agree error.
	 */
	private void handleAgreeFriendResponse(Message msg) {
		if (msg.arg1 == 200) {
			loadNotifications();
		} else if (msg.arg1 == 400) {
			RestMessage error = (RestMessage) (msg.obj);
			switch (error.getErrorCode()) {
            	case 2062:
                    Toast.makeText(this, "No valid friend request.", Toast.LENGTH_SHORT).show();
                    break;
                case 3061:
                    Toast.makeText(this, "Invalid user id.", Toast.LENGTH_SHORT).show();
                    break;
                case 7003:
                    Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
                    break;
            }
		}  else{
			Toast.makeText(this, "Agree error.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMessage(Message msg) {
		// 4066 goes to the agree-friend handler, 4004 and 5010 both just reload the list, and
		// other codes are ignored.
		switch (msg.what) {
        	case 4066:
                handleAgreeFriendResponse(msg);
                break;
            case 4004:
                loadNotifications();
                break;
            case 5010:
                loadNotifications();
                break;
        }
	}
}
