/*
 * Wraps the CMR database reads as one-shot observables. Each emits a single list and completes,
 * doing the work on the io scheduler and delivering on the Android main thread. Nothing runs until
 * a caller subscribes, and each subscription queries the database again.
 */
package com.valvirex.android.activity.business.contactcmr;

import android.content.Context;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.db.po.DbAvailableCMR;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AvailableCMRPresenter implements AvailableCMContract.Presenter {
    private Context context;
    private AvailableCMContract.View contractView;
    private DatabaseAccessor databaseAccessor;

    AvailableCMRPresenter(Context context, AvailableCMContract.View contractView){
        this.context = context;
        this.contractView = contractView;
        databaseAccessor = new DatabaseAccessor();
    }

    @Override
    public void start() {

    }

    Observable<List<DbAvailableCMR>> queryForAll(){
        return Observable.create((ObservableOnSubscribe<List<DbAvailableCMR>>) e -> {
            // Emits exactly one list and then completes.
            e.onNext(databaseAccessor.getAvailableCMR());
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    Observable<List<DbAvailableCMR>> queryByKey(String key){
        return Observable.create((ObservableOnSubscribe<List<DbAvailableCMR>>) e -> {
            // The key is passed through unchanged, and DatabaseAccessor decides how records match
            // it.
            e.onNext(databaseAccessor.queryAvailableCMRByKey(key));
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
