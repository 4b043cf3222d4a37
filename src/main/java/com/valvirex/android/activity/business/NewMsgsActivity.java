/*
 * Shows the merged list of user messages and lets the user open or act on them. Once the view and
 * service are ready, loadNotifications pulls avatars, messages and the login user over the AIDL
 * service, drops scheduled meetings and hands the rest to the adapter. The messages are then
 * marked read and the app's status-bar notifications are cancelled. Item clicks send meetings to a
 * web page and friend or nemo requests to detail screens. onMessage reloads the list or reports
 * the result of agreeing to a friend request.
 */
package com.valvirex.android.activity.business;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.UnitedMessageAdapter;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;
import api.IServiceAidl;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMsgsActivity extends BaseMobileActivity{

    private ListView sortListView;
    private View emptyMessageView;
    private UnitedMessageAdapter adapter;

    /**
     * Avatar URLs keyed by requester or device id, replaced as a whole by each load; the click
     * handler looks up nemo request avatars here.
     */
    private Map<Long, String> nemoId2AvatarsMap = new HashMap<>();
    private UserProfile loginUser = null;
    /**
     * The last loaded and filtered messages; the click handler scans this field for a matching
     * nemo request when a friend request is opened.
     */
    private List<UnitedMessage> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msgs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The adapter starts from this empty local list, not from the field, so rows appear only
        // after loadNotifications calls updateData.
        List<UnitedMessage> list = new ArrayList<>();
        adapter = new UnitedMessageAdapter(NewMsgsActivity.this, list, 0L);

        sortListView = (ListView) findViewById(R.id.new_msgs_list);
        emptyMessageView = findViewById(R.id.empty_message_view);

        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            if(position >= 0){
                // The row comes from the adapter's own data, which updateData set from the
                // filtered list.
                UnitedMessage unitedMessage =(UnitedMessage)adapter.getItem(position);
                // A meeting row opens its meeting page in WebPageActivity, with the URL built from
                // the meeting id.
                if(unitedMessage.getScheduledMeeting() != null) {
                    ScheduledMeeting scheduledMeeting = unitedMessage.getScheduledMeeting();
                    Intent intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", ConferenceUrlManager.getInstance().getMeetingUrl(scheduledMeeting.getId()));
                    startActivity(intent);
                }else if(unitedMessage.getNotification() != null){
                    Notification notification = unitedMessage.getNotification();
                    UserProfile user = null;
                    try {
                        // The requester's contact is fetched first for both request types; a null
                        // result makes the go* helpers do nothing, and a RemoteException skips
                        // both branches.
                        user = getAIDLService().getContactById(notification.getRequesterUserId());
                        if(notification.getType().equalsIgnoreCase("FRIEND_REQ")) {
                            // If the same requester also has a nemo request in the loaded list,
                            // the contact gets state 1 before the contact screen opens; with no
                            // match the state stays as the service returned it.
                            for(UnitedMessage message: this.list){
                                if(message.getNotification() != null) {
                                    Notification itemNotification = message.getNotification();
                                    if (itemNotification.getType().equalsIgnoreCase("NEMO_REQ")
                                            ) {
                                        // Both ids are primitive longs, compared by value.
                                        if(user != null && itemNotification.getRequesterUserId() == user.getId()){
                                            user.setState(1);
                                        }
                                    }
                                }
                            }
                            goContactDetail(user,notification);
                        }
                        // This check runs separately from the friend branch, but a type cannot
                        // equal both strings, so at most one screen opens per click.
                        if(notification.getType().equalsIgnoreCase("NEMO_REQ")) {
                            String avatar = nemoId2AvatarsMap.get(notification.getRequesterId());
                            // When the request has a nemo request type and the login user is the
                            // requester, the requestee device's avatar is used, otherwise the
                            // requester's. E.g. requester user 7 with login user 7 picks the entry
                            // for the requestee device id; with login user 9 it picks the entry
                            // for the requester id.
                            goNotificationDetail(user,notification,(
                                    !TextUtils.isEmpty(notification.getNemoRequestType()) && notification.getRequesterUserId() == loginUser.getId()
                            )?nemoId2AvatarsMap.get(notification.getRequesteeNemoDeviceId()):avatar);
                        }
                    } catch (RemoteException e) {
                        L.e("NEMO_UI", "aidl error", e);
                    }
                }
            }
        });

        sortListView.setAdapter(adapter);
    }
    /**
     * Opens the nemo request detail only when the contact lookup found a user; the extras use the
     * keys NotificationDetailActivity declares.
     */
    private void goNotificationDetail(UserProfile user ,Notification notification,String nemoAvatar){
        if(user!=null){
            Intent intent = new Intent(NewMsgsActivity.this, NotificationDetailActivity.class);
            intent.putExtra(NotificationDetailActivity.M_USER,(Parcelable) user);
            intent.putExtra(NotificationDetailActivity.M_NOTIFICATION,(Parcelable) notification);
            intent.putExtra(NotificationDetailActivity.M_NEMO_AVATAR,nemoAvatar);
            startActivity(intent);
        }
    }

    /**
     * Has the same null guard, but this screen takes its extras under the literal keys m_contact
     * and m_notification.
     */
    private void goContactDetail(UserProfile user ,Notification notification){
        if(user!=null){
            Intent intent = new Intent(NewMsgsActivity.this, NemoNotificationDetailActivity.class);
            intent.putExtra("m_contact",(Parcelable) user);
            intent.putExtra("m_notification",(Parcelable) notification);
            startActivity(intent);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // The messages are fetched before the service marks them read.
        loadNotifications();
        setNotificationToRead();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every status-bar notification this app has posted, not only message
        // ones.
        notificationManager.cancelAll();
    }

    private void setNotificationToRead() {
        //set to the read state
        try {
            getAIDLService().updateUnitedMsgs2HasRead();
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
        }
    }

    /**
     * Each AIDL call replaces its field as it returns; a RemoteException partway returns before
     * the adapter update, so the screen keeps its old rows.
     */
    private void loadNotifications() {
        try {
            nemoId2AvatarsMap = getAIDLService().getExtras();
            list = getAIDLService().getAllUnitedMsgs();
            L.e("load notification, size: "+list.size());
            loginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("NEMO_UI", "aidl error", e);
            return;
        }
        //filter scheduled meeting notifications
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getScheduledMeeting() != null) {
                list.remove(i);
            }
        }
        // The adapter gets the filtered list, the login user's id and the avatar map together; the
        // empty view shows only when nothing remains.
        adapter.updateData(list,loginUser.getId(),nemoId2AvatarsMap);
        emptyMessageView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving through the home arrow marks the messages read once more before closing.
        if (item.getItemId() == android.R.id.home) {
            setNotificationToRead();
            finish();
            return true;
        } else {
            // Any other item asks the service to clear notifications, and only a failure is
            // reported, by a toast; true is returned either way.
            try {
                getAIDLService().clearNotifications();
            } catch (RemoteException e) {
                L.e("NEMO_UI", "aidl error", e);
                ToastUtil.show(this, R.string.error_op);
            }
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // A LayoutInflater takes only one factory and throws if a second is set, hence the guard.
        // The factory turns the text of action menu item views white; returning null for other
        // views, or when creation fails, falls back to normal inflation.
        if (getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    if (name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
                        try {
                            View view = LayoutInflater.from(context).createView(name, null, attrs);
                            if (view instanceof TextView) {
                                ((TextView) (view)).setTextColor(getResources().getColor(R.color.valvirex_white));
                            }
                            return view;
                        } catch (InflateException e) {
                            e.printStackTrace();

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        }

        inflater.inflate(R.menu.clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMessage(Message msg) {
        // Codes 4004 and 5010 both just reload the list, 4066 carries the result of agreeing to a
        // friend request, and other codes are ignored.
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

    private void handleAgreeFriendResponse(Message msg) {
        // HTTP 200 reloads the list. HTTP 400 expects a RestMessage in msg.obj and maps its error
        // code to a toast, with unknown codes getting the generic error. Any other status shows a
        // fixed failure text.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            loadNotifications();
        } else if (msg.arg1 == HttpURLConnection.HTTP_BAD_REQUEST) {
            RestMessage restMessage = (RestMessage) msg.obj;
            int errorCode = restMessage.getErrorCode();
            switch (errorCode) {
                case 7003:
                    ToastUtil.show(this, getString(R.string.error_7003));
                    break;

                case 3061:
                    ToastUtil.show(this, "Invalid user id.", Toast.LENGTH_SHORT);
                    break;

                case 2062:
                    ToastUtil.show(this, "No valid friend request.", Toast.LENGTH_SHORT);
                    break;

                default:
                    ToastUtil.show(this, R.string.error_op);
                    break;
            }
        } else {
            ToastUtil.show(this, "Agree error.", Toast.LENGTH_SHORT);
        }
    }

}
