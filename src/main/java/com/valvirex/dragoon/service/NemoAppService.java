/*
 * A foreground service that owns a ModuleManager holding the app's modules and gives bound clients
 * a binder that wraps it. onCreate builds the manager and binder, initialises the database,
 * registers the modules and broadcasts an autotest startup intent. It then enters the foreground
 * under notification id 19. onDestroy tears the modules down through the manager.
 */
package com.valvirex.dragoon.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.IBinder;

import com.valvirex.android.intent.IntentActions;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.MainActivity;
import com.valvirex.dragoon.business.BusinessModule;
import com.valvirex.dragoon.db.helper.DBManager;
import com.valvirex.dragoon.module.AppModule;
import com.valvirex.dragoon.module.context.ContextModule;

import vulture.module.ModuleManager;
import vulture.module.call.CallModule;
import vulture.module.core.CoreModule;
import vulture.module.network.NetworkModule;
import vulture.module.support.SupportModule;

public class NemoAppService extends Service {
    /**
     * Created in onCreate; onBind depends on it, and Android calls onCreate before onBind.
     */
    ServiceBinder binder = null;
    private ModuleManager modules = null;
    
    /** (non-Javadoc)
     * @see android.app.Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder.asBinder();
    }

    /** (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        L.i("NemoAppService onCreate.");
        modules = new ModuleManager();
        binder = new ServiceBinder(modules);
        // The database is initialised before any module is constructed in registerModules.
        DBManager.init(getApplicationContext());
        registerModules();
        int osVersion = Build.VERSION.SDK_INT;
        // The startup broadcast carries msg "startup" and enableTcp false.
        Intent intent = new Intent(IntentActions.Receiver.START_AUTOTEST);
        intent.putExtra("msg", "startup");
        intent.putExtra("enableTcp", false);
        sendBroadcast(intent);
        // Below API 18 a bare Notification is used. From 18 on, a built notification that opens
        // MainActivity is used, and NemoHiddenNotificationService is started too. Both branches
        // use id 19.
        if (osVersion < 18) {
            startForeground(19, new Notification());
        } else {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("title").setContentText("content")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("Acme Meeting").build();
            startForeground(19, notification);

            startService(new Intent(this, NemoHiddenNotificationService.class));
        }
    }

    /** (non-Javadoc)
     * @see android.app.Service#onStartCommand(Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to the default Service behaviour; the intent is not inspected.
        return super.onStartCommand(intent, flags, startId);
    }

    /** (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        L.i("NemoAppService onDestroy.");
        modules.destroy();
    }

    /**
     * Modules are added in this fixed order; AppModule also receives a ServiceCallback bound to
     * this service, and every module gets the application context.
     */
    protected void registerModules() {
        modules.addModule(new AppModule(new ServiceCallback(this), getApplicationContext()));
        modules.addModule(new CallModule(getApplicationContext()));
        modules.addModule(new CoreModule(getApplicationContext()));
        modules.addModule(new SupportModule(getApplicationContext()));
        modules.addModule(new NetworkModule(getApplicationContext()));
        modules.addModule(new ContextModule(getApplicationContext()));
        modules.addModule(new BusinessModule(getApplicationContext()));
    }

}
