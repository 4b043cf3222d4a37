/*
 * Runs the app's background service: on creation it builds a module manager, wraps it in a binder
 * for clients, initializes the database, registers six modules and broadcasts an autotest start
 * request. The manager is shared by the binder and the registration step, so it must be created
 * before both. On destruction the service hands teardown to the manager.
 */
package com.valvirex.dragoon.service;

import android.app.Service;
import android.content.Intent;
import android.log.LogWriter;
import android.os.IBinder;

import com.valvirex.dragoon.api.intent.IntentActions;
import com.valvirex.dragoon.business.BusinessModule;
import com.valvirex.dragoon.db.DBManager;
import com.valvirex.dragoon.module.ModuleManager;
import com.valvirex.dragoon.module.host.ServiceHostModule;
import com.valvirex.dragoon.module.message.MessageModule;
import com.valvirex.dragoon.module.call.CallModule;
import com.valvirex.dragoon.module.device.DeviceModule;
import com.valvirex.dragoon.module.network.NetworkModule;

/**
 * Dragoon的context
 * 
 *
 */
public class DragoonService extends Service {

    DragoonBinder binder = null;

    private ModuleManager moduleManager = null;

    @Override
    public IBinder onBind(Intent intent) {

        // The binder is only assigned in onCreate, which Android runs before onBind.
        return binder.asBinder();
    }

    @Override
    public void onCreate() {

        LogWriter.info("DragoonService onCreate.");

        moduleManager = new ModuleManager();

        binder = new DragoonBinder(moduleManager);

        DBManager.init(getApplicationContext());
        
        registerModules();

		// The broadcast goes out after all modules are registered, with msg set to "startup" and
		// TCP disabled.
		Intent startAutotestIntent = new Intent(IntentActions.Receiver.START_AUTOTEST);
		startAutotestIntent.putExtra("msg", "startup");
		startAutotestIntent.putExtra("enableTcp", false);
		this.sendBroadcast(startAutotestIntent);

    }

    @Override
    public void onDestroy() {

        LogWriter.info("DragoonService onDestroy.");

        moduleManager.destroy();
    }

    protected void registerModules() {

        // Every module gets the application context, and the host module also gets a ServiceHost
        // built around this service.
        moduleManager.addModule(new ServiceHostModule(new ServiceHost(this), getApplicationContext()));

        moduleManager.addModule(new CallModule(getApplicationContext()));

        moduleManager.addModule(new MessageModule(getApplicationContext()));

        moduleManager.addModule(new DeviceModule(getApplicationContext()));

        moduleManager.addModule(new NetworkModule(getApplicationContext()));

        moduleManager.addModule(new BusinessModule(getApplicationContext()));
    }

}
