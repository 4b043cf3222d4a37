/*
 * Gives out one new LiveData object per call for each cloud-resource operation, passing the call's
 * arguments straight to its constructor. The repository keeps no results itself. Its only state is
 * a DatabaseAccessor shared by the three page-loading objects, which also receive the user id. For
 * the submit and tab-resource objects, construction starts the request at once and calls setValue.
 * Those methods must therefore run on the main thread, and each call sends a fresh request.
 */
package com.valvirex.android.cloud.repository;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.livedata.CancelSubmitLiveData;
import com.valvirex.android.cloud.livedata.CloudResourcesLiveData;
import com.valvirex.android.cloud.livedata.CreateResourcesLiveData;
import com.valvirex.android.cloud.livedata.DeleteResourcesLiveData;
import com.valvirex.android.cloud.livedata.EditResourcesLiveData;
import com.valvirex.android.cloud.livedata.GroupResourcesLiveData;
import com.valvirex.android.cloud.livedata.OperateMineShareLiveData;
import com.valvirex.android.cloud.livedata.OperateOtherShareLiveData;
import com.valvirex.android.cloud.livedata.ReceiveRecordLiveData;
import com.valvirex.android.cloud.livedata.RecommendResourcesLiveData;
import com.valvirex.android.cloud.livedata.ReportAdminLiveData;
import com.valvirex.android.cloud.livedata.ResourceDetailLiveData;
import com.valvirex.android.cloud.livedata.SearchResourceLiveData;
import com.valvirex.android.cloud.livedata.SharePermissionLiveData;
import com.valvirex.android.cloud.livedata.ShareRecordDetailLiveData;
import com.valvirex.android.cloud.livedata.ShareRecordLiveData;
import com.valvirex.android.cloud.livedata.ShareResourceLiveData;
import com.valvirex.android.cloud.livedata.SubmitRecordLiveData;
import com.valvirex.android.cloud.livedata.SubmitResourceLiveData;
import com.valvirex.android.cloud.livedata.TabResourcesLiveData;

public class CloudResourceRepository {

    /**
     * Shared by every database-backed LiveData created by this repository instance.
     */
    private DatabaseAccessor mDBA;

    /**
     * Each repository creates its own accessor; none is passed in.
     */
    public CloudResourceRepository() {
        mDBA = new DatabaseAccessor();
    }

    /**
     * Paged list backed by the shared accessor; the user id is forwarded along with the paging
     * arguments.
     */
    public CloudResourcesLiveData getCloudResourcesByPage(String resourceName, int linkType, int pageIndex, int pageSize, long userId) {
        return new CloudResourcesLiveData(mDBA, resourceName, linkType, pageIndex, pageSize, userId);
    }

    public GroupResourcesLiveData getGroupResource(String resourceName, int linkType, int pageIndex, int pageSize, long userId) {
        return new GroupResourcesLiveData(mDBA, resourceName, linkType, pageIndex, pageSize, userId);
    }

    /**
     * Despite the name, the returned object also serves page 1 from the database cache and saves
     * page 1 after the fetch. Its constructor calls setValue, so this must be called on the main
     * thread.
     */
    public TabResourcesLiveData getCloudResourcesByAPI(String resourceName, int linkType, int pageIndex, int pageSize, long userId) {
        return new TabResourcesLiveData(mDBA, resourceName, linkType, pageIndex, pageSize, userId);
    }

    /**
     * Search gets no database accessor or user id; only the key and paging values are passed.
     */
    public SearchResourceLiveData searchCloudResourcesByKey(String resourceName, int pageIndex, int pageSize) {
        return new SearchResourceLiveData(resourceName, pageIndex, pageSize);
    }

    /**
     * The tab index is the last argument here, after the paging values.
     */
    public SubmitRecordLiveData getReportPageList(int pageIndex, int pageSize, int tabIndex) {
        return new SubmitRecordLiveData(pageIndex, pageSize, tabIndex);
    }

    public CancelSubmitLiveData cancelReport(String recordId) {
        return new CancelSubmitLiveData(recordId);
    }

    public ReportAdminLiveData getReportAdmin(String keyword){
        return new ReportAdminLiveData(keyword);
    }

    /**
     * Arguments are passed by position, so the two long ids must stay in admin-then-department
     * order. Calling this twice submits the report twice.
     */
    public SubmitResourceLiveData resourceReport(String reportReason, String reportContent, String recommendDistributorRange, long departmentAdminId, long departmentId, String departmentName, String resourceId){
        return new SubmitResourceLiveData(reportReason, reportContent, recommendDistributorRange, departmentAdminId,departmentId, departmentName, resourceId);
    }

    /**
     * 增加资源
     */
    public CreateResourcesLiveData addResource(CreateResourceBean resourceBean) {
        // The bean is handed over as is; the repository neither checks nor copies it.
        return new CreateResourcesLiveData(resourceBean);
    }

    /**
     * 编辑资源
     */
    public EditResourcesLiveData changeResource(CreateResourceBean resourceBean) {
        return new EditResourcesLiveData(resourceBean);
    }

    /**
     * 删除资源
     */
    public DeleteResourcesLiveData deleteResource(String resourceId) {
        // Only the resource id is needed; nothing is removed from the local database here.
        return new DeleteResourcesLiveData(resourceId);
    }

    public ReceiveRecordLiveData otherShareRecord(String keyword,long receiverId, int status, int pageIndex, int pageSize) {
        // Unlike mineShareRecord, this query also filters by a status value.
        return new ReceiveRecordLiveData(keyword,receiverId, status, pageIndex, pageSize);
    }

    public OperateMineShareLiveData operateMineShare(String shareId, int status) {
        return new OperateMineShareLiveData(shareId, status);
    }

    /**
     * Shares made by the user and shares from others go to separate LiveData types that take the
     * same arguments.
     */
    public OperateOtherShareLiveData operateOtherShare(String shareId, int status) {
        return new OperateOtherShareLiveData(shareId, status);
    }

    public SharePermissionLiveData getUserSharePermission(){
        // Takes no arguments, and a new object is created on every call.
        return new SharePermissionLiveData();
    }

    public ShareRecordLiveData mineShareRecord(String keyword,long receiverId, int pageIndex, int pageSize) {
        return new ShareRecordLiveData(keyword,receiverId, pageIndex, pageSize);
    }

    public ShareRecordDetailLiveData mineShareRecordDetail(String keyword,long shareId, int pageIndex, int pageSize) {
        // Paged by share id rather than by receiver id.
        return new ShareRecordDetailLiveData(keyword,shareId, pageIndex, pageSize);
    }

    /**
     * 分享资源
     */
    public ShareResourceLiveData shareMineResource(String resourceId, String[] joinTags) {
        return new ShareResourceLiveData(resourceId, joinTags);
    }

    /**
     * 获取资源详情
     */
    public ResourceDetailLiveData getCloudResourceDetail(String resourceId) {
        return new ResourceDetailLiveData(resourceId);
    }

    /**
     * 获取推荐资源
     */
    public RecommendResourcesLiveData getRecommendResource(int pageIndex, int pageSize){
        // Only paging values are passed, with no keyword, user id or database accessor.
        return new RecommendResourcesLiveData(pageIndex, pageSize);
    }

}
