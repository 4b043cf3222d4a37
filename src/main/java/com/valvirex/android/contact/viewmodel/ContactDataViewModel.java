/*
 * Gives the contact screen access to ContactRepository from an AndroidViewModel. Each method
 * forwards its arguments unchanged and returns the repository's result, either a value read right
 * away or a LiveData source. The repository is the only state kept here.
 */
package com.valvirex.android.contact.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.valvirex.android.contact.department.AllDepartmentLiveData;
import com.valvirex.android.contact.department.DepartmentMembersLiveData;
import com.valvirex.android.contact.repository.ContactRepository;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;

import java.util.List;

public class ContactDataViewModel extends AndroidViewModel {
    /**
     * Field initializers run after super(application) in the constructor, so getApplication()
     * already returns the application at this point.
     */
    private ContactRepository repository = new ContactRepository(getApplication());

    public ContactDataViewModel(Application application) {
        super(application);
    }

    /**
     * Synchronous like the repository method: the result is computed and returned on the calling
     * thread.
     */
    public AllDepartments queryDepartmentData(int level, int parentId, boolean loadSub) {
        return repository.queryDepartmentData(level, parentId, loadSub);
    }

    public LiveData<List<WrappedDevice>> observeWrappedDevices() {
        return repository.getWrappedDevices();
    }

    public LoginResponse getLoginResponse(){
        return repository.getLoginResponse();
    }

    /**
     * Each call yields a separate fetcher for one department and page, and the caller keeps and
     * observes it.
     */
    public DepartmentMembersLiveData createDepartmentMembersFetcher(int departmentId, int pageIndex,
            int pageSize) {
        return repository.createDepartmentMembersFetcher(departmentId, pageIndex, pageSize);
    }

    public AllDepartmentLiveData createLocalContactSource() {
        return repository.createLocalContactSource();
    }

    public LiveData<ContactOnlineResponse> loadOnlineContacts(List<DepartmentsMumber> list){
        return repository.loadOnlineContacts(list);
    }
}
