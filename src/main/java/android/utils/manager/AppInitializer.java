package android.utils.manager;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.dragoon.db.helper.DBManager;

/**
 * App-wide set-up of the main process: the key-value stores (MMKV, under every preference class
 * through MmkvUtils) are opened before any screen or the service reads a preference, the database
 * helpers get the application context (the application releases them in onTerminate), and the call
 * actions take the app's own VALVIREX_APP_ID form.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        MMKV.initialize(appContext);
        DBManager.init(appContext);
        IntentActions.Service.initActionActivity(appContext);
    }
}
