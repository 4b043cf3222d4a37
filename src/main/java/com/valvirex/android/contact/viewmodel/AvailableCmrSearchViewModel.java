/*
 * Holds the current search key and maps it to DbAvailableCMR results. Each key set through
 * setSearchKey makes switchMap ask the repository for a new query and drop the previous source.
 */
package com.valvirex.android.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.contact.repository.AvailableCmrSearchRepository;
import com.valvirex.android.db.po.DbAvailableCMR;

import java.util.List;

public class AvailableCmrSearchViewModel extends ViewModel {
    private MutableLiveData<String> searchKey = new MutableLiveData<>();
    private AvailableCmrSearchRepository repository = new AvailableCmrSearchRepository();

    public void setSearchKey(String key){
        // setValue must run on the main thread. getSearchResults emits nothing until the first key
        // has been set.
        searchKey.setValue(key);
    }

    public LiveData<List<DbAvailableCMR>> getSearchResults(){
        // Each call builds a separate switchMap over the same searchKey, and each such chain runs
        // its own query for every key.
        return Transformations.switchMap(searchKey, key -> repository.searchAvailableCmr(key));
    }
}
