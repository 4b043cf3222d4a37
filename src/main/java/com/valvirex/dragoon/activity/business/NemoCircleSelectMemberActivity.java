/*
 * Lists the account's devices and contacts that are not yet in a given NEMO circle, so that the
 * user can pick one to invite. After the service is ready, fillAdapter queries the circle and
 * collects the ids already in it: its users, nemos, manager and own nemo. It then keeps only the
 * wrapped devices and contacts whose ids are not among them. Tapping a candidate opens
 * OperationDetailActivity with request type 1 and closes this screen. Two header rows open the
 * add-friend and add-nemo-by-id screens, and message 4120 triggers a reload.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.SelectMemberAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.actions.AddFriendActivity;
import com.valvirex.dragoon.activity.business.actions.AddNemoByNemoIdActivity;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemoCircleSelectMemberActivity extends BaseMobileActivity {

    public static final String KEY_DATA_LIST = "key_data_list";
    public static final String KEY_NEMO_CIRCLE_ID = "key_data_nemocricle_id";

    /**
     * Id of the requesting circle nemo, passed on to the add-nemo screen.
     */
    long deviceId;
    UserDevice nemoDevice;
    /**
     * Existing circle members, used only as the exclusion list when candidates are built.
     */
    private ArrayList<NemoCircleCollModel> selectedModelColls;

    private ListView listView;
    private SelectMemberAdapter adapter;
    private ArrayList<NemoCircleCollModel> modelColls;

    private long nemoCircleId;
    private RelativeLayout addMoreFriends;
    private RelativeLayout addNewNemos;

    /**
     * Set by checkSaveButton whenever at least one candidate is marked.
     */
    private boolean enableSave = false;
    /**
     * Starts as an empty NemoCircle, so a failed first query leaves an object with no data rather
     * than null.
     */
    private NemoCircle nemoCircle = new NemoCircle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_circle_select_memb);

        addMoreFriends = (RelativeLayout) findViewById(R.id.add_more_friends_layout);
        addNewNemos = (RelativeLayout) findViewById(R.id.add_new_nemos_layout);

        listView = (ListView) findViewById(R.id.select_mem_list);

        if (selectedModelColls == null) {
            selectedModelColls = new ArrayList<>();
        }

        deviceId = getIntent().getLongExtra("m_requester_id", 0);
        nemoCircleId = getIntent().getLongExtra("m_circle_id", 0);
        nemoDevice = (UserDevice) getIntent().getSerializableExtra("m_nemo_device");

        // 初始列表数据
        modelColls = new ArrayList<>();

        adapter = new SelectMemberAdapter(NemoCircleSelectMemberActivity.this, modelColls,new SelectMemberAdapter.SelectMemberListener() {
            @Override public void onCallback(NemoCircleCollModel nemoCircleCollModel) {
                // A tap hands both the profile and the device of the entry onward; one of them is
                // set, depending on the entry's type.
                gotoOperationActivity(nemoCircleCollModel.getUserProfile(),nemoCircleCollModel.getUserDevice());
            }
        });

        listView.setAdapter(adapter);

        addMoreFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NemoCircleSelectMemberActivity.this, AddFriendActivity.class);
                intent.putExtra("m_nemoDevice", (Parcelable) nemoDevice);
                intent.putExtra("m_circleId",getIntent().getLongExtra("m_circle_id", 0));
                startActivity(intent);
            }
        });

        addNewNemos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAddNemo = new Intent(NemoCircleSelectMemberActivity.this,
                        AddNemoByNemoIdActivity.class);
                intentAddNemo.putExtra("m_requester_id", deviceId);
                intentAddNemo.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
                // The circle id is read again from the launching intent; it matches nemoCircleId.
                intentAddNemo.putExtra("m_circle_id", getIntent().getLongExtra("m_circle_id", 0));
                intentAddNemo.putExtra("m_code_type", "nemoid");
                intentAddNemo.putExtra("m_nemo_device", (Parcelable) nemoDevice);
                startActivity(intentAddNemo);
            }
        });
    }

    final void gotoOperationActivity(UserProfile profile,UserDevice device) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) profile);
        intent.putExtra("m_nemo", (Parcelable) device);
        intent.putExtra("m_requestNemo", (Parcelable) nemoDevice);
        intent.putExtra("m_requestType", 1);
        intent.putExtra("m_circleId", nemoCircleId);
        startActivity(intent);
        // Closing here means that returning from the operation screen skips this picker.
        finish();
    }

    /**
     * Marks or unmarks the first candidate whose data id matches, using the actionRemoveMode flag
     * as the selection mark, then refreshes the save state and the list.
     */
    public void updateChecked(NemoCircleCollModel selected) {
        for (NemoCircleCollModel cm : modelColls) {
            if (cm.getDataId() == selected.getDataId()) {
                cm.setActionRemoveMode(!cm.isActionRemoveMode());
                break;
            }
        }
        checkSaveButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks every candidate; saving is enabled if any one of them is marked.
     * invalidateOptionsMenu asks for the menu to be rebuilt from the new state.
     */
    public void checkSaveButton() {
        enableSave = false;
        for (NemoCircleCollModel cm : modelColls) {
            if (cm.isActionRemoveMode()) {
                enableSave = true;
                break;
            }
        }
        invalidateOptionsMenu();
    }

    public void fillAdapter() {
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(nemoCircleId);
        } catch (RemoteException e) {
        }

        // Cleared before each fill so that a reload does not keep members left over from an
        // earlier query.
        selectedModelColls.clear();
        try {
            // 将小圈子中已有的成员加进去
            for (UserNemoCircle up : nemoCircle.getUsers()) {
                selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(), up.getPrivacy()));
            }

            // 加入他人的nemo
            for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
            }
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true));
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(), true));

        } catch (Exception e) {
            finish();
        }

        modelColls.clear();
        //将userDevices 和 friends 都组合进去
        try {
            List<UserDevice> userDevices = getAIDLService().getWrappedDevices();
            if (userDevices != null) {
                for (UserDevice userDevice :
                        userDevices) {

                    // Matches on data id alone, whatever the type; a device is hidden if any
                    // existing member shares its id.
                    boolean isExitd = false;
                    for (NemoCircleCollModel cm : selectedModelColls) {
                        if (cm.getDataId() == userDevice.getId()) {
                            isExitd = true;
                            break;
                        }
                    }
                    if (!isExitd) {
                        modelColls.add(
                                new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, userDevice, false));
                    }
                }
            }

            List<UserProfile> userProfiles = getAIDLService().getContacts();
            if (userProfiles != null) {
                for (UserProfile userProfile :
                        userProfiles) {

                    // Contacts are filtered in the same way, by id against every existing member.
                    boolean isExitd = false;
                    for (NemoCircleCollModel cm : selectedModelColls) {
                        if (cm.getDataId() == userProfile.getId()) {
                            isExitd = true;
                            break;
                        }
                    }
                    if (!isExitd) {
                        modelColls.add(
                                new NemoCircleCollModel(NemoCircleCollModel.Type.USER, userProfile, false));
                    }
                }
            }
        } catch (RemoteException e) {
            ToastUtils.showToast(R.string.error_op);
        }

        adapter.setData(modelColls);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        fillAdapter();
    }

    @Override
    protected void onMessage(Message paramMessage) {
        // Only 4120 is handled, by rebuilding the candidate list; other messages are ignored here.
        switch (paramMessage.what){
            case 4120:{
                fillAdapter();
                break;
            }
        }
    }
}
