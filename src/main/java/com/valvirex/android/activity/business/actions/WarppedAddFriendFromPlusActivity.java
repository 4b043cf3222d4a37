/*
 * Lists the user's contacts who are not yet members of a circle, using the remote AIDL service,
 * and opens OperationDetailActivity with request type 1 when one is tapped. onCreate reads the
 * circle id from the intent. fillAdapter runs when the view and service are ready, and again on
 * message 4120. It loads the circle, collects its members plus the manager, and keeps only the
 * contacts missing from that set. The loaded circle is held in nemoCircle and read later by both
 * the add button and the row taps. If the circle cannot be loaded, the screen falls back to
 * goMainActivity.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.adapter.NemoCircleSelectAdapter;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class WarppedAddFriendFromPlusActivity extends BaseMobileActivity {

    private ListView listView;
    private NemoCircleSelectAdapter adapter;
    private NemoCircle nemoCircle;
    /**
     * Contacts outside the circle. This same list instance is handed to the adapter at
     * construction and again through setItems. fillAdapter clears and refills it in place.
     */
    private ArrayList<NemoCircleCollModel> modelColls;
    /**
     * Current members plus the manager, rebuilt on each fill and used only to decide which
     * contacts to exclude.
     */
    private ArrayList<NemoCircleCollModel> selectedModelColls;

    public static final String M_NEMO_DEVICE = "m_nemoDevice";
    /**
     * Request type passed to OperationDetailActivity
     */
    public static final String M_REQUEST_TYPE = "m_requestType";

    /**
     * 此参数表示 nemoCircle 中 Circle 的id
     */
    public static final String M_CIRCLE_ID = "m_circleId";

    /**
     * Defaults to 0 when the intent carries no circle id extra.
     */
    private long mCircleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warpped_add_friend_from_plus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = (ListView) findViewById(R.id.select_user_member_list);
        modelColls = new ArrayList<>();
        // Each row tap forwards that row's profile and device to gotoOperationActivity.
        adapter = new NemoCircleSelectAdapter(this, modelColls,
                model -> gotoOperationActivity(model.getUserProfile(), model.getUserDevice()));
        listView.setAdapter(adapter);
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);

        // nemoCircle is read at click time, not at registration. Before a fill has loaded a circle
        // it is null, and goAddFriendFromPlusActivity then returns without starting anything.
        findViewById(R.id.add_friend_from_plus).setOnClickListener(v -> goAddFriendFromPlusActivity(nemoCircle));
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        // Waits until the service is available, because fillAdapter needs it both for the circle
        // and for the contact list.
        fillAdapter();
    }

    /**
     * This method is to start AddFriendFromPlusActivity
     */
    private void goAddFriendFromPlusActivity(NemoCircle remoteCircle){
        // Ignores taps made before a circle has been loaded.
        if (remoteCircle == null) {
            return;
        }
        Intent intent = new Intent(this, AddFriendFromPlusActivity.class);
        intent.putExtra(M_CIRCLE_ID,remoteCircle.getId());
        startActivity(intent);
    }

    /**
     * This method is to start OperationDetailActivity for the given user and device.
     */
    private void gotoOperationActivity(UserProfile user, UserDevice nemo) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        // Rows are added only in fillAdapter after nemoCircle has been checked as non-null, so the
        // circle's device is taken from the loaded circle.
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        // Request type 1 and the original circle id are forwarded with the user and device.
        intent.putExtra(M_REQUEST_TYPE, 1);
        intent.putExtra(M_CIRCLE_ID, mCircleId);
        startActivity(intent);

    }


    /**
     * 填充listView
     */
    public void fillAdapter() {
        //如果服务还么有连接上
        if (getAIDLService() == null) {
            // Without a service the list is left exactly as it was.
            return;
        }
        //获得circleId，并通过该circleId得到nemoCircle
        try {
            // If the query throws RemoteException, nemoCircle keeps its previous value, which is
            // null on the first call.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {

        }
        //如果依然拿不到nemoCircle,则回到主页面
        if (nemoCircle == null) {
            goMainActivity();
            return;
        }

        selectedModelColls = new ArrayList<>();
        for (UserNemoCircle user : nemoCircle.getUsers()) {
            // Each member's privacy flag is copied into its model. Only getDataId is used later,
            // for matching.
            selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, user.getUser(), user.getPrivacy()));
        }
        //　并将mannager加入到这个集合里面
        selectedModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true, false));
        //　这个集合里面存放那些不在nemoCircle中的人 -- 好友
        modelColls.clear();
        // modelColls was cleared just above, so if getContacts fails the list ends up empty and
        // the list view is hidden.
        try {
            List<UserProfile> userProfiles = getAIDLService().getContacts();
            if (userProfiles != null) {
                for (UserProfile userProfile : userProfiles) {
                    boolean found = false;
                    // Excludes a contact whose id matches any member or the manager. Example:
                    // members 5 and 9 with manager 2, and contacts 2, 5 and 7, leaves only contact
                    // 7. The cost grows as contacts times members.
                    for (NemoCircleCollModel model : selectedModelColls) {
                        //如果用户已经在圈子中，记录下来
                        if (model.getDataId() == userProfile.getId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        modelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, userProfile, false));
                    }
                }
            }
        } catch (RemoteException e) {

        }
        // The list view is hidden whenever no contacts remain to be added.
        listView.setVisibility(modelColls.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setItems(modelColls);
    }


    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // Message 4120 reloads the circle and contacts. Any other what value is ignored.
            case 4120:
                fillAdapter();
                break;
        }
    }
}
