/*
 * Lists the circles passed in the M_CIRCLES extra and, on a tap, opens
 * WarppedAddFriendFromPlusActivity with the chosen circle's id under
 * AddFriendFromPlusActivity.M_CIRCLE_ID, the key AddFriendFromPlusActivity reads its circle id
 * from.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.NemoCircleSelectAdapter2;
import com.valvirex.android.rest.model.NemoCircle;

import java.util.ArrayList;

/**
 * 用户添加联系人选择NEMO Activity
 *
 */
public class AddMemberSelectNemoActivity extends BaseMobileActivity{
	
	public static final String M_CIRCLES = "m_circles";
	private ListView sortListView;
	private NemoCircleSelectAdapter2 adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member_select_nemo);
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		// The list comes only from the intent; nothing on this screen reloads it.
		ArrayList<NemoCircle> mCircles = getIntent().getParcelableArrayListExtra(M_CIRCLES);
		
		adapter = new NemoCircleSelectAdapter2(this, mCircles);
		sortListView = (ListView) findViewById(R.id.nemo_circle_list);
		sortListView.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= 0) {
				NemoCircle circle = (NemoCircle) adapter.getItem(position);
				goAddFriendActivity(circle);
			}
        });
		
		sortListView.setAdapter(adapter);
		
	}
	
	private void goAddFriendActivity(NemoCircle circle) {
		Intent intent = new Intent(this, WarppedAddFriendFromPlusActivity.class);
		// Only the circle id is forwarded, not the parcelled circle itself.
		intent.putExtra(AddFriendFromPlusActivity.M_CIRCLE_ID, circle.getId());
		startActivity(intent);
	}
}
