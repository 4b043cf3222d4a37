/*
 * Process-wide holder of the user-independent database's UiConfig2 DAO: init opens
 * XYStatelessDataBase once, and every method then forwards straight to the DAO on the caller's
 * thread with no executor.
 */
package com.valvirex.android.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.valvirex.android.database.XYStatelessDataBase;
import com.valvirex.android.database.dao.UiConfigDao;
import com.valvirex.android.database.entity.UiConfig2;

import java.util.List;

/**
 * database repository
 * wrapper data operation
 */
public class StatelessDatabaseRepository {

    /**
     * Public and non-final, so outside code can read or overwrite it directly; it stays null until
     * init.
     */
    public static StatelessDatabaseRepository instance;

    private final UiConfigDao entityDao;

    private StatelessDatabaseRepository(Context context) {
        XYStatelessDataBase.init(context);
        this.entityDao = XYStatelessDataBase.getInstance().getUiConfigDao();
    }

    /**
     * Later calls are ignored once the instance exists, so the first context passed is the one
     * used.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            synchronized (StatelessDatabaseRepository.class) {
                if (instance == null) {
                    instance = new StatelessDatabaseRepository(context);
                }
            }
        }
    }

    public static StatelessDatabaseRepository getInstance() {
        return instance;
    }

    public void clearEntities() {
        this.entityDao.deleteAllExceptVirtualBg();
    }

    /**
     * Both insert methods go to the same DAO insert; this one takes several configs at once.
     */
    public void insertEntities(UiConfig2... entity) {
        this.entityDao.insert(entity);
    }

    public void insertEntity(UiConfig2 entity) {
        this.entityDao.insert(entity);
    }

    public void updateEntity(UiConfig2 entity) {
        this.entityDao.update(entity);
    }

    public UiConfig2 getEntity(String sessionKey) {
        return this.entityDao.getByKey(sessionKey);
    }

    public List<UiConfig2> getEntities(String scope) {
        return this.entityDao.getByScope(scope);
    }

    public LiveData<List<UiConfig2>> observeEntities(String... sessionKeys) {
        return this.entityDao.findLiveByKeys(sessionKeys);
    }

    public LiveData<UiConfig2> observeEntity(String sessionKey) {
        return this.entityDao.findLiveByKey(sessionKey);
    }

}
