/*
 * Shows a list of enterprise contacts with a letter side bar for jumping between sections, opens a
 * detail screen when a row is tapped, and opens a search screen from the menu. The list starts
 * empty and is filled from the AIDL service once onViewAndServiceReady runs. It is refilled from
 * the service whenever a 4700 message arrives, and a 4701 message closes the screen. Touching a
 * letter asks the adapter for the first row of that section and scrolls the list there.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import api.ServiceAidl;

import com.valvirex.android.widget.SideBar;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.AppBaseActivity;
import com.valvirex.dragoon.activity.business.actions.SearchEnterpriseContactActivity;
import com.valvirex.dragoon.adapter.EnterpriseContactAdapter;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactActivity extends AppBaseActivity {
    ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    EnterpriseContactAdapter adapter;
    /**
     * Starts empty so the adapter built in onCreate has a list before the service answers;
     * updateListView replaces this reference rather than adding to it.
     */
    private List<EnterpriseContact> contacts = new ArrayList<>();
    private MenuItem searchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_contact);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.sortlist);
        sortListView.setDividerHeight(0);
        // The side bar shows the letter being touched in this dialog view.
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter is assigned later in onCreate, but this runs only on touch, after
                // onCreate has finished. Only the first character of the letter is used, and -1
                // means no section matches, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }

        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item leaves the tap without effect.
                EnterpriseContact item = (EnterpriseContact) adapter.getItem(position);
                if (item != null) {
                    goEnterpriseContactDetail(item);
                }

            }
        });
        adapter = new EnterpriseContactAdapter(this, contacts);
        sortListView.setAdapter(adapter);
    }

    final void goEnterpriseContactDetail(EnterpriseContact enterpriseContact) {
        Intent intent = new Intent(this, EnterpriseContactDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra; the detail screen must read the
        // contact under this same key.
        intent.putExtra("m_enterprise_contact", (Parcelable) enterpriseContact);
        startActivity(intent);

    }

    @Override
    protected void onViewAndServiceReady(ServiceAidl moduleInterface) {
        updateListView();
    }

    private void updateListView() {
        try {
            // If the remote call throws, contacts keeps its previous list, and that same list is
            // handed to the adapter again below.
            contacts = getAIDLService().getEnterpriseContacts();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        adapter.setContacts(contacts);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        searchItem = menu.findItem(R.id.action_item_search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onActionItemClicked(item.getItemId());
        // Returns true for every item, even unhandled ones, without calling super, so no default
        // menu handling runs.
        return true;
    }

    public void onActionItemClicked(int actionItemId) {
        // The action bar's home button closes this screen.
        if (actionItemId == android.R.id.home) {
            finish();
        } else if (actionItemId == R.id.action_item_search) {
            // 跳转到搜索页面
            startActivity(new Intent(this, SearchEnterpriseContactActivity.class));
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // contact list changed
            case 4700:
                // Reloads the whole list from the service rather than applying the change to the
                // current list.
                updateListView();
                break;
            case 4701:
                finish();
                break;
            default:
                break;
        }
    }

}
