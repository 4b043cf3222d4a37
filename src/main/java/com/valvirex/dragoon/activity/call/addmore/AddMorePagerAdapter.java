/*
 * Supplies the tabs of the add-more picker: a recent-calls fragment, a circle-contact fragment
 * and, for enterprise users, an enterprise-contact fragment, with one title per tab. Callers push
 * data in through the setters, each forwarding to the fragment that shows it. Page changes and key
 * events fan out to the fragments implementing KeyHandler, and selection changes go to those
 * implementing AddMoreSelectionListener.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.KeyEvent;

import api.media.SDKLayoutInfo;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.CallEventListener;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.dialer.KeyHandler;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rest.data.NemoCircle;
import rest.data.WrappedDevice;

/**
 * Implementation of {@link android.support.v4.view.PagerAdapter} that provides
 * the fragment for each of the sections. This is used in combination with a
 * {@link AddMoreTabPageIndicator} to create the tabbed system navigation.
 */
public class AddMorePagerAdapter extends android.a.a_2 {
    private static final String TAG = "AddMoreFragmentAdapter";
    /**
     * These indices match the order in which the three-argument constructor builds fragments and
     * titles.
     */
    public static final int TAB_RECENT = 0;
    public static final int TAB_FAVORITE = 1;
    public static final int TAB_ENTERPRISE = 2;
    public static final String ARGS_KEY = "args";

    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Empty until setContactMap is called; setCallRecords passes whatever map is held at that
     * moment, so set the map first.
     */
    private Map<String,String> contactMap = new HashMap<String, String>();
    private RecentCallFragment recentFragment;
    private CircleContactFragment favoriteFragment;
    private AddMoreEnterpriseFragment enterpriseFragment;
    private String[] titles;

    /**
     * Leaves fragments empty and titles unset; only the three-argument constructor fills them and
     * the fragment fields.
     */
    public AddMorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public AddMorePagerAdapter(FragmentManager fm, Context context, boolean isEnterPrise) {
        super(fm);
        // The enterprise fragment is created even when it is not added as a tab, so the setters
        // below can forward to it without null checks.
        recentFragment = new RecentCallFragment();
        favoriteFragment = new CircleContactFragment();
        enterpriseFragment = new AddMoreEnterpriseFragment();
        fragments.add(recentFragment);
        fragments.add(favoriteFragment);

        String[] recentAndFavoriteContact = new String[] {context.getResources().getString(R.string.call_recent),
                context.getResources().getString(R.string.call_favorite_contacts)};
        String[] recentAndFavoriteAndEnterContact = new String[] {context.getResources().getString(R.string.call_recent),
                context.getResources().getString(R.string.call_favorite_contacts),
                context.getResources().getString(R.string.enterprise_contact)};
        if (isEnterPrise) {
            titles = recentAndFavoriteAndEnterContact;
            fragments.add(enterpriseFragment);
        } else {
            titles = recentAndFavoriteContact;
        }
        // Tells every KeyHandler fragment that tab 0 is the starting tab.
        this.notifyPageSelected(0);
    }

    /**
     * Shares one listener across all three fragments, including the enterprise one when it is not
     * shown as a tab.
     */
    public void setSelectionListener(SelectedContactAdapter.SelectionListener selectionListener) {
        this.enterpriseFragment.setSelectionListener(selectionListener);
        this.recentFragment.setSelectionListener(selectionListener);
        this.favoriteFragment.setSelectionListener(selectionListener);
    }

    public void setCallListener(CallEventListener eventListener) {
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

    @Override
    public int a(Object object) {
        // PagerAdapter.POSITION_NONE
        return -2;
    }

    @Override
    public int b() {
        // Two tabs, or three when built with isEnterPrise true, which matches fragments.size() for
        // the three-argument constructor.
        return titles.length;
    }

    public void notifyPageSelected(int tab) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof KeyHandler) {
                ((KeyHandler) fragment).onStatusChange(tab);
            }
        }
    }

    /**
     * Offers the key to KeyHandler fragments in tab order and stops at the first whose onKey
     * returns true; returns false when none consumes it.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        boolean result = false;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof KeyHandler) {
                boolean hasNext = ((KeyHandler) fragment).onKey(keyCode, event);
                if (hasNext) {
                    return hasNext;
                }
            }
        }
        return result;
    }

    public void setContactMap(Map<String,String> contactMap) {
        this.contactMap = contactMap;
    }

    public void setEnterpriseContacts(ArrayList<EnterpriseContact> enterContacts) {
        this.enterpriseFragment.setContacts(enterContacts);
    }

    public void setCallRecords(ArrayList<CallRecord> callRecords) {
        this.recentFragment.updateRecords(callRecords, contactMap);
    }

    public void setDevicesAndCircles(List<WrappedDevice> devices, List<NemoCircle> circles, long myuserdId) {
        this.favoriteFragment.loadCircleMembers(devices, circles, myuserdId);
    }

    /**
     * The same layout list goes to all three fragments; the enterprise one receives it through
     * setCallInfos.
     */
    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        this.enterpriseFragment.setCallInfos(layoutInfos);
        this.recentFragment.setLayoutInfos(layoutInfos);
        this.favoriteFragment.setLayoutInfos(layoutInfos);
    }

    /**
     * Called when a model leaves the selected strip (see SelectedItemClickListener), so each
     * selection-aware fragment is sent onDeselected for it.
     */
    public void notifyModelAdded(AddMoreDataModel model) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof AddMoreSelectionListener) {
                ((AddMoreSelectionListener)fragment).onDeselected(model);
            }
        }
    }

    /**
     * Counterpart of notifyModelAdded: each selection-aware fragment is sent onSelected for the
     * model.
     */
    public void notifyModelRemoved(AddMoreDataModel model) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof AddMoreSelectionListener) {
                ((AddMoreSelectionListener)fragment).onSelected(model);
            }
        }
    }
}
