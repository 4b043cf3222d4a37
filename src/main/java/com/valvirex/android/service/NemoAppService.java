/*
 * Hosts the app's module container inside a bound service. Clients receive its binder through
 * BusinessServiceStub. onCreate builds the container and the stub, publishes the container to
 * ModuleManager, and initialises the database. It then registers the notification, network, call
 * and business modules only when the stored version and license settings allow it. The instance is
 * kept in a static field, so other code can reach it through getInstance, for example to call
 * registerModules later.
 */
package com.valvirex.android.service;

import android.app.Service;
import android.content.Intent;
import android.log.L;
import android.os.IBinder;
import android.os.Message;

import com.valvirex.android.business.BusinessModule;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.enterprise2.ModuleManager;
import com.valvirex.android.notify.NotificationModule;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.utils.config.ClientConfig;

import module.core.ModuleContainer;

import vulture.module.call.sdk.CallModule;
import vulture.module.network.NetworkModule;

public class NemoAppService extends Service {

    private BusinessServiceStub messageDispatcher = null;
    private ModuleContainer moduleManager = null;
    /**
     * Set in onCreate and never cleared, so getInstance returns null until the service has been
     * created.
     */
    private static NemoAppService instance;

    public static NemoAppService  getInstance(){
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having built the stub, which the platform runs before any onBind.
        return messageDispatcher.asBinder();
    }


    @Override
    public void onCreate() {
        L.i("NemoAppService onCreate.");
        instance = this;
        moduleManager = new ModuleContainer();
        messageDispatcher = new BusinessServiceStub(moduleManager);

        // The same container the service manages is shared through ModuleManager, so modules
        // registered later through registerModules are visible there as well.
        ModuleManager.getInstance().setModuleRegistry(moduleManager);
        DBManager.init(getApplicationContext());

        int versionCode = AppPreferences.getInstance().getVersionCode();
        L.i("NemoAppService", "version ：" + versionCode);
        // modules are only registered for old versions, accepted licenses or builds without license info
        if (versionCode <= 22900 || AppConfigPreference.getInstance().isUseHasAgreeLicense() || !ClientConfig.getShowLicenseInfo()) {
            registerModules();
        }

    }

    @Override
    public void onDestroy() {
        L.i("NemoAppService onDestroy.");
        // Tears down the container and whatever modules it holds. The static instance still points
        // at this service afterwards.
        moduleManager.destroy();
    }

    /**
     * Adds four modules to the container in a fixed order, each built with the application
     * context. A call from outside onCreate is reached through getInstance.
     */
    public void registerModules() {
        moduleManager.addModule(new NotificationModule(new NotificationModule.MessageCallback() {
            @Override
            public void handle(Message msg) {
                // Every message from the notification module is forwarded through the stub to the
                // connected clients.
                messageDispatcher.broadcastToClients(msg);
            }
        }, getApplicationContext()));
        moduleManager.addModule(new NetworkModule(getApplicationContext()));
        moduleManager.addModule(new CallModule(getApplicationContext()));
        moduleManager.addModule(new BusinessModule(getApplicationContext()));
    }

}
