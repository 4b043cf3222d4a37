/*
 * Shared state for the resource detail screen. Public MutableLiveData fields carry the entry
 * point, play, edit, delete, scan and admin-selection values for any observer. The admin list,
 * share permission and commit bean are private and reached through setters and getters. Network
 * work goes to CloudResourceRepository. addResource and deleteResource use switchMap, so storing a
 * commit bean or a delete id starts the request; the other request methods call the repository at
 * once.
 */
package com.valvirex.android.cloud.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.ReportDepartInfo;
import com.valvirex.android.cloud.bean.SubmitTarget;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class ResourceDetailViewModel extends AndroidViewModel {
    /**
     * Created in the constructor; every request method delegates to it.
     */
    private CloudResourceRepository cloudResourceRepository;

    //从哪个fragment里进入的详情页
    public MutableLiveData<Integer> fragmentLiveData;
    //点击详情从哪里入口进入
    public MutableLiveData<Integer> fromLiveData;
    //播放
    public MutableLiveData<CreateResourceBean> playLiveData;
    //编辑返回
    public MutableLiveData<CreateResourceBean> editLiveData;
    //删除
    public MutableLiveData<String> deleteLiveData;
    //扫码返回值
    public MutableLiveData<String> scanResult;
    //上报单位管理员list
    private MutableLiveData<List<ReportDepartInfo>> reportAdminList;
    //选择上报管理员
    public MutableLiveData<SubmitTarget> selectAdmin;
    //是否有分享权限
    private MutableLiveData<Boolean> sharePermission;
    //创建普通资源commit
    private MutableLiveData<CreateResourceBean> commitBeanLiveData;

    public ResourceDetailViewModel(@NonNull Application application) {
        super(application);
        fragmentLiveData = new MutableLiveData<>();
        fromLiveData = new MutableLiveData<>();
        playLiveData = new MutableLiveData<>();
        editLiveData = new MutableLiveData<>();
        deleteLiveData = new MutableLiveData<>();
        scanResult = new MutableLiveData<>();
        reportAdminList = new MutableLiveData<>();
        selectAdmin = new MutableLiveData<>();
        sharePermission = new MutableLiveData<>();
        commitBeanLiveData = new MutableLiveData<>();
        cloudResourceRepository = new CloudResourceRepository();
    }

    public void setFragmentLiveData(int value) {
        fragmentLiveData.setValue(value);
    }

    public void setFromLiveData(int value) {
        fromLiveData.setValue(value);
    }

    public void setPlayLiveData(CreateResourceBean createResourceBean) {
        playLiveData.setValue(createResourceBean);
    }

    /**
     * 编辑后返回值
     */
    public void setEditLiveData(CreateResourceBean createResourceBean) {
        editLiveData.setValue(createResourceBean);
    }

    /**
     * 删除资源
     */
    public void setDeleteLiveData(String value) {
        deleteLiveData.setValue(value);
    }

    /**
     * 扫码结果
     */
    public void setScanResultLiveData(String value) {
        scanResult.setValue(value);
    }

    public void setReportAdminList(List<ReportDepartInfo> list) {
        reportAdminList.setValue(list);
    }

    /**
     * Returns null until setReportAdminList has been called.
     */
    public List<ReportDepartInfo> getReportAdminList() {
        return reportAdminList.getValue();
    }

    /**
     * 选择的审核管理员
     */
    public void setSelectAdmin(SubmitTarget admin) {
        selectAdmin.setValue(admin);
    }

    public SubmitTarget getSelectAdmin() {
        // Returns null until an admin has been chosen with setSelectAdmin.
        return selectAdmin.getValue();
    }

    /**
     * 分享权限
     */
    public void setSharePermission(Boolean value) {
        sharePermission.setValue(value);
    }

    public Boolean getSharePermission() {
        // Treats an unset permission as false, so sharing stays off until setSharePermission(true)
        // is called.
        return sharePermission.getValue() == null ? false : sharePermission.getValue();
    }

    /**
     * 普通资源编辑
     */
    public void setCommitBean(CreateResourceBean bean) {
        // The stored bean is what addResource submits through the repository's add call.
        // changeResource takes its bean directly instead.
        commitBeanLiveData.setValue(bean);
    }

    /**
     * 创建普通资源
     */
    public LiveData<Resource2<CreateResourceBean>> addResource() {
        return Transformations.switchMap(commitBeanLiveData, bean -> {
            return cloudResourceRepository.addResource(bean);
        });
    }


    public int getFrom() {
        // setFromLiveData must have been called first. An unset value unboxes null and throws a
        // NullPointerException.
        return fromLiveData.getValue();
    }

    /**
     * 获取分享权限
     */
    public LiveData<Resource2<Boolean>> getUserSharePermission() {
        // Starts a new permission request on each call. The result is not written to
        // sharePermission here, so callers store it with setSharePermission.
        return cloudResourceRepository.getUserSharePermission();
    }

    /**
     * 获取企业管理员
     */
    public LiveData<Resource2<List<ReportDepartInfo>>> getReportAdmin(String id) {
        return cloudResourceRepository.getReportAdmin(id);
    }

    /**
     * 上报
     */
    public LiveData<Resource2<CloudBaseResult<Boolean>>> resourceReport(String id,
                                                                        String targetId,
                                                                        String targetName,
                                                                        long period,
                                                                        long startTime,
                                                                        String month,
                                                                        String day) {
        // Forwards all seven reporting values to the repository unchanged and in the same order;
        // no check is made here on period, startTime, month or day.
        return cloudResourceRepository.resourceReport(id, targetId, targetName, period, startTime, month, day);
    }

    /**
     * 分享
     */
    public LiveData<Resource2<Boolean>> shareMineResource(String id, String[] permissions) {
        return cloudResourceRepository.shareMineResource(id, permissions);
    }


    /**
     * 资源详情
     */
    public LiveData<Resource2<CreateResourceBean>> getCloudResourceDetail(String id) {
        return cloudResourceRepository.getCloudResourceDetail(id);
    }


    /**
     * 删除资源
     */
    public LiveData<Resource2<Integer>> deleteResource() {
        // Each id set through setDeleteLiveData starts one repository delete, and observers see
        // only the latest result. An id already held when observation begins is sent again.
        return Transformations.switchMap(deleteLiveData, res -> {
            return cloudResourceRepository.deleteResource(res);
        });

    }


    /**
     * 修改资源
     */
    public LiveData<Resource2<CloudBaseResult<Boolean>>> changeResource(CreateResourceBean bean) {
        return cloudResourceRepository.changeResource(bean);
    }

    /**
     * 取消上报公共资源
     */
    public LiveData<Resource2<Boolean>> cancelReport(String id) {
        return cloudResourceRepository.cancelReport(id);
    }

}
