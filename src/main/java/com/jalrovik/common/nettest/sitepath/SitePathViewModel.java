/*
 * Holds the fetched site path info and the selected site path item in LiveData, so the dialog and
 * its host, scoped to the same owner, share them.
 */
package com.jalrovik.common.nettest.sitepath;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.SitePathItem;

import io.jalrovik.rtc.model.http.SitePathInfo;

public class SitePathViewModel extends ViewModel {

    /**
     * Both getters return null until a value has been set.
     */
    public MutableLiveData<SitePathInfo> sitePathInfo;
    public MutableLiveData<SitePathItem> selectedItem;

    public SitePathViewModel() {
        sitePathInfo = new MutableLiveData<>();
        selectedItem = new MutableLiveData<>();
    }

    /**
     * `setValue` must be called on the main thread, by the LiveData contract.
     */
    public void setSitePathInfo(SitePathInfo sitePathInfo) {
        this.sitePathInfo.setValue(sitePathInfo);
    }

    public LiveData<SitePathItem> getSelectedItemLiveData() {
        return selectedItem;
    }

    public SitePathInfo getSitePathInfo() {
        return sitePathInfo.getValue();
    }

    public SitePathItem getSelectedItem() {
        return selectedItem.getValue();
    }

    /**
     * Observers of `getSelectedItemLiveData` are notified of each new value set here.
     */
    public void setSelectedItem(SitePathItem selectedItem) {
        this.selectedItem.setValue(selectedItem);
    }
}
