/*
 * Lists the pending friend invitations passed in the intent, all preselected for acceptance;
 * tapping a row toggles it between accept (state 4) and delete (state 1). Next runs
 * submitSelections, which deletes the notifications of rows marked delete, sends an agree request
 * for each accepted row, asks for a fresh sync and shows a loading dialog. onMessage counts the
 * what 4073 replies down through inviteCount and opens the main screen once none are outstanding.
 * The main screen opens immediately when nothing is accepted or every agree call throws.
 */
package com.valvirex.android.activity.login;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.NewInvitesAdapter;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class InviteMsgActivity extends BaseMobileActivity {

    /**
     * Intent key under which GuideAfterRegisterActivity puts the invitation list.
     */
    public static final String EXTRA_INVITATION_LIST = "invitation_list";

    private ListView selectMemberList;
    private View nextButton;
    private NewInvitesAdapter adapter;
    private Animation rotateAnimation;
    private List<UserProfile> inviteList = new ArrayList<>();
    private List<UserProfile> agreeProfiles = new ArrayList<>();
    private List<UserProfile> deleteProfiles = new ArrayList<>();
    /**
     * Set to the number of accepted rows by classifySelections, then lowered by one for each agree
     * call that throws and for each 200 reply; at zero or below the screen moves on.
     */
    private int inviteCount = 0; //邀请的个数

    /**
     * Sets every row to accept, so by default all invitations are accepted.
     */
    private void selectAll(){
        for(UserProfile userProfile : inviteList){
            userProfile.setState(4);
        }
    }

    /**
     * Example: three invites, two marked accept and one delete. One deleteNotification call uses
     * the row's extend value and two agree calls are sent; if one throws, inviteCount drops to 1,
     * the loading dialog appears, and a single 200 reply then opens the main screen.
     */
    private void submitSelections() {
        classifySelections();
        for(UserProfile deleteUserProfile : deleteProfiles){
            try {
                getAIDLService().deleteNotification(deleteUserProfile.getExtend());
            } catch (RemoteException e) {
                L.e("deleteUserNotification error", e);
            }
        }
        // With nothing accepted, no agree or sync call is made.
        if(agreeProfiles.isEmpty()){
            goMainActivity();
            return;
        }
        for(UserProfile agreeProfile : agreeProfiles){
            try {
                getAIDLService().agreeFriendInvitation(agreeProfile.getId());
            } catch (RemoteException e) {
                inviteCount--;
                e.printStackTrace();
            }
        }

        try {
            getAIDLService().syncFriendInvitation();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached when every agree call threw, so no reply will arrive to count down.
        if (inviteCount <= 0) {
            goMainActivity();
            return;
        }
        popupDialog(R.string.loading);
    }

    // Splits the invitations by state into the ones to accept and the ones to delete
    private void classifySelections() {
        agreeProfiles.clear();
        deleteProfiles.clear();
        for (UserProfile userProfile : inviteList) {
            // Rows in any state other than 4 or 1 go into neither list.
            if(userProfile.getState() == 4){
                agreeProfiles.add(userProfile);
            }else if(userProfile.getState() == 1){
                deleteProfiles.add(userProfile);
            }
        }
        inviteCount = agreeProfiles.size();
    }

    public void fillAdapter() {
        adapter.setProfiles(inviteList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite_select_memb);
        selectMemberList = (ListView) findViewById(R.id.select_mem_list);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelections();
            }
        });

        // Replaces the initial empty list with the intent's list; selectAll runs before the
        // adapter is built, so the rows first appear selected.
        inviteList = getIntent().getParcelableArrayListExtra(InviteMsgActivity.EXTRA_INVITATION_LIST);
        selectAll();
        adapter = new NewInvitesAdapter(this, inviteList);
        selectMemberList.setAdapter(adapter);
        selectMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    UserProfile userProfile = (UserProfile) adapter.getItem(position);
                    toggleSelection(userProfile);
                }
            }
        });
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed.
        rotateAnimation.setInterpolator(lin);
        setTitle(R.string.new_invite_title);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // An Exception payload leaves for the main screen at once. A 200 reply counts down; a 400
        // reply shows the 7003-specific message or the generic one; any other reply shows the
        // generic error. The error cases hide the dialog but stay on this screen, with inviteCount
        // unchanged.
        if (4073 == msg.what ) {
            if (msg.obj instanceof Exception) {

                hideDialog();
                this.goMainActivity();
            }else {
                int reason = msg.arg1;
                if (reason == 200) {
                    inviteCount--;
                    if (inviteCount <= 0) {
                        hideDialog();
                        goMainActivity();
                    }
                } else if (reason == 400) {
                    hideDialog();
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage.getErrorCode() != 7003) {
                        ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.showToast(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);
                    }
                } else {
                    hideDialog();
                    ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Refills the adapter from inviteList once the view and the service are ready.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        fillAdapter();
    }

    /**
     * Flips the first invite whose id matches between 4 and 1 and leaves other states as they are,
     * then refreshes the list so the change shows.
     */
    public void toggleSelection(UserProfile userProfile){
        for (UserProfile inviteProfile : inviteList) {
            if(inviteProfile.getId() == userProfile.getId()){
                if(inviteProfile.getState() == 4){
                    inviteProfile.setState(1);
                }else if(inviteProfile.getState() == 1){
                    inviteProfile.setState(4);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
