/*
 * Keeps the home screen's observable state in LiveData: header, recommend and banner lists, the
 * enabled and refreshing flags, and a refresh trigger. Each setter uses setValue, so it must be
 * called on the main thread. Call-record lookups, queries, saves and deletions are forwarded to
 * one CallRecordManager, created in the constructor and used for the ViewModel's whole life.
 * pageSize and hasFocused are plain fields, so changing them notifies no observer.
 */
package com.valvirex.android.activity.banner;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.callrecord.CallRecordManager;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.HeaderModel;

import java.util.List;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<List<HeaderModel>> headerList = new MutableLiveData<>();
    private MutableLiveData<List<HeaderModel>> recommendList = new MutableLiveData<>();
    /**
     * Stays 3 until setPageSize is called, and is read back with getPageSize only.
     */
    private int pageSize = 3;
    private MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private MutableLiveData<List<BannerData>> bannerList = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    /**
     * Carries no data of its own; observers react only to the fact that its value changed.
     */
    private final MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();
    private CallRecordManager callRecordRepository;
    /** Set once the screen first gains window focus; kept across configuration changes. */
    private boolean hasFocused = false;

    public HomeViewModel() {
        callRecordRepository = new CallRecordManager();
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }
    public void setHeaderList(List<HeaderModel> headers) {
        this.headerList.setValue(headers);
    }
    public void setEnabled(boolean state) {
        this.enabled.setValue(state);
    }
    public int getPageSize() {
        return pageSize;
    }

    public List<HeaderModel> getHeaderList() {
        return headerList.getValue();
    }
    public LiveData<List<HeaderModel>> getHeaderListLiveData() {
        return headerList;
    }
    public List<HeaderModel> getRecommendList() {return recommendList.getValue();}
    public LiveData<List<HeaderModel>> getRecommendListLiveData() {return recommendList;}
    public boolean isEnabled() {
        // A LiveData that was never set returns null, so the null check makes isEnabled false
        // before setEnabled first runs instead of unboxing null; isRefreshing works the same way.
        return enabled.getValue() != null && enabled.getValue();
    }
    public LiveData<Boolean> getEnabledLiveData() {return enabled;}
    public boolean isRefreshing() {
        return refreshing.getValue() != null && refreshing.getValue();
    }
    public LiveData<Boolean> getRefreshingLiveData() {
        return refreshing;
    }
    public void triggerRefresh() {
        // A new Object differs from the previous value on every call, so each trigger reaches
        // active observers even when nothing else changed.
        refreshTrigger.setValue(new Object());
    }
    public LiveData<List<BannerData>> getBannerListLiveData() {
        return bannerList;
    }
    public List<BannerData> getBannerList() {
        return bannerList.getValue();
    }
    public void setRecommendList(List<HeaderModel> recommendList) {
        this.recommendList.setValue(recommendList);
    }
    /**
     * Looks up a record by its number; findCallRecordByKey instead goes through the manager's
     * findRecordById.
     */
    public NewCallRecord findCallRecord(String number) {
        return callRecordRepository.findRecordByNumber(number);
    }
    public void setBannerList(List<BannerData> bannerList) {
        this.bannerList.setValue(bannerList);
    }
    public void setRefreshing(boolean refreshing) {
        this.refreshing.setValue(refreshing);
    }
    public LiveData<Object> getRefreshTrigger() {
        return refreshTrigger;
    }

    /**
     * The flag goes straight to queryRecords, and the LiveData it returns is handed back without
     * being cached here.
     */
    public LiveData<List<NewCallRecord>> getCallRecordsLiveData(boolean isRemoteMeeting) {
        return callRecordRepository.queryRecords(isRemoteMeeting);
    }
    /**
     * deleteCallRecord and removeCallRecord take the same number argument but reach different
     * manager methods, removeRecord here and deleteRecord below, so the caller must pick the one
     * it needs.
     */
    public void deleteCallRecord(String number) {
        callRecordRepository.removeRecord(number);
    }

    public NewCallRecord findCallRecordByKey(String key) {
        return callRecordRepository.findRecordById(key);
    }
    public void saveCallRecord(NewCallRecord newCallRecord) {
        callRecordRepository.saveRecord(newCallRecord);
    }
    public void removeCallRecord(String number) {
        callRecordRepository.deleteRecord(number);
    }

    public boolean hasFocused() {
        return hasFocused;
    }

    public void setHasFocused(boolean hasFocused) {
        this.hasFocused = hasFocused;
    }
}
