/*
 * Holds UI state for the cloud resource list screens and forwards their network requests to
 * CloudResourceRepository, returning its LiveData<Resource2<...>> results unchanged. Page numbers
 * and page contents are kept in maps keyed by an int list type, and the selected tab is kept
 * separately. Readers fall back to page 1, tab 0 or null when nothing was stored. Deletion can run
 * reactively: an id posted through setDeleteLiveData starts a delete through the LiveData from
 * deleteResource(), while deleteResource(String) issues one call directly. Cached login data is
 * read through DatabaseAccessor.
 */
package com.valvirex.android.cloud.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.ReceiveRecordPage;
import com.valvirex.android.cloud.bean.ReceiverDetailPage;
import com.valvirex.android.cloud.bean.ShareRecordPage;
import com.valvirex.android.cloud.bean.SubmitRecordPage;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fileName:CloudResourceViewModel
 * Description: 公共云存储viewModel
 */
public class CloudResourceViewModel extends AndroidViewModel {
    /**
     * Used only by getLoginResponse to read the cached login data.
     */
    private DatabaseAccessor mDBA;
    /**
     * Created once per ViewModel in the constructor; every request method delegates to it.
     */
    private CloudResourceRepository cloudResourceRepository;
    //默认tab
    private MutableLiveData<Integer> tabLiveData;
    //每个列表对应的页面index
    private MutableLiveData<Map<Integer, Integer>> pageIndexLiveData;
    //每个列表对应的页面数据
    private MutableLiveData<Map<Integer, List<CloudResourceItem>>> pageDataLiveData;
    //编辑返回状态值
    private MutableLiveData<CreateResourceBean> editLiveData;
    //删除
    public MutableLiveData<String> deleteLiveData;

    public CloudResourceViewModel(@NonNull Application application) {
        super(application);
        tabLiveData = new MutableLiveData<>();
        pageIndexLiveData = new MutableLiveData<>();
        pageDataLiveData = new MutableLiveData<>();
        editLiveData = new MutableLiveData<>();
        deleteLiveData = new MutableLiveData<>();
        mDBA = new DatabaseAccessor();
        cloudResourceRepository = new CloudResourceRepository();
    }

    /**
     * 删除资源
     */
    public void setDeleteLiveData(String value) {
        deleteLiveData.setValue(value);
    }

    /**
     * Transformations.switchMap runs one repository delete for each new id in deleteLiveData, and
     * observers see only the newest call's result. Each call to this method builds a separate
     * chain, so obtain it once. If deleteLiveData already holds an id when observation starts,
     * that id is sent to the repository again at that point.
     */
    public LiveData<Resource2<Integer>> deleteResource() {
        return Transformations.switchMap(deleteLiveData, res -> {
            return cloudResourceRepository.deleteResource(res);
        });

    }

    /**
     * One-shot delete that bypasses deleteLiveData, so observers of the switchMap chain are not
     * notified.
     */
    public LiveData<Resource2<Integer>> deleteResource(String id) {
        return cloudResourceRepository.deleteResource(id);
    }

    public LiveData<Resource2<CloudResourcePage>> getRecommendResource(int page, int pageSize) {
        return cloudResourceRepository.getRecommendResource(page, pageSize);
    }

    public LiveData<Resource2<CloudResourcePage>> getCloudResourceByAPI(int page, int pageSize, int sortMode, long familyAccountId) {
        // Always passes an empty string as the repository's first argument, so callers cannot set
        // that value through this method.
        return cloudResourceRepository.getCloudResourcesByAPI("", page, pageSize, sortMode, familyAccountId);
    }

    public LiveData<Resource2<CloudResourcePage>> getGroupResource(int page, int pageSize,
                                                                   int sortMode, long familyAccountId) {
        // Same request shape as getCloudResourceByAPI, also with an empty first argument, but for
        // group resources.
        return cloudResourceRepository.getGroupResource("", page,
                pageSize, sortMode, familyAccountId);
    }

    /**
     *查询上报页面分页
     */
    public LiveData<Resource2<SubmitRecordPage>> getReportPageList(int page, int pageSize, int status) {
        return cloudResourceRepository.getReportPageList(page, pageSize, status);
    }

    /**
     * 获取用户登录缓存信息
     */
    public LoginResponse getLoginResponse() {
        return mDBA.getLoginResponse();
    }

    public void setPageIndex(int type, int index) {
        // Copies the current map before putting the entry, so setValue hands observers a new map
        // instead of changing the one they hold. Example: {0=2} followed by setPageIndex(1, 3)
        // stores a new {0=2, 1=3}. setValue must run on the main thread.
        Map<Integer, Integer> map = pageIndexLiveData.getValue() == null
                ? new HashMap<>() : new HashMap<>(pageIndexLiveData.getValue());
        map.put(type, index);
        pageIndexLiveData.setValue(map);
    }

    public int currentPageIndex(int type) {
        // Page numbering starts at 1: returns 1 when no map exists yet or the type has no entry.
        if (pageIndexLiveData.getValue() == null)
            return 1;
        Integer index = pageIndexLiveData.getValue().get(type);
        return index == null ? 1 : index;
    }

    /**
     * Replaces the whole map at once, unlike setPageIndex, which merges one entry. Lists for types
     * missing from data are dropped.
     */
    public void setPageData(HashMap<Integer, List<CloudResourceItem>> data) {
        pageDataLiveData.setValue(data);
    }

    /**
     * Returns null both when no data was ever set and when the type has no list, so callers must
     * null-check.
     */
    public List<CloudResourceItem> currentPageData(int type) {
        if (pageDataLiveData.getValue() == null)
            return null;
        return pageDataLiveData.getValue().get(type);
    }

    public void setTab(int value) {
        tabLiveData.setValue(value);
    }

    public int currentTab() {
        // Defaults to tab 0 before setTab is called. The stored Integer is unboxed only after this
        // null check.
        if (tabLiveData.getValue() == null)
            return 0;
        return tabLiveData.getValue();
    }



    /**
     * 修改资源
     */
    public LiveData<Resource2<CloudBaseResult<Boolean>>> changeResource(CreateResourceBean bean) {
        return cloudResourceRepository.changeResource(bean);
    }


    /**
     * 查询分享记录
     */
    public LiveData<Resource2<ShareRecordPage>> mineShareRecord(String sort, long familyId, int pageSize, int page) {
        return cloudResourceRepository.mineShareRecord(sort, familyId, pageSize, page);
    }
    /**
     * 查询分享记录详情
     */
    public LiveData<Resource2<ReceiverDetailPage>> mineShareRecordDetail(String sort, long familyId, int pageSize, int page) {
        return cloudResourceRepository.mineShareRecordDetail(sort, familyId, pageSize, page);
    }

    /**
     * 操作我的分享记录
     */
    public LiveData<Resource2<Boolean>> operateMineShare(String pushGroupId, int action) {
        return cloudResourceRepository.operateMineShare(pushGroupId, action);
    }

    /**
     * 操作他人的分享记录
     */
    public LiveData<Resource2<Boolean>> operateOtherShare(String pushGroupId, int action) {
        return cloudResourceRepository.operateOtherShare(pushGroupId, action);
    }

    /**
     * 查询他人的分享记录
     */
    public LiveData<Resource2<ReceiveRecordPage>> otherShareRecord(String sort, long familyId, int pageSize, int page, int isReported) {
        return cloudResourceRepository.otherShareRecord(sort, familyId, pageSize, page, isReported);
    }

    /**
     * 取消上报公共资源
     */
    public LiveData<Resource2<Boolean>> cancelReport(String id) {
        return cloudResourceRepository.cancelReport(id);
    }






}
