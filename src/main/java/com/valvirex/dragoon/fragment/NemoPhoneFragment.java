/*
 * Hosts a dial page and a contacts page as child fragments under two tabs, and switches between
 * them by showing and hiding rather than replacing. initViews gives both tab views one shared
 * click listener, selects the dial tab and adds the dial fragment, while the contacts fragment is
 * added the first time it is shown. Switching to contacts resets the remote service state and
 * turns the main activity's menu on, and switching to dial turns the menu off. bindNemoService
 * applies the same rule again for the tab that is currently selected.
 */
package com.valvirex.dragoon.fragment;

import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.MainActivity;
import com.valvirex.dragoon.activity.base.BaseFragment;

public class NemoPhoneFragment extends BaseFragment implements FragmentCallback {

    private static final String TAG = "NemoPhoneFragment";

    private static final String FRAGMENT_TAG = "NemoPhoneFragmentTag";

    private View rootView;

    private ImageLoader dataManager;

    private View selectedTab;

    private View.OnClickListener tabClickListener;

    /**
     * dial tab
     */
    View dialTab;
    /**
     * contacts tab
     */
   View contactsTab;


    private View contactsDivider;

    private View dialDivider;

    public static final int DURATION_SHORT = 150;

    public static final int DURATION_LONG = 300;

    /**
     * Both child fragments are created with this fragment and reused for its lifetime.
     */
    private DialFragment dialFragment = new DialFragment();

    private ContactFragment contactFragment = new ContactFragment();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = ImageLoader.getInstance();
        L.i(TAG, "onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nemo_phone, null);
        initViews();
        L.i(TAG, "onCreateView");
        return rootView;
    }


    private void initViews() {

        // One listener instance serves both tabs.
        tabClickListener = new PhoneStateMonitor(this);

        dialDivider = rootView.findViewById(R.id.dial_divider);

        contactsDivider = rootView.findViewById(R.id.ent_contacts_divider);


        dialTab = rootView.findViewById(R.id.ent_dial);
        dialTab.setOnClickListener(tabClickListener);
        contactsTab = rootView.findViewById(R.id.ent_contacts);
        contactsTab.setOnClickListener(tabClickListener);

        // Dial starts as the selected tab, and its fragment is the only child added at first.
        selectTab(dialTab);
        addInitialFragment();

    }

    /**
     * Shows the dial fragment and divider, hides the contacts divider and the main menu. It does
     * not change selectedTab.
     */
    final void showDialPage() {
        showDialFragment();
        if (dialDivider.getVisibility() != View.VISIBLE) {
            dialDivider.setVisibility(View.VISIBLE);
        }
        contactsDivider.setVisibility(View.GONE);

        MainActivity.getInstance().setMenuVisibility(false);
    }

    final void showContactsPage() {
        // Contacts resets the service state before its fragment is shown.
        resetServiceState();
        showContactFragment();
        if (contactsDivider.getVisibility() != View.VISIBLE) {
            contactsDivider.setVisibility(View.VISIBLE);
        }
        dialDivider.setVisibility(View.GONE);

        MainActivity.getInstance().setMenuVisibility(true);
    }

    private void resetServiceState() {
        if (getAidlService() != null) {
            try {
                getAidlService().resetState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Acts only after initViews has set all three views. It resets the service state when contacts
     * is selected and shows the menu only for contacts.
     */
    public void bindNemoService() {
        if (selectedTab != null && dialTab != null && contactsTab != null) {

            if (selectedTab == contactsTab) {
                resetServiceState();
            }

            MainActivity.getInstance().setMenuVisibility(selectedTab == contactsTab);
        }
    }

    /**
     * @return true if the selection changed
     */
    public boolean selectTab(View tab) {
        // Selecting the tab that is already selected returns false and changes nothing. Going from
        // dial to contacts deselects dial, selects contacts and returns true.
        boolean wasChange = false;
        if (tab != selectedTab) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            selectedTab = tab;
            selectedTab.setSelected(true);
            wasChange = true;

        }
        return wasChange;
    }


    private void addInitialFragment() {
        L.i(TAG, "showInitFragment");
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of the change not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.general_whole_view, dialFragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }


    private void showDialFragment() {

        getChildFragmentManager().beginTransaction().show(dialFragment).hide(contactFragment).commitAllowingStateLoss();
    }

    private void showContactFragment() {
        // The contacts fragment is added on its first show, under the same tag as the dial
        // fragment, and after that it is only shown and hidden.
        if (contactFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().show(contactFragment).hide(dialFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.general_whole_view, contactFragment, FRAGMENT_TAG).hide(dialFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onTabSelected(int index) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
