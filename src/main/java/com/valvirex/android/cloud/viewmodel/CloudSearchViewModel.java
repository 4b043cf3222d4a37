/*
 * Backs resource search. The caller stores a keyword with setSearchKey and then sets a page, and
 * the LiveData from searchResourceByKey turns each new page value into a repository search for
 * that keyword. Delete and change requests mirror CloudResourceViewModel and delegate to
 * CloudResourceRepository.
 */
package com.valvirex.android.cloud.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.cloud.bean.CloudBaseResult;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class CloudSearchViewModel extends AndroidViewModel {

    private CloudResourceRepository cloudResourceRepository;
    //页码
    private MutableLiveData<Integer> pageLiveData;
    //搜索关键字
    private MutableLiveData<String> searchKeyLiveData;
    //编辑
    public MutableLiveData<CreateResourceBean> editLiveData;
    //删除
    public MutableLiveData<String> deleteLiveData;


    public CloudSearchViewModel(@NonNull Application application) {
        super(application);
        pageLiveData = new MutableLiveData<>();
        searchKeyLiveData = new MutableLiveData<>();
        editLiveData = new MutableLiveData<>();
        deleteLiveData = new MutableLiveData<>();
        cloudResourceRepository = new CloudResourceRepository();
    }

    public void setPage(int page) {
        pageLiveData.setValue(page);
    }

    public int currentPage() {
        // Defaults to 0 when no page was set, unlike CloudResourceViewModel.currentPageIndex,
        // which defaults to 1.
        return pageLiveData.getValue() == null ? 0 : pageLiveData.getValue();
    }

    public void setSearchKey(String key) {
        searchKeyLiveData.setValue(key);
    }

    public LiveData<Resource2<List<CloudResourceItem>>> searchResourceByKey() {
        // Only page changes start a search. The keyword is read at that moment, so setSearchKey
        // must come before setPage, and changing the key alone sends no request. A null key is
        // passed through if none was set, and 100 is always sent as the page size.
        return Transformations.switchMap(pageLiveData, page -> {
            return cloudResourceRepository.searchCloudResourcesByKey(searchKeyLiveData.getValue(), page, 100);
        });
    }


    /**
     * 删除资源
     */
    public void setDeleteLiveData(String value) {
        deleteLiveData.setValue(value);
    }

    public LiveData<Resource2<Integer>> deleteResource() {
        return Transformations.switchMap(deleteLiveData, res -> {
            return cloudResourceRepository.deleteResource(res);
        });

    }

    public LiveData<Resource2<Integer>> deleteResource(String id) {
        return cloudResourceRepository.deleteResource(id);
    }


    /**
     * 修改资源
     */
    public LiveData<Resource2<CloudBaseResult<Boolean>>> changeResource(CreateResourceBean bean) {
        return cloudResourceRepository.changeResource(bean);
    }


}
