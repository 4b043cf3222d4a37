package com.valvirex.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.e1;
import androidx.room.e2;
import androidx.room.e3;
import androidx.room.j1;
import androidx.room.w1;

import com.valvirex.android.database.entity.UiConfig2;

import java.util.List;

@e1
public interface UiConfigDao {
    @w1(onConflict = 1)
    void insert(UiConfig2... uiConfigs);

    /**
     * Rows in the virtual background scope survive. Rows whose config_scope is NULL also survive,
     * because a comparison with NULL is never true in SQL.
     */
    @e2("DELETE FROM uiconfig WHERE config_scope != 'virtualBgConfigImgScope'")
    void deleteAllExceptVirtualBg();

    @j1
    void delete(UiConfig2 uiConfig);

    @e3(onConflict = 1)
    void update(UiConfig2 uiConfig);

    @e2("SELECT * FROM uiconfig WHERE config_scope = :scope")
    List<UiConfig2> getByScope(String scope);

    @e2("SELECT * FROM uiconfig WHERE config_scope = :scope")
    LiveData<List<UiConfig2>> getLiveDataByScope(String scope);

    @e2("SELECT * FROM uiconfig WHERE config_key = :configKey")
    UiConfig2 getByKey(String configKey);

    @e2("SELECT * FROM uiconfig WHERE config_key = :configKey")
    LiveData<UiConfig2> findLiveByKey(String configKey);

    /**
     * Each key becomes one entry in the IN list. Passing the same key twice does not return
     * duplicate rows.
     */
    @e2("SELECT * FROM uiconfig WHERE config_key IN (:configKeys)")
    LiveData<List<UiConfig2>> findLiveByKeys(String... configKeys);
}
