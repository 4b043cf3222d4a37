/*
 * Supplies ViewPager2 with one participants fragment per tab. tabTypes maps each position to a tab
 * type, 0 titled in-meeting and 1 titled waiting room. Tabs are added one at a time with
 * notifyItemInserted and removed all at once by clearTabs.
 */
package com.chat.adapter;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chat.R;
import com.chat.participants.ParticipantsFragment;

public class MeetingTabsAdapter extends FragmentStateAdapter {

    private final SparseIntArray tabTypes = new SparseIntArray();
    private final FragmentActivity activity;

    public MeetingTabsAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
        this.tabTypes.clear();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A position with no entry yields type 0.
        return ParticipantsFragment.newInstance(tabTypes.get(position));
    }

    public int getTabIndex(int type) {
        // With one tab or none, every type maps to index 0. Otherwise types 2 and 3 map to index 1
        // and all others to 0.
        if (tabTypes.size() <= 1) return 0;
        else if (type == 2 || type == 3) {
            return 1;
        } else return 0;
    }

    public String getTabTitle(int position) {
        int type = tabTypes.get(position);
        if (type == 0) {
            return activity.getString(R.string.string_in_meeting);
        } else if (type == 1) {
            return activity.getString(R.string.string_in_waiting_room);
        }
        return "";
    }

    public boolean hasMultipleTabs() {
        return tabTypes.size() > 1;
    }

    public void addInMeetingTab() {
        // Adds type 0 at key 0 only when key 0 is empty. If a waiting-room tab already holds key
        // 0, nothing is added.
        int i = tabTypes.get(0, -1);
        if (i == -1) {
            tabTypes.put(0, 0);
            notifyItemInserted(0);
        }
    }

    public void addWaitingRoomTab() {
        // Appends at a key equal to the current size, and only once. With just the in-meeting tab
        // present, it lands at position 1.
        int position = tabTypes.size();
        int i = tabTypes.indexOfValue(1);
        if (i < 0) {
            tabTypes.put(position, 1);
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemCount() {
        return tabTypes.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearTabs() {
        tabTypes.clear();
        notifyDataSetChanged();
    }

}
