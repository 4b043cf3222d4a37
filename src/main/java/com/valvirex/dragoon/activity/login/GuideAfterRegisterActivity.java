/*
 * Shows the number passed in by the registration flow and then sends the user onward: to the
 * invitation screen when friend requests have arrived, otherwise to the main screen.
 * friendRequests starts empty and is replaced only when a 4072 message delivers a list, so
 * proceedToNext decides from whatever arrived before it is called. Each FriendReqData is copied
 * into a UserProfile, with its message id kept in the extend field, before the list is handed to
 * InviteMsgActivity.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideAfterRegisterActivity extends BaseMobileActivity {

    public static final String CMR_NUMBER_EXTRA = "m_cmr_number";
    private String cmrNumber;
    private TextView cmrNumberView;

    private List<FriendReqData> friendRequests = new ArrayList<FriendReqData>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls run ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_after_register);
        cmrNumber = getIntent().getStringExtra(CMR_NUMBER_EXTRA);
        cmrNumberView = (TextView) findViewById(R.id.cmr_number);
        // The launching intent must carry CMR_NUMBER_EXTRA, because its value is used here without
        // a null check.
        if (cmrNumber.length() > 0) {
            cmrNumberView.setText(cmrNumber.substring(0, 1) + cmrNumber.substring(1, cmrNumber.length()));
        } else {
            cmrNumberView.setText("");
        }
        findViewById(R.id.iknown).setOnClickListener(new IknownClickListener(this));
    }

    @Override
    public void onMessage(Message msg) {
        // 4072: friend request list received
        if (4072 == msg.what ) {
            if (msg.obj instanceof List<?>){
                // The received list replaces the current one rather than being merged; a message
                // whose obj is not a List leaves the previous list in place.
                this.friendRequests = (List<FriendReqData>)msg.obj;
            }
        }
    }
    
    public void proceedToNext(){
        // With an empty list, for example when no 4072 message has arrived yet, the user goes
        // straight to the main screen.
        if (friendRequests.size() > 0 ){
            openInviteMsgActivity(friendRequests);
        }else{
            goMainActivity();
        }
    }
    
    public void clearPendingRequests(){
        try {
            getAIDLService().clearPendingRequests();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    private void openInviteMsgActivity(List<FriendReqData> data){
        Intent intent = new Intent(this, InviteMsgActivity.class);
        ArrayList<UserProfile> invitations = new ArrayList<UserProfile>();
        for (FriendReqData reqData : data ){
            UserProfile profile = new UserProfile();
            profile.setId(reqData.getId());
            profile.setCellPhone(reqData.getCellPhone());
            profile.setDisplayName(reqData.getDisplayName());
            profile.setProfilePicture(reqData.getProfilePicture());
            // The message id is kept in extend so InviteMsgActivity can delete the notification of
            // any request the user ignores.
            profile.setExtend(reqData.getMsgId());
            invitations.add(profile);
        }
        intent.putParcelableArrayListExtra(InviteMsgActivity.EXTRA_INVITATION_LIST, invitations);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack once the invitation screen opens.
        finish();
    }
    

    /**
     * Left empty so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() {
        //NOP
    }
    

}
