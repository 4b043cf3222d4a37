/*
 * Provides paged keyword search over enterprise group members and loads the online state of a
 * result list, both for MemberSearchViewModel.
 */
package com.valvirex.android.contact.repository;

import androidx.lifecycle.LiveData;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.department.ContactOnlineLiveData;
import com.valvirex.android.contact.department.EnterpriseGroupMembersLiveData;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;

import java.util.List;

public class KeywordSearchRepository {
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    /**
     * Each call creates a new EnterpriseGroupMembersLiveData bound to one keyword and one page.
     * MemberSearchViewModel asks for a new one whenever its page number changes.
     */
    public EnterpriseGroupMembersLiveData searchKeyword(String keyword,int page,int pageSize){
        return new EnterpriseGroupMembersLiveData(dbAccessor, keyword, page, pageSize);
    }

    public LiveData<ContactOnlineResponse> loadOnlineContacts(List<DepartmentsMumber> list){
        return new ContactOnlineLiveData(list);
    }
}
