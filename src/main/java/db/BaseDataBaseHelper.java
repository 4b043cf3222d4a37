/*
 * Base for ORMLite-backed SQLite helpers whose upgrade step logs the version change and then
 * copies the stored login response's security key and identity out through Json.saveSecurityKey.
 * Subclasses inherit this step unless they override onUpgrade. Any failure during the copy is
 * logged and does not abort the upgrade.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.log.LogWriter;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import rest.data.LoginResponse;

import util.Json;

public abstract class BaseDataBaseHelper extends OrmLiteSqliteOpenHelper {

	public BaseDataBaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogWriter.info("BaseDataBaseHelper onUpgrade oldVersion:" + oldVersion
				+ ", newVersion:" + newVersion);
		saveSecurityKey();
	}

	/**
	 * Saves the security key of the stored login response, if there is one.
	 */
	private void saveSecurityKey() {
		LogWriter.info("BaseDataBaseHelper saveSecurityKey");
		try
		{
			if(getDao(LoginResponse.class) != null)
			{
				// Only the row with id 1 is read; if there is no such row, nothing is saved.
				LoginResponse loginResponse = getDao(LoginResponse.class).queryForId(1l);
				if(loginResponse != null)
				{
					Json.saveSecurityKey(loginResponse.getSecurityKey(), loginResponse.getIndentity());
				}
			}
		}
		catch(Exception e)
		{
			LogWriter.error("BaseDataBaseHelper saveSecurityKey error", e);
		}
	}

}
