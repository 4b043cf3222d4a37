/*
 * Exposes the root of the department tree, read from the local database by
 * RootDepartmentRepository, as LiveData. Each getRootDepartment call returns a new source with its
 * own read.
 */
package com.valvirex.android.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.contact.repository.RootDepartmentRepository;
import com.valvirex.android.data.AllDepartments;

public class RootDepartmentViewModel extends ViewModel {
    private RootDepartmentRepository repository = new RootDepartmentRepository();

    public LiveData<AllDepartments> getRootDepartment() {
        return repository.loadRootDepartment();
    }
}
