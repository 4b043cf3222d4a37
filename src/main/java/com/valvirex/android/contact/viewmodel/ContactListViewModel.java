/*
 * Keeps the contact list screen's state in MutableLiveData fields: the contact and pending lists,
 * page, departments, groups and add-more models, plus the loading, error, empty, selection-mode
 * and select-all flags. Setters write through setValue, so they must be called on the main thread.
 * While nothing has been set, the list, page and flag getters fall back to an empty list, 0 or
 * false instead of null. getDepartments and getGroups return the raw value, which may be null.
 */
package com.valvirex.android.contact.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.data.AllDepartments;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactListViewModel extends AndroidViewModel {
    /**
     * These fields are package-private, so classes in this package can read or set the LiveData
     * objects directly and bypass the setters.
     */
    MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> contacts = new MutableLiveData<>();
    /**
     * Held apart from contacts. Both are CopyOnWriteArrayList, whose iterators do not throw
     * ConcurrentModificationException when the list changes during iteration.
     */
    MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> pendingContacts = new MutableLiveData<>();
    MutableLiveData<Integer> page = new MutableLiveData<>();
    MutableLiveData<List<AllDepartments.DepartmentsBean>> departments = new MutableLiveData<>();
    MutableLiveData<List<AllDepartments.GroupsBean>> groups = new MutableLiveData<>();
    MutableLiveData<Boolean> showEmpty = new MutableLiveData<>();
    MutableLiveData<Boolean> showLoading = new MutableLiveData<>();
    MutableLiveData<Boolean> showError = new MutableLiveData<>();
    MutableLiveData<List<AddMoreDataModel>> addMoreModels = new MutableLiveData<>();
    /**
     * selectAll has no observe method and is read only through isSelectAll. selectionMode is only
     * observable and has no plain getter.
     */
    MutableLiveData<Boolean> selectAll = new MutableLiveData<>();
    MutableLiveData<Boolean> selectionMode = new MutableLiveData<>();

    public ContactListViewModel(@NonNull Application application) {
        super(application);
    }

    public void setContacts(CopyOnWriteArrayList<AddMoreDataModel> list){
        contacts.setValue(list);
    }

    public void setPendingContacts(CopyOnWriteArrayList<AddMoreDataModel> list){
        pendingContacts.setValue(list);
    }

    public LiveData<List<AllDepartments.DepartmentsBean>> observeDepartments() {
        return departments;
    }

    /**
     * May return null until setGroups has been called, unlike the list getters that fall back to
     * an empty list.
     */
    public List<AllDepartments.GroupsBean> getGroups() {
        return groups.getValue();
    }

    public LiveData<List<AllDepartments.GroupsBean>> observeGroups() {
        return groups;
    }

    public List<AddMoreDataModel> getAddMoreModels() {
        // The empty list returned when nothing is set is new and is not stored, so adding to it
        // does not change addMoreModels; setAddMoreModels must be called to publish a list.
        return addMoreModels.getValue() == null ? new ArrayList<>() : addMoreModels.getValue();
    }

    public CopyOnWriteArrayList<AddMoreDataModel> getContacts(){
        // Same fallback as getAddMoreModels: a fresh CopyOnWriteArrayList that is not written back
        // into contacts.
        return contacts.getValue() == null ? new CopyOnWriteArrayList<>() : contacts.getValue();
    }

    /**
     * Returns the mutable holder itself, so callers can observe it or set values on it without
     * going through setContacts.
     */
    public MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> getContactsData() {
        return contacts;
    }

    public CopyOnWriteArrayList<AddMoreDataModel> getPendingContacts(){
        return pendingContacts.getValue() == null ? new CopyOnWriteArrayList<>() : pendingContacts.getValue();
    }

    public MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> getPendingContactsData() {
        return pendingContacts;
    }

    public MutableLiveData<Integer> getPageData() {
        return page;
    }

    public LiveData<Boolean> observeLoading() {
        return showLoading;
    }

    public LiveData<Boolean> observeError() {
        return showError;
    }

    public LiveData<Boolean> observeEmpty() {
        return showEmpty;
    }

    public int getPage(){
        // An unset page reads as 0.
        return page.getValue() == null ? 0 : page.getValue();
    }

    public boolean isSelectAll(){
        // Unboxing a null getValue() would throw, so each flag getter here treats an unset flag as
        // false.
        return selectAll.getValue() == null ? false : selectAll.getValue();
    }

    public boolean isLoading() {
        return showLoading.getValue() == null ? false : showLoading.getValue();
    }

    public boolean isError() {
        return showError.getValue() == null ? false : showError.getValue();
    }

    public boolean isEmpty() {
        return showEmpty.getValue() == null ? false : showEmpty.getValue();
    }

    public LiveData<List<AddMoreDataModel>> observeAddMoreModels() {
        return addMoreModels;
    }

    public void setPage(int currentPage){
        page.setValue(currentPage);
    }

    /**
     * May return null until setDepartments has been called.
     */
    public List<AllDepartments.DepartmentsBean> getDepartments() {
        return departments.getValue();
    }

    public void setLoading(boolean loading) {
        showLoading.setValue(loading);
    }

    public void setError(boolean error) {
        showError.setValue(error);
    }

    public void setEmpty(boolean empty) {
        showEmpty.setValue(empty);
    }

    public void setDepartments(List<AllDepartments.DepartmentsBean> departments) {
        // The parameter hides the field of the same name, so the field must be reached through
        // this.
        this.departments.setValue(departments);
    }

    public void setGroups(List<AllDepartments.GroupsBean> groups) {
        this.groups.setValue(groups);
    }

    public void setAddMoreModels(List<AddMoreDataModel> addMoreModels) {
        this.addMoreModels.setValue(addMoreModels);
    }

    public void setSelectionMode(boolean isInSelectionMode) {
        selectionMode.setValue(isInSelectionMode);
    }

    public void setSelectAll(boolean selected){
        selectAll.setValue(selected);
    }

    public LiveData<Boolean> observeSelectionMode() {
        return selectionMode;
    }
}
