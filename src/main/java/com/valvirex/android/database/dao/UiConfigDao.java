/*
 * Declares reads and writes on the uiconfig table, looked up by config_key or grouped by
 * config_scope. Each lookup comes in a plain form and in a LiveData form that an observer can
 * watch.
 */
package com.valvirex.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;
import androidx.room.Delete;
import androidx.room.Insert;

import com.valvirex.android.database.entity.UiConfig2;

import java.util.List;

@Dao
public interface UiConfigDao {
    @Insert(onConflict = 1)
    void insert(UiConfig2... uiConfigs);

    /**
     * Rows whose config_scope is NULL also survive, since a != comparison with NULL is never true
     * in SQL.
     */
    @Query("DELETE FROM uiconfig WHERE config_scope != 'virtualBgConfigImgScope'")
    void deleteAllExceptVirtualBg();

    @Delete
    void delete(UiConfig2 uiConfig);

    @Update(onConflict = 1)
    void update(UiConfig2 uiConfig);

    @Query("SELECT * FROM uiconfig WHERE config_scope = :scope")
    List<UiConfig2> getByScope(String scope);

    @Query("SELECT * FROM uiconfig WHERE config_scope = :scope")
    LiveData<List<UiConfig2>> getLiveDataByScope(String scope);

    @Query("SELECT * FROM uiconfig WHERE config_key = :configKey")
    UiConfig2 getByKey(String configKey);

    @Query("SELECT * FROM uiconfig WHERE config_key = :configKey")
    LiveData<UiConfig2> findLiveByKey(String configKey);

    /**
     * Every key in the varargs array is expanded into the IN list; keys with no row are simply
     * absent from the result.
     */
    @Query("SELECT * FROM uiconfig WHERE config_key IN (:configKeys)")
    LiveData<List<UiConfig2>> findLiveByKeys(String... configKeys);
}
