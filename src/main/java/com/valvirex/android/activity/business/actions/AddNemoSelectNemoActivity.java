/*
 * Lists the circles the logged-in user may add a Nemo from and, on a tap, opens
 * NemoConnectNemoFromPlusActivity for that circle. The list starts empty in onCreate and is filled
 * by loadNemoCircles once the service is ready, through the adapter's setCircles.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.NemoCircleSelectAdapter2;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class AddNemoSelectNemoActivity extends BaseMobileActivity {
	
	private static final String TAG = "AddNemoSelectNemoActivity";
	
	private ListView sortListView;
	private NemoCircleSelectAdapter2 adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_nemo_select_nemo);
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		ArrayList<NemoCircle> mCircles = new ArrayList<NemoCircle>();
		adapter = new NemoCircleSelectAdapter2(this, mCircles);
		sortListView = (ListView) findViewById(R.id.nemo_circle_list);
		sortListView.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            if (arg2 >= 0) {
				NemoCircle circle = (NemoCircle) adapter.getItem(arg2);
				goNemoConnectNemoFromPlusActivity(circle);
			}
        });
		sortListView.setAdapter(adapter);
	}
	
	private void goNemoConnectNemoFromPlusActivity(NemoCircle circle) {
		Intent intent = new Intent(AddNemoSelectNemoActivity.this, NemoConnectNemoFromPlusActivity.class);
		
		// The circle's own Nemo is the requester, sent with the DEVICEID type, the circle id and
		// code type nemoid.
		intent.putExtra("m_requester_id", circle.getNemo().getId());
		intent.putExtra("m_request_type", Notification.NemoRequestType.DEVICEID.getType());
		intent.putExtra("m_circle_id", circle.getId());
		intent.putExtra("m_code_type", "nemoid");
		intent.putExtra("m_nemo_device", (Parcelable) circle.getNemo());
		startActivity(intent);
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl remoteService) {
		loadNemoCircles();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int i = menuItem.getItemId();
		// Home closes the screen; every item, handled or not, is reported as consumed.
		if (i == android.R.id.home) {
			finish();
		}
		return true;
	}
	
	/**
	 * load public and created nemo sets
	 */
	private void loadNemoCircles() {
		// A circle is kept when the user is its manager, or when the user is a member whose
		// privacy flag is set; managed circles skip the member check. If the login user cannot be
		// read, or the list is null or empty, the adapter gets an empty list.
		List<NemoCircle> circleList = new ArrayList<>();
		try {
			UserProfile loginUser = null;
			// A failure here only leaves loginUser null, so the circles are still fetched but none
			// are kept.
			try {
				loginUser = getAIDLService().getLoginUser();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			List<NemoCircle> list = getAIDLService().listCircles();
			if (loginUser != null && list != null && !list.isEmpty()) {
				for (NemoCircle n : list) {
					// 当前用户是管理者
					if (n.getManager().getId() == loginUser.getId()) {
						circleList.add(n);
						continue;
					}
					// 当前用户是成员且开启了 privacy
					for(UserNemoCircle u : n.getUsers()) {
						if (u.getUser().getId() == loginUser.getId() && u.getPrivacy()) {
							circleList.add(n);
						}
					}
				}
			}
		} catch (RemoteException e) {
			L.e(TAG, e);
		}
		adapter.setCircles(circleList);
	}
}
