/*
 * Submits a new resource: setCommitBean stores the bean, and the LiveData from addResource starts
 * one repository add call for each bean stored, passing on only the latest call's result.
 */
package com.valvirex.android.cloud.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.jalrovik.base.xyapp.extension.Resource2;

public class CreateResourceViewModel extends AndroidViewModel {
    private MutableLiveData<CreateResourceBean> commitBeanLiveData;
    private CloudResourceRepository cloudResourceRepository;

    public CreateResourceViewModel(@NonNull Application application) {
        super(application);
        commitBeanLiveData = new MutableLiveData<>();
        cloudResourceRepository = new CloudResourceRepository();
    }


    public void setCommitBean(CreateResourceBean bean) {
        commitBeanLiveData.setValue(bean);
    }


    /**
     * 创建普通资源
     */
    public LiveData<Resource2<CreateResourceBean>> addResource() {
        // A bean that is already stored when observation starts is submitted at that point. Each
        // call to addResource builds a separate switchMap chain, so obtain it once.
        return Transformations.switchMap(commitBeanLiveData, bean -> {
            return cloudResourceRepository.addResource(bean);
        });
    }
}
