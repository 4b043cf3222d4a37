/*
 * Shows the members of one contact group, passed in the launching intent, with every member
 * pre-marked checked. It keeps the user's picks from the fragment's select and unselect callbacks
 * and returns them under SelectEnterpriseContactActivity.SELECTED_CONTACT_RESULT when the user
 * taps complete. The activity finishes at once if no members were passed. The list is handed to
 * the fragment only once the view and service are ready.
 */
package com.valvirex.android.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.call.addmore.EnterpriseContactFragment;
import com.valvirex.android.data.EnterpriseContact;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import api.IServiceAidl;

import java.util.ArrayList;

public class SelectGroupContactActivity extends BaseMobileActivity implements EnterpriseContactFragment.ContactChangeListener {

    private static final String TAG = "SelectGroupContactActivity";
    private EnterpriseContactFragment ecf;
    private ArrayList<AddMoreDataModel> selectedContact = new ArrayList<AddMoreDataModel>();
    private TextView selectedCount;
    private View complete;
    private ArrayList<EnterpriseContact> data;
    public SelectGroupContactActivity(){
        // The fragment is created in the constructor, so it exists before onCreate registers the
        // listener and adds it.
        ecf = new EnterpriseContactFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the no-title feature is requested before any content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_group);
        complete = findViewById(R.id.complete);
        selectedCount = (TextView) findViewById(R.id.selected_count);
        data = getIntent().getParcelableArrayListExtra("m_enterprise_contact_group_items");
        // With no group members there is nothing to pick, so the activity closes without setting a
        // result.
        if (data == null || data.isEmpty()){
            finish();
            return;
        }
        for (EnterpriseContact c : data){

        }
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("m_enterprise_contact_group_name"));
        complete.setOnClickListener(v -> {
            Intent i = new Intent();
            i.putParcelableArrayListExtra(SelectEnterpriseContactActivity.SELECTED_CONTACT_RESULT, selectedContact);
            setResult(Activity.RESULT_OK, i);
            finish();
        });
        // Every member is shown as checked, while selectedContact still starts empty; the count
        // reflects only callbacks received later.
        for (EnterpriseContact contact : data){
            contact.setChecked(true);
        }
        ecf.setContactChangeListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, ecf).commitAllowingStateLoss();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        ecf.appendEnterpriseContacts(data);
        // Shows 0 unless select callbacks arrived before this point.
        selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void selectContact(AddMoreDataModel nemo) {
        selectedContact.add(nemo);
        selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void unSelectContact(AddMoreDataModel nemo) {
        for (AddMoreDataModel model : selectedContact){
            // Unselecting matches on dial number only and removes just the first match; the break
            // leaves the loop right after removing, before the iterator sees the change.
            if (model.getDialNumber().equals(nemo.getDialNumber())){
                selectedContact.remove(model);
                break;
            }
        }
        selectedCount.setText(String.valueOf(selectedContact.size()));
    }
}
