/*
 * Gathers the contact screen's data sources over one DatabaseAccessor. Department data and the
 * login response are returned directly. Devices, the local contact set, paged department members
 * and online state come back as LiveData objects. ContactDataViewModel forwards its calls here
 * unchanged, so each of these calls builds a fresh source rather than handing out a shared one.
 */
package com.valvirex.android.contact.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.department.AllDepartmentLiveData;
import com.valvirex.android.contact.department.ContactOnlineLiveData;
import com.valvirex.android.contact.department.DepartmentMembersLiveData;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;

import java.util.List;

public class ContactRepository{
    private Application application;
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public ContactRepository(Application application) {
        this.application = application;
    }

    /**
     * Runs the query on the calling thread and returns its result directly, unlike the
     * LiveData-based methods in this class.
     */
    public AllDepartments queryDepartmentData(int level, int parentId, boolean loadSub) {
        return dbAccessor.queryDepartmentData(level, parentId, loadSub);
    }

    public LoginResponse getLoginResponse() {
        return dbAccessor.getLoginResponse();
    }

    public LiveData<List<WrappedDevice>> getWrappedDevices() {
        return new AsyncLiveData<List<WrappedDevice>>() {
            @Override
            public List<WrappedDevice> get() {
                return dbAccessor.getWrappedDevices();
            }
        };
    }

    /**
     * Hands the shared accessor to the new AllDepartmentLiveData, so it reads through the same
     * DatabaseAccessor as the other methods here.
     */
    public AllDepartmentLiveData createLocalContactSource() {
        return new AllDepartmentLiveData(dbAccessor);
    }

    /**
     * The department id and page arguments pass through unchanged; how they select rows is decided
     * inside DepartmentMembersLiveData.
     */
    public DepartmentMembersLiveData createDepartmentMembersFetcher(int departmentId, int pageIndex,
            int pageSize) {
        return new DepartmentMembersLiveData(dbAccessor, departmentId, pageIndex, pageSize);
    }

    /**
     * Builds a ContactOnlineLiveData from the given members alone; no accessor is passed to it.
     */
    public LiveData<ContactOnlineResponse> loadOnlineContacts(List<DepartmentsMumber> list){
        return new ContactOnlineLiveData(list);
    }
}
