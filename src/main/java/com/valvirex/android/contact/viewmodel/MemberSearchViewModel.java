/*
 * Pages through members that match a keyword. getMemberSearchResults binds one keyword, and each
 * later setPage runs a new search for it through KeywordSearchRepository with size 100.
 */
package com.valvirex.android.contact.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.valvirex.android.contact.repository.KeywordSearchRepository;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.xyapp.extension.Resource2;

import java.util.List;

public class MemberSearchViewModel extends AndroidViewModel {
    private MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    private KeywordSearchRepository repository = new KeywordSearchRepository();

    public MemberSearchViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource2<List<DepartmentsMumber>>> getMemberSearchResults(String keyword) {
        // The keyword is captured once per call, so a different keyword needs a new LiveData from
        // this method, while setPage only moves through pages of the bound keyword. Nothing is
        // emitted until a page has been set.
        return Transformations.switchMap(pageNumber, integer -> repository.searchKeyword(keyword,integer,100));
    }

    public int currentPage(){
        // An unset page reads as 0.
        return pageNumber.getValue() == null?0: pageNumber.getValue();
    }

    public void setPage(int page){
        pageNumber.setValue(page);
    }

    public LiveData<ContactOnlineResponse> getOnlineContacts(List<DepartmentsMumber> contactList){
        return repository.loadOnlineContacts(contactList);
    }
}
