/*
 * Feeds the add-more ViewPager a list of tab items whose ids fix both their identity and their
 * order: invite 0, recent 1, contact 2. Positions come from the current list, so the visibility
 * setters add or remove an item and keep the list sorted by id. They do not notify observers, so
 * the caller must call notifyDataSetChanged. getItemId and getItemPosition together let existing
 * fragments follow their tab to a new position rather than being rebuilt.
 */
package com.dalralia.addmore.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvirex.android.R;
import com.dalralia.addmore.fragment.RecentCallFragment;
import com.dalralia.addmore.fragment.EnterpriseContactFragment;
import com.dalralia.addmore.fragment.InviteShareFragment;
import com.jalrovik.base.xyapp.data.XYTabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddMoreTabAdapter extends FragmentPagerAdapter {


    private final Context context;
    private final List<XYTabItem> tabs;

    /**
     * The ids also set the order, because setTabVisible sorts by id.
     */
    private final int TAB_INVITE = 0;
    private final int TAB_RECENT = 1;
    private final int TAB_CONTACT = 2;

    private boolean inviteVisible = true;
    private boolean recentVisible = true;
    private boolean contactVisible = true;

    public AddMoreTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        tabs = new ArrayList<>();
        tabs.add(new XYTabItem(TAB_INVITE));
        tabs.add(new XYTabItem(TAB_RECENT));
        tabs.add(new XYTabItem(TAB_CONTACT));
    }

    /**
     * An id outside the three known ones returns null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        XYTabItem item = tabs.get(position);
        switch (item.id) {
            case TAB_RECENT:
                return context.getString(R.string.call_recent);
            case TAB_CONTACT:
                return context.getString(R.string.enterprise_contact);
            case TAB_INVITE:
                return context.getString(R.string.string_send_invite);
        }
        return null;
    }

    /**
     * Returns early when the flag is unchanged, which keeps setTabVisible from running twice for
     * the same state.
     */
    public void setInviteVisible(boolean inviteVisible) {
        if (this.inviteVisible == inviteVisible) {
            return;
        }
        this.inviteVisible = inviteVisible;
        setTabVisible(TAB_INVITE, inviteVisible);
    }

    public void setRecentVisible(boolean recentVisible) {
        if (this.recentVisible == recentVisible) {
            return;
        }
        this.recentVisible = recentVisible;
        setTabVisible(TAB_RECENT, recentVisible);
    }

    public void setContactVisible(boolean contactVisible) {
        if (this.contactVisible == contactVisible) {
            return;
        }
        this.contactVisible = contactVisible;
        setTabVisible(TAB_CONTACT, contactVisible);
    }

    @Override
    public Fragment getItem(int position) {
        XYTabItem item = tabs.get(position);
        switch (item.id) {
            case TAB_RECENT:
                return new RecentCallFragment();
            case TAB_CONTACT:
                return new EnterpriseContactFragment();
            case TAB_INVITE:
                return new InviteShareFragment();
        }
        return null;
    }

    /**
     * Returns the tab id rather than the position. FragmentPagerAdapter tags fragments by this id,
     * so an existing fragment stays tied to its tab when the tabs before it are hidden.
     */
    @Override
    public long getItemId(int position) {
        return tabs.get(position).id;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Maps a fragment to its tab's current position. For example, with invite hidden the tabs are
     * [1, 2], so a RecentCallFragment returns 0 and an InviteShareFragment returns POSITION_NONE,
     * which makes the pager drop it.
     */
    @Override
    public int getItemPosition(Object object) {
        final int newPos;
        if (object instanceof InviteShareFragment) {
            newPos = TAB_INVITE;
        } else if (object instanceof RecentCallFragment) {
            newPos = TAB_RECENT;
        } else if (object instanceof EnterpriseContactFragment) {
            newPos = TAB_CONTACT;
        } else {
            return POSITION_NONE;
        }

        final int NUM_ITEMS = tabs.size();

        for (int i = 0; i < NUM_ITEMS; ++i) {
            if (tabs.get(i).id == newPos) {
                return i;
            }
        }

        return POSITION_NONE;
    }

    /**
     * Showing a tab that is missing appends it and sorts by id. For example, showing recent over
     * [0, 2] gives [0, 1, 2]. Hiding removes it. Showing a tab that is already there, or hiding
     * one that is not, changes nothing.
     */
    private void setTabVisible(int tabId, boolean isVisible) {
        XYTabItem tab = null;

        for (XYTabItem item : tabs) {
            if (item.id == tabId) {
                tab = item;
            }
        }
        if (isVisible) {
            if (tab == null) {
                tab = new XYTabItem(tabId);
                tabs.add(tab);
                Collections.sort(tabs, (x, y) -> x.id - y.id);
            }
        } else if (tab != null){
            tabs.remove(tab);
        }
    }
}
