/*
 * Drives department browsing. Selecting a department makes getChildDepartments load its children
 * through DepartmentRepository. Setting a page makes getDepartmentMembers load that page of the
 * selected department's members, with size 100. The member chain reads the selected department
 * only when the page changes, so a department must be selected before setPage, or the result is an
 * error resource.
 */
package com.valvirex.android.contact.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.contact.repository.DepartmentRepository;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class DepartmentViewModel extends AndroidViewModel {
    /**
     * Public and mutable, so it can also be set directly. Either way, only the child-department
     * chain reacts to it, not the member chain.
     */
    public MutableLiveData<AllDepartments.DepartmentsBean> selectedDepartment = new MutableLiveData<>();
    private MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    private DepartmentRepository repository = new DepartmentRepository();

    public DepartmentViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource2<AllDepartments>> getChildDepartments() {
        return Transformations.switchMap(selectedDepartment, department -> repository.loadChildDepartments(department));
    }

    public void setSelectedDepartment(AllDepartments.DepartmentsBean bean) {
        this.selectedDepartment.setValue(bean);
    }

    public LiveData<Resource2<List<DepartmentsMumber>>> getDepartmentMembers() {
        // Only a page change triggers this. Choosing another department without calling setPage
        // keeps the old member results, and with no department selected the repository returns its
        // error resource.
        return Transformations.switchMap(pageNumber, page -> repository.loadDepartmentMembers(selectedDepartment.getValue(),page,100));
    }

    public int currentPage(){
        // An unset page reads as 0.
        return pageNumber.getValue() == null?0:pageNumber.getValue();
    }

    public void setPage(int page){
        pageNumber.setValue(page);
    }

    public AllDepartments.DepartmentsBean getSelectedDepartment(){
        return selectedDepartment.getValue();
    }

    public LiveData<ContactOnlineResponse> getOnlineContacts(List<DepartmentsMumber> contactList){
        return repository.loadOnlineContacts(contactList);
    }
}
