/*
 * Reacts to the main pager switching pages. It records the new position, sets the contact menu
 * item's visibility, clears the unread state tied to the selected page and then checks for an
 * upgrade. Each service call is guarded by a null check on getAIDLService(). Remote failures are
 * logged, not propagated, so the later steps still run.
 */
package com.valvirex.dragoon.activity;

import android.app.Fragment;
import android.log.LogWriter;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.dragoon.adapter.AlbumPayload;
import com.valvirex.dragoon.dialer.AlbumListFragment;
import com.valvirex.dragoon.dialer.NemoPhoneFragment;

import java.util.List;

import rest.data.FamilyAlbum;

class PageSelectedListener implements ViewPager.OnPageChangeListener {

    final MainActivity mainActivity;

    PageSelectedListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionPX) {

    }

    @Override
    public void onPageSelected(int position) {
        mainActivity.pagerAdapter.setCurrentPosition(position);
        Fragment fragment = mainActivity.pagerAdapter.getFragment(position);
        // A null fragment leaves the contact item untouched and fails both instanceof checks
        // below, so only the upgrade check runs.
        if (fragment != null) {
            boolean enterpriseUser = false;
            if (mainActivity.getAIDLService() != null) {
                try {
                    // On RemoteException enterpriseUser stays false, which hides the contact item.
                    enterpriseUser = mainActivity.getAIDLService().isEnterpriseUser();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (mainActivity.contactItem != null) {
                // The item shows only on the phone page for enterprise users; any other page or a
                // non-enterprise user hides it.
                mainActivity.contactItem.setVisible(fragment instanceof NemoPhoneFragment && enterpriseUser);
            }
        }
        if (fragment instanceof AlbumListFragment) {
            AlbumPayload albumPayload = ((AlbumListFragment) fragment).getAlbumPayload();
            if (albumPayload != null) {

                List<FamilyAlbum> familyAlbumList = albumPayload.familyAlbums;
                // Sync is cleared only when there is exactly one family album. Zero albums,
                // several albums or a null list leave the counts and badge untouched.
                if (null != familyAlbumList && familyAlbumList.size() == 1) {
                    try {
                        if (mainActivity.getAIDLService() != null) {
                            mainActivity.getAIDLService().clearSync(familyAlbumList.get(0).getDeviceId());
                            mainActivity.refreshAlbumBadge();
                        }
                    } catch (RemoteException e) {
                        LogWriter.error("clean read count failed!", e);
                    }
                }
            }
        } else if (fragment instanceof NemoPhoneFragment) {
            try {
                if (mainActivity.getAIDLService() != null) {
                    // Selecting the phone page clears call records through the service, then
                    // refreshes the call badge.
                    mainActivity.getAIDLService().clearCallRecords();
                    mainActivity.refreshCallRecordBadge();
                }
            } catch (RemoteException e) {
                LogWriter.error("clean read count failed!", e);
            }
        }
        // 检查可以升级没
        mainActivity.checkUpgrade();

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
