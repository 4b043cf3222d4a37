/*
 * Abstract ORMLite open helper whose upgrade hook saves login credentials and leaves schema
 * changes to subclasses. onUpgrade logs the two versions and then reads the LoginResponse row with
 * id 1. It passes that row's security key and identity to LoginInfoUtil. Subclasses must still
 * supply onCreate, and any subclass that overrides onUpgrade has to call super to keep this step.
 */
package com.valvirex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.L;

import com.valvirex.android.rest.model.LoginInfoUtil;
import com.valvirex.android.rest.model.LoginResponse;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

public abstract class BaseDataBaseHelper extends OrmLiteSqliteOpenHelper {

    public BaseDataBaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Does nothing when the DAO or the row with id 1 is missing. Any exception is caught and
     * logged, so a failed read never stops the upgrade.
     */
    private void saveSecurityKey(){
        L.i("BaseDataBaseHelper saveSecurityKey");
        try {
            //保存updaqte前的sercurityKey
            Dao<LoginResponse, Long> loginResponseDao = getDao(LoginResponse.class);
            if (loginResponseDao != null) {
                LoginResponse dbLoginResponse = loginResponseDao.queryForId(1l);
                if (dbLoginResponse != null) {
                    LoginInfoUtil.storeLoginInfo(dbLoginResponse.getSecurityKey(), dbLoginResponse.getIndentity());
                }
            }
        }catch(Exception e){
            L.e("BaseDataBaseHelper saveSecurityKey error",e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        L.i("BaseDataBaseHelper onUpgrade oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        // Only the credential copy happens here; no tables are altered.
        saveSecurityKey();
    }

}
