/*
 * Supplies member search results and their online state as LiveData for DepartmentMemberViewModel.
 * Both methods return a new source on every call.
 */
package com.valvirex.android.contact.repository;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.department.ContactOnlineLiveData;
import com.valvirex.android.contact.department.ContactSearchLiveData;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class OnlineContactRepository {
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    public LiveData<ContactOnlineResponse> loadOnlineContacts(List<DepartmentsMumber> contactList){
        return new ContactOnlineLiveData(contactList);
    }

    /**
     * All arguments, including the onlyOnline filter, are fixed when the ContactSearchLiveData is
     * built, so a changed filter needs a new call. DepartmentMemberViewModel makes one whenever
     * its page changes.
     */
    public LiveData<Resource2<List<DepartmentsMumber>>> searchMembers(String keyword, int start,
            int size, boolean onlyOnline) {
        return new ContactSearchLiveData(dbAccessor, keyword, start, size, onlyOnline);
    }
}
