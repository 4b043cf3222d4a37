/*
 * Shows the user's own devices and contacts that are not yet in a given nemo circle, as candidates
 * for it. Circle id, requester device id and the nemo device come from the launching intent. Once
 * the service is bound, and again on message 4120, fillAdapter queries the circle over AIDL,
 * collects its current members and lists the devices and contacts not among them. Choosing an
 * entry opens OperationDetailActivity for it and closes this screen, while the two header rows
 * start the add-friend and add-by-nemo-id screens with the circle and device extras. updateChecked
 * toggles an entry's remove mode and recomputes enableSave before the options menu is rebuilt.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.AddFriendActivity;
import com.valvirex.android.activity.business.actions.AddNemoByNemoIdActivity;
import com.valvirex.android.adapter.NemoCircleSelectAdapter;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class NemoCircleSelectMemberActivity extends BaseMobileActivity {


    public static final String KEY_NEMO_CIRCLE_ID = "key_data_nemocricle_id";

    public static final String KEY_DATA_LIST = "key_data_list";

    private long nemoCircleId;

    private long deviceId;

    private RelativeLayout addMoreFriends;

    private RelativeLayout addNewNemos;

    private ListView listView;

    private NemoCircleSelectAdapter adapter;

    /**
     * Current circle members (users, nemos, the manager and the circle's own nemo), rebuilt on
     * each fillAdapter call and used to filter candidates.
     */
    private ArrayList<NemoCircleCollModel> selectedModelColls;

    private boolean enableSave = false;

    private NemoCircle nemoCircle = new NemoCircle();

    /**
     * Candidates shown in the list; the same list object is given to the adapter in onCreate and
     * refilled in place.
     */
    private ArrayList<NemoCircleCollModel> modelColls;

    private UserDevice nemoDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemo_circle_select_memb);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        addMoreFriends = (RelativeLayout) findViewById(R.id.add_more_friends_layout);
        addNewNemos = (RelativeLayout) findViewById(R.id.add_new_nemos_layout);
        listView = (ListView) findViewById(R.id.select_mem_list);

        if (selectedModelColls == null) {
            selectedModelColls = new ArrayList<>();
        }

        // Missing extras give 0 for both ids and null for the device.
        deviceId = this.getIntent().getLongExtra("m_requester_id", 0l);
        nemoCircleId = this.getIntent().getLongExtra("m_circle_id", 0l);
        // The device is read as Serializable but passed on below cast to Parcelable, so it must be
        // both; otherwise the cast throws ClassCastException when a header row is clicked.
        nemoDevice =(UserDevice) this.getIntent().getSerializableExtra("m_nemo_device");
        modelColls = new ArrayList<>();

        adapter = new NemoCircleSelectAdapter(this, modelColls, new Callback());
        listView.setAdapter(adapter);

        addMoreFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NemoCircleSelectMemberActivity.this,AddFriendActivity.class);
                intent.putExtra("m_nemoDevice",(Parcelable) nemoDevice);
                // The circle id is read again from the intent; it equals nemoCircleId, but goes
                // out under the key m_circleId rather than m_circle_id.
                intent.putExtra("m_circleId",getIntent().getLongExtra("m_circle_id", 0l));
                startActivity(intent);
            }
        });

        addNewNemos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NemoCircleSelectMemberActivity.this, AddNemoByNemoIdActivity.class);

                // Sends the requester id, the DEVICEID request type, the circle id, the code type
                // "nemoid" and the device.
                intent.putExtra("m_requester_id", deviceId);

                intent.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());

                intent.putExtra("m_circle_id", getIntent().getLongExtra("m_circle_id", 0l));

                intent.putExtra("m_code_type", "nemoid");

                intent.putExtra("m_nemo_device",(Parcelable) nemoDevice);

                startActivity(intent);
            }
        });

    }

    private void gotoOperationActivity(UserProfile user, UserDevice nemo) {

        // Opens the operation screen for the chosen entry together with this circle and the
        // requesting device, then finishes so back navigation skips this list.
        Intent intent = new Intent(NemoCircleSelectMemberActivity.this, OperationDetailActivity.class);

        intent.putExtra("m_user", (Parcelable) user);

        intent.putExtra("m_nemo", (Parcelable) nemo);

        intent.putExtra("m_requestNemo",(Parcelable) nemoDevice);

        intent.putExtra("m_requestType", 1);

        intent.putExtra("m_circleId", nemoCircleId);

        startActivity(intent);
        finish();
    }

    /**
     * 设置按钮是否可见
     */
    public void checkSaveButton() {
        // Save is enabled when at least one candidate is in remove mode; invalidateOptionsMenu
        // then has the menu rebuilt with the new value.
        enableSave = false;
        for(NemoCircleCollModel data : modelColls){
            if(data.isActionRemoveMode()){
                enableSave = true;
                break;
            }
        }
        this.invalidateOptionsMenu();
    }

    /**
     * 填充List，selected数据
     */
    public void fillAdapter() {
        // On RemoteException, the list is left as it is.
        try {
            // Needs the bound service, so the first call comes from onViewAndServiceReady.
            nemoCircle = getAIDLService().queryNemoCircleById(nemoCircleId);
        } catch (RemoteException e) {
            return;
        }

        selectedModelColls.clear();
        try {
            // If the circle or its lists are null, the exception is caught and finish() is
            // requested; finish only schedules closing, so the candidate list below is still
            // rebuilt with whatever members were collected.
            for (UserNemoCircle userNemoCircle : nemoCircle.getUsers()) {
                selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, userNemoCircle.getUser(), userNemoCircle.getPrivacy()));
            }
            for (DeviceNemoCircle deviceNemoCircle : nemoCircle.getNemos()) {
                selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, deviceNemoCircle.getDevice(), deviceNemoCircle.getPrivacy()));
            }
            // The manager and the circle's own nemo are appended with privacy true, so they are
            // excluded from the candidates as well.
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true));
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(), true));

        } catch (Exception ex) {
            this.finish();
        }

        //Fill the list
        modelColls.clear();
        // Candidates are the user's devices first, then friends, each starting with remove mode
        // off. selectedModelColls is rebuilt on each call.
        try{
            // Example: my devices with ids 3 and 5, where 5 is a circle nemo, yield one NEMO
            // candidate for 3; contacts are then filtered the same way.
            List<UserDevice> devices = getAIDLService().getMyDevices();
            if(devices != null){
                for(UserDevice device : devices){
                    boolean selected = false;
                    for(NemoCircleCollModel selectedModel : selectedModelColls){
                        // Matching compares data ids of entries of the same kind.
                        if(selectedModel.getUserDevice() != null && selectedModel.getDataId() == device.getId()){
                            selected = true;
                            break;
                        }
                    }
                    if(!selected){
                        modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, device, false));
                    }
                }
            }
            List<UserProfile> users = getAIDLService().getContacts();
            if(users != null){
                for(UserProfile user : users){
                    boolean selected = false;
                    for(NemoCircleCollModel selectedModel : selectedModelColls){
                        if(selectedModel.getUserProfile() != null && selectedModel.getDataId() == user.getId()){
                            selected = true;
                            break;
                        }
                    }
                    if(!selected){
                        modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, user, false));
                    }
                }
            }
        }catch (RemoteException e){
        }
        // Runs even after a RemoteException in the lookups above, so the adapter may get a partial
        // list, e.g. devices without contacts.
        adapter.setItems(modelColls);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Loading that needs the service waits for this callback.
        fillAdapter();
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 4120:
                // Message 4120 triggers a full reload of members and candidates.
                fillAdapter();
                break;
        }
    }

    public void updateChecked(NemoCircleCollModel model) {
        for (NemoCircleCollModel data : modelColls) {
            // Only the first candidate with the same data id is toggled; each call flips its
            // remove mode, so two calls restore it.
            if (data.getDataId() == model.getDataId()) {
                data.setActionRemoveMode(!data.isActionRemoveMode());
                break;
            }
        }
        // Save state and list are refreshed after every toggle, even when no id matched.
        checkSaveButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Bridges the adapter's selection callback to gotoOperationActivity with the entry's profile
     * and device.
     */
    private class Callback implements NemoCircleSelectAdapter.SelectCallback {
        @Override
        public void onCallback(NemoCircleCollModel data) {
            gotoOperationActivity(data.getUserProfile(), data.getUserDevice());
        }
    }

}
