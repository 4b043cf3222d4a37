/*
 * Supplies the main screen's tab fragments and titles from an ordered list of tab items keyed by
 * fixed tab ids. The cloud, contacts and files tabs can be hidden or shown through the
 * set...ShowState methods, which edit that list through updateTab and keep it sorted by id.
 * getItem, getPageTitle, getItemId and getItemPosition map between a page position and a tab id
 * through the list, so positions shift when a tab is hidden. notifyDataSetChanged also refreshes
 * the attached tab indicator so the titles follow the list.
 */
package com.valvirex.android.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.folder.fragment.FolderListFragment;
import com.valvirex.android.cloud.fragment.CloudResourcesFragment;
import com.valvirex.android.contact.fragment.JalrovikContactFragment;
import com.valvirex.android.guide.MainFragment;
import com.valvirex.android.guide.MySelfFragment;
import com.valvirex.android.view.TabPageIndicator;
import com.jalrovik.base.xyapp.data.XYTabItem;
import com.jalrovik.base.xyapp.player.JZVideoPlayer;
import com.jalrovik.base.xyapp.player.VideoPlayerState;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.view.XYFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import androidx.annotation.NonNull;

public class MainPagerAdapter extends XYFragmentPagerAdapter {
    /**
     * The ids double as the sort key, so tabs appear in this numeric order whichever of them are
     * shown.
     */
    public static final int TAB_CONFERENCE = 0;
    public static final int TAB_CLOUD_RESOURCES = 1;
    public static final int TAB_CONTACTS = 2;
    public static final int TAB_FILES = 3;
    public static final int TAB_MYSELF = 4;

    private static final String TAG3 = "MainFragmentAdapter";
    private static final Logger LOGGER = Logger.getLogger(TAG3);
    private final List<XYTabItem> tabItems = new ArrayList<XYTabItem>();
    private TabPageIndicator tabIndicator;
    private boolean resourceShown = true;
    private boolean contactShown = true;
    private boolean folderShown = true;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

        tabItems.add(new XYTabItem(TAB_CONFERENCE));
        tabItems.add(new XYTabItem(TAB_CLOUD_RESOURCES));
        tabItems.add(new XYTabItem(TAB_CONTACTS));
        tabItems.add(new XYTabItem(TAB_FILES));
        tabItems.add(new XYTabItem(TAB_MYSELF));

        // 默认当前选中第一个
        onPageChanged(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are chosen by tab id, not by position, and an unknown id yields an empty title.
        switch (tabItems.get(position).id) {
            case TAB_CONFERENCE:
                return KeyboardUtils.getString(getContext(), R.string.conference_text);
            case TAB_CONTACTS:
                return KeyboardUtils.getString(getContext(), R.string.tongxunllu);
            case TAB_FILES:
                return KeyboardUtils.getString(getContext(), R.string.jalrovik_file_page_tab_text);
            case TAB_CLOUD_RESOURCES:
                return KeyboardUtils.getString(getContext(), R.string.str_cloud_resource);
            case TAB_MYSELF:
                return KeyboardUtils.getString(getContext(), R.string.user_myself);
            default:
                break;
        }

        return "";
    }

    @Override
    public void notifyDataSetChanged() {
        // The indicator is refreshed before the pager, and only when one has been attached with
        // setTabIndicator.
        if (this.tabIndicator != null) {
            this.tabIndicator.notifyDataSetChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public @NonNull Fragment getItem(int position) {
        // A fresh fragment is created on each call. Because the id comes from the list, position 2
        // is contacts when all five tabs are shown but becomes files once the cloud tab is hidden.
        int id = tabItems.get(position).id;
        switch (id) {
            case TAB_CONFERENCE:
                return new MainFragment();
            case TAB_CONTACTS:
                return new JalrovikContactFragment();
            case TAB_CLOUD_RESOURCES:
                return new CloudResourcesFragment();
            case TAB_FILES:
                return new FolderListFragment();
            case TAB_MYSELF:
                return new MySelfFragment();
            default:
                break;
        }

        return null;
    }

    public Context getContext() {
        return MobileApplication.getContext();
    }

    @Override
    public Fragment getFragmentAt(int position) {
        // Out-of-range positions return null, including the -1 that getFragmentByTabId passes when
        // no tab matches. Otherwise the tab id, not the position, is passed to the base class
        // lookup.
        if (position >= tabItems.size() || position < 0)
            return null;

        return super.getFragmentAt(tabItems.get(position).id);
    }

    public Fragment getFragmentByTabId(int tabId) {
        int pos = -1;
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            if (tabItems.get(i).id == tabId) {
                pos = i;
                break;
            }
        }

        return getFragmentAt(pos);
    }

    /**
     * Called with 0 from the constructor. While a video player is active,
     * JZVideoPlayer.releaseAllVideos is called on each page change.
     */
    public void onPageChanged(int position) {
        LOGGER.info("MainFragmentAdapter, onPageChanged, selected:" + position);
        // 左右切换tab时，需要关闭正在播放的视频
        if (VideoPlayerState.hasActivePlayer()) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public long getItemId(int position) {
        // Returning the tab id keeps each fragment's item id stable even when hidden tabs shift
        // the positions.
        return tabItems.get(position).id;
    }

    public void setFolderShowState(boolean shown) {
        LOGGER.info("setFolderShowState: " + shown);
        // Repeated calls with the same value do nothing, so the list changes only on a real
        // switch.
        if (folderShown == shown)
            return;

        folderShown = shown;
        updateTab(TAB_FILES, shown);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Maps a fragment to its tab id by class, then to the tab's current index. It returns -2
        // (PagerAdapter.POSITION_NONE) for unknown fragments or removed tabs, so the pager drops
        // that page.
        int id = -1;
        if (object instanceof MainFragment) {
            id = TAB_CONFERENCE;
        } else if (object instanceof CloudResourcesFragment) {
            id = TAB_CLOUD_RESOURCES;
        } else if (object instanceof JalrovikContactFragment) {
            id = TAB_CONTACTS;
        } else if (object instanceof FolderListFragment) {
            id = TAB_FILES;
        } else if (object instanceof MySelfFragment) {
            id = TAB_MYSELF;
        } else {
            return -2;
        }

        int pos = -2;
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            XYTabItem ti = tabItems.get(i);
            if (ti.id == id) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public void setResourceShowState(boolean shown) {
        LOGGER.info("setResourceShowState: " + shown);
        if (resourceShown == shown)
            return;

        resourceShown = shown;
        updateTab(TAB_CLOUD_RESOURCES, shown);
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }


    public void setTabIndicator(TabPageIndicator tabIndicator) {
        this.tabIndicator = tabIndicator;
    }

    public void setContactShowState(boolean shown) {
        LOGGER.info("setContactShowState: " + shown);
        if (contactShown == shown)
            return;

        contactShown = shown;
        updateTab(TAB_CONTACTS, shown);
    }

    /**
     * Edits only the tab list; the pager and indicator see the change after notifyDataSetChanged.
     * When showing, a missing tab is appended and the list is re-sorted by id, so [0,1,3,4] plus 2
     * becomes [0,1,2,3,4]. When hiding, the found tab is removed, and otherwise nothing changes.
     */
    private void updateTab(int tabId, boolean shown) {
        XYTabItem dtab = null;
        for (XYTabItem ti : tabItems) {
            if (ti.id == tabId) {
                dtab = ti;
            }
        }

        if (shown) {
            if (dtab == null) {
                tabItems.add(new XYTabItem(tabId));
                Collections.sort(tabItems, (o1, o2) -> o1.id - o2.id);
            }
        } else {
            if (dtab != null) {
                tabItems.remove(dtab);
            }
        }
    }
}
