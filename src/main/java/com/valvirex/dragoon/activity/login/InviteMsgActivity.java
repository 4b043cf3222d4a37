/*
 * Lists received friend invitations, all preselected as accepted, and lets the user toggle each
 * between accepted (state 4) and ignored (state 1). On submit, the notifications of ignored
 * invitations are deleted by the message id held in extend, and each accepted one is sent to the
 * service with acceptFriendRequest. A loading dialog stays up while selectedCount counts down the
 * 4073 replies. The user goes to the main screen when nothing is accepted, on an exception reply,
 * or once every accept has either failed to send or been answered with 200; a 400 reply keeps the
 * user here with an error toast.
 */
package com.valvirex.dragoon.activity.login;

import api.IServiceAidl;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.Toast;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.adapter.InviteListAdapter;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * pop up invite message and ask if I approve invitation.
 */
public class InviteMsgActivity extends BaseMobileActivity {
    public static final String EXTRA_INVITATION_LIST = "invitation_list";

    private ListView membersListView;
	private View nextButton;
    private Animation rotateAnimation;
    
    private List<UserProfile> invitees = new ArrayList<UserProfile>();
    private List<UserProfile> selectedProfiles = new ArrayList<UserProfile>();
    private List<UserProfile> pendingProfiles = new ArrayList<UserProfile>();
    
    /**
     * Number of accept replies still awaited; it is set from selectedProfiles and lowered once for
     * each failed call or 200 reply.
     */
    private int selectedCount = 0;

	InviteListAdapter adapter;

	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		setContentView(R.layout.activity_new_invite_select_memb);

		membersListView = (ListView) findViewById(R.id.select_mem_list);
		nextButton = findViewById(R.id.next_button);
		nextButton.setOnClickListener(new NextClickListener(this));
		invitees = getIntent().getParcelableArrayListExtra(EXTRA_INVITATION_LIST);
		// Every invitee starts accepted, so submitting without touching the list accepts all of
		// them.
		selectAll();
		adapter = new InviteListAdapter(this, invitees);
		membersListView.setAdapter(adapter);
		membersListView.setOnItemClickListener(new InviteItemClickListener(this));

		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);
		
	    setTitle(R.string.new_invite_title);
	}
	
	// state 4: accepted, state 1: ignored
	private void updateSelectionLists(){
	    // Both lists are rebuilt here from the current states.
	    selectedProfiles.clear();
	    pendingProfiles.clear();
	    // A profile in any other state lands in neither list and is neither accepted nor deleted.
	    for(UserProfile p :invitees){
            if (p.getState() == 4){
                selectedProfiles.add(p);
            }else if (p.getState() == 1){
                pendingProfiles.add(p);
            }
	    }
	    selectedCount = selectedProfiles.size();
	}

	final void submitInvitations() 
	{
	    // The lists are recomputed at submit time so they and the count reflect the user's latest
	    // toggles.
	    updateSelectionLists();
	    for(UserProfile p : pendingProfiles){
	        try {
                getAIDLService().deleteUserNotification(p.getExtend());
            } catch (RemoteException e) {
                // Failures are only logged; the remaining deletions and the accept step still run.
                L.e("deleteUserNotification error", e);
            }
	    }
	    
		if (selectedProfiles.isEmpty()) {
			goMainActivity();
			return;
		} 
		
		for(UserProfile p : selectedProfiles)
		{
			 try {
				 getAIDLService().acceptFriendRequest(p.getId());
			} catch (RemoteException e) {
				e.printStackTrace();
				// A call that never reached the service gets no reply, so it is taken off the
				// count. Example: three accepted, one throws, the count drops to 2, and two 200
				// replies bring it to 0.
				selectedCount--;
			}
		}
		
		try {
			 getAIDLService().refreshFriends();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// If every accept call failed there is nothing to wait for, so no dialog is shown.
		if (selectedCount <= 0) {
			goMainActivity();
			return;
		}
		
		popupDialog(R.string.loading);
	}

	private void selectAll() {
		for(UserProfile profile : invitees){
			profile.setState(4);
		}
	}

    /*  
     * Toggles the given profile between accepted and ignored.
     */
    public void toggleSelection(UserProfile profile) {
    	for(UserProfile p : invitees)
    	{
    		// Matches by id and flips only the first matching profile; a profile in any other
    		// state is left unchanged.
    		if(p.getId()!=profile.getId())
    			continue;
    		if(p.getState() == 4)
    		{
    			p.setState(1);
    		}
    		else if(p.getState() == 1)
    		{
    			p.setState(4);
    		}	
    		break;
    	}
    	adapter.notifyDataSetChanged();
    }
    
    public void gotoRefreshListView(){
		adapter.setProfiles(invitees);
    }
    
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
    	// Hands the invitee list to the adapter again once the service is bound.
    	gotoRefreshListView();
    }
    
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	
    	// 4073: result of accepting a friend request
    	if(4073==msg.what){
    	    if ( msg.obj instanceof Exception){
    	        hideDialog();
    	        goMainActivity();
    	    }else if (msg.arg1 == 200) {
                // Each success lowers the count, and the dialog stays up until the last awaited
                // reply arrives.
                selectedCount--;
                if (selectedCount <= 0 ){
                    hideDialog();
                    goMainActivity();
                }
    		}else if (msg.arg1== 400){
                // A 400 reply hides the dialog and returns without navigating, so the user stays
                // on this screen and the count is not lowered.
                hideDialog();
    		    RestMessage m = (RestMessage) msg.obj;
    		    switch(m.getErrorCode())
    		    {
    		    case 7003:
    		    {
    				Toast toast = Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);
    				if (!(toast instanceof Toast)) {
    					toast.show();
    				} else {
    					VdsAgent.showToast(toast);
    				}
    		    }	
    				break;
    		    default:
    		    {
    		    	Toast toast = Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
    		    	if (!(toast instanceof Toast)) {
    		    		toast.show();
    		    	} else {
    		    		VdsAgent.showToast(toast);
    		    	}
    		    }
    		    }
    		    return ;
    		    
    		}else{
    			// Any other status also hides the dialog and shows the generic error toast without
    			// leaving.
    			hideDialog();
    	    	Toast toast = Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
    	    	if (!(toast instanceof Toast)) {
    	    		toast.show();
    	    	} else {
    	    		VdsAgent.showToast(toast);
    	    	}
        	}
    	}
    }
}
