/*
 * Shows the enterprise contact list with a letter side bar, an enterprise name header, and an
 * empty state with a tappable area. When the service is ready, the enterprise name and contacts
 * are read from it, and the fragment switches between the list and the empty view before handing
 * the contacts to the adapter. ContactHandler reloads on codes 4700 and 4701, but only while
 * attached, a state tracked by onAttach and onDetach. openContactGroup and openContactDetail start
 * activities for a group's members or for a single contact.
 */
package com.valvirex.dragoon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import com.jalrovik.base.utils.SafeHandler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.utils.TextViewUtils;
import com.valvirex.android.widget.SideBar;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.business.EnterpriseContactDetailActivity;
import com.valvirex.dragoon.activity.business.EnterpriseContactGroupActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.adapter.EnterpriseContactAdapter;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements FragmentCallback {

    private static final String TAG = ContactFragment.class.getSimpleName();
    private SideBar sideBar;
    private TextView dialogText;
    ListView listView;
    EnterpriseContactAdapter adapter;
    /**
     * Starts as an empty list, so the adapter built in onCreateView never gets null.
     */
    private List<EnterpriseContact> contacts = new ArrayList<EnterpriseContact>();
    private View rootView;
    private View emptyView;
    private View hasEnterpriseView;
    private View emptyTouchView;
    private MenuItem menuItem;
    private String enterpriseName;
    private boolean attached = false;
    private TextView enterpriseNameText;
    private View enterpriseNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_enterprise_contact, null);

        hasEnterpriseView = rootView.findViewById(R.id.has_enterprise_view);
        emptyView = rootView.findViewById(R.id.empty_enterprise_view);
        emptyTouchView = rootView.findViewById(R.id.empty_enterprise_touch_view);
        emptyTouchView.setOnClickListener(new EmptyTouchClickListener(this));

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);

        listView = (ListView) rootView.findViewById(R.id.sortlist);
        listView.setDividerHeight(0);
        // The side bar shows the letter being touched in dialogText.
        sideBar.setTipView(dialogText);

        enterpriseNameText = (TextView) rootView.findViewById(R.id.ent_name);
        enterpriseNameView = rootView.findViewById(R.id.ent_name_view);
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        listView.setOnItemClickListener(new ContactItemClickListener(this));


        adapter = new EnterpriseContactAdapter(this.getActivity(), contacts);
        listView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Fetches the members by enterprise id and group id. The cast needs the service to return an
     * ArrayList. A RemoteException, a null result or an empty list opens nothing.
     */
    private void openContactGroup(EnterpriseContact group) {
        ArrayList<EnterpriseContact> contacts = new ArrayList<>();
        try {
            contacts = (ArrayList<EnterpriseContact>) getAidlService().getGroupContacts(group.getEnterpriseId(), group.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (contacts != null && !contacts.isEmpty()) {
            Intent intent = new Intent(getActivity(), EnterpriseContactGroupActivity.class);
            intent.putParcelableArrayListExtra("m_enterprise_contact_group_items", contacts);
            intent.putExtra("m_enterprise_contact_group_name", group.getWrappedName());
            startActivity(intent);
        }
    }

    private void openContactDetail(EnterpriseContact contact) {
        Intent intent = new Intent(getActivity(), EnterpriseContactDetailActivity.class);
        // The contact is passed as a Parcelable extra under the key the detail activity reads.
        intent.putExtra("m_enterprise_contact", (Parcelable) contact);
        startActivity(intent);
    }

    @Override
    protected void onServiceReady(IServiceAidl service) {
        // Contacts are read from the service as soon as it connects.
        unbindNemoService();
    }

    private void bindNemoService() {
        // Asks the service to load contacts only when a service is bound, and prints any
        // RemoteException.
        if (getAidlService() != null) {
            try {
                getAidlService().loadEnterpriseContacts();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void unbindNemoService() {
        // On a RemoteException the name and contacts from the previous read stay in place.
        try {
            enterpriseName = getAidlService().getEnterpriseName();
            contacts = getAidlService().getEnterpriseContacts();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        TextViewUtils.setText(enterpriseNameText, enterpriseName);

        // A non-empty list shows the name, side bar and list and hides the empty view, and an
        // empty list does the reverse.
        if (contacts.size() > 0) {
            enterpriseNameView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            hasEnterpriseView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            enterpriseNameView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            hasEnterpriseView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setContacts(contacts);
    }

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new ContactHandler(this));
    }

    private final class ContactHandler extends SafeHandler<ContactFragment> {

        private ContactHandler(ContactFragment instance) {
            super(instance);
        }

        @Override
        public void handleMessage(ContactFragment instance, Message msg) {
            dispatch(instance, msg);
        }

        // Reloads the contacts only while the fragment is attached
        public void dispatch(ContactFragment instance, Message msg) {
            // Messages that arrive while the fragment is detached are ignored.
            if (!instance.attached) {
                return;
            }
            switch (msg.what) {
                case 4700:
                case 4701:
                    // Calls the enclosing fragment's reload, which is the same object getMessenger
                    // passed in as instance.
                    unbindNemoService();
                    break;
            }
        }
    }

    final void openWebPage() {
        // Opens a fixed help page in WebPageActivity through its URL extra.
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", "https://help.example/enterprise-contacts");
        startActivity(intent);
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns false for every key.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The flag gates ContactHandler, which drops messages while it is false.
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }
}
