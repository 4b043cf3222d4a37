package com.valvirex.android.contact.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.android.data.AllDepartments;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the contact picker screens: the chosen contacts (and the pending ones of "favourite"
 * mode), the department and group paths browsed into (last entry is the current level), search
 * mode (empty), loading and error flags, and the selection limit (page). Lists and flags start
 * unset (null / false).
 */
public class ContactViewModel extends AndroidViewModel {
    private final MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> contacts = new MutableLiveData<>();
    private final MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> pendingContacts =
            new MutableLiveData<>(new CopyOnWriteArrayList<>());
    private final MutableLiveData<List<AllDepartments.DepartmentsBean>> departments = new MutableLiveData<>();
    private final MutableLiveData<List<AllDepartments.GroupsBean>> groups = new MutableLiveData<>();
    private final MutableLiveData<Boolean> empty = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private boolean error;
    private int page;

    public ContactViewModel(@NonNull Application application) {
        super(application);
    }

    public CopyOnWriteArrayList<AddMoreDataModel> getContacts() {
        return contacts.getValue();
    }

    public void setContacts(CopyOnWriteArrayList<AddMoreDataModel> contacts) {
        this.contacts.setValue(contacts);
    }

    public LiveData<CopyOnWriteArrayList<AddMoreDataModel>> getContactsData() {
        return contacts;
    }

    public CopyOnWriteArrayList<AddMoreDataModel> getPendingContacts() {
        return pendingContacts.getValue();
    }

    public LiveData<CopyOnWriteArrayList<AddMoreDataModel>> getPendingContactsData() {
        return pendingContacts;
    }

    public List<AllDepartments.DepartmentsBean> getDepartments() {
        return departments.getValue();
    }

    public void setDepartments(List<AllDepartments.DepartmentsBean> departments) {
        this.departments.setValue(departments);
    }

    public LiveData<List<AllDepartments.DepartmentsBean>> observeDepartments() {
        return departments;
    }

    public List<AllDepartments.GroupsBean> getGroups() {
        return groups.getValue();
    }

    public void setGroups(List<AllDepartments.GroupsBean> groups) {
        this.groups.setValue(groups);
    }

    public LiveData<List<AllDepartments.GroupsBean>> observeGroups() {
        return groups;
    }

    public boolean isEmpty() {
        return Boolean.TRUE.equals(empty.getValue());
    }

    public void setEmpty(boolean empty) {
        this.empty.setValue(empty);
    }

    public LiveData<Boolean> observeEmpty() {
        return empty;
    }

    public boolean isLoading() {
        return Boolean.TRUE.equals(loading.getValue());
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public LiveData<Boolean> observeLoading() {
        return loading;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
