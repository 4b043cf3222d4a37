/*
 * Lists the contacts of one group passed in the intent, with a letter side bar for jumping, and
 * opens a contact's detail screen on tap. onCreate takes the group name and contact list from the
 * extras, finishes when the list is missing or empty, and hands the list to ContactGroupAdapter. A
 * touched side-bar letter is mapped through the adapter to a list position, and a tapped item is
 * forwarded to EnterpriseContactDetailActivity. The home button and message 4701 both close the
 * screen.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.widget.SideBar;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.ContactGroupAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactGroupActivity extends BaseMobileActivity {
    /**
     * Intent extra keys the caller uses for the group title and the contact list.
     */
    public static final String M_ENTERPRISE_CONTACT_GROUP_NAME = "m_enterprise_contact_group_name";
    public static final String M_ENTERPRISE_CONTACT_GROUP_ITEMS = "m_enterprise_contact_group_items";

    private TextView dialog;
    private SideBar sideBar;
    private List<EnterpriseContact> contacts = new ArrayList<>();
    ContactGroupAdapter adapter;

    ListView sortListView;
    private MenuItem searchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ent_contact_group);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.sortlist);
        sortListView.setDividerHeight(0);

        sideBar.setTipView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up; -1 means no contact
                // under that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter item is cast to EnterpriseContact; a null item opens nothing.
                EnterpriseContact contact = (EnterpriseContact) adapter.getItem(position);
                if (contact != null) {
                    goEnterpriseContactDetail(contact);
                }
            }
        });

        // Replaces the initial empty list; finish() does not return from onCreate, so the title
        // and adapter below are still set up.
        contacts = getIntent().getParcelableArrayListExtra(M_ENTERPRISE_CONTACT_GROUP_ITEMS);
        if (contacts == null || contacts.isEmpty()) {
            finish();
        }
        setTitle(getIntent().getStringExtra(M_ENTERPRISE_CONTACT_GROUP_NAME));

        adapter = new ContactGroupAdapter(this, contacts);
        sortListView.setAdapter(adapter);
    }

    final void goEnterpriseContactDetail(EnterpriseContact contact) {
        Intent intent = new Intent(this, EnterpriseContactDetailActivity.class);
        // The cast to Parcelable selects the Parcelable putExtra overload, under the key the
        // detail screen reads.
        intent.putExtra(EnterpriseContactDetailActivity.M_ENTERPRISE_CONTACT, (Parcelable) contact);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Every menu item is reported as handled by returning true, but only home has an effect.
        onActionItemClicked(item.getItemId());
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }



    public void onActionItemClicked(int id) {
        if (id == android.R.id.home) {
            finish();
        }
    }


    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
        // Message 4701 closes this screen; any other message is ignored.
        case 4701:
            finish();
            break;

        default:
            break;
        }
    }

}
