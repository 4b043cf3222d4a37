/*
 * Exposes the stored DbAvailableCMR list from AvailableCmrRepository. Each getAvailableCmrs call
 * returns a new LiveData with its own database read.
 */
package com.valvirex.android.contact.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.contact.repository.AvailableCmrRepository;
import com.valvirex.android.db.po.DbAvailableCMR;

import java.util.List;

public class AvailableCmrViewModel extends ViewModel {
    private AvailableCmrRepository repository = new AvailableCmrRepository();

    public LiveData<List<DbAvailableCMR>> getAvailableCmrs(){
        return repository.loadAvailableCmrs();
    }
}
