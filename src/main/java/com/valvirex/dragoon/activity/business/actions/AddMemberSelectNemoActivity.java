/*
 * Lists the circles passed in the launching intent and, when one is tapped, opens
 * WarppedAddFriendFromPlusActivity for that circle. Only the chosen circle's id is forwarded,
 * under the "m_circleId" key.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoCircleAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class AddMemberSelectNemoActivity extends BaseMobileActivity{

    public static final String M_CIRCLES = "m_circles";

    NemoCircleAdapter adapter;
    private ListView sortListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_select_nemo);
        
      // If the extra is absent, this list is null and is handed to the adapter unchanged.
      ArrayList<NemoCircle> nemoCircles = getIntent().getParcelableArrayListExtra(M_CIRCLES);
      adapter = new NemoCircleAdapter(this,nemoCircles);
      sortListView = (ListView) findViewById(R.id.nemo_circle_list);
      sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          @Instrumented
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              VdsAgent.onItemClick(this, parent, view, position, id);
              // A negative position has no backing item, so the tap is ignored instead of reading
              // the adapter.
              if (position < 0) {
                  return;
              }
              NemoCircle nemoCircle =(NemoCircle)adapter.getItem(position);
              goAddFriendActivity(nemoCircle);
          }
      });
      sortListView.setAdapter(adapter);
    }
    
    
    /**
     * Only the id is sent, so the next screen must load the circle's details itself.
     */
    final void goAddFriendActivity(NemoCircle nemoCircle) {
        Intent intent = new Intent(this, WarppedAddFriendFromPlusActivity.class);
        intent.putExtra("m_circleId", nemoCircle.getId());
        startActivity(intent);
    }

}
