/*
 * Shows the members of one enterprise contact group, passed in the launching intent, with all of
 * them checked and selected from the start, and lets the user uncheck or recheck them. The
 * fragment reports changes through selectContact and unSelectContact, which keep selectedContact
 * and the count label in step. Complete returns selectedContact under
 * SelectEnterpriseContactActivity.SELECTED_CONTACT_RESULT with RESULT_OK, the key that activity's
 * onResult reads.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.call.addmore.EnterpriseContactFragment;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import api.IServiceAidl;

import java.util.ArrayList;

public class SelectGroupContactActivity extends BaseMobileActivity implements
        EnterpriseContactFragment.OnContactSelectionChangeListener {
    private static final String TAG = SelectGroupContactActivity.class.getSimpleName();

    private TextView cancel;
    private View complete;
    private TextView selectedCount;
    private EnterpriseContactFragment ecf = new EnterpriseContactFragment();
    private ArrayList<EnterpriseContact> data;
    private ArrayList<AddMoreDataModel> selectedContact = new ArrayList<AddMoreDataModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and setContentView so that the
        // window accepts it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_group);
        this.complete = findViewById(R.id.complete);
        this.cancel = (TextView) findViewById(R.id.cancel);
        this.selectedCount = (TextView) findViewById(R.id.selected_count);

        this.data = getIntent().getParcelableArrayListExtra(
                "m_enterprise_contact_group_items");

        // A null or empty list finishes the screen. Only null returns at once; with an empty list
        // finish() does not stop onCreate, so setup goes on and the loops below do nothing.
        if (this.data == null || this.data.isEmpty()) {
            this.finish();
            if (this.data == null) {
                return;
            }
        }

        // 已经勾选的联系人
        for (EnterpriseContact contact : this.data) {
            // Every member starts selected, so the count begins at the group size.
            this.selectedContact.add(ecf.toAddMoreDataModel(contact));
        }

        TextView groupName = (TextView) findViewById(R.id.title);
        groupName.setText(getIntent().getStringExtra(
                "m_enterprise_contact_group_name"));
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        this.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putParcelableArrayListExtra(SelectEnterpriseContactActivity.SELECTED_CONTACT_RESULT,
                        selectedContact);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        // init check box.
        for (EnterpriseContact cc : this.data) {
            // Checking each member here makes the fragment show the same state that
            // selectedContact already holds.
            cc.setChecked(true);
        }

        ecf.setOnContactSelectionChangeListener(SelectGroupContactActivity.this);
        getFragmentManager().beginTransaction().add(R.id.frame_content, ecf)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl proxy) {
        super.onViewAndServiceReady(proxy);
        ecf.showContacts(this.data);
        this.selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void selectContact(AddMoreDataModel contact) {
        this.selectedContact.add(contact);
        this.selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void unSelectContact(AddMoreDataModel contact) {
        for (AddMoreDataModel m : this.selectedContact) {
            if (m.getDialNumber().equals(contact.getDialNumber())) {
                this.selectedContact.remove(m);
                break;
            }
        }
        this.selectedCount.setText(String.valueOf(selectedContact.size()));
    }
}
