/*
 * Lists the nemo circles the login user may act for. Tapping one opens
 * NemoConnectNemoFromPlusActivity for that circle. onCreate attaches an adapter over an empty
 * list, and onViewAndServiceReady fills it once the service is available. A circle qualifies if
 * the user manages it, or if the user appears among its members with privacy set.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoCircleAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class AddNemoSelectNemoActivity extends BaseMobileActivity{

	NemoCircleAdapter adapter;
	private ListView sortListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nemo_select_nemo);
        List<NemoCircle> nemoCircleList = new ArrayList<NemoCircle>();
        adapter = new NemoCircleAdapter(this, nemoCircleList);
        sortListView = (ListView) findViewById(R.id.nemo_circle_list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);

						// Guards against a negative position before the adapter lookup.
						if (position < 0) {
							return;
						}

						NemoCircle circle = (NemoCircle) adapter.getItem(position);
						goNemoConnectNemoFromPlusActivity(circle);

					}
				}
        );
        sortListView.setAdapter(adapter);
    }

	/**
	 * The target screen receives the DEVICEID request type and the "nemoid" code type. The
	 * requester id is the circle's own nemo id, alongside the circle id and that nemo as a
	 * Parcelable.
	 */
	final void goNemoConnectNemoFromPlusActivity(NemoCircle circle){
		Intent intent = new Intent(this, NemoConnectNemoFromPlusActivity.class);
		intent.putExtra("m_requester_id", circle.getNemo().getId());
		intent.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
		intent.putExtra("m_circle_id", circle.getId());
		intent.putExtra("m_code_type", "nemoid");
		intent.putExtra("m_nemo_device", (Parcelable) circle.getNemo());
		startActivity(intent);
	}

	  @Override
	    protected void onViewAndServiceReady(IServiceAidl aidlService) {
	        loadNemoCircles();
	    }



	    /**
	     * Loads nemo circles managed by the login user, or shared with the user with privacy set
	     */
	    private void loadNemoCircles() {
	        // Stays empty when any lookup fails, so the adapter is still reset and shows an empty
	        // list.
	        List<NemoCircle> data = new ArrayList<NemoCircle>();
	        try {
	            UserProfile user = null;
	            try {
	                // The inner catch lets a failed user lookup fall through with user null, which
	                // then adds no circles.
	                user = getAIDLService().getLoginUser();
	            } catch (RemoteException e) {
	                e.printStackTrace();
	            }
	            List<NemoCircle> all = getAIDLService().queryNemoCircle();
	            if(user != null && all != null && !all.isEmpty()) {
	                for(NemoCircle circle : all) {
	                    if (circle.getManager().getId() == user.getId())// circles managed by current user
	                        data.add(circle);
	                    else {// or shared with current user with privacy set
	                        List<UserNemoCircle> users = circle.getUsers();
	                        // Each matching member entry adds the circle. The loop does not stop
	                        // after the first match.
	                        for (UserNemoCircle userNemoCircle : users) {
	                            if (userNemoCircle.getUser().getId() == user.getId() && userNemoCircle.getPrivacy()) {
	                                data.add(circle);
	                            }
	                        }
	                    }
	                }
	            }
	        } catch (RemoteException e) {
	        }

	        adapter.setData(data);
	    }

	/**
	 * Home closes the screen. Every item is reported as handled by returning true.
	 */
	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == 3) {

		}
		VdsAgent.handleClickResult(new Boolean(true));
		return true;
	}
}
