/*
 * Runs paged member searches with a keyword and an online-only filter. The page number is the
 * trigger: each new page value starts a repository search that uses the keyword and filter current
 * at that moment. Online state for a list of members is loaded separately through
 * getOnlineContacts.
 */
package com.valvirex.android.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.contact.repository.OnlineContactRepository;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class DepartmentMemberViewModel extends ViewModel {
    private MutableLiveData<Integer> page = new MutableLiveData<>();
    private MutableLiveData<String> searchKey = new MutableLiveData<>();
    /**
     * Public, so callers can set or observe the filter directly as well as through setOnlyOnline.
     */
    public MutableLiveData<Boolean> onlyOnline = new MutableLiveData<>();
    private OnlineContactRepository repository = new OnlineContactRepository();

    public LiveData<ContactOnlineResponse> getOnlineContacts(List<DepartmentsMumber> contactList){
        return repository.loadOnlineContacts(contactList);
    }

    public int currentPage(){
        return page.getValue() == null?0: page.getValue();
    }

    public void setPage(int pageNumber){
        page.setValue(pageNumber);
    }

    public void setSearchKey(String keyword){
        // Setting the keyword alone starts no search; the new key takes effect at the next
        // setPage.
        searchKey.setValue(keyword);
    }

    public void setOnlyOnline(boolean online){
        onlyOnline.setValue(online);
    }

    public LiveData<Resource2<List<DepartmentsMumber>>> getDepartmentMembers(){
        // The page size is fixed at 100, the page value is passed as the start argument, and an
        // unset filter counts as false. For example, setSearchKey("li") then setPage(2) searches
        // "li" from start 2 with size 100 and onlyOnline false.
        return Transformations.switchMap(page,integer -> repository.searchMembers(searchKey.getValue(),integer,100
        ,onlyOnline.getValue() == null ? false : onlyOnline.getValue()));
    }
}
